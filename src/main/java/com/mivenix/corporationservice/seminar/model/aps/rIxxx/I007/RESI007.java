/*
 * Response for the I007 call; it declares no members beyond APSRES.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007;

import com.mivenix.middleware.model.aps.APSRES;

public class RESI007 extends APSRES {

}
