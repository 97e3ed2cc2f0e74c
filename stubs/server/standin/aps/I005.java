/*
 * Part of the app-server stand-in: I005 event registration. Type 1 registers the account for the
 * event (status "1", in progress; the contact phone and remark are kept in the state
 * "applications"), Type 2 cancels it (status "3"), both in registrations.json's state. A full
 * event (applied count as I004 counts it), a cancel without a registration, an unknown event or
 * type get their own result codes.
 */
package standin.aps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class I005 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        String account = request.get("Account").toUpperCase();
        String no = request.get("ActivityNo");
        JsonObject event = null;
        for (JsonElement element : data.file("events").getAsJsonArray()) {
            if (element.getAsJsonObject().get("ActivityNo").getAsString().equals(no)) {
                event = I004.event(element.getAsJsonObject(), account, data);
            }
        }
        if (event == null) {
            return ApsServer.result("5003", "查無此活動");
        }
        JsonObject registrations = data.file("registrations").getAsJsonObject();
        if (!registrations.has(account)) {
            registrations.add(account, new JsonObject());
        }
        String status = event.get("ApplyStatus").getAsString();
        switch (request.get("Type")) {
            case "1":
                if (status.equals("4")) {
                    return ApsServer.result("5001", "此活動已額滿，無法報名");
                }
                registrations.getAsJsonObject(account).addProperty(no, "1");
                JsonObject application = new JsonObject();
                application.addProperty("ContactTel", request.get("ContactTel"));
                application.addProperty("Remark", request.get("Remark"));
                if (!data.state("applications").has(account)) {
                    data.state("applications").add(account, new JsonObject());
                }
                data.state("applications").getAsJsonObject(account).add(no, application);
                return ApsServer.ok();
            case "2":
                if (!status.equals("1") && !status.equals("2")) {
                    return ApsServer.result("5002", "您尚未報名此活動，無法取消");
                }
                registrations.getAsJsonObject(account).addProperty(no, "3");
                return ApsServer.ok();
            default:
                return ApsServer.result("5004", "報名類別錯誤");
        }
    }
}
