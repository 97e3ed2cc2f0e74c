/*
 * Part of the app-server stand-in: M001 login of the middleware's User (REQLogin: ID, PassWord,
 * Type, Touchid). Checks ID and PassWord against accounts.json, issues a new session and answers
 * the customer's name and trading accounts (tradingaccounts.json).
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class M001 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject account = data.account(request.get("ID"));
        if (account == null) {
            return ApsServer.result("1001", "帳號不存在");
        }
        if (!account.get("PassWord").getAsString().equals(request.get("PassWord"))) {
            return ApsServer.result("1002", "密碼錯誤");
        }
        String id = account.get("Account").getAsString();
        JsonElement trading = data.file("tradingaccounts").getAsJsonObject().get(id);
        JsonObject reply = ApsServer.ok();
        reply.addProperty("UniqueSession", data.newSession(id));
        reply.add("AccountName", account.get("CustName"));
        if (trading == null) {
            reply.add("AccountDetailS", new JsonArray());
            reply.addProperty("isReservation", "N");
        } else {
            reply.add("AccountDetailS", trading.getAsJsonObject().get("AccountDetailS"));
            reply.add("isReservation", trading.getAsJsonObject().get("isReservation"));
        }
        return reply;
    }
}
