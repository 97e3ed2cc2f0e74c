/*
 * Request type that adds no members to its REQLogin parent.
 */
package com.mivenix.middleware.model.aps.rMxxx.M001;

import com.mivenix.middleware.model.aps.common.login.REQLogin;

public class REQM001 extends REQLogin {
}
