/*
 * Tracks live activities through application lifecycle callbacks. Creation pushes the activity
 * onto a static stack and records its simple class name in a static set, destruction removes both,
 * and both events are forwarded to AccountManager. Other code reads that state through
 * getTopActivity and isContainActivity. When the activity named TTRewardExpressVideoActivity
 * resumes, on the vivo channel and while App.maxDragonLevel is below 6, it takes over that
 * activity's skip view so that tapping it opens a confirm dialog which can close the activity.
 * register must run with the Application before the queries see anything.
 */
package com.bravatro.dragon.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bravatro.dragon.App;
import com.bravatro.dragon.util.ChannelUtils;

import java.util.HashSet;
import java.util.Stack;

public class GlobalActivityLifecycle implements Application.ActivityLifecycleCallbacks {


    private final static String TAG = "ActivityLifecycle";

    /**
     * The single registered instance; register creates it at most once so that callbacks are not
     * delivered twice.
     */
    private static GlobalActivityLifecycle sInstance;

    /**
     * Holds simple class names, so two live instances of one class share a single entry.
     */
    private static HashSet<String> mActivityNameSet = new HashSet<>();

    /**
     * Live activities in creation order; the top is the most recently created one, not necessarily
     * the one that is resumed.
     */
    private static Stack<Activity> mStackActivity = new Stack<>();
    /**
     * Peeking an empty stack throws EmptyStackException, so callers need at least one created
     * activity.
     */
    public static Activity getTopActivity() {
        return mStackActivity.peek();
    }

    public static boolean isContainActivity(String activityName) {
        return mActivityNameSet.contains(activityName);
    }

    /**
     * Returns true as soon as any one of the given names is live; an empty argument list gives
     * false.
     */
    public static boolean isContainActivity(String... activityArray) {
        for (String activityName : activityArray) {
            if (mActivityNameSet.contains(activityName)) {
                return true;
            }
        }
        return false;

    }
    /**
     * The positive button abandons the reward by dismissing the dialog and finishing the given
     * activity; the negative button only dismisses, so playback goes on.
     */
    private static void showSkipConfirmDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,android.R.style.Theme_Material_Light_Dialog);
        builder.setTitle("观看完整视频才能获得奖励");
        builder.setPositiveButton("放弃奖励", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                activity.finish();
            }
        });
        builder.setNegativeButton("继续观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     *  穿山甲 : 自动跳转到广告提示弹窗, 外部控制跳过
     */
    private void setUpSkipView(Activity activity) {
        // Resolves the view id at runtime from its resource name in the app package, rather than
        // through a generated R field.
        int resourceId = activity.getResources().getIdentifier("tt_top_skip", "id", activity.getPackageName());
        TextView skipView = activity.findViewById(resourceId);
        skipView.setEnabled(true);
        skipView.setClickable(true);
        skipView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any other text written into the view is replaced with 跳过; the equality check
                // keeps setText from triggering this watcher again without end.
                if (!editable.toString().equals("跳过"))
                    skipView.setText("跳过");
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the top of the stack rather than the captured activity, so the dialog
                // only appears while TTRewardExpressVideoActivity is still the most recently
                // created activity.
                Activity topActivity = getTopActivity();
                String simpleName = topActivity.getClass().getSimpleName();
                if ("TTRewardExpressVideoActivity".equals(simpleName)) {
                    showSkipConfirmDialog(topActivity);
                }
            }
        });

        // After 6000 ms the view is forced visible with the skip text, whatever state the ad
        // layout left it in.
        skipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipView.setVisibility(View.VISIBLE);
                skipView.setText("跳过");
            }
        },6000);
    }



    public static void register(Application application) {
        // Double-checked locking: the outer test skips the lock once registered, and the inner
        // test keeps two racing callers from both registering.
        if (sInstance == null) {
            synchronized (GlobalActivityLifecycle.class) {
                if (sInstance == null) {
                    sInstance = new GlobalActivityLifecycle();
                    application.registerActivityLifecycleCallbacks(sInstance);
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityNameSet.add(activity.getClass().getSimpleName());
        mStackActivity.push(activity);
        AccountManager.getInstance().onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        // Runs on every resume of the reward activity, not just the first, and only when the
        // channel is "vivo" and App.maxDragonLevel is below 6.
        if ("TTRewardExpressVideoActivity".equals(simpleName)) {
            String channel = ChannelUtils.getChannel(activity);
            if ("vivo".equals(channel)) {
                if (App.maxDragonLevel < 6) {
                    setUpSkipView(activity);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by the position that indexOf finds, rather than popping, because activities can
        // be destroyed out of creation order.
        int index = mStackActivity.indexOf(activity);
        mStackActivity.remove(index);
        mActivityNameSet.remove(activity.getClass().getSimpleName());
        AccountManager.getInstance().onActivityDestroyed(activity);
    }
}
