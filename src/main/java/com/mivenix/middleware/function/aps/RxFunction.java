/*
 * Reactive variant of the socket function. requestWithRx() returns an Observable that, on each
 * subscription, picks production or test endpoints and serialises the REQ with Gson. It then
 * builds an AppDispatcher from those values and turns its result into one item of type T or a
 * ServerException. Header settings, device-id caching and the id length work as in FUNAPS, but no
 * ClientCallback is involved.
 */
package com.mivenix.middleware.function.aps;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.exception.ServerException;
import com.mivenix.middleware.function.FUNBase;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.model.aps.APSRES;
import com.mivenix.middleware.server.Request;
import com.mivenix.middleware.utils.AppDispatcher;
import com.mivenix.middleware.utils.AppUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class RxFunction<T> extends FUNBase {

    private String mID = "";

    private String mSession = "";

    private String mUDID = null;//optional

    /**
     * Captured from the application setting when the instance is built; setmIdLength overrides it
     * for this instance only.
     */
    private int mIdLength = MiddlewareApplication.getmIDLen();

    public RxFunction(REQ req) {
        super(req);
    }

    public RxFunction(REQ req, String id, String session){
        super(req);

        mID = id;
        mSession = session;
    }

    @Override
    public void request() {
    }

    /**
     * 取得App所在裝置識別號，即UUID
     * @return UUID
     */
    public String getUDID() {
        // Null means not yet looked up; the first call caches the device id, or an empty string
        // when none is available.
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


    public String getID() {
        return mID;
    }


    public String getSession() {
        return mSession;
    }


    public void setmIdLength(int mIdLength) {
        this.mIdLength = mIdLength;
    }

    public int getIdLength() {
        return mIdLength;
    }


    public abstract String getChannel();


    public int getBufferSize() {
        return 0;
    }


    public String getCompressType() {
        return "2";
    }

    /**
     * Socket header is need uuid? 預設是需要
     * @return Boolean
     */
    public boolean isSocketHeaderNeedUuid(){
        // Channel "CZ" gives false and any other channel gives true; a null channel throws.
        if(getChannel().equals("CZ")){
            return false;
        }
        return true;
    }

    /**
     * Nothing is sent until subscription, and each subscribe repeats the whole exchange on
     * whatever thread subscribes.
     */
    public Observable<T> requestWithRx() {
        return Observable.create(new ObservableOnSubscribe<T>() {

            @Override
            public void subscribe(ObservableEmitter<T> emitter) {

                String url = "";
                int port = 0;
                // Only the test-server flag chooses the test address and port here.
                if (MiddlewareApplication.isTEST()) {
                    url = getServerAddress_Test();
                    port = getServerPort_Test();
                } else {
                    url = getServerAddress();
                    port = getServerPort();
                }

                String req = new Gson().toJson(mREQ);

                // The dispatcher receives every header field at once, and its results are read
                // from it right after construction.
                AppDispatcher appDispatcher = new AppDispatcher(
                        url,
                        port,
                        mREQ.getFunctionID(),
                        getID(),
                        getSession(),
                        getChannel(),
                        getUDID(),
                        req,
                        getBufferSize(),
                        getCompressType(),
                        getIdLength(),
                        isSocketHeaderNeedUuid()
                );

                String resultCode = appDispatcher.getResultCode();
                String resultMessage = appDispatcher.getResultMessage();
                String response = appDispatcher.getResult();

                Exception e = null; //Exception Handler

                APSRES res = new APSRES();
                res.setResultCode(resultCode);
                res.setResultMessage(resultMessage);
                Object object = res;

                // Gson gives null for a null or empty response, which triggers the reflective
                // fallback using the RES class derived from the REQ name.
                Object parsed = new Gson().fromJson(response, mClass);
                if (parsed == null) {
                    try {
                        parsed = mClass.newInstance();//dynamic create according REQ and RES
                        if (parsed instanceof APSRES) {
                            ((APSRES) parsed).setResultCode(resultCode);
                            ((APSRES) parsed).setResultMessage(resultMessage);
                            // Only an APSRES subclass replaces the plain result; otherwise, or if
                            // instantiation throws, the plain APSRES carrying the code and message
                            // is emitted.
                            object = parsed;
                        }
                    } catch (InstantiationException e1) {
                        e1.printStackTrace();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    object = parsed;
                }

                // There is no transport-error input here, so the result code alone decides
                // failure; the two codes checked by isCertQueryResult also pass.
                if (!resultCode.equals(Request.RESULT_SUCCESS) && !resultCode.equals(Request.RESULT_SUCCESS_EXT) && !isCertQueryResult(resultCode)) {
                    e = new ServerException(resultCode, resultMessage);
                }

                if (e == null) {
                    // Unchecked cast: T must match the RES class or APSRES, or the subscriber gets
                    // a ClassCastException.
                    T item = (T) object;
                    if (!emitter.isDisposed()) {
                        emitter.onNext(item);
                    }
                    // onComplete follows the single item even when the subscriber has disposed,
                    // and the emitter ignores it in that case.
                    emitter.onComplete();
                } else {
                    // On error the parsed result is dropped and only the ServerException is
                    // emitted (and dropped when the subscriber has already disposed).
                    emitter.tryOnError(e);
                }
            }
        });
    }

    private boolean isCertQueryResult(String resultCode) {
        return resultCode.equals("99001") || resultCode.equals("66521");
    }
}
