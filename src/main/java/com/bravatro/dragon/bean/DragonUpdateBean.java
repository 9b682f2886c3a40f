/*
 * Holds one entry of the update table that DragonConfig.getDragonUpdateInfoByLevel reads from
 * preferences and matches by id against a level; the other fields are stored and returned
 * unchanged, rewards as an unparsed string.
 */
package com.bravatro.dragon.bean;

public class DragonUpdateBean {
    private int id;
    private String name;
    private int popType;
    private String rewards;

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getPopType() {
        return this.popType;
    }

    public String getRewards() {
        return this.rewards;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }
}
