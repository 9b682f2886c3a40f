/*
 * Holds one invite summary as plain mutable fields with getters and setters and no logic or
 * checks. The nested static types InviteByBean and DayIncomeBean hold the inviter and a per-day
 * pair of counts. today and yesterday each point to their own DayIncomeBean. Every field keeps its
 * Java default, 0 or null, until its setter runs.
 */
package com.bravatro.dragon.bean;

public class InviteInfoBean {

    /**
     * Null until setInvitedBy is called, and the getter returns the stored reference as is, so
     * callers must check for null before reading name, pic or uid.
     */
    private InviteByBean invitedBy;
    private int process;
    private int son;
    private int stage;
    private int stageNum;
    private int state;
    /**
     * today and yesterday share the DayIncomeBean type but are set independently; setting one
     * leaves the other null.
     */
    private DayIncomeBean today;
    private DayIncomeBean yesterday;

    public InviteByBean getInvitedBy() {
        return invitedBy;
    }

    public int getProcess() {
        return process;
    }

    public int getSon() {
        return son;
    }

    public int getStage() {
        return stage;
    }

    public int getStageNum() {
        return stageNum;
    }

    public int getState() {
        return state;
    }

    public DayIncomeBean getToday() {
        return today;
    }

    public DayIncomeBean getYesterday() {
        return yesterday;
    }

    public void setInvitedBy(InviteByBean invitedBy) {
        this.invitedBy = invitedBy;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setSon(int son) {
        this.son = son;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToday(DayIncomeBean today) {
        this.today = today;
    }

    public void setYesterday(DayIncomeBean yesterday) {
        this.yesterday = yesterday;
    }


    /**
     * Static nested, so it can be built without an outer InviteInfoBean instance. Its uid is a
     * long, unlike the String uid in LoginBean.
     */
    public static class InviteByBean {
        private String name;
        private String pic;
        private long uid;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public long getUid() {
            return uid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }

    /**
     * Its son field is separate from the outer son field, and this code never keeps the two in
     * step.
     */
    public static class DayIncomeBean {
        private int grandson;
        private int son;

        public int getGrandson() {
            return grandson;
        }

        public int getSon() {
            return son;
        }

        public void setGrandson(int grandson) {
            this.grandson = grandson;
        }

        public void setSon(int son) {
            this.son = son;
        }
    }
}
