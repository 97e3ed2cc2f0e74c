/*
 * Response type that adds no members to its RESRNC parent.
 */
package com.mivenix.middleware.model.aps.rAxxx.A003;

import com.mivenix.middleware.model.aps.common.cert.RESRNC;

public class RESA003 extends RESRNC {

}
