/*
 * Part of the app-server stand-in: A005 certificate registration. SignLog must be a CMS signature
 * of UTime (Big5) made with the key of the ID's current certificate; the certificate is then
 * registered on the request's UDID.
 */
package standin.aps;

import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import standin.ca.CertificateAuthority;

public class A005 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject record = Certificates.record(data, request);
        if (record == null) {
            return Certificates.unknown();
        }
        String x509 = Certificates.get(record, "X509");
        if (x509.isEmpty() || !CertificateAuthority.verifies(request.get("SignLog"), x509,
                request.get("UTime").getBytes(Charset.forName("Big5")))) {
            return ApsServer.result("66526", "憑證簽章驗證失敗");
        }
        record.addProperty("UDID", request.get("UDID"));
        JsonObject reply = ApsServer.ok();
        reply.addProperty("ID", request.get("ID"));
        return reply;
    }
}
