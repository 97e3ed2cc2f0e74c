/*
 * Part of the app-server stand-in: A042 announcement of the request's channel, shown (ShowFlag Y)
 * while now is inside its StartTime-EndTime window.
 */
package standin.aps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class A042 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        JsonObject reply = ApsServer.ok();
        reply.addProperty("ShowFlag", "N");
        String now = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
        for (JsonElement element : Data.filter(data.file("announcement").getAsJsonArray(), "Channel", request.get("Channel"))) {
            JsonObject ann = element.getAsJsonObject();
            for (String field : new String[]{"Title", "AnnContent", "StartTime", "EndTime"}) {
                reply.add(field, ann.get(field));
            }
            if (now.compareTo(ann.get("StartTime").getAsString()) >= 0 && now.compareTo(ann.get("EndTime").getAsString()) <= 0) {
                reply.addProperty("ShowFlag", "Y");
                break;
            }
        }
        return reply;
    }
}
