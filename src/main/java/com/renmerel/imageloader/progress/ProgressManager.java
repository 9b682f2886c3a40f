package com.renmerel.imageloader.progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of the loads in progress. Nothing in this code feeds it byte counts (no
 * network interceptor is installed), so only the loads' own done reports reach the callers.
 */
public class ProgressManager {

    private static final List<ProgressListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(ProgressListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(ProgressListener listener) {
        LISTENERS.remove(listener);
    }
}
