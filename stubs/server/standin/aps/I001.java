/*
 * Part of the app-server stand-in: I001 login. Checks Account and PassWord against accounts.json
 * (and a password changed with I002), issues a new session and answers the customer's data.
 */
package standin.aps;

import com.google.gson.JsonObject;

public class I001 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject account = data.account(request.get("Account"));
        if (account == null) {
            return ApsServer.result("1001", "帳號不存在");
        }
        if (!account.get("PassWord").getAsString().equals(request.get("PassWord"))) {
            return ApsServer.result("1002", "密碼錯誤");
        }
        JsonObject reply = ApsServer.ok();
        reply.addProperty("UniqueSession", data.newSession(account.get("Account").getAsString()));
        reply.addProperty("LoginStatus", "Y");
        for (String field : new String[]{"FirstLogin", "CustCompany", "CustName", "Level", "SalesId"}) {
            reply.add(field, account.get(field));
        }
        return reply;
    }
}
