/*
 * Response type that adds no members to its RESAPC parent.
 */
package com.mivenix.middleware.model.aps.rAxxx.A002;

import com.mivenix.middleware.model.aps.common.cert.RESAPC;

public class RESA002 extends RESAPC {

}
