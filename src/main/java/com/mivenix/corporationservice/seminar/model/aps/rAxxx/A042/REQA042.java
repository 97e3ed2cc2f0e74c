/*
 * Request type that adds no members to the inherited REQAnn.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A042;

import com.mivenix.middleware.model.aps.common.announce.REQAnn;

public class REQA042 extends REQAnn {
}
