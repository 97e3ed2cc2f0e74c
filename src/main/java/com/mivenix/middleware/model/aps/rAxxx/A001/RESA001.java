/*
 * Response type that adds no members to its RESQC parent.
 */
package com.mivenix.middleware.model.aps.rAxxx.A001;

import com.mivenix.middleware.model.aps.common.cert.RESQC;

public class RESA001 extends RESQC {

}
