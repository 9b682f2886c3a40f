/*
 * Reports accumulated video reward counts, stored as the VIDEO_GOLD, VIDEO_INGOT and VIDEO_COIN
 * preference ints, to the server about once a minute. start() creates the handler and sends the
 * first message at once if any count is positive, otherwise after a minute. Each handleMessage
 * reads the counts. If any is positive it sends them and schedules the next message only from the
 * callback, so one report per loop is in flight at a time. On success the sent amounts are
 * subtracted rather than cleared.
 */
package com.bravatro.dragon.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;

import java.util.HashMap;

public class StatsReporter {

    private static final int DELAY_MILLIS = 1000 * 60;
    private StatsHandler handler;

    /**
     * Call only after start(), because the handler is created there.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        // The no-argument Handler binds to the calling thread's Looper, so start() must run on a
        // thread that has one, such as the main thread.
        handler = new StatsHandler();

        final int gold = PreferenceHelper.getInt("VIDEO_GOLD", 0);
        final int ingot = PreferenceHelper.getInt("VIDEO_INGOT", 0);
        final int coin = PreferenceHelper.getInt("VIDEO_COIN", 0);
        if (gold > 0 || ingot > 0 || coin > 0) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
        }
    }

    private class StatsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int gold = PreferenceHelper.getInt("VIDEO_GOLD", 0);
            final int ingot = PreferenceHelper.getInt("VIDEO_INGOT", 0);
            final int coin = PreferenceHelper.getInt("VIDEO_COIN", 0);
            if (gold > 0 || ingot > 0 || coin > 0) {
                Log.d("zyl", "statService has data");
                HashMap<String, String> params = new HashMap<>(3);
                params.put("gold", "" + gold);
                params.put("ingot", "" + ingot);
                params.put("coin", "" + coin);
                ApiClient.getInstance().reportVideoStats(params, new DecryptedJsonObserver<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object response) {
                        // Subtracting keeps counts added during the request. If gold 5 was sent
                        // and the stored value grew to 7 meanwhile, 2 is kept for the next report.
                        PreferenceHelper.putInt("VIDEO_GOLD", PreferenceHelper.getInt("VIDEO_GOLD", 0) - gold);
                        PreferenceHelper.putInt("VIDEO_INGOT", PreferenceHelper.getInt("VIDEO_INGOT", 0) - ingot);
                        PreferenceHelper.putInt("VIDEO_COIN", PreferenceHelper.getInt("VIDEO_COIN", 0) - coin);
                        // The next check is timed from the response, so the period is one minute
                        // plus request time.
                        StatsHandler.this.sendEmptyMessageDelayed(0, DELAY_MILLIS);
                        Log.d("zyl", String.format("--------------------------------statService %d      %d     %d",
                                gold, ingot, coin));
                    }

                    @Override
                    public void onFailure(String error, int errorCode) {
                        StatsHandler.this.sendEmptyMessageDelayed(0, DELAY_MILLIS);
                    }
                });
            } else {
                Log.d("zyl", "statService no data");
                handler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
            }
        }
    }
}
