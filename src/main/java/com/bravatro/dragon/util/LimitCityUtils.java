/*
 * Decides whether the stored location is restricted. It reads the province ("CITY") and city
 * ("AREA") from preferences and a Gson-parsed LimitCityBean list from "LIMIT_CITY_CONFIG", then
 * returns true on the first entry that matches.
 */
package com.bravatro.dragon.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.bean.LimitCityBean;

import java.lang.reflect.Type;
import java.util.List;

public class LimitCityUtils {

    public static boolean isLimitedCity() {
        String provinceName = PreferenceHelper.getString("CITY", "");
        String cityName = PreferenceHelper.getString("AREA", "");
        // An unknown location is treated as restricted.
        if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            return true;
        }
        String config = PreferenceHelper.getString("LIMIT_CITY_CONFIG", "");
        Type listType = new TypeToken<List<LimitCityBean>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson returns null for an empty config, so the result is false. Malformed JSON throws
        // JsonSyntaxException.
        List<LimitCityBean> list = gson.fromJson(config, listType);
        boolean result = false;
        if (list != null && list.size() > 0) {
            for (LimitCityBean bean : list) {
                if (!TextUtils.isEmpty(bean.getCity())) {
                    // Matching is by containment, not equality. An entry city "Hebei Province"
                    // matches a stored province "Hebei". An entry with an empty area restricts the
                    // whole province; otherwise its area must contain the stored city.
                    if (bean.getCity().contains(provinceName)) {
                        if (TextUtils.isEmpty(bean.getArea())) {
                            result = true;
                            break;
                        } else if (bean.getArea().contains(cityName)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

}
