/*
 * Response model on APSRES that holds an array of the B003 Group plus three strings. GType and
 * First share names with the request fields of REQB003. The strings default to empty, while
 * GroupsStockData stays null until setGroupsStockData is called.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B003;

import com.mivenix.middleware.model.aps.APSRES;

public class RESB003 extends APSRES {
	String GType = "";
	String First = "";
	Group[] GroupsStockData;
	String ReminderDesc = "";

	public String getReminderDesc() {
		return ReminderDesc;
	}

	public void setReminderDesc(String reminderDesc) {
		ReminderDesc = reminderDesc;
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

	public Group[] getGroupsStockData() {
		return GroupsStockData;
	}

	public void setGroupsStockData(Group[] groupsStockData) {
		GroupsStockData = groupsStockData;
	}
}
