/*
 * Base response model with a result code and a result message that the announcement and
 * certificate response classes extend.
 */
package com.mivenix.middleware.model.aps;

import com.mivenix.middleware.model.ModelObject;

public class APSRES  extends ModelObject{
    public String getResultCode() {
        return ResultCode;
    }

    public void setResultCode(String resultCode) {
        ResultCode = resultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    /**
     * Both fields start as empty strings, so the getters return non-null until a setter is given
     * null.
     */
    String ResultCode = "";
    String ResultMessage = "";
}
