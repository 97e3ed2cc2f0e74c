/*
 * Request model that adds two string fields to REQAnn. Both default to an empty string rather than
 * null.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A023;

import com.mivenix.middleware.model.aps.common.announce.REQAnn;

public class REQA023 extends REQAnn {
	String ID = "";
	String NfyType = "";
	
	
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
}
