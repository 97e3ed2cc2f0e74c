/*
 * Request model with three string fields on top of REQ, each defaulting to an empty string. GType
 * and First share their names with fields declared in RESB003.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B003;

import com.mivenix.middleware.model.REQ;

public class REQB003 extends REQ {
	String GType = "";
	String First = "";
	String IsMktAct = "";

	public String getIsMktAct() {
		return IsMktAct;
	}

	public void setIsMktAct(String isMktAct) {
		IsMktAct = isMktAct;
	}

	public String getGType() {
		return GType;
	}

	public void setGType(String gType) {
		GType = gType;
	}

	public String getFirst() {
		return First;
	}

	public void setFirst(String first) {
		First = first;
	}
	
}
