/*
 * Part of the app-server stand-in: one class per function id answers that function.
 */
package standin.aps;

import com.google.gson.JsonObject;

public interface Function {

    /** The reply body (ResultCode, ResultMessage and the function's fields) for the request. */
    JsonObject call(ApsRequest request, Data data);
}
