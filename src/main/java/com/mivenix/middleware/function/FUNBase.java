package com.mivenix.middleware.function;

import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.model.REQ;

/**
 * 各個APP端的基本設定
 */
public abstract class FUNBase implements IFUN {

    //region Fields

    protected ClientCallback mClientCallback;
    protected REQ mREQ;
    protected Class mClass;

    //endregion

    /**
     * 建構子
     * @param req REQ
     */
    public FUNBase(REQ req){
        mREQ = req;
        getRESClass(mREQ);
    }

    /**
     * 建構子
     * @param req REQ
     * @param callback Callback
     */
    public FUNBase(REQ req,  ClientCallback callback) {
        mREQ = req;
        mClientCallback = callback;
        getRESClass(mREQ);
    }

    /**
     * 設定Client Callback
     * @param callback Callback
     */
    public void setClientCallback(ClientCallback callback) {
        this.mClientCallback = callback;
    }

    public REQ getREQ() {
        return mREQ;
    }

    /**
     * 設定REQ
     * @param request REQ
     */
    public void setREQ(REQ request) {
        mREQ = request;
        getRESClass(mREQ);
    }

    /**
     * Get REQ Class name to find RES Class
     */
    private void getRESClass(REQ req) {

        // Reads the field rather than the parameter; both are the same at every call site.
        if (mREQ != null) {
            try {
               // Derives the response class by replacing every "REQ" in the full name, e.g.
               // a.b.LoginREQ becomes a.b.LoginRES. A REQ without a matching RES class leaves
               // mClass null or at its previous value.
               String className =  mREQ.getClass().getName().replace("REQ","RES");
               mClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }
}
