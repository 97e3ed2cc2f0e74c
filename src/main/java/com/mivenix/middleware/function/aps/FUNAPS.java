/*
 * Socket function base. request() runs a SocketRequest on the AsyncTask thread pool with this
 * object as its ServerCallback. onResponse then turns the reply into the RES class derived from
 * the REQ class name and passes it to the ClientCallback. Subclasses supply the channel and
 * endpoints, and may override compression, buffer size and whether the header needs the device id,
 * which is looked up once and cached.
 */
package com.mivenix.middleware.function.aps;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.callback.ServerCallback;
import com.mivenix.middleware.exception.ServerException;
import com.mivenix.middleware.function.FUNBase;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.model.aps.APSRES;
import com.mivenix.middleware.server.Request;
import com.mivenix.middleware.server.SocketRequest;
import com.mivenix.middleware.utils.AppUtil;
import com.google.gson.Gson;

/**
 * 參數設定
 */
public abstract class FUNAPS extends FUNBase implements ServerCallback {

    private String mID = "";

    private String mSession = "";

    /**
     * Null means not yet looked up; getUDID() replaces it with the device id, or with an empty
     * string when none is available.
     */
    private String mUDID = null;//optional

    /**
     * 傳遞封包壓縮方式，預設 "2"
     * @return String
     */
    public String getCompressType() {
        return "2";
    }

    /**
     * UUID長度
     */
    private int mIdLength = MiddlewareApplication.getmIDLen();

    public FUNAPS(REQ req, ClientCallback callback) {
        super(req, callback);
    }

    /**
     * this(req, callback) runs first, so the REQ-to-RES class lookup is done before id and session
     * are stored, with nulls replaced by empty strings.
     */
    public FUNAPS(REQ req, ClientCallback callback,  String id, String session) {
        this(req, callback);
        mID = id;
        mSession = session;
        if(id == null){
            mID = "";
        }

        if(session == null){
            mSession = "";
        }
    }

    public String getID() {
        return mID;
    }


    public String getSession() {
        return mSession;
    }


    public void setmIdLength(int mIdLength) {
        this.mIdLength = mIdLength;
    }

    /**
     * Socket header uuid 長度
     * @return uuid 長度
     */
    public int getIdLength() {
        return mIdLength;
    }

    /**
     * 取得App所在裝置識別號，即UUID
     * @return UUID
     */
    public String getUDID() {
        if (mUDID == null) {
            String udid = AppUtil.getUDID(MiddlewareApplication.getContext());
            if (udid == null) {
                mUDID = "";
            } else {
                mUDID = udid;
            }
        }

        return mUDID;
    }

    /**
     * 設定裝置識別號，即UUID
     * @param UDID 裝置識別號
     */
    public void setUDID(String UDID) {
        mUDID = UDID;
    }

    /**
     * 傳輸通道代碼，例如 EZ、CZ
     * @return channel
     */
    public abstract String getChannel();

    /**
     * socket bufsize 預設=0
     * @return buf size
     */
    public int getBufferSize() {
        return 0;
    }

    /**
     * 多載的constructor
     * @param id String
     * @param session String
     */
    public FUNAPS(String id, String session) {
        // Builds an instance with no REQ and no callback, so request() on it sends nothing and
        // reports nothing; id and session are then reassigned exactly as passed.
        this(null, null, id, session);
        mID = id;
        mSession = session;
    }

    @Override
    public void request() {
        if (mREQ != null) {
            new SocketRequest(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this,  mREQ);
        } else {
            if (mClientCallback != null) {
                // Without a REQ there is nothing to send, so the callback gets a generic exception
                // with a null request and a null response.
                mClientCallback.onResponse(null, null, new Exception());
            }
        }
    }

    @Override
    public void onResponse(String response, Bundle b, Exception e) {

        // When no transport error occurred, a missing result code defaults to "-1", which fails
        // the success checks below and ends in a ServerException.
        String resultCode = b.getString("resultCode", "-1");
        String resultMessage = b.getString("resultMessage", "網路發生錯誤，請稍後再試");

        APSRES apsres = new APSRES();
        apsres.setResultCode(resultCode);
        apsres.setResultMessage(resultMessage);
        Object res = apsres;

        if (e == null) {

            // Gson returns null for a null or empty response, which leads to the reflective
            // fallback below.
            Object object = new Gson().fromJson(response, mClass);
            if (object == null) {
                try {
                    object = mClass.newInstance();//dynamic create according REQ and RES
                    if (object instanceof APSRES) {
                        ((APSRES) object).setResultCode(resultCode);
                        ((APSRES) object).setResultMessage(resultMessage);
                    } else {
                        // A RES class outside APSRES cannot carry the code and message, so the
                        // plain APSRES is used instead; if instantiation throws, res also stays
                        // that plain APSRES.
                        object = apsres;
                    }
                    res = object;
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            } else {
                res = object;
            }

            //判斷進行客戶端錯誤回覆
            if (!resultCode.equals(Request.RESULT_SUCCESS) && !resultCode.equals(Request.RESULT_SUCCESS_EXT) && !isCertQueryResult(resultCode)) {
                // A code of "-1" that comes with a parsed body still sends the parsed object, now
                // paired with a ServerException holding the code and message.
                e = new ServerException(resultCode, resultMessage);
            }
        }

        mClientCallback.onResponse(mREQ, res, e);
    }

    private boolean isCertQueryResult(String resultCode) {
        return resultCode.equals("99001") || resultCode.equals("66521");
    }

    /**
     * Socket header is need uuid? 預設是需要
     * @return Boolean
     */
    public boolean isSocketHeaderNeedUuid(){
        if(getChannel().equals("CZ")){
            return false;
        }
        return true;
    }
}
