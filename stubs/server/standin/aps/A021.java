/*
 * Part of the app-server stand-in: A021 push-token registration; keeps the device's token,
 * channel and advertising id per account.
 */
package standin.aps;

import com.google.gson.JsonObject;

public class A021 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        data.state("devices").add(request.get("UDID"), request.body);
        return ApsServer.ok();
    }
}
