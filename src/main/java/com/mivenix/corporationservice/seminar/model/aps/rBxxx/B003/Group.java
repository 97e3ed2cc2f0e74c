/*
 * Extends the rBxxx Group model with a Symbol array, so each group can carry its own list of
 * Symbol entries. The array stays null until it is set.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B003;

import com.mivenix.corporationservice.seminar.model.aps.rBxxx.Symbol;

public class Group extends com.mivenix.corporationservice.seminar.model.aps.rBxxx.Group {
	Symbol[] SymbolData;

	public Symbol[] getSymbolData() {
		return SymbolData;
	}

	public void setSymbolData(Symbol[] symbolData) {
		SymbolData = symbolData;
	}
	
}
