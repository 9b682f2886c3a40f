package com.bravatro.dragon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of invited friends with the direct (son) and indirect (grandson) counts. Serializable
 * so a loaded page can travel in fragment arguments.
 */
public class FriendBean implements Serializable {
    private int state;
    private int son;
    private int grandson;
    private List<FriendItemBean> list;

    /**
     * time is in epoch milliseconds; state 1 is a valid friend.
     */
    public static class FriendItemBean implements Serializable {
        private String pic;
        private String name;
        private long time;
        private int state;
        private int level;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }

        public int getState() {
            return state;
        }

        public int getLevel() {
            return level;
        }
    }

    public int getState() {
        return state;
    }

    public int getSon() {
        return son;
    }

    public int getGrandson() {
        return grandson;
    }

    public List<FriendItemBean> getList() {
        return list;
    }
}
