/*
 * Request model on REQ for the B051 news query. Page and Records share names with the paging
 * fields that RESB051 returns alongside its News array.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B051;

import com.mivenix.middleware.model.REQ;

public class REQB051 extends REQ {
	/**
	 * Filter, GroupCode, Symbol, QType and NewsDate have no initialiser and are null until set.
	 * Page and Records below start as empty strings instead.
	 */
	String Filter;
	String GroupCode;
	String Symbol;
	String QType;// 搜尋類型
	String NewsDate;
	String Page = "";
	String Records = "";
	
	public String getFilter() {
		return Filter;
	}
	public void setFilter(String filter) {
		Filter = filter;
	}
	public String getNewsDate() {
		return NewsDate;
	}
	public void setNewsDate(String newsDate) {
		NewsDate = newsDate;
	}
	public String getGroupCode() {
		return GroupCode;
	}
	public void setGroupCode(String groupCode) {
		GroupCode = groupCode;
	}
	public String getSymbol() {
		return Symbol;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	public String getQType() {
		return QType;
	}
	public void setQType(String qType) {
		QType = qType;
	}
	public String getPage() {
		return Page;
	}
	public void setPage(String page) {
		Page = page;
	}
	public String getRecords() {
		return Records;
	}
	public void setRecords(String records) {
		Records = records;
	}
}
