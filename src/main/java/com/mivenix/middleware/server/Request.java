/*
 * Keys under which socket replies are stored in a result Bundle, plus two success codes, one
 * four-digit and one six-digit.
 */
package com.mivenix.middleware.server;

/**
 * Server Request 回傳資料的 key 及成功代碼定義
 */
public class Request
{
    public static final String ARG_IDNO = "idno";
    public static final String ARG_RESULT = "result";
    public static final String ARG_RESULT_CODE = "resultCode";
    public static final String ARG_RESULT_MESSAGE = "resultMessage";
    public static final String ARG_SESSION_ID = "sessionID";

    public static final String RESULT_SUCCESS = "0000";
    public static final String RESULT_SUCCESS_EXT = "000000";
}
