/*
 * Response type that adds no members to its RESRVC parent.
 */
package com.mivenix.middleware.model.aps.rAxxx.A004;

import com.mivenix.middleware.model.aps.common.cert.RESRVC;

public class RESA004 extends RESRVC {

}
