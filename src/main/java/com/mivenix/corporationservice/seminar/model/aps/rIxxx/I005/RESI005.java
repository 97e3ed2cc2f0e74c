/*
 * Response for the I005 call; it adds no members to APSRES.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I005;

import com.mivenix.middleware.model.aps.APSRES;

public class RESI005 extends APSRES {
}
