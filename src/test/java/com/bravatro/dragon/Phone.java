package com.bravatro.dragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bravatro.dragon.activity.SplashActivity;
import com.bravatro.dragon.manager.GlobalActivityLifecycle;
import com.bravatro.dragon.manager.LoginManager;
import com.bravatro.dragon.widgets.DragonParkView;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Plays the phone's part for the app under Robolectric: starts the activities the app starts,
 * finishes the ones it finishes, passes on taps, typing, drags and Back, and plays the WeChat app,
 * which answers a sign-in request with an auth code. It reads what the screen shows. It keeps real
 * time itself (not instrumented), to bound how long it waits.
 */
@DoNotInstrument
public class Phone {
    public final GameServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** What the phone was asked: permissions, and requests handed to WeChat, as text. */
    public final List<String> asked = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    /** The code WeChat answers the next sign-in with; a new one each time when null. */
    public String weChatCode;
    private String toast;
    private int wechatCodes;
    private Bitmap frame;
    /** RxJava's computation scheduler (Observable.interval), run on the phone's clock. */
    private static TestScheduler timers;

    public Phone() throws Exception {
        // The phone's clock starts at the real time and is the one clock of the app (its packages
        // are instrumented, robolectric.properties), of its RxJava timers and of the server stand-in.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        timers = new TestScheduler();
        timers.advanceTimeTo(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
        // A frame comes when the phone's clock reaches it, not at once: an endless animation cannot
        // keep Robolectric's own idling going for ever.
        ShadowChoreographer.setPaused(true);
        server = GameServer.start();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A new process: nothing of an earlier run's login or file roots is cached, and the
        // activity lifecycle is watched for this application.
        Field cachedLogin = LoginManager.class.getDeclaredField("cachedLogin");
        cachedLogin.setAccessible(true);
        cachedLogin.set(null, null);
        Field fileRoots = FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((java.util.Map<?, ?>) fileRoots.get(null)).clear();
        Field lifecycle = GlobalActivityLifecycle.class.getDeclaredField("sInstance");
        lifecycle.setAccessible(true);
        lifecycle.set(null, null);
        GlobalActivityLifecycle.register(app);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Android binds the app's service that FileDownloader asks for.
        Intent download = new Intent(app, FileDownloadService.SharedMainProcessService.class);
        Service service = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, download).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(download.getComponent(), service.onBind(download));
    }

    /** Launches the app from its launcher activity. */
    public Phone launch() {
        open(new Intent(app, SplashActivity.class));
        settle();
        return this;
    }

    /** The app's process ends: its screens close. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void open(Intent intent) {
        try {
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
            // As on a phone, the new screen's window is measured and laid out in its first frame,
            // before an answer or a task posted meanwhile reaches it.
            Activity activity = screen.get();
            activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
            ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
            ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "doTraversal");
            stack.push(screen.visible());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main thread and the network until nothing moves for a while, or for at most five
     * seconds while something keeps moving (a guide's finger, a countdown).
     */
    public void settle() {
        long end = System.currentTimeMillis() + 5000;
        long lastQuiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - lastQuiet < 400) {
            boolean moved = step(50);
            if (moved) {
                lastQuiet = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private boolean step(long millis) {
        boolean moved = run(millis);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            moved = true;
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                open(intent);
            } else if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                answerAsWeChat(intent);
            } else if (intent.getData() != null) {
                asked.add("open " + intent.getData() + " as " + intent.getType());
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            moved = true;
            startService(intent);
        }
        if (!stack.isEmpty() && answerPermissions(stack.peek().get())) {
            moved = true;
        }
        if (!stack.isEmpty()) {
            drawFrame();
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            moved = true;
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
        }
        return moved;
    }

    /**
     * Runs the main thread's tasks due within the given milliseconds of the phone's clock, at most
     * 500, then moves the clock on, and RxJava's timers with it. Returns whether any ran.
     */
    private static boolean run(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long until = SystemClock.uptimeMillis() + millis;
        int tasks = 0;
        while (tasks < 500 && (!looper.isIdle() || !looper.getNextScheduledTaskTime().isZero()
                && looper.getNextScheduledTaskTime().toMillis() <= until)) {
            looper.runOneTask();
            tasks++;
        }
        if (SystemClock.uptimeMillis() < until) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
        }
        timers.advanceTimeTo(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        return tasks > 0;
    }

    /** Creates the app's service the first time, then hands it each start. */
    private void startService(Intent intent) {
        ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
        try {
            if (service == null) {
                service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        service.withIntent(intent).startCommand(0, services.size());
    }

    /**
     * The page in the web view on screen calls a method of an object the app put in it
     * (addJavascriptInterface); returns the script the app then ran in the page, or null.
     */
    public String pageCalls(String object, String method, String... args) throws Exception {
        WebView web = (WebView) find(front().getWindow().getDecorView(), v -> v instanceof WebView);
        String before = shadowOf(web).getLastEvaluatedJavascript();
        Object target = shadowOf(web).getJavascriptInterface(object);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        target.getClass().getMethod(method, types).invoke(target, (Object[]) args);
        settle();
        String after = shadowOf(web).getLastEvaluatedJavascript();
        return after == null || after.equals(before) ? null : after;
    }

    /** Draws the screen as the phone does each frame, which moves scrolls along. */
    private void drawFrame() {
        View screen = screen();
        if (screen.getWidth() > 0 && screen.getHeight() > 0) {
            if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
                frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            }
            screen.draw(new Canvas(frame));
        }
    }

    /** The user grants the permissions the activity asks for. */
    private boolean answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        asked.add("permissions asked: " + String.join(", ", request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** WeChat: a sign-in request is answered with a new code, in the SDK's own message form. */
    private void answerAsWeChat(Intent request) {
        Bundle extras = request.getExtras();
        int type = extras.getInt("_wxapi_command_type");
        asked.add("WeChat got request type " + type + ": " + new java.util.TreeSet<>(extras.keySet()));
        if (type == 2) {
            SendMessageToWX.Req share = new SendMessageToWX.Req(extras);
            asked.add("WeChat shares to scene " + share.scene + ": " + (share.message.mediaObject instanceof WXImageObject
                    ? ((WXImageObject) share.message.mediaObject).imagePath : share.message.mediaObject));
        }
        if (type != 1) {
            return;
        }
        stack.peek().pause().stop();
        SendAuth.Req req = new SendAuth.Req(extras);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = weChatCode != null ? weChatCode : "wxcode" + (++wechatCodes);
        resp.state = req.state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        stack.peek().restart().resume();
    }

    /** The window in front: a showing dialog's, else the activity's. */
    public View screen() {
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : front().getWindow()).getDecorView();
    }

    /** The last shown dialog that is still showing and belongs to the activity in front, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == front()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The shown view with that id name, in the window in front. */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = find(screen(), v -> v.getId() == id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    public Phone tap(String idName) {
        view(idName).performClick();
        settle();
        return this;
    }

    /** Runs the click of a view the screen holds but hides (HomeFragment hides the wheel's entry). */
    public Phone press(String idName) {
        front().findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName())).performClick();
        settle();
        return this;
    }

    public Phone tapText(String text) {
        View view = find(screen(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        if (view == null) {
            throw new IllegalArgumentException("no text " + text + " on screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
        return this;
    }

    public Phone type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        settle();
        return this;
    }

    /** Drags one view onto another with a finger: down on the first, moves, up on the second. */
    public Phone drag(String fromId, String toId) {
        View from = view(fromId);
        View to = view(toId);
        View target = from;
        while (!(target instanceof DragonParkView) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        int[] origin = new int[2];
        target.getLocationInWindow(origin);
        float[] start = center(from, origin);
        float[] end = center(to, origin);
        long time = SystemClock.uptimeMillis();
        touch(target, time, MotionEvent.ACTION_DOWN, start);
        SystemClock.sleep(600);
        run(0);
        for (int i = 1; i <= 5; i++) {
            float[] at = {start[0] + (end[0] - start[0]) * i / 5, start[1] + (end[1] - start[1]) * i / 5};
            touch(target, time, MotionEvent.ACTION_MOVE, at);
        }
        touch(target, time, MotionEvent.ACTION_UP, end);
        settle();
        return this;
    }

    /** The view's center, relative to the origin given in window coordinates. */
    public static float[] center(View view, int[] origin) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[]{location[0] - origin[0] + view.getWidth() / 2f, location[1] - origin[1] + view.getHeight() / 2f};
    }

    /** One touch event of a gesture begun at downTime, handed to the target, then the main thread runs. */
    public static void touch(View target, long downTime, int action, float[] at) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        run(0);
    }

    public Phone back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            front().onBackPressed();
        }
        settle();
        return this;
    }

    /** Lets the given seconds pass on the phone's clock, the app working all along. */
    public Phone waitSeconds(int seconds) {
        long end = SystemClock.uptimeMillis() + seconds * 1000L;
        while (SystemClock.uptimeMillis() < end) {
            step(Math.min(100, end - SystemClock.uptimeMillis()));
        }
        settle();
        return this;
    }

    public Phone screenshot(String path) throws Exception {
        View view = screen();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }

    /** A toast shown since the last call, or null. */
    public String toast() {
        String latest = ShadowToast.getTextOfLatestToast();
        String shown = latest != null && !latest.equals(toast) ? latest : null;
        toast = latest;
        return shown;
    }

    /** The texts shown in the window in front, in order. */
    public Set<String> texts() {
        Set<String> texts = new LinkedHashSet<>();
        find(screen(), v -> {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return texts;
    }

    /**
     * Turns the app's exit into an exception that ends the test or the start. Not instrumented, as
     * Robolectric's own calls check it.
     */
    @DoNotInstrument
    public static class AppEnd extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("the app ended with exit " + status);
        }

        @Override
        public void checkPermission(java.security.Permission permission) {
        }
    }

    private interface Match {
        boolean test(View view);
    }

    private static View find(View view, Match match) {
        if (!view.isShown() || view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
