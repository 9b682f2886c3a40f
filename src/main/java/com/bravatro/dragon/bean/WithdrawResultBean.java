/*
 * Holds a withdraw result as five ints, id, ingot, num, state and way, with plain getters and
 * setters and no checks. Each reads 0 until set.
 */
package com.bravatro.dragon.bean;

public class WithdrawResultBean {
    private int id;
    private int ingot;
    private int num;
    private int state;
    private int way;

    public int getId() {
        return id;
    }

    public int getIngot() {
        return ingot;
    }

    public int getNum() {
        return num;
    }

    public int getState() {
        return state;
    }

    public int getWay() {
        return way;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIngot(int ingot) {
        this.ingot = ingot;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWay(int way) {
        this.way = way;
    }
}
