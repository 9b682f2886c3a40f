/*
 * Holds a box result: a nested Reward with an item id and amount, a slotTimesBox count and a state
 * code, all as plain settable fields.
 */
package com.bravatro.dragon.bean;

public class PorgressBoxBean {
    private Reward reward;
    private int slotTimesBox;
    private int state;

    public Reward getReward() {
        return reward;
    }

    public int getSlotTimesBox() {
        return slotTimesBox;
    }

    public int getState() {
        return state;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setSlotTimesBox(int slotTimesBox) {
        this.slotTimesBox = slotTimesBox;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Has the same two fields as VideoRewardBean.Reward, but it is a separate type, so neither can
     * be passed where the other is expected. itemNum is a double.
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
