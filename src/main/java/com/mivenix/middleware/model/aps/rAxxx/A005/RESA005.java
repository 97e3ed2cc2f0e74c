/*
 * Response type that adds no members to its RESRGC parent.
 */
package com.mivenix.middleware.model.aps.rAxxx.A005;

import com.mivenix.middleware.model.aps.common.cert.RESRGC;

public class RESA005 extends RESRGC {

}
