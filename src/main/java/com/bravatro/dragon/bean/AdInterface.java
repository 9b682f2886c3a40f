/*
 * Declares what the app needs from an ad item: integer codes for the ad's kind and for download
 * and install stages, getters for display content and per-stage tracking URL lists, and actions
 * for exposure, clicks, deep links and rendering. The two code groups overlap (6 and 7 occur in
 * both), so a code only has meaning next to the getter or event it came from.
 */
package com.bravatro.dragon.bean;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.io.Serializable;
import java.util.List;

public interface AdInterface extends Serializable {

    int AD_TYPE_JUMP = 1;

    int AD_TYPE_DOWNLOAD = 3;

    int AD_TYPE_DEEPLINK = 4;

    int AD_TYPE_PHONE = 5;

    int AD_TYPE_UNKNOWN = 6;

    int AD_TYPE_DEEPLINK_DOWNLOAD = 7;



    int TYPE_FINISH_INSTALL = 6;

    int TYPE_FINISH_DOWNLOAD = 7;

    int TYPE_START_DOWNLOAD = 5;


    int TYPE_START_INSTALL = 8;

    int TYPE_APP_ACTIVE = 9;


    List<String> getActiveTracking();

    int getAdType();

    String getTitle();

    String getDesc();

    List<String> getImg();

    String getJumpUrl();

    boolean isDisplayAdBrand();

    void setDisplayAdBrand(boolean displayAdBrand);

    String getLandingPage();

    void exposure(View view);

    void onClick(Context context, View view, Point downClick, Point upClick);


    String getDeepLink();

    void onOpenDeepLink(Context context, boolean isAutomatic);

    String getDownloadUrl();


    List<String> getDeepLinkTracking();
    List<String> getEndDownloadTracking();
    List<String> getEndInstallTracking();

    List<String> getStartDownloadTracking();

    List<String> getStartInstallTracking();

    void render();

    View getView();

    String getDownloadTitle();


}
