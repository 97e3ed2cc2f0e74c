/*
 * Part of the app-server stand-in: B202 tracking log. Keeps each log (UDID, Account, Category,
 * Action, Lable, Value) until Data.reset(); logs() shows them.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

public class B202 implements Function {

    private static final Map<Data, JsonArray> LOGS = new WeakHashMap<>();

    @Override
    public JsonObject call(ApsRequest request, Data data) {
        LOGS.computeIfAbsent(data, d -> new JsonArray()).add(request.body);
        return ApsServer.ok();
    }

    /** The logs received since the last Data.reset() */
    public static JsonArray logs() {
        synchronized (Data.class) {
            JsonArray logs = LOGS.get(Data.get());
            return logs == null ? new JsonArray() : logs.deepCopy();
        }
    }
}
