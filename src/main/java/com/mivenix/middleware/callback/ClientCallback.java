package com.mivenix.middleware.callback;

/**
 * APP callback interface
 */
public interface ClientCallback {

    /**
     * App端的Callback介面
     *
     * @param req REQ
     * @param res RES
     * @param e Exception
     */
    public void onResponse(Object req, Object res, Exception e);
}
