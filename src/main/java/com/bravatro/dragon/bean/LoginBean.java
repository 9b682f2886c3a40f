/*
 * Stores the values of one login as plain fields with getters and setters. Nothing is derived,
 * checked or cleared, so a reader sees exactly the last value set, or 0 or null if none was.
 */
package com.bravatro.dragon.bean;

public class LoginBean {

    /**
     * havename, rolectime, sex and state are plain ints, and any value, including the default 0,
     * is accepted.
     */
    private int havename;
    private String inviteCode;
    private String loginId;
    /**
     * loginToken and sk are held as plain Strings and handed out by reference from their getters.
     */
    private String loginToken;
    private String name;
    private String pic;
    private int rolectime;

    private int sex;
    private String sk;
    private int state;
    /**
     * uid is a String here, unlike the long uid in InviteInfoBean.InviteByBean and the int uid in
     * UpdateDragonBean, so comparing ids across these types needs a conversion.
     */
    private String uid;

    public int getHavename() {
        return havename;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getRolectime() {
        return rolectime;
    }

    public int getSex() {
        return sex;
    }

    public String getSk() {
        return sk;
    }

    public int getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public void setHavename(int havename) {
        this.havename = havename;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRolectime(int rolectime) {
        this.rolectime = rolectime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
