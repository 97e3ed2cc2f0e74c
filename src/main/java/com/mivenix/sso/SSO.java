/*
 * Runs single sign-on between apps on the device. store validates an id and password, saves them
 * through AppUtil, and writes an encoded "timestamp,packagename" line to a shared file on external
 * storage. request reads that file to find the app that last stored a login, then broadcasts a
 * timestamped trust token to it. The answer arrives in SSOApplication's receiver, which calls the
 * static mCallback. launchApp starts another app's launcher activity and broadcasts encrypted
 * login info to it, waiting for its process if needed. Every entry point depends on
 * SSOApplication.getContext, which is null until that application's onCreate runs.
 */
package com.mivenix.sso;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.mivenix.sso.callback.ISSOCallback;
import com.mivenix.sso.exception.SSOException;
import com.mivenix.sso.util.AESUtil;
import com.mivenix.sso.util.AppUtil;
import com.mivenix.sso.util.DateUtil;
import com.mivenix.sso.util.NativeUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SSO {
	/**
	 * When true, request and launchApp skip their own isValid check. preCondition still enforces
	 * isValid and also applies its expiry check.
	 */
	public static boolean DEBUG = false;
	static final String TAG = SSO.class.getCanonicalName();
	
	public static final String SSO_REQUEST_ACTION = "com.mivenix.sso.request";
	public static final String SSO_RESPONSE_ACTION = "com.mivenix.sso.response";
	public static final String SSO_TRUST_TOKEN = "com.mivenix.sso.token";
	public static final String SSO_TIMESTAMP = "com.mivenix.sso.timestamp";
	public static final String SSO_SOURCE = "com.mivenix.sso.source";
	public static final String SSO_INFO = "com.mivenix.sso.info";
	public static final String SSO_ERROR = "com.mivenix.sso.error";	
	/**
	 * Set by request before its broadcast, and read later by SSOApplication's receiver when the
	 * response arrives. A newer request replaces the previous callback.
	 */
	public static ISSOCallback mCallback;
	static SSO mMe;
	
	/**
	 * Lazily creates the single instance. The instance is only needed for the non-static
	 * launchApp.
	 */
	public static SSO get() {
		if (mMe == null) {
			mMe = new SSO();
		}
		return mMe;
	}
	
	/**
	 * Clears the stored login info and deletes the shared marker file. After that, request fails
	 * when it tries to read the file.
	 */
	public static void logout() throws SSOException {
		AppUtil.setStoreLoginInfo(SSOApplication.getContext(), null);
		File filesDir = Environment.getExternalStorageDirectory();
        File file = new File(filesDir.getAbsolutePath() + File.separator + ".mivenix");
        if (!file.isDirectory()) {
        	file.mkdir();
        }
		new File(file, "_a_b_c").delete();
	}
	
    public static void request(ISSOCallback mCallback) throws SSOException {
    	Context context = SSOApplication.getContext();
		if (context == null) {
			throw new SSOException(SSOException.ERROR_CODE_CONTEXT);
		}
		NativeUtil n = new NativeUtil();
		// isValid is called on a NativeUtil instance. A result of 0 throws 1002 unless DEBUG is
		// on.
		int valid = n.isValid(context);
		if (!DEBUG && valid == 0) {
			throw new SSOException(1002);
		}
    	// Names the app that last ran store. It throws 1006 when the recorded timestamp has timed
    	// out.
    	String packagename = getPackageName();
    	if (TextUtils.isEmpty(packagename)) {
			throw new SSOException(SSOException.ERROR_CODE_PACKAGENAME);
    	}
		if (!AppUtil.checkAppInstalled(context, packagename)) {
			throw new SSOException(SSOException.ERROR_CODE_PACKAGE_NOT_EXIST);
		}
    	try {
    		// The callback is assigned before the broadcast so that the receiver can find it when
    		// the response comes back.
    		SSO.mCallback = mCallback;
    		Intent request = new Intent();
    		request.setPackage(packagename);
    		request.setAction(SSO.SSO_REQUEST_ACTION);
    		n = new NativeUtil();
    		request.putExtra(SSO.SSO_SOURCE, context.getPackageName());
    		// The timestamp and the trust token come from the same time string, so the receiving
    		// side can check the token against the timestamp it was given.
    		String time = DateUtil.getNow();
    		request.putExtra(SSO.SSO_TIMESTAMP, time);
    		request.putExtra(SSO.SSO_TRUST_TOKEN, n.getTrustToken(context, time));
    		context.sendBroadcast(request);
    	} catch (Exception e) {
    		e.printStackTrace();
    		throw new SSOException(e.getMessage());
    	}
    }
    
    /**
     * Expects the file's first line to decode to "timestamp,packagename", as written by store.
     * Fewer than two comma-separated parts raises an index exception, which the last catch wraps
     * in an SSOException.
     */
    private static String getPackageName() throws SSOException {
    	File filesDir = Environment.getExternalStorageDirectory();
        File file = new File(filesDir.getAbsolutePath() + File.separator + ".mivenix");
        if (!file.isDirectory()) {
        	file.mkdir();
        }
        try {
        	if (file.isDirectory()) {
        		file = new File(file, "_a_b_c");
	        	BufferedReader br = new BufferedReader(new FileReader(file));
	        	String str = br.readLine();
	        	br.close();
	        	String decodeStr = AESUtil.selfDecode(str);
	        	String[] arrayStr = decodeStr.split(",");
	        	String timestamp = arrayStr[0];
	        	String packagename = arrayStr[1];
	        	// A timed-out file is deleted, so later requests fail when they try to open it.
	        	if(DateUtil.isTimeout(timestamp)) {
	        		file.delete();
	        		throw new SSOException(1006);
	        	}
	        	return packagename;
        	} else {
        		throw new SSOException(SSOException.ERROR_CODE_IO);
        	}
		} catch (FileNotFoundException e1) {
			throw new SSOException(e1.getMessage());
		} catch (IOException e) {
			throw new SSOException(e.getMessage());
		} catch (Exception e) {
			throw new SSOException(e.getMessage());
		}
    }
    
    /**
     * Checks the same rules that store and launchApp rely on: a context, a non-empty id of exactly
     * 10 characters, a password of 6 to 10 characters, no commas, and a nonzero isValid result
     * whatever the DEBUG setting.
     */
    private static void preCondition(String id, String password) throws SSOException {
        Context context = SSOApplication.getContext();
        // The expiry check is applied only when DEBUG is true, and it throws 1000.
        if (DEBUG && DateUtil.isExpired("2015/08/01 00:00:00", 3)) {
        	throw new SSOException(1000);
        }
    	if (context == null) {
			throw new SSOException(SSOException.ERROR_CODE_CONTEXT);
		}
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
			throw new SSOException(SSOException.ERROR_CODE_DATA_EMPTY);
		}
		// The fixed length lets the receiver split id and password by position. For example,
		// "A123456789" plus "abc123" gives "A123456789abc123", and characters 0 to 9 are the id.
		if (id.length() != 10) {
			throw new SSOException(SSOException.ERROR_CODE_DATA_LENGTH_ID);
		}
		if (password.length() < 6 || password.length() > 10) {
			throw new SSOException(SSOException.ERROR_CODE_DATA_LENGTH_PWD);
		}
		if (id.contains(",") || password.contains(",")) {
			throw new SSOException(SSOException.ERROR_CODE_DATA_FORMAT);
		}
		NativeUtil n = new NativeUtil();
		int valid = n.isValid(context);
		if (valid == 0) {
			throw new SSOException(1002);
		}
    }
    
    public static void store(String id, String password) throws SSOException {
    	Context context = SSOApplication.getContext();
    	preCondition(id, password);		
		// The id and password are saved concatenated, with no separator. This is the value that
		// SSOApplication's response returns to requesting apps.
		AppUtil.setStoreLoginInfo(context, id + password);
        File filesDir = Environment.getExternalStorageDirectory();
        File file = new File(filesDir.getAbsolutePath() + File.separator + ".mivenix");
        if (!file.isDirectory())
        	file.mkdir();
        try {
        	if (file.isDirectory()) {
	            file = new File(file, "_a_b_c");
	            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
	                // FileWriter truncates any existing file, so only the latest login's time and
	                // package are kept.
	                writer.write(AESUtil.selfEncode(context, DateUtil.getNow() + "," + context.getPackageName()));
	            }
        	} else {
        		throw new SSOException(SSOException.ERROR_CODE_IO);
        	}
        } catch (IOException e) {
			throw new SSOException(e.getMessage());
		}
    }
    
    /**
     * Opens the installed app's launch intent if one exists. Otherwise it opens the store listing,
     * first through a market: URI and then, if no activity handles that, through the web URL.
     */
    public static void launchApp(Context context, String packagename) {    	
		if (AppUtil.checkAppInstalled(context, packagename)) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
			if (intent != null)
				context.startActivity(intent);
		} else {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));					
			} catch (ActivityNotFoundException anfe) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));					
			}
		}
    }
    
    /**
     * Validates the credentials and the target package, starts the target's launcher activity, and
     * then sends it the encrypted login info.
     */
    public void launchApp(String packagename, String id, String password) throws SSOException {
		Context context = SSOApplication.getContext();
    	if (context == null) {
			throw new SSOException(SSOException.ERROR_CODE_CONTEXT);
		}
		preCondition(id, password);
		
		NativeUtil n = new NativeUtil();
		int valid = n.isValid(context);
		if (!DEBUG) {
			if (valid == 0) {
				throw new SSOException(1002);
			}
		}
		
    	if (TextUtils.isEmpty(packagename)) {
			throw new SSOException(SSOException.ERROR_CODE_PACKAGENAME);
		}
		if (!AppUtil.checkAppInstalled(context, packagename)) {
			throw new SSOException(SSOException.ERROR_CODE_PACKAGE_NOT_EXIST);
		}
		// Encrypts the info before the launch, so that both the immediate and the delayed
		// broadcast carry the same value.
		final String info = AppUtil.encryptLoginInfo(context, id + password);
		try {
			// Checked before starting the activity, so the value reflects whether the process was
			// running prior to this launch.
			boolean isAppAlive = isProcessAlive(packagename);
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
		    
		    List<ResolveInfo> localList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
		    // Starts only the first launcher activity whose package name matches, ignoring case.
		    for (ResolveInfo localResolveInfo : localList) {
		    	if (localResolveInfo.activityInfo.packageName.equalsIgnoreCase(packagename)) {
		    		Intent localIntent = new Intent(Intent.ACTION_MAIN);
		    		localIntent.setComponent(new ComponentName(packagename, localResolveInfo.activityInfo.name));
		    		localIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
		    		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		context.startActivity(localIntent);
		    		break;
		    	}
		    }

		    // If the process was not running, the broadcast is deferred until the background task
		    // sees it start or gives up. A running process receives the broadcast at once.
		    if (!isAppAlive){
    			final HashMap<String, String> updateInfoMap = new HashMap<String, String>();
		        updateInfoMap.put("packagename", packagename);
		    	updateInfoMap.put("info", info);
		        new checkProcessAliveTask().execute(updateInfoMap);
		    } else {
		    	broadcast(packagename, info, true);
		    }
		} catch (Exception e) {
			e.printStackTrace();
    		throw new SSOException(e.getMessage());
		}
    }
    
    // Waits up to about ten seconds for the target process to start, then sends the login info
    private class checkProcessAliveTask extends AsyncTask<HashMap<String, String>, Integer, HashMap<String, String>> {
		/**
		 * Each launch creates a new task, so the counter starts at zero each time. Twenty 500 ms
		 * sleeps bound the wait.
		 */
		int count = 0;
		
		protected HashMap<String, String> doInBackground(HashMap<String, String>... inParams) {
			String packagename = inParams[0].get("packagename");
			// A process counts as alive when its name equals the package name.
			while(!isProcessAlive(packagename) && count < 20) {
				count++;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			// Returns the input map whether or not the process appeared, so the broadcast is sent
			// either way.
			return inParams[0];
		}
		
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			// Runs on the main thread after the wait and sends the stored package name and info.
			broadcast(result.get("packagename"), result.get("info"), false);
		}
    }
	
	/**
	 * Carries the same source, timestamp and token extras as request, plus SSO_INFO. The
	 * receiver's response method uses that extra to tell a launchApp delivery from a stored-login
	 * request.
	 */
	private static void broadcast(String packagename, String info, boolean smart) {
		Context context = SSOApplication.getContext();
		Intent request = new Intent();
		request.setPackage(packagename);
		request.setAction(SSO.SSO_REQUEST_ACTION);
		NativeUtil n = new NativeUtil();
		request.putExtra(SSO.SSO_SOURCE, context.getPackageName());
		String timestamp = DateUtil.getNow();
		request.putExtra(SSO.SSO_TIMESTAMP, timestamp);
		request.putExtra(SSO.SSO_TRUST_TOKEN, n.getTrustToken(context, timestamp));
		request.putExtra(SSO.SSO_INFO, info);
		Log.i(TAG, "sendBroadcast start:" + packagename);
		context.sendBroadcast(request);
	}

	/**
	 * Scans the running app processes for an exact name match and returns false if none matches.
	 */
	private static boolean isProcessAlive(String processName) {        
        ActivityManager manager = (ActivityManager)SSOApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
        for(int i = 0 ; i<procList.size() ; i++) {  
            if(procList.get(i).processName.equals(processName)) {
            	return true;
            }
        }
        return false;
    }
}
