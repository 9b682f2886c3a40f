/*
 * Covers sign-in: the permission request on first launch, WeChat sign-in answered by Phone, a
 * refused sign-in, a stored login that skips the login screen, and which clipboard text is sent as
 * an invite code. Each test gets its own Phone, whose screens are closed afterwards.
 */
package com.bravatro.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bravatro.dragon.Phone;
import com.bravatro.dragon.manager.LoginManager;
import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Puts the text on the clipboard as a plain-text clip before launch.
     */
    private void copy(String text) {
        ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void firstLaunchAsksPermissionsAndOpensLogin() {
        phone.launch();
        // Phone records each permission request in asked as it grants it, and this one comes
        // first.
        assertTrue(phone.asked.get(0).contains("android.permission.READ_PHONE_STATE"));
        assertEquals(LoginActivity.class, phone.front().getClass());
    }

    @Test
    public void weChatLoginStoresTheLoginAndOpensTheMainScreen() {
        phone.launch().tap("loginIv");
        assertEquals(MainActivity.class, phone.front().getClass());
        // With weChatCode null, Phone answers the first sign-in with wxcode1 because its counter
        // starts at zero, and the stored login id is that code.
        assertEquals("wxcode1", LoginManager.getLoginBean().getLoginId());
    }

    @Test
    public void refusedLoginStaysOnLogin() {
        // WeChat answers with an empty code, and no login is stored under the key.
        phone.weChatCode = "";
        phone.launch().tap("loginIv");
        assertEquals(LoginActivity.class, phone.front().getClass());
        assertEquals("", PreferenceHelper.getString("login", ""));
    }

    @Test
    public void laterLaunchWithStoredLoginOpensTheMainScreen() {
        PreferenceHelper.putString("login", "{\"state\":3,\"uid\":\"10001\",\"name\":\"玩家\"}");
        phone.launch();
        assertEquals(MainActivity.class, phone.front().getClass());
    }

    @Test
    public void onlyAMarkedClipboardCodeIsSentAsInvite() throws Exception {
        phone.server.player.invitedBy = null;
        copy("D10002");
        phone.launch().tap("loginIv");
        assertEquals(null, phone.server.player.invitedBy);
        // The first process ends here, because tearDown closes only the current phone.
        phone.close();

        copy("{*qmlyl**D10002**qmlyl*}");
        PreferenceHelper.putString("login", "");
        // Clearing the stored login and making a new Phone, which drops LoginManager's cached
        // login, brings the login screen back for a second sign-in.
        phone = new Phone();
        phone.launch().tap("loginIv");
        assertEquals(10002, phone.server.player.invitedBy.get("uid").getAsLong());
    }
}
