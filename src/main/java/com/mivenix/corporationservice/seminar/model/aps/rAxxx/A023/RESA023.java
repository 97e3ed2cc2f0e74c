/*
 * Response that adds an array of Ploy entries to RESAnn. The array is null until setPloyArray
 * runs.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A023;

import com.mivenix.middleware.model.aps.common.announce.RESAnn;

public class RESA023 extends RESAnn {
	Ploy[] PloyArray;

	public Ploy[] getPloyArray() {
		return PloyArray;
	}

	public void setPloyArray(Ploy[] ployArray) {
		PloyArray = ployArray;
	}
}
