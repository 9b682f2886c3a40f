/*
 * Drives the profile tab's jobs with Phone against its game server. These are the balance and the
 * invite-code copy, a GM command that grants ingots, and a withdrawal that first binds a phone
 * number. They also cover the wheel page's script bridge, the video counters report, the update
 * download and install, and skipping a video under a set channel. setUp stores a login and sets
 * the player's client version, and each test may change the server's player before launch.
 */
package com.bravatro.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.bravatro.dragon.Phone;
import com.bravatro.dragon.dialog.RewardDialog;
import com.bravatro.dragon.dialog.WithdrawSuccessDialog;
import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        PreferenceHelper.putString("login", "{\"state\":3,\"uid\":\"10001\",\"name\":\"玩家\",\"inviteCode\":\"D10001\"}");
        // updateDownloadsAndAsksToInstall raises this to 2 before launch, which gives it the
        // update button it taps.
        phone.server.player.clientVersion = 1;
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void profileShowsTheBalanceAndCopiesTheInviteCode() {
        phone.server.player.ingot = 123456;
        phone.launch().tapText("我的");
        // The expected ￥12.35 matches 123456 divided by 10000 and rounded to two places.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("玩家", "邀请码：D10001", "￥12.35")));
        phone.tapText("复制");
        assertEquals("邀请码复制成功", phone.toast());
        ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("D10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void gmCommandGivesIngotsThenAWithdrawalAsksForAPhoneAndIsRecorded() {
        // An empty phone number is what makes the withdrawal ask for one to be bound.
        phone.server.player.phone = "";
        phone.server.player.ingot = 0;
        phone.launch().tapText("我的").tapText("GM命令").type("deleteIdEt", "2001").type("numEt", "20000").tap("jumpBtn");
        assertEquals("成功", phone.toast());
        phone.type("deleteIdEt", "x").tap("jumpBtn");
        assertEquals("失败，请重试", phone.toast());
        // After the failed command, neither field still holds text typed into it earlier.
        assertTrue(!phone.texts().contains("x") && !phone.texts().contains("20000"));
        phone.back().tapText("我的钱包").tapText("1").tap("withdrawBtn");
        assertEquals("请先绑定手机号", phone.toast());
        phone.tap("bindBtn");
        assertEquals("请输入手机号", phone.toast());
        phone.type("phoneEt", "13800000000").tap("bindBtn");
        assertEquals(WithdrawActivity.class, phone.front().getClass());
        phone.tap("withdrawBtn");
        assertEquals(WithdrawSuccessDialog.class, phone.dialog().getClass());
        // The GM command gave 20000 ingots, and the withdrawal left 10000 on the server.
        assertEquals(10000, phone.server.player.ingot);
        phone.tap("withdrawViewDetailText");
        assertTrue(phone.texts().contains("进行中"));
        assertTrue(phone.texts().contains("+2.00元"));
    }

    @Test
    public void wheelPageDrawsThroughTheBridgeAndShowsThePrize() throws Exception {
        phone.server.player.slotLeft = 5;
        phone.launch().press("zhuanpanLayout");
        // The page calls the bridge as its script would. The returned script is the app's reply to
        // the answer callback, and its times of 4 is the 5 draws set above less this one.
        String answer = phone.pageCalls("JsBridge", "callHandler", "startLottery", "", "answer");
        // The assert message is the script itself, so a failure shows what the app sent back.
        assertTrue(answer, answer.startsWith("window[\"answer\"](") && answer.contains("\\\"times\\\":4"));
        phone.pageCalls("JsBridge", "callHandler", "lotterySuccess", "{\"times\":4,\"times1\":1,\"rewardId\":13}", "answer");
        assertEquals(RewardDialog.class, phone.dialog().getClass());
        assertTrue(phone.texts().contains("广告"));
    }

    @Test
    public void statsReportSendsTheVideoCountersAndZeroesThem() {
        PreferenceHelper.putInt("VIDEO_GOLD", 2);
        int before = phone.server.player.videoGold;
        phone.launch();
        assertEquals(before + 2, phone.server.player.videoGold);
        assertEquals(0, PreferenceHelper.getInt("VIDEO_GOLD", -1));
    }

    @Test
    public void updateDownloadsAndAsksToInstall() {
        phone.server.player.clientVersion = 2;
        phone.launch().tap("btn_update").waitSeconds(3);
        // Phone records each started intent with data as "open <uri> as <type>", so an entry
        // ending in the APK MIME type is the app asking to install the download.
        assertTrue(phone.asked.toString(), phone.asked.stream().anyMatch(a -> a.endsWith("application/vnd.android.package-archive")));
        // Another app installed meanwhile is not opened; the downloaded one is.
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A second launchable package is installed, so a package-added broadcast names something
        // that could be opened but must not be.
        shadowOf(phone.app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(phone.app.getPackageManager()).addIntentFilterForActivity(other, launcher);
        for (String name : new String[] {"com.example.other", phone.app.getPackageName()}) {
            phone.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Phone's steps already took the earlier started activities off the queue, so only starts
        // caused by these two broadcasts are left for the asserts.
        assertEquals(phone.app.getPackageName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }

    @Test
    public void onVivoTheVideoScreenOffersSkipWithAConfirmation() throws Exception {
        // The channel meta-data is set on the app's own package info before launch.
        org.robolectric.Shadows.shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName())
                .applicationInfo.metaData = new android.os.Bundle();
        org.robolectric.Shadows.shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "vivo");
        phone.server.player.level = 3;
        phone.server.player.slotLeft = 5;
        phone.launch().press("zhuanpanLayout");
        phone.pageCalls("JsBridge", "callHandler", "playVideo", "", "answer");
        // Seven seconds on the phone's clock, with the app running, bring the skip text on screen;
        // tapText throws if it is missing.
        phone.waitSeconds(7);
        phone.tapText("跳过");
        assertTrue(phone.texts().contains("观看完整视频才能获得奖励"));
        phone.tapText("放弃奖励");
        // Giving up the reward returns to the wheel's web page.
        assertEquals(LotteryWebViewActivity.class, phone.front().getClass());
    }
}
