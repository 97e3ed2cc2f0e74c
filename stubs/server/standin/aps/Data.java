/*
 * Part of the app-server stand-in: its data, read from the JSON files in stubs/data, and the
 * state the functions change (sessions, passwords, registrations, favourites, settings). The state lives for the process; reset() reads the files
 * again.
 */
package standin.aps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Data {

    private static Data sData;

    private final File mFolder = new File("stubs/data");
    private final Map<String, JsonElement> mFiles = new HashMap<>();
    /** account -> the session of its latest login */
    public final Map<String, String> sessions = new HashMap<>();

    public static synchronized Data get() {
        if (sData == null) {
            sData = new Data();
        }
        return sData;
    }

    /** Forgets every change: the next request reads the data files again. */
    public static synchronized void reset() {
        sData = null;
    }

    /** The parsed content of stubs/data/<name>.json, read once and then kept (and changed) in memory */
    public JsonElement file(String name) {
        return mFiles.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(mFolder, n + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in data " + n, e);
            }
        });
    }

    /** A JSON object of state that no data file seeds (for example the devices of A021), made on first use */
    public JsonObject state(String name) {
        return mFiles.computeIfAbsent("state:" + name, n -> new JsonObject()).getAsJsonObject();
    }

    /** The entry of accounts.json with that Account, or null */
    public JsonObject account(String account) {
        for (JsonElement element : file("accounts").getAsJsonArray()) {
            if (element.getAsJsonObject().get("Account").getAsString().equalsIgnoreCase(account)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public String newSession(String account) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder session = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            session.append(chars.charAt(random.nextInt(chars.length())));
        }
        sessions.put(account.toUpperCase(), session.toString());
        return session.toString();
    }

    /**
     * Null when the header carries the account's current session; otherwise the re-login reply
     * the app handles (its message contains 登出).
     */
    public JsonObject checkSession(ApsRequest request) {
        String current = sessions.get(request.account.toUpperCase());
        if (current != null && current.equals(request.session)) {
            return null;
        }
        return ApsServer.result("1113", "連線已逾時或帳號已在其他裝置登入，系統已將您登出，請重新登入");
    }

    /** A JSON array of the objects of the array whose field has that value */
    public static JsonArray filter(JsonArray array, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array) {
            JsonElement v = element.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                result.add(element);
            }
        }
        return result;
    }
}
