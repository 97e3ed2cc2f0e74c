/*
 * Base for HTTP functions that turns the IFUN server getters into a base URL.
 */
package com.mivenix.middleware.function;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.model.REQ;

/**
 * Http相關參數設定
 */
public abstract class HttpBase extends FUNBase {

    public HttpBase(REQ req, ClientCallback callback) {
        super(req, callback);
    }

    /**
     * 取得基本的URL
     * @return String 取得基本URL
     */
    public String getURL() {
        // When debug mode is on, the test address and port are used; the result is only scheme,
        // host, colon and port, with no trailing slash.
        if (MiddlewareApplication.isDEBUG()) {
            return "http://" + getServerAddress_Test() + ":" + getServerPort_Test();
        } else {
            return "http://" + getServerAddress() + ":" + getServerPort();
        }
    }

}
