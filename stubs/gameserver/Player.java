// Stand-in for the game's server: the one player's state, and the reply to each endpoint, worked
// out from the request and that state. Prices, lottery items, upgrade rewards, boxes, stages and
// withdraw products come from the config files under www/, as the app gets them.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.IntStream;

public class Player {
    private static final File WWW = new File("stubs/gameserver/www");
    private static final Gson GSON = new Gson();
    /** The seven sign-in days: item and amount (minutes of the park's income for coin packs). */
    private static final int[][] SIGN = {{3002, 10}, {2006, 1}, {3002, 20}, {2004, 1}, {3002, 30}, {2006, 2},
            {3004, 60}};
    /** Start hours of the day's dividend dragon rounds, each of ROUND_SHARES shares. */
    private static final int[] ROUND_HOURS = {10, 14, 18, 22};
    private static final int ROUND_SHARES = 100;
    /** Free dragons a finished surprise task gives. */
    private static final int TASK_REWARD = 5;

    public int clientVersion = 1;
    public String configVersion = "1";
    public int uid = 10001;
    public String name = "", pic = "https://assets.example/avatar/1.png", phone = "";
    public long registered, updated = System.currentTimeMillis();
    public double luck = 1000, pack;
    /** The highest level reached; 38 once two level-37 dragons were merged. */
    public int level = 1;
    /** The park by position (row and column, 11 to 44): {id, pos, end}; end: when a dividend dragon opens. */
    public final Map<Integer, JsonObject> park = new TreeMap<>();
    /** Purchases made so far, by shop dragon id. */
    public final Map<Integer, Integer> shopMap = new TreeMap<>();
    public int chouLeft = 3, slotLeft, slotTimes, slotTimesBox, adLeft, taskLeft, freeDragons, taskRate = 30;
    public int ingot, quan, dayRedValue = 50000, signTimes;
    public int videoGold, videoIngot, videoCoin;
    /** Park syncs answered so far, and the video ad clicks they reported. */
    public int syncs, videoClicks;
    public LocalDate signDay, day;
    public JsonObject invitedBy;
    /** Invitees: {type (1 invited by the player, 2 by an invitee), name, pic, time, state (1 active), level}. */
    public final JsonArray invitees = new JsonArray();
    /** Withdrawals {tid, time, way, state} and ingot income {num, time, way}. */
    public final JsonArray withdrawals = new JsonArray(), incomes = new JsonArray();
    /** Records of dividend dragons got {url, name, way, dragonId, time}, and the permanent ones {id, time}. */
    public final JsonArray records = new JsonArray(), permanent = new JsonArray();
    public final int[] roundShares = new int[ROUND_HOURS.length];
    private final Map<String, JsonArray> configs = new HashMap<>();
    private final Random random = new Random();

    public Player() {
        newDay();
        for (int k = 1; k <= 12; k++) {
            invitees.add(obj("type", k <= 9 ? 1 : 2, "name", "好友" + k, "pic", pic, "time", updated - k * 43200000L,
                    "state", k % 4 == 0 ? 0 : 1, "level", k * 3 % 37 + 1));
        }
    }

    /** The reply bean of user/{endpoint} for the request's params, or null for an unknown one. */
    public synchronized JsonObject answer(String endpoint, JsonObject params) {
        newDay();
        switch (endpoint) {
            case "1003":
                return params.size() == 0 ? update() : login(params);
            case "1008":
                return withdraw(i(params, "id"), i(params, "way"));
            case "1009":
                return rounds();
            case "1301":
                return params.size() == 0 ? home() : sync(params);
            case "1302":
                return freeDragon(i(params, "dragonId"), i(params, "toPos"));
            case "1303":
                return openDividendDragon(i(params, "pos"));
            case "1304":
                return draw(i(params, "type"));
            case "1305":
                return signIn();
            case "1306":
                return signInfo();
            case "1307":
                return videoReward(i(params, "type"));
            case "1311":
                for (JsonElement withdrawal : withdrawals) {
                    if (System.currentTimeMillis() - d(withdrawal, "time") > 60000) {
                        withdrawal.getAsJsonObject().addProperty("state", 1);
                    }
                }
                return ok("draws", withdrawals, "ingots", incomes);
            case "1312":
                return progressBox();
            case "1313":
                return dividendDragons();
            case "1314":
                return ok("records", page(records, 0));
            case "1315":
                return ok("records", page(records, Math.max(1, i(params, "page"))));
            case "1317":
                return give(i(params, "id"), d(params, "num"), 4) ? ok() : fail(2);
            case "1322":
                videoGold += i(params, "gold");
                videoIngot += i(params, "ingot");
                videoCoin += i(params, "coin");
                return ok();
            case "1323":
                if (i(params, "type") == 0 && taskLeft > 0) {
                    taskLeft--;
                    freeDragons += TASK_REWARD;
                } else if (i(params, "type") == 2) {
                    luck += nextPrice();
                }
                return ok("leftTimes", freeDragons);
            case "1500":
                return inviteInfo();
            case "1501":
                return friends(i(params, "type"), Math.max(1, i(params, "page")));
            case "1601":
                return myInfo();
            case "1602":
                return inviteCode(str(params, "inviteCode"));
            case "1608":
                if (!str(params, "phone").matches("1\\d{10}")) {
                    return fail(2);
                }
                phone = str(params, "phone");
                return myInfo();
            default:
                return null;
        }
    }

    /** The daily chances start again each day. */
    private void newDay() {
        if (!LocalDate.now().equals(day)) {
            day = LocalDate.now();
            adLeft = 20;
            slotLeft = 30;
            slotTimes = 0;
            slotTimesBox = 0;
            taskLeft = 3;
            Arrays.fill(roundShares, 0);
        }
    }

    private JsonObject update() {
        return ok("clientVersion", clientVersion, "sysDataVersion", configVersion, "h5Version", "1",
                "h5Url", "https://h5.example/www/v1/index.html", "url", "http://static.app.example/apk/dragon.apk",
                "str", "修复了一些问题");
    }

    /** A WeChat code (ext3) signs in; a first sign-in registers the player. */
    private JsonObject login(JsonObject params) {
        String code = str(params, "ext3");
        if (code.isEmpty()) {
            return fail(2);
        }
        if (registered == 0) {
            registered = System.currentTimeMillis();
            name = "玩家" + code;
        }
        if (params.has("inviteCode")) {
            inviteCode(str(params, "inviteCode"));
        }
        return ok("uid", uid, "loginId", code, "loginToken", Integer.toHexString(code.hashCode()), "name", name,
                "pic", pic, "inviteCode", "D" + uid, "havename", 1, "sex", 1, "rolectime", registered / 1000);
    }

    /** The home data; what the park made while nobody looked (a minute or more) is the offline pack. */
    private JsonObject home() {
        boolean away = System.currentTimeMillis() - updated >= 60000;
        double made = produce(new JsonObject());
        pack = away ? made : 0;
        return ok("luck", luck, "pack", pack, "level", level, "dragons", dragons(), "shopMap", shopMap,
                "adLeft", adLeft, "chouLeft", chouLeft, "slotLeft", slotLeft, "slotTimes", slotTimes,
                "slotTimesBox", slotTimesBox, "dayRedValue", dayRedValue, "clientVersion", clientVersion,
                "sysDataVersion", configVersion, "updatetime", updated, "downloadTaskDay", taskLeft,
                "downloadTaskRate", taskRate, "downloadTaskReward", TASK_REWARD, "downloadTaskTimes", freeDragons);
    }

    /** Applies the park's changes: sales, coins, purchases (paid from the coins), layout and a merge of two 37s. */
    private JsonObject sync(JsonObject params) {
        syncs++;
        videoClicks += i(params, "videoClick");
        JsonObject made = new JsonObject();
        produce(made);
        double change = d(params, "coinNum");
        for (Map.Entry<String, JsonElement> sold : entries(params, "sellMap")) {
            JsonObject shop = find(config("static.example", "Shop.json"), "id", Integer.parseInt(sold.getKey()));
            change += Math.round(d(shop, "priceStart") * 8 / 10) * sold.getValue().getAsInt();
        }
        for (Map.Entry<String, JsonElement> bought : entries(params, "shopMap")) {
            int id = Integer.parseInt(bought.getKey());
            for (int count = shopMap.getOrDefault(id, 0); count < bought.getValue().getAsInt(); count++) {
                change -= cost(id, count);
            }
        }
        if (luck + change < -1) {
            return fail(2);
        }
        luck = Math.max(0, luck + change);
        for (Map.Entry<String, JsonElement> bought : entries(params, "shopMap")) {
            shopMap.put(Integer.parseInt(bought.getKey()), bought.getValue().getAsInt());
        }
        // The app leaves dragonMap out when its park is empty. A dragon keeps its end where it moved.
        Map<Integer, JsonObject> before = new TreeMap<>(park);
        park.clear();
        for (Map.Entry<String, JsonElement> slot : entries(params, "dragonMap")) {
            int pos = Integer.parseInt(slot.getKey()), id = slot.getValue().getAsInt();
            JsonObject dragon = before.get(pos);
            if (i(dragon, "id") != id || park.containsValue(dragon)) {
                dragon = before.values().stream().filter(old -> i(old, "id") == id && !park.containsValue(old))
                        .findFirst().orElse(obj("id", id));
            }
            dragon.addProperty("pos", pos);
            park.put(pos, dragon);
        }
        int from = i(params, "fromPos"), to = i(params, "toPos");
        JsonObject special = null;
        if (from != to && i(park.get(from), "id") == 37 && i(park.get(to), "id") == 37) {
            park.remove(from);
            park.put(to, special = obj("id", 19001, "pos", to));
            give(19001, 1, 3);
        }
        reach(levels().max().orElse(0));
        if (special != null) {
            reach(38);
        }
        return ok("luck", luck, "luckMap", made, "level", level, "uid", uid, "updateTime", updated,
                "dragon", special == null ? null : info(special));
    }

    /** Adds the coins the park's dragons made since the last update (two hours at most), by position into made. */
    private double produce(JsonObject made) {
        long now = System.currentTimeMillis();
        double seconds = Math.min(now - updated, 7200000L) / 1000.0, total = 0;
        updated = now;
        for (JsonObject dragon : park.values()) {
            if (i(dragon, "id") <= 37) {
                double coins = income(i(dragon, "id")) * seconds;
                made.addProperty("" + i(dragon, "pos"), coins);
                total += coins;
            }
        }
        luck += total;
        return total;
    }

    /** Coins a second of one dragon of a level: a 25th of its start price. */
    private double income(int level) {
        return d(find(config("static.example", "Shop.json"), "id", level), "priceStart") / 25;
    }

    private double rate() {
        return levels().mapToDouble(this::income).sum();
    }

    /** The levels of the park's common dragons. */
    private IntStream levels() {
        return park.values().stream().mapToInt(dragon -> i(dragon, "id")).filter(id -> id <= 37);
    }

    /** The price of a shop dragon's next purchase after bought ones, by the app's DragonConfig.getCost rule. */
    private double cost(int id, int bought) {
        JsonObject shop = find(config("static.example", "Shop.json"), "id", id);
        String[] rates = {"up10", "up20", "up50", "up100", "upX"};
        int[] tiers = {0, 10, 20, 50, 100, Integer.MAX_VALUE};
        double price = d(shop, "priceStart");
        for (int k = 0; k < rates.length; k++) {
            price *= Math.pow(d(shop, rates[k]), Math.max(0, Math.min(bought, tiers[k + 1]) - tiers[k]));
        }
        return price;
    }

    /** The next price of the highest dragon the level can buy: what the reward dialogs offer. */
    private double nextPrice() {
        int id = Math.min(level, 37);
        return cost(id, shopMap.getOrDefault(id, 0));
    }

    /** Raises the level, giving each new level's upgrade rewards ("item,amount;..."). */
    private void reach(int reached) {
        for (; level < reached; level++) {
            JsonObject upgrade = find(config("static.example", "DragonUpgrade.json"), "id", level + 1);
            for (String reward : str(upgrade, "rewards").split(";")) {
                String[] item = reward.split(",");
                give(Integer.parseInt(item[0]), Double.parseDouble(item[1]), level + 1 == 38 ? 402 : 401);
            }
        }
    }

    private JsonObject freeDragon(int id, int pos) {
        if (freeDragons <= 0 || pos < 11 || park.containsKey(pos)) {
            return fail(2);
        }
        freeDragons--;
        JsonObject dragon = obj("id", id, "pos", pos);
        park.put(pos, dragon);
        reach(id);
        return ok("dragon", info(dragon), "leftTimes", freeDragons);
    }

    /** Opens a temporary dividend dragon whose time is up: its share of the day's dividend goes to the ingots. */
    private JsonObject openDividendDragon(int pos) {
        JsonObject dragon = park.get(pos);
        int id = i(dragon, "id");
        if (id < 12002 || id > 12009 || d(dragon, "end") > System.currentTimeMillis()) {
            return fail(2);
        }
        park.remove(pos);
        int share = (int) Math.round(dayRedValue * minutes(id) / 1440.0);
        give(2001, share, 403);
        return ok("ingot", share);
    }

    /** Minutes of dividend a temporary dividend dragon holds. */
    private static int minutes(int id) {
        return id == 12003 ? 10 : id == 12004 ? 30 : id == 12005 ? 60 : id == 12006 ? 1440 : 5;
    }

    /** A draw: 2006 the park lottery (its chances), 2005 the wheel (its chances; an item gives num times weight). */
    private JsonObject draw(int type) {
        boolean wheel = type == 2005;
        JsonObject item = pick(type);
        if ((wheel ? slotLeft : chouLeft) <= 0 || item == null) {
            return fail(2);
        }
        double num = d(item, "num") * (wheel ? d(item, "weight") : 1);
        if (!give(i(item, "itemId"), num, wheel ? 404 : 5)) {
            return fail(2);
        }
        if (wheel) {
            slotLeft--;
            slotTimes++;
        } else {
            chouLeft--;
        }
        return ok("type", type, "randomId", i(item, "id"), "itemId", i(item, "itemId"), "itemNum", num,
                "times", wheel ? slotLeft : chouLeft, "times1", slotTimes, "dragons", wheel ? null : dragons());
    }

    /** A lottery item of the type, picked by weight. */
    private JsonObject pick(int type) {
        int total = 0;
        for (JsonElement item : config("static.example", "Random.json")) {
            total += i(item, "type") == type ? i(item, "weight") : 0;
        }
        int roll = random.nextInt(Math.max(total, 1));
        for (JsonElement item : config("static.example", "Random.json")) {
            if (i(item, "type") == type && (roll -= i(item, "weight")) < 0) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Gives an item; way is the income way of ingots, the record way of a dividend dragon. False if it can't. */
    private boolean give(int itemId, double num, int way) {
        long now = System.currentTimeMillis();
        if (itemId == 2001) {
            ingot += (int) Math.round(num);
            incomes.add(obj("num", num, "time", now, "way", way));
        } else if (itemId == 2003 || itemId == 3002 || itemId == 3004) {
            luck += num;
        } else if (itemId == 2004) {
            quan += (int) num;
        } else if (itemId == 2005) {
            slotLeft += (int) num;
        } else if (itemId == 2006) {
            chouLeft += (int) num;
        } else if (itemId == 19001) {
            permanent.add(obj("id", itemId, "time", now));
        } else if (itemId >= 12002 && itemId <= 12009 && park.size() < 16) {
            int pos = 11;
            while (park.containsKey(pos)) {
                pos = pos % 10 == 4 ? pos + 7 : pos + 1;
            }
            park.put(pos, obj("id", itemId, "pos", pos, "end", now + minutes(itemId) * 60000L));
        } else {
            return false;
        }
        if (itemId > 12000) {
            records.add(obj("url", pic, "name", name, "way", way, "dragonId", itemId, "time", now));
        }
        return true;
    }

    private JsonArray dragons() {
        JsonArray list = new JsonArray();
        park.values().forEach(dragon -> list.add(info(dragon)));
        return list;
    }

    /** A park dragon as the app's DragonInfo: cd is the seconds left. */
    private static JsonObject info(JsonObject dragon) {
        long cd = Math.max(0, (long) d(dragon, "end") - System.currentTimeMillis()) / 1000;
        return obj("id", i(dragon, "id"), "pos", i(dragon, "pos"), "cd", cd, "hasDragon", true);
    }

    private double signAmount(int day) {
        int itemId = SIGN[day][0];
        return itemId == 3002 || itemId == 3004 ? Math.max(rate(), income(1)) * 60 * SIGN[day][1] : SIGN[day][1];
    }

    private JsonObject signInfo() {
        JsonArray rewards = new JsonArray();
        for (int k = 0; k < SIGN.length; k++) {
            rewards.add(obj("id", k + 1, "itemId", SIGN[k][0], "itemNum", signAmount(k)));
        }
        boolean signed = LocalDate.now().equals(signDay);
        boolean running = signed || LocalDate.now().minusDays(1).equals(signDay);
        return ok("rewards", rewards, "isSigned", signed, "times", running ? signTimes : 0);
    }

    /** Signs in once a day; days in a row run through the seven rewards, a missed day starts again. */
    private JsonObject signIn() {
        LocalDate today = LocalDate.now();
        if (today.equals(signDay)) {
            return fail(2);
        }
        signTimes = today.minusDays(1).equals(signDay) && signTimes < SIGN.length ? signTimes + 1 : 1;
        signDay = today;
        int itemId = SIGN[signTimes - 1][0];
        double num = signAmount(signTimes - 1);
        give(itemId, num, 405);
        return ok("itemId", itemId, "itemNum", num,
                "itemType", i(find(config("static.example", "Item.json"), "id", itemId), "itemType"));
    }

    /** A watched video (one of the day's): type 3 doubles the offline pack, others give the next dragon's price. */
    private JsonObject videoReward(int type) {
        if (adLeft <= 0) {
            return fail(2);
        }
        adLeft--;
        double num = type == 3 ? pack : nextPrice();
        pack = type == 3 ? 0 : pack;
        luck += num;
        return ok("type", type, "luck", luck, "times", adLeft, "reward", obj("itemId", 2003, "itemNum", num));
    }

    /** Opens the next wheel box once the day's draws reach its times. */
    private JsonObject progressBox() {
        JsonObject box = find(config("static.example", "LimitRewardBox.json"), "id", slotTimesBox + 1);
        if (box == null || slotTimes < i(box, "times")) {
            return ok("slotTimesBox", slotTimesBox);
        }
        slotTimesBox++;
        give(i(box, "itemId"), d(box, "itemNum"), 404);
        return ok("slotTimesBox", slotTimesBox,
                "reward", obj("itemId", i(box, "itemId"), "itemNum", d(box, "itemNum")));
    }

    /** The permanent dividend dragons, each earning the day's dividend. */
    private JsonObject dividendDragons() {
        JsonArray list = new JsonArray();
        permanent.forEach(dragon -> list.add(obj("id", i(dragon, "id"), "num", dayRedValue)));
        return ok("dragons", list, "process", process());
    }

    /** Progress (of 1000000) towards a permanent dividend dragon: by level and invitees. */
    private int process() {
        return Math.min(1000000, level * 20000 + invitees.size() * 50000);
    }

    /** Invite income: an active invitee gives level * 100 a day (level * 30 an invitee's invitee). */
    private JsonObject inviteInfo() {
        long now = System.currentTimeMillis();
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int[] income = new int[4];
        long stageNum = 0;
        for (JsonElement friend : invitees) {
            int far = i(friend, "type") == 1 ? 0 : 1;
            int daily = i(friend, "state") == 1 ? i(friend, "level") * (far == 0 ? 100 : 30) : 0;
            income[far] += daily;
            income[2 + far] += d(friend, "time") < today ? daily : 0;
            stageNum += daily * ((now - (long) d(friend, "time")) / 86400000 + 1);
        }
        JsonArray stages = config("static.example", "FriendIncomeStage.json");
        int stage = 1;
        while (stage < stages.size() && stageNum >= i(stages.get(stage - 1), "exp")) {
            stage++;
        }
        return ok("invitedBy", invitedBy, "process", process(), "son", count(1), "stage", stage, "stageNum", stageNum,
                "today", obj("son", income[0], "grandson", income[1]),
                "yesterday", obj("son", income[2], "grandson", income[3]));
    }

    private int count(int type) {
        int count = 0;
        for (JsonElement friend : invitees) {
            count += i(friend, "type") == type ? 1 : 0;
        }
        return count;
    }

    private JsonObject friends(int type, int page) {
        JsonArray list = new JsonArray();
        for (JsonElement friend : invitees) {
            if (i(friend, "type") == type) {
                list.add(friend);
            }
        }
        return ok("list", page(list, page), "son", count(1), "grandson", count(2));
    }

    /** draws: the once-only (type 1) products already withdrawn; power: the park's levels. */
    private JsonObject myInfo() {
        JsonArray draws = new JsonArray();
        for (JsonElement withdrawal : withdrawals) {
            if (i(product(i(withdrawal, "tid")), "type") == 1) {
                draws.add(i(withdrawal, "tid"));
            }
        }
        return ok("ali", "", "draws", draws, "ingot", ingot, "phone", phone, "power", levels().sum(),
                "process", process(), "quan", quan);
    }

    /** An inviter's code is D and their uid; filling it in makes them the inviter. */
    private JsonObject inviteCode(String code) {
        if (invitedBy != null) {
            return fail(261);
        }
        if (!code.matches("D\\d{5}") || code.equals("D" + uid)) {
            return fail(262);
        }
        if (registered > 0 && System.currentTimeMillis() - registered > 7 * 86400000L) {
            return fail(264);
        }
        String inviterUid = code.substring(1);
        JsonObject inviter = obj("uid", Long.parseLong(inviterUid), "name", "玩家" + inviterUid, "pic", pic);
        invitedBy = inviter;
        return inviteInfo();
    }

    private JsonObject rounds() {
        JsonArray list = new JsonArray();
        for (int k = 0; k < ROUND_HOURS.length; k++) {
            list.add(obj("id", k + 1, "buy", roundShares[k], "left", ROUND_SHARES - roundShares[k],
                    "state", roundState(k)));
        }
        return ok("list", list);
    }

    /** 1 not started, 2 open, 3 over (the next round began), 4 sold out. */
    private int roundState(int k) {
        int hour = LocalTime.now().getHour();
        return hour < ROUND_HOURS[k] ? 1 : roundShares[k] >= ROUND_SHARES ? 4
                : k + 1 < ROUND_HOURS.length && hour >= ROUND_HOURS[k + 1] ? 3 : 2;
    }


    /**
     * Takes a product's showNum from the ingots. A phone must be bound (258), the ingots must do (259) and a
     * once-only product (type 1) must not be used yet (260).
     */
    private JsonObject withdraw(int id, int way) {
        JsonObject product = product(id);
        if (phone.isEmpty()) {
            return fail(258);
        }
        if (product == null) {
            return fail(2);
        }
        for (JsonElement withdrawal : withdrawals) {
            if (i(product, "type") == 1 && i(withdrawal, "tid") == id) {
                return fail(260);
            }
        }
        if (ingot < i(product, "showNum")) {
            return fail(259);
        }
        ingot -= i(product, "showNum");
        withdrawals.add(obj("tid", id, "time", System.currentTimeMillis(), "way", way, "state", 2));
        return ok("id", id, "ingot", ingot, "num", i(product, "num"), "way", way);
    }

    private JsonObject product(int id) {
        return find(config("static.app.example", "Bank.json"), "id", id);
    }

    /** A config file of the current version. */
    private JsonArray config(String host, String file) {
        String path = host + "/" + configVersion + "/" + file;
        JsonArray list = configs.get(path);
        if (list == null) {
            try {
                byte[] bytes = Files.readAllBytes(new File(WWW, path).toPath());
                list = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            configs.put(path, list);
        }
        return list;
    }

    /** Newest first: page 0 is all, page n the n-th ten. */
    private static JsonArray page(JsonArray all, int page) {
        JsonArray list = new JsonArray();
        for (int k = all.size() - 1; k >= 0; k--) {
            if (page == 0 || (all.size() - 1 - k) / 10 == page - 1) {
                list.add(all.get(k));
            }
        }
        return list;
    }

    private static JsonObject find(JsonArray list, String key, int value) {
        for (JsonElement item : list) {
            if (i(item, key) == value) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<Map.Entry<String, JsonElement>> entries(JsonObject params, String key) {
        return (params.has(key) ? params.getAsJsonObject(key) : new JsonObject()).entrySet();
    }

    private static JsonElement get(JsonElement object, String key) {
        JsonElement value = object == null ? null : object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value;
    }

    private static int i(JsonElement object, String key) {
        return get(object, key) == null ? 0 : get(object, key).getAsInt();
    }

    private static double d(JsonElement object, String key) {
        return get(object, key) == null ? 0 : get(object, key).getAsDouble();
    }

    private static String str(JsonElement object, String key) {
        return get(object, key) == null ? "" : get(object, key).getAsString();
    }

    /** A JSON object of key, value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) {
            if (pairs[k + 1] != null) {
                object.add((String) pairs[k], GSON.toJsonTree(pairs[k + 1]));
            }
        }
        return object;
    }

    /** A state-3 reply; obj copies the values, so the reply doesn't change with the state while it is sent. */
    private static JsonObject ok(Object... pairs) {
        JsonObject reply = obj(pairs);
        reply.addProperty("state", 3);
        return reply;
    }

    private static JsonObject fail(int state) {
        return obj("state", state);
    }
}
