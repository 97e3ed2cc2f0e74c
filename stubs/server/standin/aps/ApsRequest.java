/*
 * Part of the app-server stand-in: one request as the AppDispatcher header and JSON body give it.
 */
package standin.aps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ApsRequest {

    public final String functionId;
    /** The account id of the header (Base64-decoded) */
    public final String account;
    public final String session;
    public final String channel;
    public final String udid;
    public final JsonObject body;

    ApsRequest(String header, int bufferSize, JsonObject body) {
        int end = header.length() - 1;
        functionId = header.substring(0, 4);
        udid = header.substring(end - 50, end).trim();
        channel = header.substring(end - 52, end - 50).trim();
        session = header.substring(end - 72, end - 52).trim();
        String id = header.substring(32 + bufferSize, end - 72).trim();
        account = new String(Base64.getDecoder().decode(id), StandardCharsets.UTF_8);
        this.body = body;
    }

    /** A request without the socket header (a JSON POST to the HTTP stand-in): the body's FunctionID names the function */
    public ApsRequest(JsonObject body) {
        functionId = body.has("FunctionID") ? body.get("FunctionID").getAsString() : "";
        account = "";
        session = "";
        channel = "";
        udid = "";
        this.body = body;
    }

    /** A string field of the body, "" when absent */
    public String get(String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
