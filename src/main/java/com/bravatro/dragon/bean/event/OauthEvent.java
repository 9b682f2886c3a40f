package com.bravatro.dragon.bean.event;

/**
 * Carries the code of a WeChat authorisation to the login screen.
 */
public class OauthEvent {
    private String code;

    public OauthEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
