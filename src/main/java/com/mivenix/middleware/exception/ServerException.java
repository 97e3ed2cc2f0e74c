/*
 * Exception holding the server's string result code next to its message; FUNAPS and RxFunction
 * raise it for result codes they do not accept.
 */
package com.mivenix.middleware.exception;

/**
 * 後台回覆錯誤exception
 */
public class ServerException extends Exception {

    String mErrorCode;

    public ServerException(String errorCode, String detailMessage) {
        super(detailMessage);
        mErrorCode = errorCode;
    }

    /**
     * 取得錯誤代碼
     * @return String  錯誤代碼
     */
    public String getErrorCode() {
        return mErrorCode;
    }

}
