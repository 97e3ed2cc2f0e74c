package com.mivenix.middleware.model;

import com.mivenix.middleware.callback.ClientCallback;

/**
 * Base for request models; the constructor derives FunctionID from the subclass's simple name.
 */
public abstract class REQ extends ModelObject   {
    protected String FunctionID = "";
    Object Tag = null;

    public String getFunctionID() {
        return this.FunctionID;
    }

    public void setFunctionID(String functionID) {
        this.FunctionID = functionID;
    }

    public Object getTag() {
        return this.Tag;
    }

    public void setTag(Object tag) {
        this.Tag = tag;
    }

    /**
     * For a name starting with "REQ", FunctionID is the name minus those three letters, so
     * REQA001 gives "A001" and REQAnn gives "Ann". For a name ending in "REQ", it is the name
     * minus those three letters.
     */
    public REQ() {
        String className = getClass().getSimpleName();
        if (className.startsWith(REQ.class.getSimpleName())) {
            this.FunctionID =
                    className.substring(REQ.class.getSimpleName().length());
        } else if (className.endsWith(REQ.class.getSimpleName())) this.FunctionID = className.substring(0,
                className.length() -
                        3);
    }

    ClientCallback ClientCallback = null;


    public ClientCallback getClientCallback() {
        return this.ClientCallback;
    }

    public void setClientCallback(ClientCallback clientCallback) {
        this.ClientCallback = clientCallback;
    }

    /**
     * Always returns null here; FunctionID holds the derived identifier.
     */
    public String getFunction()
    {
        return null;
    }
}
