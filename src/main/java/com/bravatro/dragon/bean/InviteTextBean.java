package com.bravatro.dragon.bean;

/**
 * One entry of InviteText.json. The app only caches the list, so it keeps every field of the file.
 */
public class InviteTextBean {
    private int id;
    private String text;
}
