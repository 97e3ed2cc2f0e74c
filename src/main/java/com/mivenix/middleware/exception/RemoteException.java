/*
 * Exception carrying an integer error code, where only code 1000 changes the message: new
 * RemoteException(1000, "x").getMessage() returns "Server error code=x". The message-only
 * constructor leaves the code at -1.
 */
package com.mivenix.middleware.exception;

/**
 * Remote exception
 */
public class RemoteException extends Exception {

    public final static int ERROR_SERVER_ERROR_CODE = 1000;
    int mErrorCode = -1;

    public RemoteException(int errorCode) {
        super();
        mErrorCode = errorCode;
    }

    public RemoteException(int errorCode, String detailMessage) {
        super(detailMessage);
        mErrorCode = errorCode;
    }

    public RemoteException(String detailMessage) {
        super(detailMessage);
    }

    public String getMessage() {
        if(mErrorCode == ERROR_SERVER_ERROR_CODE){
            return "Server error code=" + super.getMessage();
        } else {
            return super.getMessage();
        }
    }
}
