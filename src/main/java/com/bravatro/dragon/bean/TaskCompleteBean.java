/*
 * Holds a single leftTimes count. The field is package-private, so code in the same package can
 * bypass the getter and setter.
 */
package com.bravatro.dragon.bean;

public class TaskCompleteBean {
    int leftTimes;

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }
}
