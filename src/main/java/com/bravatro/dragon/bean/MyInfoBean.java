/*
 * Keeps one user's info as plain fields with getters and setters. Nothing is derived or checked,
 * and each field reads 0 or null until set.
 */
package com.bravatro.dragon.bean;

public class MyInfoBean {
    private String ali;
    /**
     * getDraws returns the same array that was set, so writing into it changes this object. It is
     * null until set.
     */
    private int[] draws;
    /**
     * ingot is an int here, unlike the double ingotNum in MoneyDetailBean.
     */
    private int ingot;
    private String phone;
    private int power;
    private int process;
    private int quan;
    private int state;

    public String getAli() {
        return ali;
    }

    public int[] getDraws() {
        return draws;
    }

    public int getIngot() {
        return ingot;
    }

    public String getPhone() {
        return phone;
    }

    public int getPower() {
        return power;
    }

    public int getProcess() {
        return process;
    }

    public int getQuan() {
        return quan;
    }

    public int getState() {
        return state;
    }

    public void setAli(String ali) {
        this.ali = ali;
    }

    public void setDraws(int[] draws) {
        this.draws = draws;
    }

    public void setIngot(int ingot) {
        this.ingot = ingot;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setQuan(int quan) {
        this.quan = quan;
    }

    public void setState(int state) {
        this.state = state;
    }
}
