/*
 * Part of the app-server stand-in: I003 staff (staff.json). Type S asks for the sales staff
 * (salespeople S and their leads L), L for the leads, R for the researchers, an empty Type for
 * all staff; a non-empty ID keeps that one person. An unknown type and an ID that matches no one
 * get their own result codes.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class I003 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        String id = request.get("ID");
        String type = request.get("Type");
        if (!type.matches("[SLR]?")) {
            return ApsServer.result("3002", "人員類別錯誤");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : data.file("staff").getAsJsonArray()) {
            JsonObject staff = element.getAsJsonObject();
            String kind = staff.get("Type").getAsString();
            if (!id.isEmpty() && !id.equalsIgnoreCase(staff.get("ID").getAsString())
                    || !type.isEmpty() && !kind.equals(type) && !(type.equals("S") && kind.equals("L"))) {
                continue;
            }
            list.add(staff);
        }
        if (!id.isEmpty() && list.size() == 0) {
            return ApsServer.result("3001", "查無此人員資料");
        }
        JsonObject reply = ApsServer.ok();
        reply.add("DataList", list);
        return reply;
    }
}
