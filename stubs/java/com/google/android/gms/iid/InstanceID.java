/*
 * Stand-in for Google's InstanceID push-token service (GCM, not served by any registry): a plain
 * stand-in that hands out one random token per sender and keeps it for the process.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {

    private static InstanceID sInstance;
    private final Map<String, String> mTokens = new HashMap<>();

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID();
        }
        return sInstance;
    }

    /**
     * No network call or IOException here, unlike the real getToken.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) {
        String key = authorizedEntity + "/" + scope;
        if (!mTokens.containsKey(key)) {
            mTokens.put(key, UUID.randomUUID().toString().replace("-", ""));
        }
        return mTokens.get(key);
    }
}
