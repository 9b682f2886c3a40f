/*
 * Static pass-throughs that publish each app event on the default greenrobot EventBus, so any
 * subscriber registered there for that event type receives it; each method only adds a typed
 * signature over the same post call.
 */
package com.bravatro.dragon.manager;

import com.bravatro.dragon.bean.event.CheckTabEvent;
import com.bravatro.dragon.bean.event.DownloadEvent;
import com.bravatro.dragon.bean.event.OauthEvent;
import com.bravatro.dragon.bean.event.UpdateLuckEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusPoster {

    public static void postUpdateLuckEvent(UpdateLuckEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postCheckTabEvent(CheckTabEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postOauthEvent(OauthEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postDownloadEvent(DownloadEvent event) {
        EventBus.getDefault().post(event);
    }
}
