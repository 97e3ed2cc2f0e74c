/*
 * Response model for the device log call. It carries three strings about the latest version,
 * forced update and new-version status, each empty until its setter is called.
 */
package com.mivenix.middleware.model.aps.common.device;

import com.mivenix.middleware.model.aps.APSRES;

public class RESLog extends APSRES {
	String LastestVersion = "";
	String ForceUpdate = "";
	String IsNewVersion = "";

	public String getLastestVersion() {
		return LastestVersion;
	}

	public void setLastestVersion(String _LastestVersion) {
		LastestVersion = _LastestVersion;
	}

	public String getForceUpdate() {
		return ForceUpdate;
	}

	public void setForceUpdate(String _ForceUpdate) {
		ForceUpdate = _ForceUpdate;
	}

	public String getIsNewVersion() {
		return IsNewVersion;
	}

	public void setIsNewVersion(String _IsNewVersion) {
		IsNewVersion = _IsNewVersion;
	}

}
