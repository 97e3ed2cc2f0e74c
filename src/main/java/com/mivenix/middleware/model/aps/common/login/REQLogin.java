/*
 * Request model for login, carrying ID, password, type and a Touchid string, each empty by
 * default. User.login fills ID, password and type and leaves Touchid as it is.
 */
package com.mivenix.middleware.model.aps.common.login;

import com.mivenix.middleware.model.REQ;

public class REQLogin extends REQ {
	String ID = "";
	String PassWord = "";
	String Type = "";
	String Touchid = "";

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTouchid() {
		return Touchid;
	}

	public void setTouchid(String touchid) {
		Touchid = touchid;
	}

}
