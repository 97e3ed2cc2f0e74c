/*
 * Response model that adds nothing to what APSRES provides.
 */
package com.artifex.mupdflib.model.I007;

import com.mivenix.middleware.model.aps.APSRES;

public class RESI007 extends APSRES {

}
