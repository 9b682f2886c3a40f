/*
 * Checks filling in an invite code afterwards, through the screen and through its callback. The
 * first test drives the whole app with Phone against its game server, from the invite tab to a
 * confirmed code. The second builds the activity alone and feeds the callback each answer state
 * directly, so it needs no Phone.
 */
package com.bravatro.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravatro.dragon.Phone;
import com.bravatro.dragon.bean.InviteInfoBean;
import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FillInInviteCodeActivityTest {
    private Phone phone;

    @After
    public void tearDown() {
        // The second test makes no Phone, so phone stays null there and there is nothing to close.
        if (phone != null) {
            phone.close();
        }
    }

    @Test
    public void aFilledInCodeMakesTheInviter() throws Exception {
        phone = new Phone();
        // With no inviter on the server, the invite page shows that none is set and offers to fill
        // one in.
        phone.server.player.invitedBy = null;
        phone.server.player.registered = System.currentTimeMillis();
        // A stored login makes launch skip sign-in and land on the main screen with these account
        // fields.
        PreferenceHelper.putString("login", "{\"state\":3,\"uid\":\"10001\",\"name\":\"玩家\",\"inviteCode\":\"D10001\"}");
        phone.launch().tapText("邀请收益");
        assertTrue(phone.texts().contains("您还没有邀请人"));
        phone.tapText("填写邀请码");
        phone.tapText("确定");
        // phone.toast() returns only a toast newer than the last one read, so each assert sees the
        // answer to its own tap.
        assertEquals("请输入邀请码", phone.toast());
        phone.type("inviteCodeEt", "D10002").tapText("确定");
        assertEquals("补填邀请码成功", phone.toast());
        assertTrue(phone.texts().contains("玩家10002"));
    }

    @Test
    public void theCallbackAnswersByState() {
        FillInInviteCodeActivity activity = Robolectric.buildActivity(FillInInviteCodeActivity.class).setup().get();
        InviteCodeFillCallback callback = new InviteCodeFillCallback(activity, InviteInfoBean.class);
        String[][] answers = {{"261", "已经有师傅了"}, {"262", "邀请码不存在"}, {"264", "超过邀请码填写期限"}, {"2", "补填邀请码失败"}};
        for (String[] answer : answers) {
            callback.onSuccess(new Gson().fromJson("{\"state\":" + answer[0] + "}", InviteInfoBean.class));
            // idle() runs the main thread's queued tasks, so whatever the callback posted has run
            // before the toast is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        callback.onFailure("timeout", -10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("补填邀请码失败", ShadowToast.getTextOfLatestToast());
        callback.onSuccess(new Gson().fromJson("{\"state\":3}", InviteInfoBean.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("补填邀请码成功", ShadowToast.getTextOfLatestToast());
        // Only the success state finishes the activity; every answer above left it open.
        assertTrue(activity.isFinishing());
    }
}
