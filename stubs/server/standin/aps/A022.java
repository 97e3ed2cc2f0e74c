/*
 * Part of the app-server stand-in: A022 changes one push-notification choice of the account (ID):
 * Act Y (on) or N (off) for a NfyType of notifytypes.json; A023 then answers it.
 */
package standin.aps;

import com.google.gson.JsonObject;

public class A022 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        if (Data.filter(data.file("notifytypes").getAsJsonArray(), "NfyType", request.get("NfyType")).size() == 0) {
            return ApsServer.result("2201", "查無此通知類別");
        }
        if (!request.get("Act").equals("Y") && !request.get("Act").equals("N")) {
            return ApsServer.result("2202", "通知設定值錯誤");
        }
        A023.choices(data, request.get("ID")).addProperty(request.get("NfyType"), request.get("Act"));
        return ApsServer.ok();
    }
}
