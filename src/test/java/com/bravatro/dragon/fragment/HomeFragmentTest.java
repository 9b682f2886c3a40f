/*
 * Robolectric tests of the home tab that run the app against a game server reached through
 * phone.server.player. The tests set the player's fields before launch and read them afterwards to
 * see what the app sent. setUp empties the park and the purchase counts and gives the player level
 * 3, 5000 coins and no free dragon chances. It also places two level-1 dragons at positions 11 and
 * 12, a level-3 one at 13, and a stored login. Park positions run 11–14, 21–24, 31–34 and 41–44,
 * and view dragonViewRC stands for position (R+1)*10+C+1, so dragonView00 is 11 and dragonView10
 * is 21. Tests that change shared server fields set them back in finally blocks.
 */
package com.bravatro.dragon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.App;
import com.bravatro.dragon.Phone;
import com.bravatro.dragon.R;
import com.bravatro.dragon.activity.EverydayDragonActivity;
import com.bravatro.dragon.activity.FenhonglongDescActivity;
import com.bravatro.dragon.activity.HowPlayActivity;
import com.bravatro.dragon.activity.MyFenhonglongActivity;
import com.bravatro.dragon.activity.NewestDragonActivity;
import com.bravatro.dragon.bean.DragonUpdateBean;
import com.bravatro.dragon.dialog.CombineDialog;
import com.bravatro.dragon.dialog.DeleteDragonDialog;
import com.bravatro.dragon.dialog.HandBookDialog;
import com.bravatro.dragon.dialog.LotteryDialog;
import com.bravatro.dragon.dialog.LotteryFenhonglongDialog;
import com.bravatro.dragon.dialog.RedbagDialog;
import com.bravatro.dragon.dialog.ShareDialog;
import com.bravatro.dragon.dialog.ShopDialog;
import com.bravatro.dragon.dialog.ShopCommentDialog;
import com.bravatro.dragon.dialog.UpdateDialog;
import com.bravatro.dragon.widgets.DragonParkView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import gameserver.Player;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Phone phone;
    private Player player;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        player = phone.server.player;
        player.park.clear();
        player.shopMap.clear();
        player.level = 3;
        player.luck = 5000;
        // Set to now so the launch finds no time away; the offline-earnings test moves it 10
        // minutes back instead.
        player.updated = System.currentTimeMillis();
        // Static fields keep their values between tests in the same process, so they are reset
        // here.
        App.freeDragonTimes = 0;
        App.showAppStoreEvaluate = false;
        put(11, 1);
        put(12, 1);
        put(13, 3);
        PreferenceHelper.putString("login", "{\"state\":3,\"uid\":\"10001\",\"name\":\"玩家\",\"inviteCode\":\"D10001\"}");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Puts a dragon with this id and pos into the server's park, replacing any dragon at that
     * position. It returns the object so a test can add fields such as end.
     */
    private JsonObject put(int pos, int id) {
        JsonObject dragon = new JsonObject();
        dragon.addProperty("id", id);
        dragon.addProperty("pos", pos);
        player.park.put(pos, dragon);
        return dragon;
    }

    private int parkId(int pos) {
        // 0 stands for an empty slot.
        return player.park.containsKey(pos) ? player.park.get(pos).get("id").getAsInt() : 0;
    }

    @Test
    public void loadingShowsTheParkAndPriceLineAndCachesConfigsWithPopTypes() {
        PreferenceHelper.putString("DRAGON_UPDATE_CONFIG_VERSION", "");
        phone.launch();
        // 100 is level 1's unraised cost, the same as in DragonConfigTest.
        assertTrue(phone.texts().containsAll(List.of("LV1", "100", "3")));
        assertTrue(phone.texts().toString().contains("今日每只分红5元"));
        List<DragonUpdateBean> upgrades = new Gson().fromJson(PreferenceHelper.getString("DRAGON_UPDATE_CONFIG", ""),
                new TypeToken<List<DragonUpdateBean>>() {
                }.getType());
        // 2023 alone, 2006, 2023 with 2024, 2024 alone, 2001; 38 has 2001 and 2006: 2001 wins.
        assertEquals(2, upgrades.get(0).getPopType());
        assertEquals(1, upgrades.get(1).getPopType());
        // The third entry carries two codes, so either pop type is accepted.
        assertTrue(upgrades.get(2).getPopType() == 2 || upgrades.get(2).getPopType() == 3);
        assertEquals(3, upgrades.get(3).getPopType());
        assertEquals(4, upgrades.get(4).getPopType());
        // Index 37 is level 38.
        assertEquals(4, upgrades.get(37).getPopType());
    }

    @Test
    public void aFailedLoadShowsTheNetworkErrorAndItsRetryLoadsAgain() {
        PreferenceHelper.putString("DRAGON_SHOP_CONFIG_VERSION", "");
        // An unknown config version makes the launch show the network error; finally restores "1"
        // so that the retry and later tests get the config.
        player.configVersion = "missing";
        try {
            phone.launch();
            assertTrue(phone.texts().contains("网络出错，点击重试"));
        } finally {
            player.configVersion = "1";
        }
        phone.tapText("网络出错，点击重试");
        // The retry loads the page up to the purchase button.
        assertTrue(phone.texts().containsAll(List.of("LV1", "快速购买")));
    }

    @Test
    public void aFailedSyncDropsTheLocalChangesAndReloadsTheServersPark() {
        // Two level-1 dragons make 80 coins in the 10 s between syncs, less than a purchase.
        player.park.remove(13);
        phone.launch();
        // Coins are taken away on the server only after launch, so the app still allows the
        // purchase locally and the next sync fails.
        player.luck = 0;
        phone.tap("quickBuyLayout").waitSeconds(11);
        // The bought dragon, which took slot 13, is gone after the failed sync, and no purchase
        // was counted on the server.
        assertEquals(0, parkId(13));
        assertTrue(player.shopMap.isEmpty());
        // A second wait lets the reloaded park settle: 13 is still empty and the original dragon
        // is still at 12.
        phone.waitSeconds(11);
        assertEquals(0, parkId(13));
        assertEquals(1, parkId(12));
        // The reload restarts the one sync loop: a sync each 10 s, not a loop more per failure.
        int syncs = player.syncs;
        phone.waitSeconds(20);
        // The message gives the count; 20 s holds two regular syncs, and the bound leaves room for
        // one more.
        assertTrue(player.syncs - syncs + " syncs", player.syncs - syncs <= 3);
    }

    @Test
    public void aNewPlayerGetsOneDragonThenTheQuickBuyGuideThenTheMergeGuide() {
        // Level 1 with an empty park marks a new player; the launch gives one dragon at 11 and
        // shows the buy guide.
        player.level = 1;
        player.park.clear();
        phone.launch();
        assertEquals(1, parkId(11));
        assertTrue(phone.texts().contains("点击这里购买一条龙"));
        phone.tap("quickBuyLayout");
        assertTrue(phone.texts().contains("拖到一条同级的龙上合成"));
        assertTrue(!phone.texts().contains("点击这里购买一条龙"));
        // The bought dragon sits at 12, so dragging 00 onto 01 merges the two level-1 dragons; the
        // merge guide ends once the dialog is closed.
        phone.drag("dragonView00", "dragonView01");
        assertTrue(phone.dialog() instanceof CombineDialog);
        phone.back();
        assertTrue(!phone.texts().contains("拖到一条同级的龙上合成"));
    }

    @Test
    public void quickBuyPaysTheCheapestDragonIntoTheFirstEmptySlotUntilTheParkIsFull() {
        phone.launch();
        // 11 seconds span one 10 s sync, so the purchase reaches the server.
        phone.tap("quickBuyLayout").waitSeconds(11);
        assertEquals(1, (int) player.shopMap.get(1));
        // After 11, 12 and 13, the first empty slot is 14.
        assertEquals(1, parkId(14));
        phone.close();
        // Fills all 16 slots with level 2; positions whose last digit is 0 or 5–9 are not slots.
        for (int pos = 11; pos <= 44; pos++) {
            if (pos % 10 >= 1 && pos % 10 <= 4) {
                put(pos, 2);
            }
        }
        phone.launch().tap("quickBuyLayout");
        // With no slot free, the buy shows this toast instead.
        assertEquals("场地满了，请先合成或者回收龙", phone.toast());
    }

    @Test
    public void dragsMergeSameLevelsSwapOthersAndSellOnTheRecycleArea() {
        phone.launch();
        // 11 and 12, both level 1, merge into a level 2 at 12; 13's level 3 moves to the empty 21;
        // the level 2 then goes to the recycle area.
        phone.drag("dragonView00", "dragonView01");
        phone.drag("dragonView02", "dragonView10");
        phone.drag("dragonView01", "recycleLayout");
        assertTrue(phone.dialog() instanceof DeleteDragonDialog);
        // 192 is the sale price offered for the level 2; the coin check after the wait allows for
        // at least that sale on top of the starting 5000.
        assertTrue(phone.texts().contains("192"));
        phone.tap("deleteBtn").waitSeconds(11);
        assertEquals(0, parkId(11));
        assertEquals(0, parkId(12));
        assertEquals(0, parkId(13));
        assertEquals(3, parkId(21));
        assertTrue(player.luck > 5000 + 191);
    }

    @Test
    public void aNewBestLevelShowsCombineDialogAndTwoTopDragonsBecomeTheServersSpecialDragon() {
        player.level = 1;
        player.park.remove(13);
        phone.launch();
        phone.drag("dragonView00", "dragonView01");
        // Level 2 beats the player's best of 1, so the combine dialog opens with a button into the
        // lottery.
        assertTrue(phone.dialog() instanceof CombineDialog);
        assertTrue(phone.texts().contains("去抽奖"));
        phone.tap("goBtn");
        assertTrue(phone.dialog() instanceof LotteryDialog);
        phone.tap("closeIv");
        put(11, 37);
        put(12, 37);
        player.level = 37;
        phone.close();
        phone.launch();
        phone.drag("dragonView00", "dragonView01");
        // Two level-37 dragons merge into the special id 19001 at the target slot, and the server
        // raises the level to 38.
        assertEquals(19001, parkId(12));
        assertEquals(38, player.level);
        assertTrue(phone.dialog() instanceof CombineDialog);
    }

    @Test
    public void combineDialogsButtonSharesToMomentsOrOpensARedPacketByPopType() {
        // Overwrites setUp's 11 and 12, so the park holds level 3 at 11, 12, 13 and 14.
        put(11, 3);
        put(12, 3);
        put(14, 3);
        phone.launch();
        // 13 onto 11 makes a level 4, whose dialog button asks for a WeChat share to scene 1,
        // which phone.asked records.
        phone.drag("dragonView02", "dragonView00");
        phone.tap("goBtn");
        assertTrue(phone.asked.toString(), phone.asked.stream().anyMatch(a -> a.startsWith("WeChat shares to scene 1")));
        phone.drag("dragonView03", "dragonView01");
        // 14 onto 12 makes a second level 4; merging the two gives a level 5, whose dialog offers
        // a red packet instead.
        phone.drag("dragonView00", "dragonView01");
        assertTrue(phone.texts().contains("获得惊喜红包"));
        phone.tap("goBtn");
        assertTrue(phone.dialog() instanceof RedbagDialog);
    }

    @Test
    public void shopBuysARowAndLotteryDrawsFromTheServer() {
        player.chouLeft = 1;
        phone.launch();
        phone.tap("shopLayout");
        assertTrue(phone.dialog() instanceof ShopDialog);
        phone.tap("buyLayout");
        // One buy of level 1 raises its price from 100 to 100 × 1.07 = 107.
        assertTrue(phone.texts().contains("107"));
        phone.back();
        player.chouLeft = 0;
        phone.tap("lotteryLayout");
        assertTrue(phone.dialog() instanceof LotteryDialog);
        // The server refuses the draw: the button stays ready for the next one.
        phone.tap("startBtn");
        assertTrue(phone.view("startBtn").isEnabled());
        player.chouLeft = 1;
        phone.tap("startBtn").waitSeconds(20);
        // The draw used up the server's last chance.
        assertEquals(0, player.chouLeft);
        // The draw is weighted at random: coins open the reward dialog, a dividend dragon its own.
        assertTrue(phone.texts().contains("恭喜获得") || phone.dialog() instanceof LotteryFenhonglongDialog);
        phone.dialog().dismiss();
        phone.close();
        phone.launch().tap("lotteryLayout").tap("startBtn");
        // After the relaunch, with chouLeft 0, the draw is refused at once with a toast.
        assertEquals("您已没有抽奖机会了", phone.toast());
    }

    @Test
    public void signInAndTheScreensTheTabOpens() {
        // A null signDay lets sign-in run; afterwards the server holds today's date.
        player.signDay = null;
        phone.launch();
        phone.tap("signLayout");
        assertTrue(phone.texts().contains("恭喜获得"));
        assertEquals(java.time.LocalDate.now(), player.signDay);
        phone.back().back();
        phone.tap("everydayDragonLayout");
        assertTrue(phone.front() instanceof EverydayDragonActivity);
        phone.back().tap("howPlayIv");
        assertTrue(phone.front() instanceof HowPlayActivity);
        phone.back().tap("handbookRv");
        assertTrue(phone.dialog() instanceof HandBookDialog);
        // The handbook list holds at least one entry.
        assertTrue(((RecyclerView) phone.view("handbookRv")).getAdapter().getItemCount() > 0);
    }

    @Test
    public void aNewerVersionOffersTheUpdateOnceADay() {
        // The server reports client version 2 for this test; finally sets it back to 1.
        player.clientVersion = 2;
        try {
            phone.launch();
            assertTrue(phone.dialog() instanceof UpdateDialog);
            phone.tap("iv_update_close");
            assertNull(phone.dialog());
            phone.close();
            phone.launch();
            // The closed offer is remembered, so a relaunch on the same day shows no dialog.
            assertNull(phone.dialog());
        } finally {
            player.clientVersion = 1;
        }
    }

    @Test
    public void tooFewCoinsOfferAVideoWhoseRewardComesFromTheServerUntilNoneAreLeft() {
        // With no coins and no task left, a quick buy offers a video for coins.
        player.luck = 0;
        player.park.remove(13);
        player.adLeft = 5;
        player.taskLeft = 0;
        phone.launch().tap("quickBuyLayout");
        assertTrue(phone.texts().contains("金币不足"));
        phone.tap("receiveBtn").waitSeconds(15).tapText("关闭");
        assertTrue(phone.texts().contains("恭喜获得"));
        // One video chance is spent, and the reward is paid by the server.
        assertEquals(4, player.adLeft);
        assertTrue(player.luck > 500);
        phone.back().close();
        player.luck = 0;
        player.adLeft = 0;
        phone.launch().tap("quickBuyLayout");
        // With no chances left, the offer becomes a toast.
        assertEquals("您今天看视频的次数已用尽", phone.toast());
    }

    @Test
    public void theSpecialTaskIsDoneByInstallingTheVideosAppAndItsFreeDragonsArePlaced() {
        player.luck = 0;
        player.park.remove(13);
        player.adLeft = 5;
        // taskLeft 1 with taskRate 100 makes the offered video the special task here; finally
        // resets the rate to 30.
        player.taskLeft = 1;
        player.taskRate = 100;
        player.freeDragons = 0;
        // Server counters are read first, then compared after the task to show one download and
        // one install.
        int downloads = player.videoIngot, installs = player.videoCoin;
        try {
            phone.launch().tap("quickBuyLayout");
            assertTrue(phone.texts().contains("看视频时下载并安装应用"));
            // The video's ad is tapped: its app downloads at once and installs 10 s later.
            phone.tap("receiveBtn").tapText("视频广告").waitSeconds(31).tapText("关闭");
            assertTrue(phone.texts().toString().contains("恭喜获得5次赠送龙的机会"));
            // The task grants 5 free dragon chances, held in App.freeDragonTimes.
            assertEquals(5, App.freeDragonTimes);
            phone.tap("receiveBtn").tap("quickBuyLayout").tap("receiveBtn");
            // One chance is used up on the server, leaving 4.
            assertEquals(4, player.freeDragons);
            phone.waitSeconds(61);
            // Checked after later syncs: one sent while the free dragon was on its way may drop it for a while.
            assertEquals(3, parkId(13));
            assertEquals(downloads + 1, player.videoIngot);
            assertEquals(installs + 1, player.videoCoin);
            // The tap on the video's ad went to the server with a sync.
            assertTrue(player.videoClicks > 0);
        } finally {
            player.taskRate = 30;
        }
    }

    @Test
    public void offlineEarningsShowOnReturnAndTheirVideoDoublesThem() {
        // 600000 ms puts the last update 10 minutes back, so the launch finds offline earnings.
        player.updated = System.currentTimeMillis() - 600000;
        player.adLeft = 5;
        phone.launch();
        assertTrue(phone.texts().contains("离线收益"));
        // pack is the offline amount the server holds, and luck is the coin count before the
        // video.
        double pack = player.pack, luck = player.luck;
        assertTrue(pack > 0);
        phone.tap("receiveBtn").waitSeconds(15).tapText("关闭");
        assertTrue(phone.texts().contains("恭喜获得"));
        // The park goes on making coins while the video plays.
        assertTrue(player.luck >= luck + pack);
        // Claiming moves the whole pack into the coins.
        assertEquals(0, player.pack, 0);
    }

    @Test
    public void aDividendDragonCountsDownAndARipeOnesRedPacketPaysAfterItsVideo() {
        // The dragon at 14 still has 10 minutes to run; the one at 21 ran out a second ago.
        put(14, 12004).addProperty("end", System.currentTimeMillis() + 600000);
        put(21, 12003).addProperty("end", System.currentTimeMillis() - 1000);
        phone.launch();
        // A countdown just under 10 minutes shows as 00:09:..
        assertTrue(phone.texts().toString(), phone.texts().stream().anyMatch(t -> t.startsWith("00:09:")));
        int ingot = player.ingot;
        phone.tap("redbagIv");
        assertTrue(phone.dialog() instanceof LotteryFenhonglongDialog);
        // Opening the ripe dragon's red packet removes it from slot 21 and pays ingots on the
        // server.
        assertEquals(0, parkId(21));
        assertTrue(player.ingot > ingot);
        // Closing the dialog plays a video, after which the dividend red packet appears.
        phone.tap("closeBtn").waitSeconds(15).tapText("关闭");
        assertTrue(phone.dialog() instanceof RedbagDialog);
        assertTrue(phone.texts().contains("恭喜你获得分红龙分红"));
    }

    @Test
    public void aDividendDragonsCountdownGoesWithItWhenMovedAndStopsWhenTheScreenCloses() {
        put(14, 12002).addProperty("end", System.currentTimeMillis() + 30000);
        put(21, 19001);
        // The swap moves the dividend dragon from 14 to 21 and the 19001 from 21 to 14.
        phone.launch().drag("dragonView03", "dragonView10");
        phone.waitSeconds(31);
        DragonParkView park = (DragonParkView) phone.view("dragonParkView");
        // After 31 s the 30 s countdown has ended at 21, where the red packet now shows, while the
        // dragon at 14 has none.
        assertEquals(View.GONE, park.getDragonViewByPos(14).findViewById(R.id.redbagIv).getVisibility());
        assertEquals(View.VISIBLE, park.getDragonViewByPos(21).findViewById(R.id.redbagIv).getVisibility());
        phone.close();

        put(14, 12004).addProperty("end", System.currentTimeMillis() + 600000);
        TextView time = phone.launch().view("dragonParkView").findViewById(R.id.dragonView03).findViewById(R.id.timeText);
        String shown = time.getText().toString();
        phone.close();
        phone.waitSeconds(3);
        // The text is unchanged 3 s after the screen closed, so its countdown stopped.
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void theDividendDragonScreensListTheWorldsAndTheNewestAndOpenTheGuaranteedDragon() {
        // Empties the list from the front, using only size and remove.
        while (player.records.size() > 0) {
            player.records.remove(0);
        }
        for (int k = 1; k <= 12; k++) {
            JsonObject record = new JsonObject();
            record.addProperty("name", "得主" + k);
            record.addProperty("way", 3);
            // The newest names a dragon that the item config lacks.
            record.addProperty("dragonId", k == 12 ? 12001 : 19001);
            record.addProperty("time", System.currentTimeMillis());
            player.records.add(record);
        }
        phone.launch().tap("fenhonglongView").tap("worldDragonLayout");
        // The world list shows the newest holder and the level-37 merge way.
        assertTrue(phone.texts().containsAll(List.of("得主12", "37级合成")));
        phone.tap("rightText");
        assertTrue(phone.front() instanceof NewestDragonActivity);
        RecyclerView list = (RecyclerView) phone.view("worldDragonRv");
        // The newest screen first holds 10 of the 12 records; loading more adds the other 2.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) phone.view("smartRefreshLayout")).autoLoadMore();
        phone.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        phone.back().back().tap("fenhonglongDescText");
        assertTrue(phone.front() instanceof FenhonglongDescActivity);
        phone.back().tap("bidefenhonglongView");
        assertTrue(phone.texts().contains("去合成"));
        phone.tap("inviteLayout");
        assertTrue(phone.dialog() instanceof ShareDialog);
        // "Go merge" selects the home tab behind, closes this screen and shows the dividend list again.
        phone.back().tapText("去合成");
        assertTrue(phone.front() instanceof MyFenhonglongActivity);
        phone.back().back();
        assertTrue(phone.texts().contains("快速购买"));
    }

    @Test
    public void afterAFirstWithdrawalTheHomeTabAsksOnceForARating() {
        // A bound phone number and 3000 ingots match the 0.3 product, which the withdrawal spends
        // in full.
        player.phone = "13800000000";
        player.ingot = 3000;
        // Earlier withdrawals of product 1 are removed so this one is the first; the loop runs
        // backwards so a removal shifts no index still to be visited.
        for (int k = player.withdrawals.size() - 1; k >= 0; k--) {
            if (player.withdrawals.get(k).getAsJsonObject().get("tid").getAsInt() == 1) {
                player.withdrawals.remove(k);
            }
        }
        phone.launch().tapText("我的").tapText("我的钱包").tapText("0.3").tap("withdrawBtn");
        assertEquals(0, player.ingot);
        phone.back().back().tapText("合成");
        // Back on the home tab after the first withdrawal, the rating dialog opens.
        assertTrue(phone.dialog() instanceof ShopCommentDialog);
        phone.tapText("一般般");
        assertEquals("感谢您的反馈，我们会继续完善产品", phone.toast());
        phone.tapText("我的").tapText("合成");
        // The rating is asked only once: a later return to the tab shows no dialog.
        assertNull(phone.dialog());

        // With showAppStoreEvaluate set, the good rating opens the app's market page.
        App.showAppStoreEvaluate = true;
        phone.tapText("我的").tapText("合成").tapText("好评");
        assertTrue(phone.asked.toString(), phone.asked.stream().anyMatch(a -> a.contains("market://details?id=com.example.app")));
    }
}
