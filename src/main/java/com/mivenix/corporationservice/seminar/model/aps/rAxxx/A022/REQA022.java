/*
 * Request model that adds four string fields to the inherited REQAnn request. Each starts as an
 * empty string, so a getter returns null only after its setter was given null.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A022;

import com.mivenix.middleware.model.aps.common.announce.REQAnn;

public class REQA022 extends REQAnn {
	String UDID = "";
	String ID = "";
	String NfyType = "";
	String Act = "";
	
	public String getUDID() {
		return UDID;
	}
	public void setUDID(String uDID) {
		UDID = uDID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getNfyType() {
		return NfyType;
	}
	public void setNfyType(String nfyType) {
		NfyType = nfyType;
	}
	public String getAct() {
		return Act;
	}
	public void setAct(String act) {
		Act = act;
	}
}
