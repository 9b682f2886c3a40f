package com.bravatro.dragon.bean;

import java.util.List;

/**
 * Records of dividend dragons players got, plus a state code. records stays null until set.
 */
public class WorldDragonBean {
    private int state;
    private List<Record> records;

    /**
     * A player's avatar url and name, the dragon's item id, the way it was got (1 to 6) and the
     * time in epoch milliseconds.
     */
    public static class Record {
        private String url;
        private String name;
        private int dragonId;
        private int way;
        private long time;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public int getDragonId() {
            return dragonId;
        }

        public int getWay() {
            return way;
        }

        public long getTime() {
            return time;
        }
    }

    public int getState() {
        return state;
    }

    public List<Record> getRecords() {
        return records;
    }
}
