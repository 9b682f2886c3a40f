/*
 * Drives the invite-earnings screen through a simulated Phone whose in-process game server holds a
 * Player: each test reshapes that player's invitees, taps by visible text or view id, then checks
 * the shown texts and their spans. Before launch, setUp gives the player an inviter, level 1, one
 * direct invitee and a stored login, and tearDown closes the phone after every test. Amounts are
 * shown in yuan at one ten-thousandth of the raw value, so 13300 shows as 1.33元. Invitees changed
 * after the screen is open only show once the test taps away to 我的 and back to 邀请收益.
 */
package com.bravatro.dragon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bravatro.dragon.Phone;
import com.bravatro.dragon.R;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmerel.provider.preference.PreferenceHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.Player;

@RunWith(RobolectricTestRunner.class)
public class InviteFragmentTest {
    /**
     * One day in milliseconds, the unit the invitees' join times are offset by.
     */
    private static final long DAY = 86400000L;
    private Phone phone;
    private Player player;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        player = phone.server.player;
        // The inviter's name 师傅 is one of the texts the earnings test expects on screen.
        player.invitedBy = JsonParser.parseString("{\"uid\":10009,\"name\":\"师傅\",\"pic\":\"\"}").getAsJsonObject();
        player.level = 1;
        invitees(1, 0);
        // Stored before launch so the app starts with this login record already in preferences.
        PreferenceHelper.putString("login", "{\"state\":3,\"uid\":\"10001\",\"name\":\"玩家\",\"inviteCode\":\"D10001\"}");
        phone.launch();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** direct invitees of level 20 (2000 a day) joined 4.5 days ago, spread ones of level 10 (300 a day) 10.5 days ago. */
    private void invitees(int direct, int spread) {
        // Empties the existing list in place, so the server keeps reading the same object the
        // tests later add to and remove from.
        while (player.invitees.size() > 0) {
            player.invitees.remove(0);
        }
        long now = System.currentTimeMillis();
        for (int k = 0; k < direct + spread; k++) {
            JsonObject friend = new JsonObject();
            friend.addProperty("type", k < direct ? 1 : 2);
            friend.addProperty("name", "好友" + k);
            // Half-day offsets put joins 4.5 and 10.5 days back; the earnings test counts them as
            // 5 and 11 days, giving 2000 * 5 + 300 * 11 = 13300.
            friend.addProperty("time", k < direct ? now - 9 * DAY / 2 : now - 21 * DAY / 2);
            friend.addProperty("state", 1);
            friend.addProperty("level", k < direct ? 20 : 10);
            player.invitees.add(friend);
        }
    }

    @Test
    public void earningsShowStageIncomeAndInviter() {
        invitees(1, 1);
        // The day's income adds up as 2000 + 300 = 2300, shown as 0.23元, split into 0.20元 direct
        // and 0.03元 spread.
        phone.tapText("邀请收益");
        // 2000 * 5 days + 300 * 11 days = 13300: stage 2 of the config (30000, x1.1).
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("直邀好友： 1", "1.33元", "3.00元",
                "第二阶段x1.1倍加速", "1.1倍加速", "0.23元", "0.20元", "0.03元", "必得永久分红龙：12.000%", "师傅", "展开")));
        // 展开 and 收起 toggle yesterday's breakdown, and the button's label flips with it.
        phone.tapText("展开");
        assertTrue(phone.texts().contains("收起"));
        assertTrue(phone.view("yesterdayTotalIncomeText").isShown());
        phone.tapText("收起");
        assertFalse(phone.front().findViewById(R.id.yesterdayLayout).isShown());
    }

    @Test
    public void stageAndMultiplierComeFromTheConfigById() {
        invitees(1, 1);
        // The cached entries are out of order, so stage 2 must be found by its id: its exp of
        // 40000 shows as 4.00元 and its rate as x1.5.
        PreferenceHelper.putString("INVITE_STAGE_CONFIG", "[{\"id\":3,\"exp\":50000,\"rate\":2.5},{\"id\":2,\"exp\":40000,\"rate\":1.5}]");
        phone.tapText("邀请收益");
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("4.00元", "第二阶段x1.5倍加速", "1.5倍加速")));
        Spanned desc = (Spanned) ((TextView) phone.view("jiasuDesc")).getText();
        // Only the multiplier part of the description is coloured, which is what the span's range
        // is compared with.
        ForegroundColorSpan colour = desc.getSpans(0, desc.length(), ForegroundColorSpan.class)[0];
        assertEquals("x1.5倍加速", desc.subSequence(desc.getSpanStart(colour), desc.getSpanEnd(colour)).toString());
        // Stage 1 has no entry: nothing to speed up.
        invitees(0, 0);
        // Tapping away and back reopens the earnings screen so it shows the new invitees.
        phone.tapText("我的");
        phone.tapText("邀请收益");
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("直邀好友： 0", "0.00元", "第一阶段x0.0倍加速")));
        // Stage 3 is past the two cached entries: no progress to draw, the day's income still shows.
        invitees(3, 0);
        phone.tapText("我的");
        phone.tapText("邀请收益");
        // Three direct invitees earn 3 * 2000 = 6000 a day, shown as 0.60元.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("第三阶段x2.5倍加速", "0.60元")));
    }

    @Test
    public void explanationsOpenWithTheirHighlights() {
        phone.tapText("邀请收益");
        // Opens the total-income explanation, whose bold spans come back in text order.
        phone.tapText("阶段累积总收益");
        assertTrue(phone.texts().contains("总收益说明"));
        Spanned desc = (Spanned) ((TextView) phone.view("descText")).getText();
        StyleSpan[] bold = desc.getSpans(0, desc.length(), StyleSpan.class);
        assertEquals("直邀好友每日收益的1.5倍", desc.subSequence(desc.getSpanStart(bold[0]), desc.getSpanEnd(bold[0])).toString());
        assertEquals("扩散好友每日收益的0.3倍", desc.subSequence(desc.getSpanStart(bold[1]), desc.getSpanEnd(bold[1])).toString());
        phone.tapText("关闭");
        phone.tap("jiasuDesc");
        assertTrue(phone.texts().contains("阶段说明"));
        phone.tapText("关闭");
        phone.tapText("规则");
        Spanned rule = (Spanned) ((TextView) phone.view("incomeDescTextFour")).getText();
        StringBuilder marked = new StringBuilder();
        // Collects every coloured part in text order, each followed by a space, hence the trailing
        // space expected below; for example 10X1.5+10X10X0.3 = 15 + 30 = 45.
        for (ForegroundColorSpan span : rule.getSpans(0, rule.length(), ForegroundColorSpan.class)) {
            marked.append(rule.subSequence(rule.getSpanStart(span), rule.getSpanEnd(span))).append(' ');
        }
        assertEquals("10X1.5+10X10X0.3=45元 1350元 100X1.5+100X10X0.3=450元 13500元 ", marked.toString());
    }

    @Test
    public void friendsListByTypeAndPage() {
        // Twelve direct invitees fill one page of 10 and leave 2 for the second page.
        invitees(12, 0);
        phone.tapText("邀请收益");
        phone.tap("zhiyaoLayout");
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("直邀(12)", "扩散(0)", "好友11")));
        // The friend list is the first fragment of the activity now in front.
        FriendListFragment list = (FriendListFragment) ((FragmentActivity) phone.front()).getSupportFragmentManager().getFragments().get(0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) phone.view("smartRefreshLayout");
        assertEquals(10, list.getFriends().size());
        // A failed load more stops its spinner and leaves page 2 to be asked again.
        player.invitees.add(JsonNull.INSTANCE);
        refresh.autoLoadMore();
        phone.settle();
        assertEquals(RefreshState.None, refresh.getState());
        // Index 12 is the JsonNull just added after the twelve friends at 0 to 11.
        player.invitees.remove(12);
        refresh.autoLoadMore();
        phone.settle();
        // With the bad entry gone, the retried page 2 adds the last 2 friends to the first 10.
        assertEquals(12, list.getFriends().size());
        // A refresh starts over from page 1, dropping the list back to 10.
        refresh.autoRefresh();
        phone.settle();
        assertEquals(10, list.getFriends().size());
        phone.tapText("扩散(0)");
        // An empty spread tab offers 去邀请 instead of a list.
        assertTrue(phone.texts().contains("去邀请"));
        phone.tapText("邀请规则");
        assertTrue(phone.front().getClass().getSimpleName().equals("InviteRuleActivity"));
    }

    @Test
    public void failedFriendsLoadRetries() {
        phone.tapText("邀请收益");
        // Added after setUp's one invitee, so it sits at index 1 and the first load fails.
        player.invitees.add(JsonNull.INSTANCE);
        phone.tap("zhiyaoLayout");
        assertTrue(phone.texts().contains("网络出错，点击重试"));
        player.invitees.remove(1);
        phone.tapText("网络出错，点击重试");
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("直邀(1)", "扩散(0)", "好友0")));
    }

    @Test
    public void inviteSharesThePictureToWeChat() {
        phone.tapText("邀请收益");
        phone.tap("bidefenhonglongView");
        phone.tapText("邀请");
        // Cleared so the share records land at fixed indexes; 1 and 3 are the two shares checked
        // below.
        phone.asked.clear();
        phone.tapText("微信好友");
        phone.tapText("朋友圈");
        // Both shares carry a content URI from the app's file provider; WeChat scene 0 is a chat
        // and scene 1 is Moments.
        String picture = "content://com.bravatro.dragon.fileprovider/";
        assertTrue(phone.asked.get(1), phone.asked.get(1).startsWith("WeChat shares to scene 0: " + picture));
        assertTrue(phone.asked.get(3), phone.asked.get(3).startsWith("WeChat shares to scene 1: " + picture));
        assertTrue(phone.asked.get(3).endsWith("invite_share.png"));
    }
}
