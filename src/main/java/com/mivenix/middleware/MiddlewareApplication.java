/*
 * Application base that, in onCreate, records itself and the application context in static fields,
 * installs a Logger adapter gated on the debug flag, and then loads the test and debug flags from
 * the private "TestSettings" preferences. The static getters let request classes read those flags,
 * the ID length and the token without holding a Context. Values read before onCreate runs are the
 * static defaults, or whatever a caller set earlier.
 */
package com.mivenix.middleware;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.sso.SSOApplication;
import com.mivenix.sso.exception.SSOException;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 主程式進入點 : 設定Debug, TestServer, 建立logger等基本參數
 */
public class MiddlewareApplication extends SSOApplication implements ClientCallback {

    final static String TAG = MiddlewareApplication.class.getName();
    /**
     * Set in onCreate and null until then, so getContext() callers such as the device-id lookup
     * need the application to be created first.
     */
    private static Context mContext;
    static MiddlewareApplication mMe;
    protected static boolean mTEST = false;
    protected static boolean mDEBUG = false;
    /**
     * Read by the request base classes when each instance is built, so a change here only affects
     * objects created afterwards.
     */
    protected static int mIDLen = 20;
    protected static int mSocketPort = 6790;
    protected static String token;

    public static void setmIDLen(int mIDLen) {
        MiddlewareApplication.mIDLen = mIDLen;
    }

    public static int getmIDLen() {
        return mIDLen;
    }

    public static int getmSocketPort() {
        return mSocketPort;
    }

    public static void setmSocketPort(int mSocketPort) {
        MiddlewareApplication.mSocketPort = mSocketPort;
    }

    public static void setToken(String token) {
        MiddlewareApplication.token = token;
    }

    public static String getToken() {
        return MiddlewareApplication.token;
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isTEST() {
        return mTEST;
    }

    public void setTEST(boolean TEST) {
        mTEST = TEST;
    }

    public static boolean isDEBUG() {
        return mDEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        mDEBUG = DEBUG;
    }

    /**
     * 取得App的 Application
     */
    public static MiddlewareApplication get() {
        return mMe;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (mDEBUG) Log.d(TAG, "onCreate");
        mMe = this;
        mContext = getApplicationContext();
        // The adapter asks isDEBUG() on every log call, so changing the debug flag later takes
        // effect without registering the adapter again.
        Logger.addLogAdapter(getLogAdapter());

        //取得test and debug mode
        initSetting();
    }

    /**
     * logger setting
     * <pre>
     *     App子類別可以override
     * </pre>
     *
     * @return LogAdapter
     */
    protected LogAdapter getLogAdapter() {
        return new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return MiddlewareApplication.isDEBUG();
            }
        };
    }

    /**
     * Init Setting
     */
    private void initSetting() {
        // Stored values override the flags, while the current flags serve as defaults when a key
        // is absent.
        final SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("TestSettings", Context.MODE_PRIVATE);
        mTEST = mPrefs.getBoolean("enable_testing_server", isTEST());
        // With no stored "debug" key and mDEBUG set true before onCreate, the flag stays true; a
        // stored false turns it off.
        mDEBUG = mPrefs.getBoolean("debug", isDEBUG());
    }

    @Override
    public void onResponse(Object req, Object res, Exception e) {

    }

    @Override
    public void onSSOResponse(String id, String password, SSOException e) {
        Log.d("middle", "onSSOResponse s:"+id);
    }
}
