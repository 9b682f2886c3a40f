/*
 * Holds one task's values in public fields that are read and written directly; the class has no
 * accessors or logic.
 */
package com.bravatro.dragon.bean;

public class TaskBean {
    public int func;
    public int goal;
    public int id;
    public String str;
    public String title;
    public int type;
    public int limit1;
    public int limit2;
    public String reward;
}
