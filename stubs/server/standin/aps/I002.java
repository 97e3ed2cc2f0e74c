/*
 * Part of the app-server stand-in: I002 password change. Checks the account's current password
 * and keeps the new one in the in-memory accounts, so the next I001 login needs it (until
 * Data.reset()).
 */
package standin.aps;

import com.google.gson.JsonObject;

public class I002 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        JsonObject account = data.account(request.get("Account"));
        if (account == null) {
            return ApsServer.result("2001", "帳號不存在");
        }
        if (!account.get("PassWord").getAsString().equals(request.get("PassWord"))) {
            return ApsServer.result("2002", "舊密碼錯誤");
        }
        account.addProperty("PassWord", request.get("NewPassWord"));
        return ApsServer.ok();
    }
}
