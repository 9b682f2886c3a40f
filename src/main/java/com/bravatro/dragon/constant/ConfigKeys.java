/*
 * String keys shared across the app; the dialogs shown here pass them to
 * PreferenceHelper.getString, so the literal value, not the constant name, is what stored data is
 * found by. Changing a value makes reads miss anything already saved under the old string.
 */
package com.bravatro.dragon.constant;

public interface ConfigKeys {
    String VIDEO_COIN = "VIDEO_COIN";

    String CURRENT_AREA = "CURRENT_AREA";

    String SPECIAL_TASK_SUCCESS_COUNT = "SPECIAL_TASK_SUCCESS_COUNT";
    String SPECIAL_TASK_RATE = "SPECIAL_TASK_RATE";

    String SPECIAL_TASK_TIME = "SPECIAL_TASK_TIME";

    String SPECIAL_TASK_LEFT_COUNT = "SPECIAL_TASK_LEFT_COUNT";

    String CITY = "CITY";

    String AREA = "AREA";

    String H5_URL = "H5_URL";

    String KEY_INSTALLED_APP_NAMES = "KEY_INSTALLED_APP_NAMES";

    /**
     * DeleteDragonDialog reads the string under this key and parses it as a JSON list of
     * DragonShopBean.
     */
    String DRAGON_SHOP_CONFIG = "DRAGON_SHOP_CONFIG";
    String DRAGON_UPDATE_CONFIG = "DRAGON_UPDATE_CONFIG";
    String LOTTERY_INFO = "LOTTERY_INFO";

    String ZHUANPAN_LOTTERY_INFO = "ZHUANPAN_LOTTERY_IFNO";

    String ITEM_INFO = "ITEM_INFO";

    String WITHDRAW_CONFIG = "WITHDRAW_CONFIG";

    String CONFIG_VERSION = "CONFIG_VERSION";

    /**
     * JumpDialog logs the string saved under this key each time its button is pressed.
     */
    String LIMIT_REWARD_BOX_CONFIG = "LIMIT_REWARD_BOX_CONFIG";

    String INVITE_TEXT_CONFIG = "INVITE_TEXT_CONFIG";

    String INVITE_STAGE_CONFIG = "INVITE_STAGE_CONFIG";

    String LIMIT_CITY_CONFIG = "LIMIT_CITY_CONFIG";


    /**
     * Each _VERSION key below shares its stem with a config key above, such as
     * DRAGON_SHOP_CONFIG_VERSION with DRAGON_SHOP_CONFIG.
     */
    String ITEM_CONFIG_VERSION = "ITEM_CONFIG_VERSION";
    String WITHDRAW_CONFIG_VERSION = "WITHDRAW_CONFIG_VERSION";
    String DRAGON_SHOP_CONFIG_VERSION = "DRAGON_SHOP_CONFIG_VERSION";
    String DRAGON_UPDATE_CONFIG_VERSION = "DRAGON_UPDATE_CONFIG_VERSION";
    String LOTTERY_CONFIG_VERSION = "LOTTERY_CONFIG_VERSION";
    String LIMIT_REWARD_BOX_CONFIG_VERSION = "LIMIT_REWARD_BOX_CONFIG_VERSION";
    String INVITE_TEXT_CONFIG_VERSION = "INVITE_TEXT_CONFIG_VERSION";
    String INVITE_STAGE_CONFIG_VERSION = "INVITE_STAGE_CONFIG_VERSION";
    String LIMIT_CITY_CONFIG_VERSION = "LIMIT_CITY_CONFIG_VERSION";
    String ONE_TASK_FREE_COUNT = "ONE_TASK_FREE_COUNT";

    String QQCODE= "QQCODE";
    String DAY_OF_YEAR = "DAY_OF_YEAR";
    String H5_VERSION = "H5_VERSION";


    String VIDEO_GOLD = "VIDEO_GOLD";
    String VIDEO_INGOT = "VIDEO_INGOT";
}
