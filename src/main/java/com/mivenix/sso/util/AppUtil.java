/*
 * Keeps login info in private shared preferences after native salting and AES encoding, and checks
 * whether a package is installed. Stored text is returned still encoded, because getStoreLoginInfo
 * does not decode it.
 */
package com.mivenix.sso.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class AppUtil {

	
	static final String PREFS_NAME = "AppUtil";
	
		public static void setStoreLoginInfo(Context context, String strLoginInfo){
			String savedStr = null;
			if (!TextUtils.isEmpty(strLoginInfo)) {
				// Salt first, then encrypt; encryptLoginInfo uses the same order, so both give the
				// same text for the same input.
				savedStr = AESUtil.selfEncode(context, new NativeUtil().salt(context, strLoginInfo));
			} 
	
			SharedPreferences mPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mPref.edit();
			// An empty input or a failed encode puts null, which Android treats as removing the
			// key.
			mEditor.putString("StoreLoginInfo", savedStr);
			mEditor.commit();
		}
	
		public static String getStoreLoginInfo(Context context){
			SharedPreferences mPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	
			String strLoginInfo = mPref.getString("StoreLoginInfo", null);
			// An absent key comes back as an empty string, never null.
			if (strLoginInfo == null) {
				strLoginInfo = "";
			}
	
			return strLoginInfo;
		}
		public static String encryptLoginInfo(Context context, String strLoginInfo){
			String storedStr = null;
			if (!TextUtils.isEmpty(strLoginInfo)) {
				storedStr = AESUtil.selfEncode(context, new NativeUtil().salt(context, strLoginInfo));
			}
			
			return storedStr;
		}
	
	public static boolean checkAppInstalled( Context context, String packageName, String separator ) {
		final PackageManager packageManager = context.getPackageManager();

		boolean flagFound = false;
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
		// Linear scan over every installed application, comparing package names exactly.
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(packageName)) 
			{
				flagFound = true;
				break;
			}
		}
		return flagFound;
	}
	
	public static boolean checkAppInstalled( Context context, String packageName )
	{
		return checkAppInstalled( context, packageName, " " );
	}
}
