/*
 * Checks the main screen, which setUp reaches through a stored login. Its tabs switch pages, an
 * event can switch back to the first tab, and Back must be pressed twice to leave.
 */
package com.bravatro.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravatro.dragon.Phone;
import com.bravatro.dragon.bean.event.CheckTabEvent;
import com.bravatro.dragon.manager.EventBusPoster;
import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        PreferenceHelper.putString("login", "{\"state\":3,\"uid\":\"10001\",\"name\":\"玩家\",\"inviteCode\":\"D10001\"}");
        phone.launch();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void tabsSwitchTheirPages() {
        assertTrue(phone.texts().contains("快速购买"));
        phone.tapText("邀请收益");
        assertTrue(phone.texts().contains("阶段累积总收益"));
        phone.tapText("我的");
        assertTrue(phone.texts().contains("邀请码：D10001"));
        EventBusPoster.postCheckTabEvent(new CheckTabEvent(0));
        // settle runs the main thread, so the switch to tab 0 has happened before texts() reads
        // the screen.
        phone.settle();
        assertTrue(phone.texts().contains("快速购买"));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        phone.back();
        assertEquals("再按一次返回将退出应用", phone.toast());
        phone.back();
        // front() is null once every screen has finished and Phone has popped it off its stack.
        assertNull(phone.front());
    }
}
