/*
 * Response that adds one array of ResearchList entries to APSRES; the setter stores the given
 * array reference and the getter returns that same reference.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006;

import com.mivenix.middleware.model.aps.APSRES;

public class RESI006 extends APSRES {

	ResearchList[] ResearchList;

	public ResearchList[] getResearchList() {
		return ResearchList;
	}

	public void setResearchList(ResearchList[] value) {
		ResearchList = value;
	}
}
