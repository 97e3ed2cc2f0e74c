/*
 * Request type that adds no members to the inherited REQLog.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A041;

import com.mivenix.middleware.model.aps.common.device.RESLog;

public class RESA041 extends RESLog {
}
