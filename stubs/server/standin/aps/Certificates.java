/*
 * Part of the app-server stand-in: the certificate records of the functions A001-A005, read from
 * stubs/data/certificates.json. Each record holds an ID, the Birthday the server keeps for it, the
 * CN its certificates get and how many days they are valid (ValidDays); the ID's certificate
 * state is kept in the record: Serial and X509 of its current certificate and the UDID of the
 * device it is registered on ("" until A005 registers it).
 */
package standin.aps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.ca.CertificateAuthority;

final class Certificates {

    /** The record of the request's ID, or null */
    static JsonObject record(Data data, ApsRequest request) {
        for (JsonElement element : data.file("certificates").getAsJsonArray()) {
            if (element.getAsJsonObject().get("ID").getAsString().equalsIgnoreCase(request.get("ID"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject unknown() {
        return ApsServer.result("66523", "查無此身分證字號的客戶資料");
    }

    /** The refusal for an unknown ID or a birthday other than the one kept; null when both hold */
    static JsonObject refused(JsonObject record, ApsRequest request) {
        if (record == null) {
            return unknown();
        }
        if (!get(record, "Birthday").equals(request.get("Birthday"))) {
            return ApsServer.result("66522", "出生年月日與留存資料不符");
        }
        return null;
    }

    /** A field of the record, "" when absent */
    static String get(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null ? "" : value.getAsString();
    }

    /** A002 and A003: a new certificate for the request's CSR, kept unregistered; replies {ID, X509} */
    static JsonObject issue(JsonObject record, ApsRequest request) {
        String x509;
        try {
            x509 = CertificateAuthority.issue(request.get("CSR"), get(record, "CN"), record.get("ValidDays").getAsInt());
        } catch (Exception e) {
            x509 = null;
        }
        if (x509 == null) {
            return ApsServer.result("66527", "憑證請求檔驗證失敗");
        }
        record.addProperty("X509", x509);
        record.addProperty("Serial", CertificateAuthority.certificate(x509).getSerialNumber().toString(16).toUpperCase());
        record.addProperty("UDID", "");
        JsonObject reply = ApsServer.ok();
        reply.addProperty("ID", request.get("ID"));
        reply.addProperty("X509", x509);
        return reply;
    }
}
