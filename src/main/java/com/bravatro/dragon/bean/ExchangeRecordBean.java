/*
 * Groups two record lists under one state code: draws, whose entries carry tid, state, way and a
 * long time, and ingots, whose entries carry a double amount, way and a long time. Nothing here
 * sorts, filters or validates the lists, and either stays null until set.
 */
package com.bravatro.dragon.bean;

import java.util.List;

public class ExchangeRecordBean {
    private List<ExchagneInfoBean> draws;
    private List<IngotBean> ingots;
    private int state;

    /**
     * Static nested holder for one entry of draws; it keeps no reference to the outer record, so
     * it can be built on its own.
     */
    public static class ExchagneInfoBean {
        private int state;
        private int tid;
        private long time;
        private int way;

        public int getState() {
            return this.state;
        }

        public int getTid() {
            return this.tid;
        }

        public long getTime() {
            return this.time;
        }

        public int getWay() {
            return this.way;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setWay(int way) {
            this.way = way;
        }
    }

    public static class IngotBean {
        /**
         * A double, so amounts can carry fractions, unlike the int fields of the draws entries.
         */
        private double num;
        private long time;
        private int way;

        public double getNum() {
            return this.num;
        }

        public long getTime() {
            return this.time;
        }

        public int getWay() {
            return this.way;
        }

        public void setNum(double num) {
            this.num = num;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setWay(int way) {
            this.way = way;
        }
    }

    public List<ExchagneInfoBean> getDraws() {
        return this.draws;
    }

    public List<IngotBean> getIngots() {
        return this.ingots;
    }

    public int getState() {
        return this.state;
    }

    public void setDraws(List<ExchagneInfoBean> draws) {
        this.draws = draws;
    }

    public void setIngots(List<IngotBean> ingots) {
        this.ingots = ingots;
    }

    public void setState(int state) {
        this.state = state;
    }
}
