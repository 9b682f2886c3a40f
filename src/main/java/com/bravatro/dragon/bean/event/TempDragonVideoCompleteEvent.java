/*
 * Carries a single int, lotteryDragonId, set at construction and replaceable through its setter,
 * with no check on its value.
 */
package com.bravatro.dragon.bean.event;

public class TempDragonVideoCompleteEvent {

    private int lotteryDragonId;

    public TempDragonVideoCompleteEvent(int lotteryDragonId) {
        this.lotteryDragonId = lotteryDragonId;
    }

    public int getLotteryDragonId() {
        return lotteryDragonId;
    }

    public void setLotteryDragonId(int lotteryDragonId) {
        this.lotteryDragonId = lotteryDragonId;
    }
}
