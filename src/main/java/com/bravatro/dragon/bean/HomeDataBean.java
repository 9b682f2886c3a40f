/*
 * Holds a snapshot of counters, version values, luck and pack amounts, a per-level count map and a
 * list of dragon slots. It is Serializable and so is its nested DragonInfo, which the dragons list
 * needs for the whole object to serialize. DragonInfo is the only part with logic: initRealCd
 * stamps the current time and converts cd to milliseconds, and getRealCd subtracts the time
 * elapsed since that stamp to give a live countdown.
 */
package com.bravatro.dragon.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class HomeDataBean implements Serializable {
    private int adLeft;
    private int chouLeft;
    private int clientVersion;
    private int dayRedValue;
    private int downloadTaskDay;
    private int downloadTaskRate;
    private int downloadTaskReward;
    private int downloadTaskTimes;
    private List<DragonInfo> dragons;
    private int level;
    private double luck;
    private double pack;
    /**
     * Keyed by level with an Integer count, the same shape DragonConfig.getBuyCount and
     * getMinPriceIncomeRateLevel take for their count maps.
     */
    private HashMap<Integer, Integer> shopMap;
    private int slotLeft;
    private int slotTimes;
    private int slotTimesBox;
    private int state;
    private String sysDataVersion;
    /**
     * Read and written through two getter/setter pairs that differ only in case; both pairs touch
     * this one field.
     */
    private long updatetime;

    /**
     * Without Serializable here, serializing a HomeDataBean whose dragons list has entries would
     * throw NotSerializableException.
     */
    public static class DragonInfo implements Serializable {
        private int cd;
        /**
         * Wall-clock time in milliseconds when initRealCd last ran; 0 until then.
         */
        private long getRequestCdTime;
        private boolean hasDragon;
        private int id;
        private int pos;
        /**
         * Countdown length in milliseconds set by initRealCd; keeps its last value when cd is 0 or
         * below.
         */
        private int realCd;

        public int getCd() {
            return this.cd;
        }

        public int getId() {
            return this.id;
        }

        public int getPos() {
            return this.pos;
        }

        // Remaining cooldown in milliseconds since initRealCd()
        public long getRealCd() {
            // Example: cd 30 gives realCd 30000; 12000 ms after initRealCd this returns 18000, and
            // past 30000 ms it goes negative, so values of 0 or less mean finished. Before any
            // initRealCd both fields are 0 and the result is minus the current time.
            return this.realCd - (System.currentTimeMillis() - this.getRequestCdTime);
        }

        public void initRealCd() {
            // Only a positive cd refreshes the stamp; cd * 1000 is int arithmetic, so a cd above
            // 2147483 overflows.
            if (this.cd > 0) {
                this.getRequestCdTime = System.currentTimeMillis();
                this.realCd = this.cd * 1000;
            }
        }

        public boolean isHasDragon() {
            return this.hasDragon;
        }

        /**
         * Clears only id, cd and hasDragon; pos and the countdown fields are kept, and returning
         * this allows chained calls.
         */
        public DragonInfo reset() {
            this.id = 0;
            this.cd = 0;
            this.hasDragon = false;
            return this;
        }

        public void setCd(int cd) {
            this.cd = cd;
        }

        public void setHasDragon(boolean hasDragon) {
            this.hasDragon = hasDragon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public String toString() {
            // Prints the stored realCd field, not the live remaining time from getRealCd.
            return "DragonInfo{pos=" + this.pos + ", id=" + this.id + ", cd=" + this.cd + ", realCd=" + this.realCd + ", hasDragon=" + this.hasDragon + ", getRequestCdTime=" + this.getRequestCdTime + '}';
        }
    }

    public int getAdLeft() {
        return this.adLeft;
    }

    public int getChouLeft() {
        return this.chouLeft;
    }

    public int getClientVersion() {
        return this.clientVersion;
    }

    public int getDayRedValue() {
        return this.dayRedValue;
    }

    public int getDownloadTaskDay() {
        return this.downloadTaskDay;
    }

    public int getDownloadTaskRate() {
        return this.downloadTaskRate;
    }

    public int getDownloadTaskReward() {
        return this.downloadTaskReward;
    }

    public int getDownloadTaskTimes() {
        return this.downloadTaskTimes;
    }

    public List<DragonInfo> getDragons() {
        return this.dragons;
    }

    public int getLevel() {
        return this.level;
    }

    public double getLuck() {
        return this.luck;
    }

    public double getPack() {
        return this.pack;
    }

    public HashMap<Integer, Integer> getShopMap() {
        return this.shopMap;
    }

    public int getSlotLeft() {
        return this.slotLeft;
    }

    public int getSlotTimes() {
        return this.slotTimes;
    }

    public int getSlotTimesBox() {
        return this.slotTimesBox;
    }

    public int getState() {
        return this.state;
    }

    public String getSysDataVersion() {
        return this.sysDataVersion;
    }

    public long getUpdatetime() {
        return this.updatetime;
    }

    public long getUpdateTime() {
        return this.updatetime;
    }

    public void setAdLeft(int adLeft) {
        this.adLeft = adLeft;
    }

    public void setChouLeft(int chouLeft) {
        this.chouLeft = chouLeft;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDayRedValue(int dayRedValue) {
        this.dayRedValue = dayRedValue;
    }

    public void setDownloadTaskDay(int downloadTaskDay) {
        this.downloadTaskDay = downloadTaskDay;
    }

    public void setDownloadTaskRate(int downloadTaskRate) {
        this.downloadTaskRate = downloadTaskRate;
    }

    public void setDownloadTaskReward(int downloadTaskReward) {
        this.downloadTaskReward = downloadTaskReward;
    }

    public void setDownloadTaskTimes(int downloadTaskTimes) {
        this.downloadTaskTimes = downloadTaskTimes;
    }

    public void setDragons(List<DragonInfo> dragons) {
        this.dragons = dragons;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLuck(double luck) {
        this.luck = luck;
    }

    public void setPack(double pack) {
        this.pack = pack;
    }

    public void setShopMap(HashMap<Integer, Integer> shopMap) {
        this.shopMap = shopMap;
    }

    public void setSlotLeft(int slotLeft) {
        this.slotLeft = slotLeft;
    }

    public void setSlotTimes(int slotTimes) {
        this.slotTimes = slotTimes;
    }

    public void setSlotTimesBox(int slotTimesBox) {
        this.slotTimesBox = slotTimesBox;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSysDataVersion(String sysDataVersion) {
        this.sysDataVersion = sysDataVersion;
    }

    public void setUpdateTime(long updateTime) {
        this.updatetime = updateTime;
    }

    public void setUpdatetime(long updateTime) {
        this.updatetime = updateTime;
    }
}
