/*
 * Part of the app-server stand-in: I004 events. Each event of events.json starts Day days from
 * today; its ApplyNum counts the registrations, and ApplyStatus is this account's status ("0"
 * none, "1" in progress, "2" registered, "3" cancelled, "4" full). ApplyStatus Y in the request
 * keeps only the events the account registered for; ActivityNo keeps that one event.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class I004 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject relogin = data.checkSession(request);
        if (relogin != null) {
            return relogin;
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : data.file("events").getAsJsonArray()) {
            JsonObject event = event(element.getAsJsonObject(), request.get("Account"), data);
            String status = event.get("ApplyStatus").getAsString();
            if (request.get("ApplyStatus").equals("Y") && !status.equals("1") && !status.equals("2")) {
                continue;
            }
            if (!request.get("ActivityNo").isEmpty() && !request.get("ActivityNo").equals(event.get("ActivityNo").getAsString())) {
                continue;
            }
            list.add(event);
        }
        JsonObject reply = ApsServer.ok();
        reply.add("ActivityList", list);
        return reply;
    }

    /** The event as the app sees it: dates from today, applied count and the account's status */
    static JsonObject event(JsonObject data, String account, Data all) {
        JsonObject event = data.deepCopy();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, data.get("Day").getAsInt());
        String date = new SimpleDateFormat("yyyy/MM/dd ").format(day.getTime());
        event.addProperty("StartDate", date + data.get("Start").getAsString());
        event.addProperty("EndDate", date + data.get("End").getAsString());
        String no = data.get("ActivityNo").getAsString();
        int applied = 0;
        for (Map.Entry<String, JsonElement> registration : all.file("registrations").getAsJsonObject().entrySet()) {
            JsonElement status = registration.getValue().getAsJsonObject().get(no);
            if (status != null && (status.getAsString().equals("1") || status.getAsString().equals("2"))) {
                applied++;
            }
        }
        event.addProperty("ApplyNum", String.valueOf(applied));
        JsonObject mine = all.file("registrations").getAsJsonObject().getAsJsonObject(account.toUpperCase());
        String status = mine != null && mine.has(no) ? mine.get(no).getAsString() : "0";
        int max = Integer.parseInt(data.get("MaxNum").getAsString());
        if ((status.equals("0") || status.equals("3")) && max != -1 && applied >= max) {
            status = "4";
        }
        event.addProperty("ApplyStatus", status);
        return event;
    }
}
