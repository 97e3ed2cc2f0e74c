package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A041;

import com.mivenix.middleware.model.aps.common.device.REQLog;

/**
 * Request for A041 that adds no fields beyond those inherited from REQLog.
 */
public class REQA041 extends REQLog {
}
