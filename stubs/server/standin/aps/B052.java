/*
 * Part of the app-server stand-in: B052 news article. The news of B051 with that Date, SeqNo and
 * Code: title, time, the provider of news.json and the title's reporter and content, and its
 * photo (served by the HTTP stand-in) when the title has one; 0000 with 查無資料 when there is
 * no such news.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class B052 implements Function {

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        for (JsonObject news : B051.news(data, request.get("Date"))) {
            if (!news.get("SeqNo").getAsString().equals(request.get("SeqNo"))
                    || !news.get("Code").getAsString().equals(request.get("Code"))) {
                continue;
            }
            JsonObject reply = ApsServer.ok();
            reply.add("Title", news.get("Title"));
            reply.addProperty("Time", news.get("NewsDate").getAsString() + " " + news.get("NewsTime").getAsString());
            reply.addProperty("NewsSource", "E");
            reply.add("Provider", data.file("news").getAsJsonObject().get("Provider"));
            reply.add("Reporter", news.get("Reporter"));
            reply.add("Content", news.get("Content"));
            JsonArray photos = new JsonArray();
            if (news.has("Photo")) {
                JsonObject photo = new JsonObject();
                photo.addProperty("PhotoSeq", "1");
                photo.addProperty("PhotoUrl", "http://files.example:8080/" + news.get("Photo").getAsString());
                photo.add("PhotoDesc", news.get("PhotoDesc"));
                photo.add("PhotoProducer", news.get("PhotoProducer"));
                photos.add(photo);
            }
            reply.add("PhotosData", photos);
            return reply;
        }
        return ApsServer.result("0000", "查無資料");
    }
}
