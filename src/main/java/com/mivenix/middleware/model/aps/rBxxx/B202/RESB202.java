/*
 * Response type that adds no members to its APSRES parent.
 */
package com.mivenix.middleware.model.aps.rBxxx.B202;

import com.mivenix.middleware.model.aps.APSRES;

public class RESB202 extends APSRES {
}
