/*
 * Model object for one item's market data, with every field a string that starts empty; the B003
 * Group holds arrays of it. Identity rests on the Symbol code alone, through the overridden equals
 * and hashCode. Prices, dates and averages are kept as plain text, with no parsing or checking
 * here.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx;

import com.mivenix.middleware.model.ModelObject;

public class Symbol extends ModelObject {
	/**
	 * This field shares the class name; in equals, ((Symbol) obj).Symbol reads this field on the
	 * other instance, not the type.
	 */
	String Symbol = ""; // 商品
	String SymbolName = ""; // 商品中文
	String Rank = "";
	String YstClosePrice = ""; // 昨收
	String RiseFallPcnt = ""; // %
	String DealVolume = "";
	String LastestNews = "";
	String TDate = ""; // 交易日期
	String MAV5 = ""; // 5日均價
	String Limit = "";
	String GType = "";
	String SymbolCounts = "";
	String Notify = "";
	
	public String getNotify() {
		return Notify;
	}

	public void setNotify(String notify) {
		Notify = notify;
	}

	public String getSymbolCounts() {
		return SymbolCounts;
	}

	public void setSymbolCounts(String symbolCounts) {
		SymbolCounts = symbolCounts;
	}

	public String getLimit() {
		return Limit;
	}

	public void setLimit(String limit) {
		Limit = limit;
	}

	/**
	 * Two symbols are equal when their Symbol codes match, and all other fields are ignored. Null
	 * or another type is not equal. hashCode follows the code, so hash-based collections treat
	 * equal symbols as duplicates.
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof yields false for a null argument, so null needs no separate check, and the
		// cast runs only after that test passes.
		return (obj instanceof Symbol && this.Symbol.equals(((Symbol) obj).Symbol));
	}

	@Override
	public int hashCode() {
		// Example: two instances both set to code "2330" get the same hash even if their
		// YstClosePrice values differ, which keeps hashCode consistent with equals.
		return Symbol.hashCode();
	}

	public String getSymbol() {
		return Symbol;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	public String getSymbolName() {
		return SymbolName;
	}
	public void setSymbolName(String symbolName) {
		SymbolName = symbolName;
	}
	public String getYstClosePrice() {
		return YstClosePrice;
	}
	public void setYstClosePrice(String ystClosePrice) {
		YstClosePrice = ystClosePrice;
	}

	public String getRiseFallPcnt() {
		return RiseFallPcnt;
	}

	public void setRiseFallPcnt(String riseFallPcnt) {
		RiseFallPcnt = riseFallPcnt;
	}

	public String getLastestNews() {
		return LastestNews;
	}

	public void setLastestNews(String lastestNews) {
		LastestNews = lastestNews;
	}

	public String getRank() {
		return Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}


	public String getDealVolume() {
		return DealVolume;
	}


	public void setDealVolume(String dealVolume) {
		DealVolume = dealVolume;
	}


	public String getTDate() {
		return TDate;
	}


	public void setTDate(String tDate) {
		TDate = tDate;
	}


	public String getMAV5() {
		return MAV5;
	}


	public void setMAV5(String mAV5) {
		MAV5 = mAV5;
	}

	public String getGType() {
		return GType;
	}

	public void setGType(String gType) {
		GType = gType;
	}

}
