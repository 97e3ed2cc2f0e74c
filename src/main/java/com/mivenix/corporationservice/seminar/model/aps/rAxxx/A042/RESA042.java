/*
 * Response type that adds no members to the inherited RESAnn.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A042;

import com.mivenix.middleware.model.aps.common.announce.RESAnn;

public class RESA042 extends RESAnn {
}
