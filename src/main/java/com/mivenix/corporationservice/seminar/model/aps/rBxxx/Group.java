/*
 * Model for one group entry, built on APSRES so it also carries the inherited response fields.
 * Every field is a string that starts empty, so getters return null only after a setter was given
 * null. The B003 subclass adds a Symbol array to it.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx;

import com.mivenix.middleware.model.aps.APSRES;

public class Group extends APSRES {
	String GType = "";
	String Code = "";
	String Name = "";
	String RiseFallPcnt = "";
	String BFlag = "";
	String isHot = "";
	String isNew = "";
	String Focus = ""; // 是否關注看盤
	
	String LoginCheck = "";
	String ReminderFlag = "";// 是否提醒動作
	/**
	 * isHot and isNew each have two getter/setter pairs, such as getIsHot/getisHot and
	 * setIsHot/setisHot, and both pairs read and write the same field. A mapper that derives
	 * property names from method names can therefore find the value under either spelling.
	 */
	public String getIsHot() {
		return isHot;
	}
	public String getisHot() {
		return isHot;
	}
	public void setIsHot(String isHot) {
		// this. is required because the parameter shares the field's name; without it the
		// assignment would set only the parameter and the field would stay unchanged.
		this.isHot = isHot;
	}
	public void setisHot(String isHot) {
		this.isHot = isHot;
	}
	public String getIsNew() {
		return isNew;
	}
	public String getisNew() {
		return isNew;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	public void setisNew(String isNew) {
		this.isNew = isNew;
	}
	public String getReminderFlag() {
		return ReminderFlag;
	}
	public void setReminderFlag(String reminderFlag) {
		ReminderFlag = reminderFlag;
	}
	public String getLoginCheck() {
		return LoginCheck;
	}
	public void setLoginCheck(String loginCheck) {
		LoginCheck = loginCheck;
	}
	public String getFocus() {
		return Focus;
	}
	public void setFocus(String focus) {
		Focus = focus;
	}
	public String getGType() {
		return GType;
	}
	public void setGType(String gType) {
		GType = gType;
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
	public String getRiseFallPcnt() {
		return RiseFallPcnt;
	}
	public void setRiseFallPcnt(String riseFallPcnt) {
		RiseFallPcnt = riseFallPcnt;
	}
	public String getBFlag() {
		return BFlag;
	}
	public void setBFlag(String bFlag) {
		BFlag = bFlag;
	}
}
