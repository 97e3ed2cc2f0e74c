/*
 * Part of the app-server stand-in: I007 favourite reports. Type A adds the FID to the account's
 * favourites, Type D removes it; a second add, a delete of a missing one or an unknown report
 * get their own result codes.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class I007 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        JsonPrimitive fid = new JsonPrimitive(request.get("FID"));
        boolean known = false;
        for (JsonElement report : data.file("reports").getAsJsonArray()) {
            known |= report.getAsJsonObject().get("FID").equals(fid);
        }
        if (!known) {
            return ApsServer.result("7003", "查無此報告");
        }
        JsonArray favorites = I006.favorites(data, request.get("Account"));
        switch (request.get("Type")) {
            case "A":
                if (favorites.contains(fid)) {
                    return ApsServer.result("7001", "此報告已在收藏中");
                }
                favorites.add(fid);
                return ApsServer.ok();
            case "D":
                if (!favorites.remove(fid)) {
                    return ApsServer.result("7002", "此報告不在收藏中");
                }
                return ApsServer.ok();
            default:
                return ApsServer.result("7004", "收藏類別錯誤");
        }
    }
}
