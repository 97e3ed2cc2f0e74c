/*
 * Model object for one entry in the RESB051 news list. It combines group, symbol and price fields
 * with the news title, text, date, time and sequence number. Every value is a string, so price and
 * percentage fields hold whatever text was set, and nothing here parses or checks them.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B051;

import com.mivenix.middleware.model.ModelObject;

public class News extends ModelObject {
	/**
	 * The fields from Code through RiseFallPcnt have no initialiser and stay null until set. Code
	 * reading them must handle null.
	 */
	String Code ; // 群組代碼
	String Name ; // 群組名稱
	String GType ; // 群組類別
	String Focus ; // 是否已經被關注/收藏
	String Symbol ; // 股票代號
	String SymbolName ; // 商品名稱
	String ClosePrice ; // 昨收/參考價/零股參考價
	String RiseFall ;
	String RiseFallPcnt ;
	/**
	 * From Title onward every field defaults to an empty string, so these getters return null only
	 * if a setter was passed null.
	 */
	String Title = "" ; // 新聞標題
	String NewsText = ""; // 新聞內容
	String NewsDate = "";
	String NewsTime = "";
	String SeqNo = "";
	
	public String getGType() {
		return GType;
	}
	public void setGType(String gType) {
		GType = gType;
	}
	public String getFocus() {
		return Focus;
	}
	public void setFocus(String focus) {
		Focus = focus;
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
	public String getClosePrice() {
		return ClosePrice;
	}
	public void setClosePrice(String closePrice) {
		ClosePrice = closePrice;
	}
	public String getRiseFall() {
		return RiseFall;
	}
	public void setRiseFall(String riseFall) {
		RiseFall = riseFall;
	}
	public String getRiseFallPcnt() {
		return RiseFallPcnt;
	}
	public void setRiseFallPcnt(String riseFallPcnt) {
		RiseFallPcnt = riseFallPcnt;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getNewsText() {
		return NewsText;
	}
	public void setNewsText(String newsText) {
		NewsText = newsText;
	}
	public String getNewsDate() {
		return NewsDate;
	}
	public void setNewsDate(String newsDate) {
		NewsDate = newsDate;
	}
	public String getNewsTime() {
		return NewsTime;
	}
	public void setNewsTime(String newsTime) {
		NewsTime = newsTime;
	}
	public String getSeqNo() {
		return SeqNo;
	}
	public void setSeqNo(String seqNo) {
		SeqNo = seqNo;
	}
}
