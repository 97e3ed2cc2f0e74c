/*
 * Part of the app-server stand-in: A041 version check. Compares the request's AppVersion with
 * version.json: below MinVersion must update, below LatestVersion may update.
 */
package standin.aps;

import com.google.gson.JsonObject;

public class A041 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject version = data.file("version").getAsJsonObject();
        String latest = version.get("LatestVersion").getAsString();
        String app = request.get("AppVersion");
        JsonObject reply = ApsServer.ok();
        reply.addProperty("LastestVersion", latest);
        reply.addProperty("ForceUpdate", compare(app, version.get("MinVersion").getAsString()) < 0 ? "Y" : "N");
        reply.addProperty("IsNewVersion", compare(app, latest) < 0 ? "Y" : "N");
        return reply;
    }

    /** Compares dotted version numbers part by part */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
