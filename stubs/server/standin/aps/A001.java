/*
 * Part of the app-server stand-in: A001 certificate query. Answers from the ID's certificate
 * state: 66521 when it has none, 99001 when its certificate is not registered on the asking
 * device, else 0000 with the certificate, its serial (CNSeq), dates and CNStatus 31 when it ends
 * within 30 days (due for renewal) or 0. Every reply carries the CN the ID's certificates get.
 */
package standin.aps;

import com.google.gson.JsonObject;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

import standin.ca.CertificateAuthority;

public class A001 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject record = Certificates.record(data, request);
        if (record == null) {
            return Certificates.unknown();
        }
        JsonObject reply;
        if (Certificates.get(record, "Serial").isEmpty()) {
            reply = ApsServer.result("66521", "尚未申請憑證");
        } else if (!Certificates.get(record, "UDID").equals(request.get("UDID"))) {
            reply = ApsServer.result("99001", "憑證未於此裝置註冊，請註銷後重新申請");
        } else {
            X509Certificate cert = CertificateAuthority.certificate(Certificates.get(record, "X509"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            boolean due = cert.getNotAfter().getTime() - System.currentTimeMillis() < 30 * 86400000L;
            reply = ApsServer.ok();
            reply.addProperty("X509", Certificates.get(record, "X509"));
            reply.addProperty("CNSeq", Certificates.get(record, "Serial"));
            reply.addProperty("ApproveDay", format.format(cert.getNotBefore()));
            reply.addProperty("ExpireDay", format.format(cert.getNotAfter()));
            reply.addProperty("CNStatus", due ? "31" : "0");
        }
        reply.addProperty("ID", request.get("ID"));
        reply.addProperty("CN", Certificates.get(record, "CN"));
        return reply;
    }
}
