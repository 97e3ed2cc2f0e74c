/*
 * Abstract Application that registers one receiver, at onCreate, for both the SSO request and
 * response actions, and keeps the application context in a static field for SSO to use. On a
 * request, it validates the sender's timestamp and trust token and broadcasts back either stored
 * login info or an error code. On a response, it checks isValid, decodes the info, splits it into
 * id and password, and reports the result to both its own onSSOResponse and SSO.mCallback.
 */
package com.mivenix.sso;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.mivenix.sso.callback.ISSOCallback;
import com.mivenix.sso.exception.SSOException;
import com.mivenix.sso.util.AESUtil;
import com.mivenix.sso.util.AppUtil;
import com.mivenix.sso.util.DateUtil;
import com.mivenix.sso.util.NativeUtil;

public abstract class SSOApplication extends Application implements ISSOCallback {
	/**
	 * Stays null until onCreate runs. SSO checks for that and throws its context error.
	 */
	private static Context mContext;
	public static int COOKIT_TIMEOUT=10;
	static final String TAG = SSOApplication.class.getCanonicalName();	
	
	private class SSOReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch(action) {
			case SSO.SSO_REQUEST_ACTION:
				response(context, intent);
				break;
			case SSO.SSO_RESPONSE_ACTION:
				String info = intent.getStringExtra(SSO.SSO_INFO);
				// Defaults to -1 when the extra is absent. Only a positive value is treated as an
				// error.
				int errCode = intent.getIntExtra(SSO.SSO_ERROR, -1);
				NativeUtil n = new NativeUtil();
				int valid = n.isValid(context);
				// A zero validity result is reported as error 1002 to both listeners, whatever the
				// info or error code.
				if ((valid == 0)) {
					onSSOResponse(null, null, new SSOException(1002));
					if (SSO.mCallback != null)
						SSO.mCallback.onSSOResponse(null, null, new SSOException(1002));
				} else {
					if (errCode > 0) {
						onSSOResponse(null, null, new SSOException(errCode));
						if (SSO.mCallback != null)
							SSO.mCallback.onSSOResponse(null, null, new SSOException(errCode));
					} else {
	                    try {
	                        String origInfo = AESUtil.selfDecode(info);
	                        // desalt runs only on a non-empty string of at least 16 characters.
	                        // The first 10 characters then become the id and the rest the
	                        // password. A string shorter than 10 makes substring throw, and that
	                        // is reported as an exception.
	                        if (!TextUtils.isEmpty(origInfo) && origInfo.length() >= 16)
	                            origInfo = n.desalt(context, origInfo);
	                        String id = origInfo.substring(0, 10);
	                        String password = origInfo.substring(10, origInfo.length());
	                        onSSOResponse(id, password, null);
							if (SSO.mCallback != null)
								SSO.mCallback.onSSOResponse(id, password, null);
	                    } catch (Exception e) {
	                        onSSOResponse(null, null, new SSOException(e.getMessage()));
							if (SSO.mCallback != null)
								SSO.mCallback.onSSOResponse(null, null, new SSOException(e.getMessage()));
	                    }
					}
				}
				break;
			default:
				break;
			}
		}
		
		/**
		 * Builds the reply to a request broadcast. A timed-out timestamp gives 2002 even when the
		 * token is trusted. An untrusted token gives 2001, and trusted but empty info gives 2003.
		 */
		private void response(Context context, Intent intent) {
			String trustToken = intent.getStringExtra(SSO.SSO_TRUST_TOKEN);
			String srcPackage = intent.getStringExtra(SSO.SSO_SOURCE);
			String time = intent.getStringExtra(SSO.SSO_TIMESTAMP);
			NativeUtil n = new NativeUtil();
			Intent response = new Intent();
			response.setPackage(srcPackage);
			response.setAction(SSO.SSO_RESPONSE_ACTION);
			// The token is verified against the timestamp sent with it, matching how the sender
			// derived it.
			boolean trust = (n.isTrustToken(context, trustToken, time) == 1);
			if (DateUtil.isTimeout(time)) {
				Log.w(TAG, (new SSOException(2002)).getMessage());
				response.putExtra(SSO.SSO_ERROR, 2002);
			} else if (trust) {
				String info = intent.getStringExtra(SSO.SSO_INFO);
				if (!TextUtils.isEmpty(info)) {//from SSO.get().launchApp
					// Info sent by launchApp is redirected to this app's own package, so this
					// app's receiver decodes it as a response.
					response.setPackage(mContext.getPackageName());
				} else {//Cookie
	        		// Without info in the request, this app's own stored login is returned to the
	        		// requesting package.
	        		info = AppUtil.getStoreLoginInfo(context);
	        	}
				if (TextUtils.isEmpty(info)) {
					Log.w(TAG, (new SSOException(2003)).getMessage());
					response.putExtra(SSO.SSO_ERROR, 2003);
				} else {
					response.putExtra(SSO.SSO_INFO, info);
				}				
			} else {
				Log.w(TAG, (new SSOException(2001)).getMessage());
				response.putExtra(SSO.SSO_ERROR, 2001);
			}
			try{
				// Send failures are only printed, so the requester gets no reply in that case.
				context.sendBroadcast(response);			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private SSOReceiver mSSOReceiver;
	
	public static Context getContext() {
		return mContext;
	}
	
    @Override
    public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		mSSOReceiver = new SSOReceiver();
		IntentFilter intentFilter = new IntentFilter(SSO.SSO_REQUEST_ACTION);
		intentFilter.addAction(SSO.SSO_RESPONSE_ACTION);
		registerReceiver(mSSOReceiver, intentFilter);
	}
}
