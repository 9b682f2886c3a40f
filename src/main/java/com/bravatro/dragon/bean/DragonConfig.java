/*
 * Holds pricing and asset lookups behind one lazily built instance. The constructor parses the
 * shop table once from a stored preference string and preloads five sound clips into a SoundPool,
 * so every caller shares that table and those sample ids for the life of the process. getCost
 * prices a level's next purchase from the table, getBuyCount supplies how many were bought, and
 * getMinPriceIncomeRateLevel combines both to rank levels. The other methods map ids to drawables
 * or sounds, and the update table is reparsed from preferences on every lookup.
 */
package com.bravatro.dragon.bean;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import androidx.annotation.NonNull;

import com.garriro.util.CountFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;

import java.util.HashMap;
import java.util.List;

public class DragonConfig {


    /**
     * Maps the string keys passed to playSound to the sample ids SoundPool.load returned; filled
     * only in the constructor.
     */
    private HashMap<String, Integer> soundMap = new HashMap<>();

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile DragonConfig dragonConfig;
    /**
     * Parsed once at construction; Gson returns null for the empty default, so this stays null
     * when nothing was stored, and later preference changes are not seen.
     */
    private List<DragonShopBean> shopBeanList;
    private SoundPool soundPool;


    private DragonConfig() {
        shopBeanList = new Gson().fromJson(PreferenceHelper.getString("DRAGON_SHOP_CONFIG", ""), new TypeToken<List<DragonShopBean>>() {
        }.getType());

        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        soundMap.put("jiajinbi", soundPool.load(App.context, R.raw.jiajinbi, 5)); //声音素材在res/raw里，第2个参数即为资源文件，第3个为音乐的优先级
        soundMap.put("hecheng", soundPool.load(App.context, R.raw.hecheng, 5));
        soundMap.put("goumai", soundPool.load(App.context, R.raw.goumai, 5));
        soundMap.put("huishou", soundPool.load(App.context, R.raw.huishou, 5));
        soundMap.put("money", soundPool.load(App.context, R.raw.money_fly, 5));
    }


    /**
     * shopMap wins and baseMap is only consulted when shopMap has no entry for level; shopMap must
     * be non-null, baseMap may be null, and a level in neither gives 0. Example: shopMap {3=4},
     * baseMap {3=9, 5=2}: level 3 gives 4, level 5 gives 2, level 7 gives 0.
     */
    public static int getBuyCount(HashMap<Integer, Integer> baseMap, HashMap<Integer, Integer> shopMap, int level) {
        Integer count = shopMap.get(level);
        if (count == null) {
            count = baseMap == null ? null : baseMap.get(level);
        }
        return count == null ? 0 : count;
    }

    private double getBuyRate(int level, int buyCount) {
        DragonShopBean shopBean = getShopBeanByLevel(level);
        if (level > 30) {
            return 1;
        } else if (buyCount <= 10) {
            return shopBean.getUp10();
        } else if (buyCount <= 20) {
            return shopBean.getUp20();
        } else if (buyCount <= 50) {
            return shopBean.getUp50();
        } else if (buyCount <= 100) {
            return shopBean.getUp100();
        }
        return shopBean.getUpX();
    }

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two racing
     * threads from both constructing. The first call runs the constructor, which reads preferences
     * and App.context, so both must be ready by then.
     */
    public static DragonConfig getInstance() {
        if (dragonConfig == null) {
            synchronized (DragonConfig.class) {
                if (dragonConfig == null) {
                    dragonConfig = new DragonConfig();
                }
            }
        }
        return dragonConfig;
    }

    public static String getLuckStr(double d) {
        return CountFormatter.formatCount(d);
    }

    // Price of the next purchase: each tier of purchase counts multiplies the start price by its own rate
    public double getCost(int level, int buyCount) {
        // buyCount counts purchases already made, so one is added to price purchase number n =
        // buyCount + 1.
        buyCount = buyCount + 1;

        DragonShopBean shopBean = getShopBeanByLevel(level);
        // -1 marks a level missing from the shop table; getMinPriceIncomeRateLevel tests for
        // exactly this value.
        if (shopBean == null) {
            return -1;
        }

        double returnData;
        // Each branch fills earlier tiers to their full width (10, 10, 30, 50) and raises the
        // current tier's factor to the purchases made inside it, so the exponents always total n -
        // 1. Example: buyCount 14 gives n 15 and up10^10 * up20^4; buyCount 100 gives n 101, all
        // four full tiers times upX^0.
        if (buyCount > 100) {
            returnData = Math.pow(shopBean.getUp10(), 10)
                    * Math.pow(shopBean.getUp20(), 10)
                    * Math.pow(shopBean.getUp50(), 30)
                    * Math.pow(shopBean.getUp100(), 50)
                    * Math.pow(shopBean.getUpX(), buyCount - 101);
        } else if (buyCount > 50) {
            returnData = Math.pow(shopBean.getUp10(), 10)
                    * Math.pow(shopBean.getUp20(), 10)
                    * Math.pow(shopBean.getUp50(), 30)
                    * Math.pow(shopBean.getUp100(), buyCount - 51);
        } else if (buyCount > 20) {
            returnData = Math.pow(shopBean.getUp10(), 10)
                    * Math.pow(shopBean.getUp20(), 10)
                    * Math.pow(shopBean.getUp50(), buyCount - 21);
        } else if (buyCount > 10) {
            returnData = Math.pow(shopBean.getUp10(), 10)
                    * Math.pow(shopBean.getUp20(), buyCount - 11);
        } else {
            // Purchases 1 to 10; the first gets exponent 0 and so costs exactly priceStart.
            returnData = Math.pow(shopBean.getUp10(), buyCount - 1);
        }

        // priceStart scales the whole product, so cost divided by priceStart depends only on the
        // factors.
        returnData = returnData * shopBean.getPriceStart();
        return returnData;
    }

    /**
     * Reparses the stored update table on every call and scans it by id; an empty or missing
     * preference parses to null, giving null, as does an id with no match.
     */
    public DragonUpdateBean getDragonUpdateInfoByLevel(int level) {
        List<DragonUpdateBean> res = new Gson().fromJson(PreferenceHelper.getString("DRAGON_UPDATE_CONFIG", ""), new TypeToken<List<DragonUpdateBean>>() {
        }.getType());
        if (res != null && res.size() > 0) {
            for (int i = 0; i < res.size(); i++) {
                if (res.get(i).getId() == level) {
                    return res.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the last entry of the leading run whose level is at most the given level, so it
     * relies on the list being in ascending level order, since the scan stops at the first larger
     * level. Example: levels [1, 2, 3, 5] with level 4 count 3, index becomes 2, returning the
     * level-3 entry. If the first entry already exceeds level, that first entry is returned; a
     * null or empty list gives null.
     */
    public DragonShopBean getMaxBuyShopBeanByLevel(int level) {
        if (shopBeanList != null && shopBeanList.size() > 0) {
            int index = 0;
            for (DragonShopBean item : shopBeanList) {
                if (item.getLevel() <= level) {
                    index++;
                } else {
                    break;
                }
            }
            if (index > 0) {
                index--;
            }
            return shopBeanList.get(index);
        }
        return null;
    }

    /**
     * Finds the level in 1..level whose next cost has grown least relative to its start price.
     * Only a strictly smaller ratio replaces the current best, so ties keep the lower level. Levels
     * missing from the shop table are skipped; with none found it returns 0.
     */
    public int getMinPriceIncomeRateLevel(@NonNull HashMap<Integer, Integer> baseMap, @NonNull HashMap<Integer, Integer> shopMap, int level) {
        if (baseMap == null) {
            return 1;
        }
        if (level <= 0) {
            return 1;
        }
        // returnLevel 0 means no candidate yet, so the first priced level seeds minPriceIncomeRate
        // whatever its value.
        double minPriceIncomeRate = 0;
        int returnLevel = 0;
        for (int i = 1; i <= level; i++) {
            int buyCount = getBuyCount(baseMap, shopMap, i);
            // A cost other than -1 means the shop entry exists, so getShopBeanByLevel(i) below
            // finds it too.
            if (getCost(i, buyCount) == -1) {
                continue;
            }
            if (returnLevel == 0) {
                // priceStart cancels, leaving the product of factors. Example: up10 = 1.1 with two
                // purchases made gives n 3 and a ratio of 1.1^2 = 1.21.
                minPriceIncomeRate = getCost(i, buyCount) / getShopBeanByLevel(i).getPriceStart();
                returnLevel = i;
            } else {
                if (getCost(i, buyCount) / getShopBeanByLevel(i).getPriceStart() < minPriceIncomeRate) {
                    minPriceIncomeRate = getCost(i, buyCount) / getShopBeanByLevel(i).getPriceStart();
                    returnLevel = i;
                }
            }
        }
        return returnLevel;
    }

    /**
     * Resolves a drawable by resource name in the caller's package; Resources.getIdentifier
     * returns 0 when no such drawable exists.
     */
    public int getResourceByString(Context context, String path) {
        return context.getResources().getIdentifier(path, "drawable", context.getPackageName());
    }

    /**
     * Matches on id, not level, and returns null when no entry has that id or no shop config was
     * stored.
     */
    public DragonShopBean getShopBeanByLevel(int level) {
        if (shopBeanList == null) {
            return null;
        }
        for (DragonShopBean item : shopBeanList) {
            if (item.getId() == level) {
                return item;
            }
        }
        return null;
    }

    /**
     * Plays at the music stream's current fraction of its maximum on both channels, e.g. volume 6
     * of max 15 gives 0.4. type must be a key put in the constructor; otherwise soundMap.get
     * yields null, which cannot unbox to the sample id.
     */
    public void playSound(Context context, String type) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//获取AudioManager对象
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC); //返回当前AudioManager对象的音量值
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        soundPool.play(soundMap.get(type), volumnRatio, volumnRatio, 1, 0, 1);//第一个参数为声音ID，第2个参数为左声道，第3个为右声道，第四个为优先级，第5个为循环次数，0为不循环，第6个为播放比例，可以调整播放速度等
    }


    /**
     * Levels 1 to 37 map to the drawable numbered one lower (level 5 gives ic_dragon_level_4);
     * several larger ids have their own or a shared drawable; 0 and any other value return 0,
     * meaning no resource.
     */
    public static int getDragonResourceByLevel(int level) {
        if (level == 0) {
            return 0;
        } else if (level == 1) {
            return R.drawable.ic_dragon_level_0;
        } else if (level == 2) {
            return R.drawable.ic_dragon_level_1;
        } else if (level == 3) {
            return R.drawable.ic_dragon_level_2;
        } else if (level == 4) {
            return R.drawable.ic_dragon_level_3;
        } else if (level == 5) {
            return R.drawable.ic_dragon_level_4;
        } else if (level == 6) {
            return R.drawable.ic_dragon_level_5;
        } else if (level == 7) {
            return R.drawable.ic_dragon_level_6;
        } else if (level == 8) {
            return R.drawable.ic_dragon_level_7;
        } else if (level == 9) {
            return R.drawable.ic_dragon_level_8;
        } else if (level == 10) {
            return R.drawable.ic_dragon_level_9;
        } else if (level == 11) {
            return R.drawable.ic_dragon_level_10;
        } else if (level == 12) {
            return R.drawable.ic_dragon_level_11;
        } else if (level == 13) {
            return R.drawable.ic_dragon_level_12;
        } else if (level == 14) {
            return R.drawable.ic_dragon_level_13;
        } else if (level == 15) {
            return R.drawable.ic_dragon_level_14;
        } else if (level == 16) {
            return R.drawable.ic_dragon_level_15;
        } else if (level == 17) {
            return R.drawable.ic_dragon_level_16;
        } else if (level == 18) {
            return R.drawable.ic_dragon_level_17;
        } else if (level == 19) {
            return R.drawable.ic_dragon_level_18;
        } else if (level == 20) {
            return R.drawable.ic_dragon_level_19;
        } else if (level == 21) {
            return R.drawable.ic_dragon_level_20;
        } else if (level == 22) {
            return R.drawable.ic_dragon_level_21;
        } else if (level == 23) {
            return R.drawable.ic_dragon_level_22;
        } else if (level == 24) {
            return R.drawable.ic_dragon_level_23;
        } else if (level == 25) {
            return R.drawable.ic_dragon_level_24;
        } else if (level == 26) {
            return R.drawable.ic_dragon_level_25;
        } else if (level == 27) {
            return R.drawable.ic_dragon_level_26;
        } else if (level == 28) {
            return R.drawable.ic_dragon_level_27;
        } else if (level == 29) {
            return R.drawable.ic_dragon_level_28;
        } else if (level == 30) {
            return R.drawable.ic_dragon_level_29;
        } else if (level == 31) {
            return R.drawable.ic_dragon_level_30;
        } else if (level == 32) {
            return R.drawable.ic_dragon_level_31;
        } else if (level == 33) {
            return R.drawable.ic_dragon_level_32;
        } else if (level == 34) {
            return R.drawable.ic_dragon_level_33;
        } else if (level == 35) {
            return R.drawable.ic_dragon_level_34;
        } else if (level == 36) {
            return R.drawable.ic_dragon_level_35;
        } else if (level == 37) {
            return R.drawable.ic_dragon_level_36;
        } else if (level == 12002) {
            return R.drawable.fenhonglong;
        } else if (level == 12003) {
            return R.drawable.fenhonglong;
        } else if (level == 12004) {
            return R.drawable.fenhonglong;
        } else if (level == 12005) {
            return R.drawable.fenhonglong;
        } else if (level == 12006) {
            return R.drawable.fenhonglong;
        } else if (level == 12007) {
            return R.drawable.fenhonglong;
        } else if (level == 12008) {
            return R.drawable.fenhonglong;
        } else if (level == 12009) {
            return R.drawable.fenhonglong;
        } else if (level == 13001) {
            return R.drawable.ic_13001;
        } else if (level == 13002) {
            return R.drawable.ic_13002;
        } else if (level == 13003) {
            return R.drawable.ic_13003;
        } else if (level == 13004) {
            return R.drawable.ic_13004;
        } else if (level == 13005) {
            return R.drawable.ic_13005;
        } else if (level == 14001) {
            return R.drawable.ic_14001;
        } else if (level == 14002) {
            return R.drawable.ic_14002;
        } else if (level == 15001) {
            return R.drawable.ic_15001;
        } else if (level == 16002) {
            return R.drawable.ic_15001;
        } else if (level == 19001) {
            return R.drawable.fenhonglong;
        }
        return 0;
    }

    /**
     * Ids 2003 and 2001 get their own drawables; every other id, including the 12002 to 12008
     * range checked first, gets fenhonglong_new.
     */
    public int getLotteryBitmapResourceById(int id) {
        if (id >= 12002 && id <= 12008) {
            return R.drawable.fenhonglong_new;
        }
        if (id == 2003) {
            return R.drawable.ic_lottery_fenhonglong_jinbi;
        } else if (id == 2001) {
            return R.drawable.ic_lottery_fenhonglong_redbag;
        } else {
            return R.drawable.fenhonglong_new;
        }
    }

}
