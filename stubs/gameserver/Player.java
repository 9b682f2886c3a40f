// Stand-in for the game's server: the one player's state, and the reply to each endpoint.
package gameserver;

import com.google.gson.JsonObject;

public class Player {
    public int clientVersion = 1;
    public String configVersion = "1";

    /** The reply bean of user/{endpoint} for the request's params, or null for an unknown one. */
    public synchronized JsonObject answer(String endpoint, JsonObject params) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 3);
        switch (endpoint) {
            case "1003":
                if (params.has("ext3")) {
                    return login(params, reply);
                }
                reply.addProperty("clientVersion", clientVersion);
                reply.addProperty("sysDataVersion", configVersion);
                reply.addProperty("h5Version", "1");
                reply.addProperty("h5Url", "https://h5.example/www/v1/index.html");
                reply.addProperty("url", "http://static.app.example/apk/dragon.apk");
                reply.addProperty("str", "修复了一些问题");
                return reply;
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject params, JsonObject reply) {
        String code = params.get("ext3").isJsonNull() ? "" : params.get("ext3").getAsString();
        if (code.isEmpty()) {
            reply.addProperty("state", 2);
            return reply;
        }
        reply.addProperty("uid", "10001");
        reply.addProperty("loginId", code);
        reply.addProperty("loginToken", Integer.toHexString(code.hashCode()));
        reply.addProperty("name", "玩家" + code);
        reply.addProperty("pic", "https://assets.example/avatar/1.png");
        reply.addProperty("inviteCode", "D10001");
        return reply;
    }
}
