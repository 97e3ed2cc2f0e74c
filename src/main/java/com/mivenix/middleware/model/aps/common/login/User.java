/*
 * Holds one user's login state and runs login through a FUNAPS function that the subclass
 * supplies. login fills the function's REQLogin and sends it. onResponse stores the session and
 * accounts, calls the caller's one-shot callback, then notifies listeners. Listeners in mRecords
 * are guarded by locking that list. A non-empty session ID alone means logged in.
 */
package com.mivenix.middleware.model.aps.common.login;

import android.text.TextUtils;

import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.aps.rMxxx.M001.RESM001;

import java.util.ArrayList;

public abstract class User implements ClientCallback {

    protected abstract FUNAPS getFunction();

    /**
     * Pairs a listener with its event bitmask. Only records whose bitmask includes
     * LISTEN_LOGIN_STATE hear about login changes.
     */
    private static class Record {
        IUserListener callback;
        int events;
    }

    ArrayList<Record> mRecords = new ArrayList<>();
    String mID = "";
    String mPassword = "";
    String mType = "";
    private String mSessionID = "";
    private Account[] mAccounts;
    ClientCallback mClientCallback;

    public String getType() {
		return mType;
	}

	public void setType(String _type) {
		mType = _type;
	}
    
    public String getID() {
        return mID;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getSessionID() {
        return mSessionID;
    }

    public Account[] getAccounts(){
        return mAccounts;
    }
    
    public boolean isLogined() {
        return !TextUtils.isEmpty(mSessionID);
    }

    /**
     * State is cleared before notifying, so a listener told false already sees isLogined() return
     * false.
     */
    public void logout() {
        clear();
        
        for (Record record : records()) {
            if ((record.events & UserListener.LISTEN_LOGIN_STATE) != 0) {
                record.callback.onLoginStateChanged(false);
            }
        }
    }
    
    /**
     * Returns silently when the subclass has no function. getREQ must return a REQLogin or the
     * cast throws. The type sent comes from mType, which clear() resets, so setType is needed
     * again after a logout or a failed login.
     */
    public void login(String _ID, String _PassWord,ClientCallback callback) {
        if (getFunction() == null) {
            return;
        }
        mID = _ID;
        mPassword = _PassWord;
        mClientCallback = callback;
        
        // 設置參數
        FUNAPS function = this.getFunction();
        REQLogin request = (REQLogin) function.getREQ();
        request.setID(_ID);
        request.setPassWord(_PassWord);
        request.setType(mType);
        
        // 執行請求
        function.request();
    }
    
    /**
     * The listener is added, and called with the current state when triggerCurrent is set, while
     * the lock is held. For example, events of LISTEN_NONE (0) register a listener that is never
     * called.
     */
    public void registerState(final IUserListener callback, final int events, final boolean triggerCurrent) {
        synchronized (mRecords) {
        	Record record = new Record();
            record.callback = callback;
            record.events = events;
            
            mRecords.add(record);

            if (triggerCurrent && (events & UserListener.LISTEN_LOGIN_STATE) != 0) {
                record.callback.onLoginStateChanged(this.isLogined());
            }
        }
    }

    /**
     * Removes only the first record holding this same listener object, compared by reference. A
     * listener registered twice needs two calls.
     */
    public void unregisterState(final IUserListener callback) {
        synchronized (mRecords) {
            int i, count = mRecords.size();
            for (i = 0; i < count; i++) {
                if (mRecords.get(i).callback == callback) {
                    mRecords.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onResponse(Object req, Object result, Exception exception) {
        if(exception == null) {
            RESM001 data = (RESM001)result;
            mSessionID = data.getUniqueSession();
            mAccounts = data.getAccountDetailS();
            // The caller's callback runs after the session and accounts are stored.
            if(mClientCallback != null) {
                mClientCallback.onResponse(req,result,exception);
                mClientCallback = null;
            }
            for (Record record : records()) {
                if ((record.events & UserListener.LISTEN_LOGIN_STATE) != 0) {
                    record.callback.onLoginStateChanged(true);
                }
            }
        }else {
            clear();
            if(mClientCallback != null) {
                mClientCallback.onResponse(req,result,exception);
                mClientCallback = null;
            }
        }
    }

    /**
     * A copy of the listeners, so a listener may register or unregister while they are told.
     */
    private ArrayList<Record> records() {
        synchronized (mRecords) {
            return new ArrayList<>(mRecords);
        }
    }

    public void setID(String id){
        mID = id;
    }

    public void setSessionID(String sessionID){
        mSessionID = sessionID;
    }
    
    /**
     * Resets every login field, including mType. mRecords and mClientCallback are kept.
     */
    private void clear(){
        mID = "";
        mPassword = "";
        mType = "";
        mSessionID = "";
        mAccounts = null;
    }
}
