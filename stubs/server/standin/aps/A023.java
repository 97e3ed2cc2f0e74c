/*
 * Part of the app-server stand-in: A023 push-notification choices. Answers one Ploy (ID, NfyType,
 * Act) per notification type of notifytypes.json, or only the requested NfyType: the account's
 * own choice stored by A022, else the type's default Act.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class A023 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        JsonObject chosen = choices(data, request.get("ID"));
        JsonArray ploys = new JsonArray();
        for (JsonElement element : data.file("notifytypes").getAsJsonArray()) {
            String type = element.getAsJsonObject().get("NfyType").getAsString();
            if (request.get("NfyType").isEmpty() || request.get("NfyType").equals(type)) {
                JsonObject ploy = new JsonObject();
                ploy.addProperty("ID", request.get("ID"));
                ploy.addProperty("NfyType", type);
                ploy.add("Act", chosen.has(type) ? chosen.get(type) : element.getAsJsonObject().get("Act"));
                ploys.add(ploy);
            }
        }
        if (ploys.size() == 0) {
            return ApsServer.result("2301", "查無此通知類別");
        }
        JsonObject reply = ApsServer.ok();
        reply.add("PloyArray", ploys);
        return reply;
    }

    /** The account's stored choices: NfyType -> Act */
    static JsonObject choices(Data data, String id) {
        JsonObject all = data.state("notify");
        if (!all.has(id.toUpperCase())) {
            all.add(id.toUpperCase(), new JsonObject());
        }
        return all.getAsJsonObject(id.toUpperCase());
    }
}
