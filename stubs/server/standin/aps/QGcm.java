/*
 * Part of the app-server stand-in: the push-token registration that the middleware's GcmService
 * sends for a plain REQGcm (REQ names the function after the class name's last four letters,
 * "QGcm"; the app's own registration is A021). Requires the token and answers with the result only.
 */
package standin.aps;

import com.google.gson.JsonObject;

public class QGcm implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        if (request.get("Token").isEmpty()) {
            return ApsServer.result("1003", "缺少推播註冊資料");
        }
        return ApsServer.ok();
    }
}
