/*
 * Pairs one HomeDataBean.DragonInfo with a count named leftTimes and a state code, so the dragon
 * it carries has the same cooldown fields and needs initRealCd before getRealCd gives a countdown.
 */
package com.bravatro.dragon.bean;

public class FreeDragonBean {
    private HomeDataBean.DragonInfo dragon;
    private int leftTimes;
    private int state;

    public HomeDataBean.DragonInfo getDragon() {
        return this.dragon;
    }

    public int getLeftTimes() {
        return this.leftTimes;
    }

    public int getState() {
        return this.state;
    }

    public void setDragon(HomeDataBean.DragonInfo dragon) {
        this.dragon = dragon;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public void setState(int state) {
        this.state = state;
    }
}
