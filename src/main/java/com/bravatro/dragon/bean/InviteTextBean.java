package com.bravatro.dragon.bean;

/**
 * One entry of InviteText.json. The app only caches the list and reads none of its fields.
 */
public class InviteTextBean {
}
