/*
 * Holds sign-in info: a list of RewardItem entries, a signed flag, a state code and a times count.
 * All are plain fields with no checks.
 */
package com.bravatro.dragon.bean;

import java.util.List;

public class SignInfoBean {

    /**
     * Reached only through getRewardItem and setRewardItem. The list is returned by reference and
     * is null until set.
     */
    private List<RewardItem> rewards;
    /**
     * Read through isSigned and written through setSigned, so by JavaBeans naming the accessor
     * pair describes a property called signed. The field starts false.
     */
    private boolean isSigned;
    private int state;
    private int times;

    public List<RewardItem> getRewardItem() {
        return rewards;
    }

    public int getState() {
        return state;
    }

    public int getTimes() {
        return times;
    }

    public boolean isSigned() {
        return isSigned;
    }

    public void setRewardItem(List<RewardItem> rewards) {
        this.rewards = rewards;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * RewardItem has its own id alongside itemId, and its itemNum is a double, so fractional
     * amounts are kept.
     */
    public static class RewardItem {
        private int id;
        private int itemId;
        private double itemNum;

        public int getId() {
            return id;
        }

        public int getItemId() {
            return itemId;
        }

        public double getItemNum() {
            return itemNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setItemNum(double itemNum) {
            this.itemNum = itemNum;
        }
    }
}
