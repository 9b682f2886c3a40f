/*
 * Holds a list of Info entries, each an id and num pair, together with process and state ints. All
 * of these are set and read directly, with no logic.
 */
package com.bravatro.dragon.bean;

import java.util.List;

public class MyFenhonglongBean {
    /**
     * Stored and returned by reference; null until setDragons is called.
     */
    private List<Info> dragons;
    private int process;
    private int state;

    public List<Info> getDragons() {
        return dragons;
    }

    public int getProcess() {
        return process;
    }

    public int getState() {
        return state;
    }

    public void setDragons(List<Info> dragons) {
        this.dragons = dragons;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * A static nested holder that can be built on its own, without a MyFenhonglongBean.
     */
    public static class Info {
        private int id;
        private int num;

        public int getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
