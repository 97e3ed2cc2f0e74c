/*
 * Response model on APSRES that carries a list of News entries. Three paging strings come with it,
 * Page, Records and TotalCounts, and all of them default to empty.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B051;

import com.mivenix.middleware.model.aps.APSRES;

public class RESB051 extends APSRES {
	String Page = "";
	String Records = "";
	String TotalCounts = "";
	/**
	 * Null until setNewsData is called; the class never creates an empty array itself.
	 */
	News[] NewsData;
	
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
	public String getTotalCounts() {
		return TotalCounts;
	}
	public void setTotalCounts(String totalCounts) {
		TotalCounts = totalCounts;
	}
	public News[] getNewsData() {
		return NewsData;
	}
	public void setNewsData(News[] newsData) {
		NewsData = newsData;
	}
}
