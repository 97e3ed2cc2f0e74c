/*
 * Part of the app-server stand-in: A002 certificate apply. When the Birthday is the one kept for
 * the ID, the certificate authority issues a certificate for the CSR (subject CN=<the ID's CN>);
 * it replaces any former one and stays unregistered until A005.
 */
package standin.aps;

import com.google.gson.JsonObject;

public class A002 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject record = Certificates.record(data, request);
        JsonObject refused = Certificates.refused(record, request);
        return refused != null ? refused : Certificates.issue(record, request);
    }
}
