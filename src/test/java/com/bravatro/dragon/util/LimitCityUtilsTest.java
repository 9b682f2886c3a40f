/*
 * Checks LimitCityUtils.isLimitedCity against a cached LIMIT_CITY_CONFIG, with the stored CITY and
 * AREA preferences as the user's province and city.
 */
package com.bravatro.dragon.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimitCityUtilsTest {

    private static boolean limited(String province, String city) {
        PreferenceHelper.putString("CITY", province);
        PreferenceHelper.putString("AREA", city);
        return LimitCityUtils.isLimitedCity();
    }

    @Test
    public void aListedProvinceWithoutAreasOrAListedAreaIsLimitedAndAnUnknownPlaceToo() {
        // 北京 matches 北京市, listed without areas, so any city there is limited; 广东 limits only 深圳
        // and 广州, so 佛山 passes; an empty province counts as limited.
        PreferenceHelper.putString("LIMIT_CITY_CONFIG", "[{\"city\":\"北京市\"},{\"city\":\"广东省\",\"area\":\"深圳市,广州市\"}]");
        assertTrue(limited("北京", "海淀区"));
        assertTrue(limited("广东", "深圳"));
        assertFalse(limited("广东", "佛山"));
        assertFalse(limited("浙江", "杭州"));
        assertTrue(limited("", "杭州"));
    }
}
