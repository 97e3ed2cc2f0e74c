/*
 * Static device helpers: a device identifier that is kept in preferences, an emulator check, the
 * test-host flag, and debug logging gated on MiddlewareApplication's debug flag.
 */
package com.mivenix.middleware.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.mivenix.middleware.MiddlewareApplication;

import java.security.SecureRandom;

/**
 * 裝置識別號、模擬器判斷與 debug log
 */
public class AppUtil {

    /**
     * 取得裝置識別號；與 App 的 util.AppUtil 存在同一個 SecuritySharedPreference (檔名為 package name)，
     * 第一次取用時由 ANDROID_ID 或亂數產生並存起來
     * @param context Context，null 時回傳 null
     * @return UDID
     */
    public static String getUDID(Context context) {
        if (context == null) {
            return null;
        }
        // The preferences file is named after the package, so any code that opens the same name
        // reads the same stored ID.
        SecuritySharedPreference settings = new SecuritySharedPreference(context, context.getPackageName(), Context.MODE_PRIVATE);
        // The ANDROID_ID constant serves as the preference key; once an ID is stored, every later
        // call returns it without asking the system again.
        String udid = settings.getString(Settings.Secure.ANDROID_ID, null);
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing system value, or this one fixed value, is replaced by a random 64-bit
            // number in hex; for example, nextLong returning 255 gives "ff".
            if (udid == null || udid.equals("9774d56d682e549c")) {
                udid = Long.toHexString(new SecureRandom().nextLong());
            }
            // commit writes synchronously, so the ID is persisted before it is returned.
            settings.edit().putString(Settings.Secure.ANDROID_ID, udid).commit();
        }
        return udid;
    }

    public static boolean isEmulator(Context context) {
        String qemu = SystemPropertiesProxy.get(context, "ro.kernel.qemu");
        return "1".equals(qemu) || "chromium".equals(Build.BRAND) || "chromium".equals(Build.MANUFACTURER);
    }

    /**
     * 是否連測試主機
     */
    public static boolean isTest() {
        return MiddlewareApplication.isTEST();
    }

    /**
     * Messages are written only while MiddlewareApplication.isDEBUG() is true; otherwise they are
     * dropped.
     */
    public static void LOGD(String tag, String msg) {
        if (MiddlewareApplication.isDEBUG()) {
            Log.d(tag, msg);
        }
    }
}
