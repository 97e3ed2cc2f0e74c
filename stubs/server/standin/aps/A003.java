/*
 * Part of the app-server stand-in: A003 certificate renewal. Like A002, for an ID whose
 * certificate is registered on the asking device; the new certificate replaces it and stays
 * unregistered until A005.
 */
package standin.aps;

import com.google.gson.JsonObject;

public class A003 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject record = Certificates.record(data, request);
        JsonObject refused = Certificates.refused(record, request);
        if (refused != null) {
            return refused;
        }
        if (Certificates.get(record, "Serial").isEmpty() || !Certificates.get(record, "UDID").equals(request.get("UDID"))) {
            return ApsServer.result("66525", "查無此裝置可展期的憑證");
        }
        return Certificates.issue(record, request);
    }
}
