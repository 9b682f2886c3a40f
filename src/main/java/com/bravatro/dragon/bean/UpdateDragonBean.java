/*
 * Holds a dragon update: a nested Dragon with cd, id and pos, plus level, luck, a luck map, pack,
 * state, uid and updateTime. All are plain fields with getters and setters and no logic.
 */
package com.bravatro.dragon.bean;

import java.util.HashMap;

public class UpdateDragonBean {

    private Dragon dragon;
    private int level;
    private double luck;
    /**
     * Declared as HashMap rather than Map, so setLuckMap takes only a HashMap or a subclass. The
     * map is stored and returned by reference, and it is null until set.
     */
    private HashMap<Integer, Double> luckMap;
    private double pack;
    private int state;
    private int uid;

    /**
     * A long, so time values beyond the int range fit, unlike the int uid above.
     */
    private long updateTime;

    public Dragon getDragon() {
        return dragon;
    }

    public int getLevel() {
        return level;
    }

    public double getLuck() {
        return luck;
    }

    public HashMap<Integer, Double> getLuckMap() {
        return luckMap;
    }

    public double getPack() {
        return pack;
    }

    public int getState() {
        return state;
    }

    public int getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDragon(Dragon dragon) {
        this.dragon = dragon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLuck(double luck) {
        this.luck = luck;
    }

    public void setLuckMap(HashMap<Integer, Double> luckMap) {
        this.luckMap = luckMap;
    }

    public void setPack(double pack) {
        this.pack = pack;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Dragon's three fields are ints that read 0 until set. The class is static, so it can be
     * built apart from UpdateDragonBean.
     */
    public static class Dragon {
        private int cd;
        private int id;
        private int pos;

        public int getCd() {
            return cd;
        }

        public int getId() {
            return id;
        }

        public int getPos() {
            return pos;
        }

        public void setCd(int cd) {
            this.cd = cd;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }
}
