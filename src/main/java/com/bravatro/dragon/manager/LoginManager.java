/*
 * Caches the stored login. getLoginBean parses the JSON saved under the "login" preference on
 * first use and reuses the result afterwards, while logout clears both the preference and the
 * cache and then ends the process.
 */
package com.bravatro.dragon.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.bean.LoginBean;

public class LoginManager {
    private static LoginBean cachedLogin;

    public static void logout() {
        PreferenceHelper.putString("login", "");
        cachedLogin = null;
        System.exit(0);
    }

    public static LoginBean getLoginBean() {
        // An empty preference leaves the cache null, so each call rereads it until a login is
        // stored.
        if (cachedLogin == null) {
            Gson gson = new Gson();
            String userInfoJson = PreferenceHelper.getString("login", "");
            if (TextUtils.isEmpty(userInfoJson)) {
                cachedLogin = null;
            } else {
                cachedLogin = gson.fromJson(userInfoJson, LoginBean.class);
            }
        }
        return cachedLogin;
    }
}
