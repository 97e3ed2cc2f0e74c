/*
 * Response type that adds no members of its own to the inherited RESAnn.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A022;

import com.mivenix.middleware.model.aps.common.announce.RESAnn;

public class RESA022 extends RESAnn {
}
