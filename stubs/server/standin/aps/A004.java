/*
 * Part of the app-server stand-in: A004 certificate revocation. When the Birthday is the one kept
 * for the ID, its certificate is dropped (the next A001 answers 66521).
 */
package standin.aps;

import com.google.gson.JsonObject;

public class A004 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject record = Certificates.record(data, request);
        JsonObject refused = Certificates.refused(record, request);
        if (refused != null) {
            return refused;
        }
        record.remove("Serial");
        record.remove("X509");
        record.remove("UDID");
        JsonObject reply = ApsServer.ok();
        reply.addProperty("ID", request.get("ID"));
        return reply;
    }
}
