/*
 * Request type that inherits all of REQRGC, platform value included.
 */
package com.mivenix.middleware.model.aps.rAxxx.A005;

import com.mivenix.middleware.model.aps.common.cert.REQRGC;

public class REQA005 extends REQRGC {
}
