/*
 * Adds no fields or methods; an I002 reply carries only what APSRES defines.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I002;

import com.mivenix.middleware.model.aps.APSRES;

public class RESI002 extends APSRES {

}
