/*
 * Holds one entry of the DataList array in an I003 reply: fifteen String fields beside what
 * ModelObject supplies, each with a plain getter and setter. Declarations and accessors are
 * interleaved rather than grouped, so a field's declaration, getter and setter may sit far apart.
 * Look members up by name, not by position.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003;

import com.mivenix.middleware.model.ModelObject;

public class DataList extends ModelObject {

    /**
     * Every field in this class is package-private and starts null. Code in the same package can
     * assign these fields directly, bypassing the setters.
     */
    String CellPhone;
    String WeChat;
    String Research;

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    public String getWeChat() {
        return WeChat;
    }

    public void setWeChat(String weChat) {
        WeChat = weChat;
    }

    public String getResearch() {
        return Research;
    }

    public void setResearch(String research) {
        Research = research;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        Introduce = introduce;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    String Introduce;
    String ImgUrl;

    /**
     * The getters for ID through Type are grouped here. Their setters follow near the end of the
     * class.
     */
    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getDep() {
        return Dep;
    }

    public String getPos() {
        return Pos;
    }

    public String getCompanyTel() {
        return CompanyTel;
    }

    public String getMail() {
        return Mail;
    }

    public String getLine() {
        return Line;
    }

    public String getFB() {
        return FB;
    }

    public String getType() {
        return Type;
    }

    String ID;
    String Name;
    String Dep;
    String Pos;

    String Type;
    String CompanyTel;

    /**
     * CompanyAddr's accessors come before its declaration, which Java allows.
     */
    public String getCompanyAddr() {
        return CompanyAddr;
    }

    public void setCompanyAddr(String companyAddr) {
        CompanyAddr = companyAddr;
    }

    String CompanyAddr;

    String Mail;
    String Line;
    String FB;

    /**
     * this is required because the parameter is named ID like the field. Without it, the
     * assignment would write the parameter to itself and the field would stay null.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDep(String dep) {
        Dep = dep;
    }

    public void setPos(String pos) {
        Pos = pos;
    }

    public void setCompanyTel(String companyTel) {
        CompanyTel = companyTel;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public void setLine(String line) {
        Line = line;
    }

    /**
     * The parameter FB shadows the field of the same name, so this.FB is what reaches the field.
     */
    public void setFB(String FB) {
        this.FB = FB;
    }


}
