/*
 * Model for one account returned by login. It holds the account type and kind, branch, customer
 * and settlement types, sign statuses, several flags and contact details, all as strings. It is a
 * plain holder: each getter returns its field and each setter replaces it, with no checks or
 * conversion.
 */
package com.mivenix.middleware.model.aps.common.login;

import com.mivenix.middleware.model.ModelObject;

public class Account extends ModelObject {

	/**
	 * Most fields start as an empty string. isExistAgent, STPSignStatus, BookSignStatus,
	 * CreditFlag, SIPFlag and LendFlag have no initializer, so they stay null until set, and
	 * callers of those getters must test for null rather than emptiness.
	 */
	String AccountType = "", AccountKind = "", BranchDesc = "", BranchCode = "",
			Account = "", CustomerType = "", SettleType = "",
			isExistAgent, STPSignStatus, BookSignStatus, CreditFlag, SIPFlag,
			LendFlag,
			Email = "", Mobile = "", SalesTel = "", Address1 = "",
			Address2 = "", Bkno = "", ContactTel = "";

	public String getAccountType() {
		return AccountType;
	}

	public void setAccountType(String AccountType) {
		this.AccountType = AccountType;
	}

	public String getAccountKind() {
		return AccountKind;
	}

	public void setAccountKind(String AccountKind) {
		this.AccountKind = AccountKind;
	}

	public String getBranchDesc() {
		return BranchDesc;
	}

	public void setBranchDesc(String BranchDesc) {
		this.BranchDesc = BranchDesc;
	}

	public String getBranchCode() {
		return BranchCode;
	}

	public void setBranchCode(String BranchCode) {
		this.BranchCode = BranchCode;
	}

	/**
	 * The field named Account shares the class name. getAccount returns that string, not an
	 * Account object.
	 */
	public String getAccount() {
		return Account;
	}

	public void setAccount(String Account) {
		this.Account = Account;
	}

	public String getCustomerType() {
		return CustomerType;
	}

	public void setCustomerType(String CustomerType) {
		this.CustomerType = CustomerType;
	}

	public String getSettleType() {
		return SettleType;
	}

	public void setSettleType(String SettleType) {
		this.SettleType = SettleType;
	}

	/**
	 * These accessors keep the field's lowercase spelling, getisExistAgent and setisExistAgent,
	 * unlike the capitalised names of the other accessors.
	 */
	public String getisExistAgent() {
		return isExistAgent;
	}

	public void setisExistAgent(String _isExistAgent) {
		isExistAgent = _isExistAgent;
	}

	public String getSTPSignStatus() {
		return STPSignStatus;
	}

	public void setSTPSignStatus(String STPSignStatus) {
		this.STPSignStatus = STPSignStatus;
	}

	public String getBookSignStatus() {
		return BookSignStatus;
	}

	public void setBookSignStatus(String BookSignStatus) {
		this.BookSignStatus = BookSignStatus;
	}

	public String getCreditFlag() {
		return CreditFlag;
	}

	public void setCreditFlag(String CreditFlag) {
		this.CreditFlag = CreditFlag;
	}

	public String getSIPFlag() {
		return SIPFlag;
	}

	public void setSIPFlag(String SIPFlag) {
		this.SIPFlag = SIPFlag;
	}

	public String getLendFlag() {
		return LendFlag;
	}

	public void setLendFlag(String LendFlag) {
		this.LendFlag = LendFlag;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getSalesTel() {
		return SalesTel;
	}

	public void setSalesTel(String salesTel) {
		SalesTel = salesTel;
	}

	public String getAddress1() {
		return Address1;
	}

	public void setAddress1(String address1) {
		Address1 = address1;
	}

	public String getAddress2() {
		return Address2;
	}

	public void setAddress2(String address2) {
		Address2 = address2;
	}

	public String getBkno() {
		return Bkno;
	}

	public void setBkno(String bkno) {
		Bkno = bkno;
	}

	public String getContactTel() {
		return ContactTel;
	}

	public void setContactTel(String contactTel) {
		ContactTel = contactTel;
	}

}
