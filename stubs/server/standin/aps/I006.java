/*
 * Part of the app-server stand-in: I006 research reports. Each report of reports.json is dated
 * Day days from today at Time, and its FUrl points at the HTTP stand-in; FavorType Y keeps the
 * account's favourites (favorites.json, changed by I007), StartDate/EndDate (yyyyMMdd, empty for
 * none) bound the dates. Newest first.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class I006 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        JsonArray favorites = favorites(data, request.get("Account"));
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement element : data.file("reports").getAsJsonArray()) {
            JsonObject report = report(element.getAsJsonObject());
            String day = report.get("FDate").getAsString().substring(0, 10).replace("/", "");
            if (request.get("FavorType").equals("Y") && !favorites.contains(report.get("FID"))
                    || !request.get("StartDate").isEmpty() && day.compareTo(request.get("StartDate")) < 0
                    || !request.get("EndDate").isEmpty() && day.compareTo(request.get("EndDate")) > 0) {
                continue;
            }
            reports.add(report);
        }
        reports.sort((a, b) -> b.get("FDate").getAsString().compareTo(a.get("FDate").getAsString()));
        JsonArray list = new JsonArray();
        reports.forEach(list::add);
        JsonObject reply = ApsServer.ok();
        reply.add("ResearchList", list);
        return reply;
    }

    static JsonObject report(JsonObject data) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, data.get("Day").getAsInt());
        JsonObject report = new JsonObject();
        for (String field : new String[]{"FID", "FName", "GroupName", "FSummary"}) {
            report.add(field, data.get(field));
        }
        report.addProperty("FDate", new SimpleDateFormat("yyyy/MM/dd ").format(day.getTime()) + data.get("Time").getAsString());
        report.addProperty("FUrl", "http://files.example:8080/reports/" + data.get("File").getAsString());
        return report;
    }

    /** The account's favourite FIDs (kept in memory, so I007 changes them) */
    static JsonArray favorites(Data data, String account) {
        JsonObject all = data.file("favorites").getAsJsonObject();
        if (!all.has(account.toUpperCase())) {
            all.add(account.toUpperCase(), new JsonArray());
        }
        return all.getAsJsonArray(account.toUpperCase());
    }
}
