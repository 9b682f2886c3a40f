/*
 * Holds update info: a client version, a download url, an H5 url and version, a data version, a
 * text and a code. It also implements AdInterface, so an update can be handled wherever that
 * interface is expected. Of the interface methods, only getDownloadUrl returns real data, the url
 * field. The rest return 0, false or null, or do nothing.
 */
package com.bravatro.dragon.bean;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.util.List;

public class UpdateBean implements AdInterface {
    /**
     * clientVersion is an int, while h5Version and sysDataVersion are Strings, so only
     * clientVersion can be compared numerically without parsing.
     */
    private int clientVersion;
    private String qqCode;
    private String str;
    /**
     * Backs both getUrl and getDownloadUrl, so setUrl changes what both return.
     */
    private String url;
    private int state;
    private String h5Url;
    private String h5Version;
    private String sysDataVersion;

    public int getClientVersion() {
        return clientVersion;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getH5Version() {
        return h5Version;
    }

    public String getQqCode() {
        return qqCode;
    }

    public int getState() {
        return state;
    }

    public String getStr() {
        return str;
    }

    public String getSysDataVersion() {
        return sysDataVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setH5Version(String h5Version) {
        this.h5Version = h5Version;
    }

    public void setQqCode(String qqCode) {
        this.qqCode = qqCode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setSysDataVersion(String sysDataVersion) {
        this.sysDataVersion = sysDataVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Returns 0 whatever the fields hold.
     */
    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * This and the other list getters here return null, not an empty list, so code iterating them
     * through AdInterface must check for null first.
     */
    @Override
    public List<String> getImg() {
        return null;
    }

    @Override
    public void render() {

    }

    /**
     * No view is built. render and exposure are empty, so there is nothing to show or record.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void exposure(View view) {

    }

    @Override
    public void onClick(Context context, View view, Point downClick, Point upClick) {

    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Returns false, and setDisplayAdBrand ignores its argument, so the value cannot be changed.
     */
    @Override
    public boolean isDisplayAdBrand() {
        return false;
    }

    @Override
    public void setDisplayAdBrand(boolean displayAdBrand) {

    }

    @Override
    public List<String> getActiveTracking() {
        return null;
    }

    /**
     * Returns the same url field as getUrl; null until setUrl is called.
     */
    @Override
    public String getDownloadUrl() {
        return url;
    }

    @Override
    public String getDownloadTitle() {
        return null;
    }

    @Override
    public String getLandingPage() {
        return null;
    }

    @Override
    public String getJumpUrl() {
        return null;
    }

    @Override
    public String getDeepLink() {
        return null;
    }


    @Override
    public List<String> getStartDownloadTracking() {
        return null;
    }

    @Override
    public List<String> getEndDownloadTracking() {
        return null;
    }

    @Override
    public List<String> getStartInstallTracking() {
        return null;
    }

    @Override
    public List<String> getEndInstallTracking() {
        return null;
    }

    @Override
    public List<String> getDeepLinkTracking() {
        return null;
    }

    /**
     * Does nothing for either value of isAutomatic.
     */
    @Override
    public void onOpenDeepLink(Context context, boolean isAutomatic) {

    }
}
