/*
 * Response model holding a ResearchList array, returned as stored and null until set.
 */
package com.artifex.mupdflib.model.I006;

import com.mivenix.middleware.model.aps.APSRES;

public class RESI006 extends APSRES {

    public ResearchList[] getResearchList() {
        return ResearchList;
    }

    public void setResearchList(ResearchList[] researchList) {
        ResearchList = researchList;
    }

    ResearchList [] ResearchList;


}
