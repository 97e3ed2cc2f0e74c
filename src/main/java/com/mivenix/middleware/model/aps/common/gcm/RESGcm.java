package com.mivenix.middleware.model.aps.common.gcm;

import com.mivenix.middleware.model.aps.APSRES;

/**
 * Response to the push registration request; only the result code and message.
 */
public class RESGcm extends APSRES {
}
