/*
 * Holds a video reward result: luck as a double, a nested Reward with an item id and amount, and
 * state, times and type codes.
 */
package com.bravatro.dragon.bean;

public class VideoRewardBean {
    private double luck;
    /**
     * Null until setReward is called, so calling getReward().getItemId() on a fresh object throws
     * NullPointerException.
     */
    private Reward reward;
    private int state;
    private int times;
    private int type;

    public double getLuck() {
        return luck;
    }

    public Reward getReward() {
        return reward;
    }

    public int getState() {
        return state;
    }

    public int getTimes() {
        return times;
    }

    public int getType() {
        return type;
    }

    public void setLuck(double luck) {
        this.luck = luck;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Same shape as PorgressBoxBean.Reward, but a distinct type.
     */
    public static class Reward {
        private int itemId;
        private double itemNum;

        public int getItemId() {
            return itemId;
        }

        public double getItemNum() {
            return itemNum;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setItemNum(double itemNum) {
            this.itemNum = itemNum;
        }
    }
}
