package com.bravatro.dragon.bean;

/**
 * One invite stage (FriendIncomeStage.json): the stage id, the income exp that fills it, in
 * ten-thousandths of a yuan, and its speed-up rate.
 */
public class StageConfigBean {
    private int id;
    private int exp;
    private double rate;

    public int getId() {
        return id;
    }

    public int getExp() {
        return exp;
    }

    public double getRate() {
        return rate;
    }
}
