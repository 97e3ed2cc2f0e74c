/*
 * Response model that adds no fields to APSRES.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A021;

import com.mivenix.middleware.model.aps.APSRES;

public class RESA021 extends APSRES {

    public RESA021(){}

}
