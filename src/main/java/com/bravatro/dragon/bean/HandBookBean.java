package com.bravatro.dragon.bean;

/**
 * A guide entry built in code: a drawable resource id with name, description and how to get it.
 */
public class HandBookBean {
    private int imageSource;
    private String name;
    private String desc;
    private String channel;

    public int getImageSource() {
        return imageSource;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getChannel() {
        return channel;
    }

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
