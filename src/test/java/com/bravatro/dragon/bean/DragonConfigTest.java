/*
 * Tests for the DragonConfig singleton, which is built from the shop JSON stored under
 * DRAGON_SHOP_CONFIG. load writes a shop string, clears the static instance by reflection and
 * calls getInstance, so the config it returns is built from that string. setUp does this with the
 * Shop.json stub, read relative to the working directory. The tests check tiered purchase costs,
 * which buy count wins, and which level is cheapest to buy.
 */
package com.bravatro.dragon.bean;

import static org.junit.Assert.assertEquals;

import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DragonConfigTest {
    private DragonConfig config;

    @Before
    public void setUp() throws Exception {
        load(new String(Files.readAllBytes(Paths.get("stubs/gameserver/www/static.example/1/Shop.json")), "UTF-8"));
    }

    /** The singleton outlives the test class: leave it with the full config. */
    @After
    public void tearDown() throws Exception {
        setUp();
    }

    private void load(String shop) throws Exception {
        PreferenceHelper.putString("DRAGON_SHOP_CONFIG", shop);
        Field instance = DragonConfig.class.getDeclaredField("dragonConfig");
        instance.setAccessible(true);
        // A static field is set with a null receiver; without this step getInstance would return
        // the config built earlier.
        instance.set(null, null);
        config = DragonConfig.getInstance();
    }

    @Test
    public void costMultipliesTheStartPriceByEachTiersRate() {
        assertEquals(100, config.getCost(1, 0), 1e-9);
        // Level 1 starts at 100. Each of its first 10 buys raises the price by 7%, the next 10 by
        // 10% and later ones by 12%, so 24 buys give 100 × 1.07^10 × 1.1^10 × 1.12^4.
        assertEquals(100 * Math.pow(1.07, 9), config.getCost(1, 9), 1e-6);
        assertEquals(100 * Math.pow(1.07, 10) * Math.pow(1.1, 10) * Math.pow(1.12, 4), config.getCost(1, 24), 1e-6);
        // Level 2 starts at 240. After 10, 10, 30 and 50 buys at 7%, 10%, 12% and 15%, the 101st
        // buy adds a 20% raise.
        assertEquals(240 * Math.pow(1.07, 10) * Math.pow(1.1, 10) * Math.pow(1.12, 30) * Math.pow(1.15, 50) * 1.2,
                config.getCost(2, 101), 1e-3);
        // A level the shop lacks costs -1.
        assertEquals(-1, config.getCost(99, 0), 0);
    }

    @Test
    public void buyCountPrefersThisSessionsPurchases() {
        HashMap<Integer, Integer> server = new HashMap<>(Map.of(1, 4, 2, 7));
        HashMap<Integer, Integer> bought = new HashMap<>(Map.of(2, 9));
        // Level 1 is only in the server map, so its 4 counts. Level 2 is in both, and the
        // session's 9 wins over the server's 7. With a null server map and the level absent, the
        // count is 0.
        assertEquals(4, DragonConfig.getBuyCount(server, bought, 1));
        assertEquals(9, DragonConfig.getBuyCount(server, bought, 2));
        assertEquals(0, DragonConfig.getBuyCount(null, bought, 3));
    }

    @Test
    public void cheapestLevelIsTheLeastRaisedPriceTiesKeepingTheLower() {
        HashMap<Integer, Integer> none = new HashMap<>();
        assertEquals(1, config.getMinPriceIncomeRateLevel(none, none, 5));
        // The third argument caps the levels compared. With level 1 bought 3 times and none above
        // it, levels 2 and 3 tie unraised and the lower one, 2, is chosen. A session buy of level
        // 2 then leaves 3 as the least raised.
        assertEquals(2, config.getMinPriceIncomeRateLevel(new HashMap<>(Map.of(1, 3)), none, 3));
        assertEquals(3, config.getMinPriceIncomeRateLevel(new HashMap<>(Map.of(1, 3)), new HashMap<>(Map.of(2, 1)), 3));
        assertEquals(1, config.getMinPriceIncomeRateLevel(null, none, 5));
        // Even a cap of 0 gives level 1.
        assertEquals(1, config.getMinPriceIncomeRateLevel(none, none, 0));
    }

    @Test
    public void levelsMissingFromTheShopHaveNoPrice() throws Exception {
        // The regex drops the first object that starts with id 1, together with its trailing
        // comma. Level 1 then has no entry, so the cheapest level up to 3 becomes 2.
        load(PreferenceHelper.getString("DRAGON_SHOP_CONFIG", "").replaceFirst("\\{\"id\":1,[^}]*},", ""));
        assertEquals(2, config.getMinPriceIncomeRateLevel(new HashMap<>(), new HashMap<>(), 3));
        // An empty shop string leaves every level without a price.
        load("");
        assertEquals(-1, config.getCost(1, 0), 0);
    }
}
