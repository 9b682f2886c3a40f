/*
 * Carries a top-level state code and a list of per-item records, each with an id, its own state
 * and two int counters named buy and left. Both classes only store and return what they are given,
 * with no checks or defaults beyond Java's, so the list is null until set.
 */
package com.bravatro.dragon.bean;

import java.util.List;

public class EverydayDragonBean {
    private List<DragonList> list;
    private int state;

    /**
     * Static, so records can be created without an enclosing EverydayDragonBean.
     */
    public static class DragonList {
        private int buy;
        private int id;
        private int left;
        private int state;

        public int getBuy() {
            return this.buy;
        }

        public int getId() {
            return this.id;
        }

        public int getLeft() {
            return this.left;
        }

        public int getState() {
            return this.state;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public List<DragonList> getList() {
        return this.list;
    }

    public int getState() {
        return this.state;
    }

    public void setList(List<DragonList> list) {
        this.list = list;
    }

    public void setState(int state) {
        this.state = state;
    }
}
