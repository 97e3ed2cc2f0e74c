/*
 * Plain model object holding three string fields, each starting as an empty string. RESA023
 * carries an array of these as its result list.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A023;

import com.mivenix.middleware.model.ModelObject;

public class Ploy extends ModelObject {
	String ID = "";
	String NfyType = "";
	String Act = "";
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
