/*
 * Robolectric tests that drive the settings screen through a Phone helper; each test gets a fresh
 * Phone from setUp, and tearDown closes it. openSettings stores a login, launches the app, taps a
 * tab by its label and then the settings row, and checks that SettingActivity is in front. The
 * tests cover the agreement and privacy links from both the login page and settings, the logout
 * confirmation and the app's exit that follows it, and the hidden counter that shows build details
 * after seven taps.
 */
package com.bravatro.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravatro.dragon.Phone;
import com.bravatro.dragon.widgets.EWebView;
import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private void openSettings() {
        // Written before launch so that the app starts with this login already stored.
        PreferenceHelper.putString("login", "{\"state\":3,\"uid\":\"10001\",\"name\":\"玩家\"}");
        phone.launch().tapText("我的").tap("settingLayout");
        assertEquals(SettingActivity.class, phone.front().getClass());
    }

    @Test
    public void agreementAndPrivacyOpenFromLoginAndSettings() {
        phone.launch().tap("userLaw");
        assertEquals("http://static.app.example/html/agreement.html", phone.front().getIntent().getStringExtra("url"));
        phone.back().tap("identityLaw");
        assertEquals("http://static.app.example/html/privacy.html", phone.front().getIntent().getStringExtra("url"));
        // Ends the first launch so openSettings can start a second one with the login stored.
        phone.close();

        openSettings();
        phone.tap("userLawLayout");
        assertEquals(WebViewActivity.class, phone.front().getClass());
        assertEquals("http://static.app.example/html/agreement.html", phone.front().getIntent().getStringExtra("url"));
        // The agreement page opens two more pages; one press of the Back key goes back one page.
        WebView web = ((EWebView) ((ViewGroup) phone.view("webViewLayout")).getChildAt(0)).getWebView();
        // Three history entries with agreement#2 on top, so one step back should land on the
        // privacy page.
        shadowOf(web).pushEntryToHistory("http://static.app.example/html/agreement.html");
        shadowOf(web).pushEntryToHistory("http://static.app.example/html/privacy.html");
        shadowOf(web).pushEntryToHistory("http://static.app.example/html/agreement.html#2");
        // Robolectric's WebView hands no key to its listener, so the press goes to it as a View does.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // Both the down and the up event are passed, so the check holds whichever of the two the
        // listener acts on.
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("http://static.app.example/html/privacy.html", web.getUrl());
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndEndsTheApp() {
        openSettings();
        phone.tap("logoutBtn");
        assertTrue(phone.texts().contains("确定要退出登录么？"));
        // With Phone.AppEnd installed, the app's exit surfaces as a SecurityException that carries
        // the exit status, and the test JVM keeps running.
        System.setSecurityManager(new Phone.AppEnd());
        try {
            phone.tap("okBtn");
            // Reached only if tapping OK returns normally, that is, without an exit.
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("the app ended with exit 0", e.getMessage());
        } finally {
            // Cleared in finally so that later tests run without this security manager, even when
            // an assertion above fails.
            System.setSecurityManager(null);
        }
        // After logout the login key no longer holds the stored JSON, so the lookup gives back the
        // supplied default.
        assertEquals("", PreferenceHelper.getString("login", ""));
    }

    @Test
    public void sevenTapsOnTheHiddenEntranceShowChannelVersionAndCity() {
        PreferenceHelper.putString("CITY", "广东");
        openSettings();
        for (int i = 0; i < 6; i++) {
            phone.tap("entranceView");
        }
        // Six taps are not enough: phone.toast() returns null while no toast has been shown.
        assertEquals(null, phone.toast());
        phone.tap("entranceView");
        // The seventh tap shows channel, version name, version code and the CITY preference seeded
        // above, each followed by a newline.
        assertEquals("default\n版本：1.0\n版本号：1\n广东\n", phone.toast());
    }
}
