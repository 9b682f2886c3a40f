/*
 * Wraps one LotteryResultBean in a single object; the constructor and setter store the given
 * reference, null included.
 */
package com.bravatro.dragon.bean.event;

import com.bravatro.dragon.bean.LotteryResultBean;

public class LotteryResultEvent {
    private LotteryResultBean bean;

    public LotteryResultEvent(LotteryResultBean bean) {
        this.bean = bean;
    }

    public LotteryResultBean getBean() {
        return bean;
    }

    public void setBean(LotteryResultBean bean) {
        this.bean = bean;
    }
}
