/*
 * One entry of the RESI006 array: six string values (FSummary, GroupName, FID, FName, FDate,
 * FUrl), each with a plain accessor. FDate is kept as text, so no date parsing happens here.
 * GroupName, FID, FName and FDate reappear as fields of REQI007.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006;

import com.mivenix.middleware.model.ModelObject;

public class ResearchList extends ModelObject {

	String FSummary;
	String GroupName;
	String FID;
	String FName;
	String FDate;
	String FUrl;

	public String getFSummary() {
		return FSummary;
	}

	public void setFSummary(String value) {
		FSummary = value;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String value) {
		GroupName = value;
	}

	public String getFID() {
		return FID;
	}

	public void setFID(String value) {
		FID = value;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String value) {
		FName = value;
	}

	public String getFDate() {
		return FDate;
	}

	public void setFDate(String value) {
		FDate = value;
	}

	public String getFUrl() {
		return FUrl;
	}

	public void setFUrl(String value) {
		FUrl = value;
	}

}
