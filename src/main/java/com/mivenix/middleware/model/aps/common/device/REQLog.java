/*
 * Request model for the device log call, holding UDID, ID, OS version, device info, app version
 * and IDFA as strings. When the stored field is empty, the getters for UDID, OS version, device
 * info and app version fall back to values read from the running device.
 */
package com.mivenix.middleware.model.aps.common.device;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.utils.AppUtil;

public class REQLog extends REQ {
	String UDID = "";
	String ID = "";
	String OSVersion = "";
	String DeviceInfo = "";
	String AppVersion = "";
	String IDFA="";

	public String getIDFA() {
		return IDFA;
	}

	public void setIDFA(String _IDFA) {
		IDFA = _IDFA;
	}

	/**
	 * When the field is empty this falls back to AppUtil's UDID for the application context. The
	 * fallback is never stored, so it is looked up again on each call.
	 */
	public String getUDID() {
		if (TextUtils.isEmpty(UDID)) {
			return AppUtil.getUDID(MiddlewareApplication.getContext());
		}
		return UDID;
	}

	public void setUDID(String _UDID) {
		UDID = _UDID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String _ID) {
		ID = _ID;
	}

	public String getOSVersion() {
		if (TextUtils.isEmpty(OSVersion)) {
			// Builds the fallback as os.version(INCREMENTAL)(Release:RELEASE/API:SDK_INT). It is
			// rebuilt on every call while the field stays empty.
			return System.getProperty("os.version") + "("
					+ Build.VERSION.INCREMENTAL + ")"
					+ "(Release:" + Build.VERSION.RELEASE
					+ "/API:" + Build.VERSION.SDK_INT + ")";
		}
		return OSVersion;
	}

	public void setOSVersion(String _OSVersion) {
		OSVersion = _OSVersion;
	}

	public String getDeviceInfo() {
		if (TextUtils.isEmpty(DeviceInfo)) {
			// Adds the prefix "[Emulator] " when AppUtil reports an emulator, followed by
			// DEVICE(Model:MODEL/Produce:PRODUCT).
			return (AppUtil
					.isEmulator(MiddlewareApplication.getContext()) ? "[Emulator] "
					: "")
					+ Build.DEVICE
					+ "(Model:"
					+ Build.MODEL
					+ "/Produce:" + Build.PRODUCT + ")";
		}

		return DeviceInfo;

	}

	public void setDeviceInfo(String _DeviceInfo) {
		DeviceInfo = _DeviceInfo;
	}

	public String getAppVersion() {
		if (TextUtils.isEmpty(AppVersion)) {
			PackageManager manager = MiddlewareApplication.getContext()
					.getPackageManager();
			// If the package lookup throws, the exception is printed and the still-empty
			// AppVersion is returned.
			try {
				return manager.getPackageInfo(
						MiddlewareApplication.getContext().getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return AppVersion;
	}

	public void setAppVersion(String _AppVersion) {
		AppVersion = _AppVersion;
	}

}
