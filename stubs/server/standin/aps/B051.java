/*
 * Part of the app-server stand-in: B051 live news. The news of a day (NewsDate, yyyyMMdd) and
 * type (QType) come from news.json: each entry of Days gives Count news on the day Day days from
 * today, newest first, article i taking the title i of Titles (round robin) and the time 18:00
 * less 7 minutes a news; SeqNo counts up from the day's oldest. Page (from 1) and Records cut
 * the page out of them; TotalCounts is the number of them all.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class B051 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject one : news(data, request.get("NewsDate"))) {
            if (one.get("QType").getAsString().equals(request.get("QType"))) {
                news.add(one);
            }
        }
        int page = Integer.parseInt(request.get("Page"));
        int records = Integer.parseInt(request.get("Records"));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * records; i < Math.min(news.size(), page * records); i++) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"Title", "NewsDate", "NewsTime", "SeqNo", "Code"}) {
                row.add(field, news.get(i).get(field));
            }
            rows.add(row);
        }
        JsonObject reply = ApsServer.ok();
        reply.addProperty("Page", request.get("Page"));
        reply.addProperty("Records", String.valueOf(rows.size()));
        reply.addProperty("TotalCounts", String.valueOf(news.size()));
        reply.add("NewsData", rows);
        return reply;
    }

    /** Every news of that day (yyyyMMdd), newest first, with its title's fields */
    static List<JsonObject> news(Data data, String date) {
        JsonObject file = data.file("news").getAsJsonObject();
        JsonArray titles = file.getAsJsonArray("Titles");
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement element : file.getAsJsonArray("Days")) {
            JsonObject day = element.getAsJsonObject();
            Calendar when = Calendar.getInstance();
            when.add(Calendar.DATE, day.get("Day").getAsInt());
            if (!new SimpleDateFormat("yyyyMMdd").format(when.getTime()).equals(date)) {
                continue;
            }
            int count = day.get("Count").getAsInt();
            for (int i = 0; i < count; i++) {
                JsonObject one = titles.get(i % titles.size()).getAsJsonObject().deepCopy();
                one.addProperty("QType", day.get("QType").getAsString());
                one.addProperty("NewsDate", date);
                one.addProperty("NewsTime", String.format("%02d:%02d", (18 * 60 - 7 * i) / 60, (18 * 60 - 7 * i) % 60));
                one.addProperty("SeqNo", String.valueOf(count - i));
                one.addProperty("Code", "");
                news.add(one);
            }
        }
        return news;
    }
}
