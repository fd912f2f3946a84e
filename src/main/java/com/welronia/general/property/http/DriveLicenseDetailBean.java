/*
 * Holds one detail record as fifteen independent String values, each reached only through its own
 * getter and setter. PropertyViewModel takes an instance from the drive-license response DTO's
 * getData() and posts it unchanged to its event. Nothing here parses or checks a value or derives
 * one from another, so any format rules belong to whoever fills or reads the object.
 */
package com.welronia.general.property.http;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

public class DriveLicenseDetailBean extends BaseBean {
    /**
     * Every field starts as null and stays null until its setter runs, so readers must expect null
     * for any value the response left out.
     */
    private String ZZ;
    private String GJ;
    private String CCLZRQ;
    private String YYQXQ;
    private String XB;
    private String URL;
    private String ZJCX;
    private String XH;
    private String CSRQ;
    private String ZJLX;
    private String ID;
    private String DABH;
    private String YYQXZ;
    private String ZJHM;
    private String XM;

    public String getZZ() {
        return ZZ;
    }

    public void setZZ(String ZZ) {
        this.ZZ = ZZ;
    }

    public String getGJ() {
        return GJ;
    }

    public void setGJ(String GJ) {
        this.GJ = GJ;
    }

    public String getCCLZRQ() {
        return CCLZRQ;
    }

    public void setCCLZRQ(String CCLZRQ) {
        this.CCLZRQ = CCLZRQ;
    }

    public String getYYQXQ() {
        return YYQXQ;
    }

    public void setYYQXQ(String YYQXQ) {
        this.YYQXQ = YYQXQ;
    }

    public String getXB() {
        return XB;
    }

    public void setXB(String XB) {
        this.XB = XB;
    }

    public String getURL() {
        return URL;
    }

    /**
     * The value is stored exactly as given; nothing here checks its form.
     */
    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getZJCX() {
        return ZJCX;
    }

    public void setZJCX(String ZJCX) {
        this.ZJCX = ZJCX;
    }

    public String getXH() {
        return XH;
    }

    public void setXH(String XH) {
        this.XH = XH;
    }

    public String getCSRQ() {
        return CSRQ;
    }

    public void setCSRQ(String CSRQ) {
        this.CSRQ = CSRQ;
    }

    public String getZJLX() {
        return ZJLX;
    }

    public void setZJLX(String ZJLX) {
        this.ZJLX = ZJLX;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDABH() {
        return DABH;
    }

    public void setDABH(String DABH) {
        this.DABH = DABH;
    }

    public String getYYQXZ() {
        return YYQXZ;
    }

    public void setYYQXZ(String YYQXZ) {
        this.YYQXZ = YYQXZ;
    }

    public String getZJHM() {
        return ZJHM;
    }

    public void setZJHM(String ZJHM) {
        this.ZJHM = ZJHM;
    }

    public String getXM() {
        return XM;
    }

    /**
     * Like every setter in this class, it keeps the reference as passed, including null or empty
     * strings, with no trimming.
     */
    public void setXM(String XM) {
        this.XM = XM;
    }
}
