/*
 * Holds one ID-card record as twelve String values with a getter and setter each.
 * PropertyViewModel takes it from the ID-card response DTO's getData() and posts it to its ID-card
 * event without reading any field. Nothing is parsed or validated, so dates, the photo and the sex
 * value stay raw strings, and every field is null until set.
 */
package com.welronia.general.property.http;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

public class IdCardBean extends BaseBean {

    private String CITIZEN_ADDRESS;
    /**
     * CITIZEN_VALID_START, CITIZEN_VALID_END and USEFUL_LIFE are kept separately; nothing here
     * derives one from the others or checks that start comes before end.
     */
    private String CITIZEN_VALID_START;
    private String CITIZEN_NAME;
    /**
     * Stored as a plain String like the rest; this class neither decodes nor loads it, so any
     * conversion happens in the reader.
     */
    private String CITIZEN_PHOTO;
    private String CITIZEN_VALID_END;
    private String ID;
    private String USEFUL_LIFE;
    private String CITIZEN_IDCARD;
    private String CITIZEN_NATION;
    private String CITIZEN_SEX;
    private String CITIZEN_AUTHORITY;
    /**
     * Kept as text with no date parsing, so callers that compare birthdays must parse it
     * themselves.
     */
    private String CITIZEN_BIRTHDAY;

    public String getCITIZEN_NAME() {
        return CITIZEN_NAME;
    }

    public void setCITIZEN_NAME(String CITIZEN_NAME) {
        this.CITIZEN_NAME = CITIZEN_NAME;
    }

    public String getCITIZEN_PHOTO() {
        return CITIZEN_PHOTO;
    }

    public void setCITIZEN_PHOTO(String CITIZEN_PHOTO) {
        this.CITIZEN_PHOTO = CITIZEN_PHOTO;
    }

    public String getUSEFUL_LIFE() {
        return USEFUL_LIFE;
    }

    public void setUSEFUL_LIFE(String USEFUL_LIFE) {
        this.USEFUL_LIFE = USEFUL_LIFE;
    }

    public String getCITIZEN_IDCARD() {
        return CITIZEN_IDCARD;
    }

    public void setCITIZEN_IDCARD(String CITIZEN_IDCARD) {
        this.CITIZEN_IDCARD = CITIZEN_IDCARD;
    }

    public String getCITIZEN_VALID_START() {
        return CITIZEN_VALID_START;
    }

    public void setCITIZEN_VALID_START(String CITIZEN_VALID_START) {
        this.CITIZEN_VALID_START = CITIZEN_VALID_START;
    }

    public String getCITIZEN_VALID_END() {
        return CITIZEN_VALID_END;
    }

    public void setCITIZEN_VALID_END(String CITIZEN_VALID_END) {
        this.CITIZEN_VALID_END = CITIZEN_VALID_END;
    }

    public String getCITIZEN_ADDRESS() {
        return CITIZEN_ADDRESS;
    }

    public void setCITIZEN_ADDRESS(String CITIZEN_ADDRESS) {
        this.CITIZEN_ADDRESS = CITIZEN_ADDRESS;
    }

    public String getCITIZEN_NATION() {
        return CITIZEN_NATION;
    }

    public void setCITIZEN_NATION(String CITIZEN_NATION) {
        this.CITIZEN_NATION = CITIZEN_NATION;
    }

    public String getCITIZEN_SEX() {
        return CITIZEN_SEX;
    }

    public void setCITIZEN_SEX(String CITIZEN_SEX) {
        this.CITIZEN_SEX = CITIZEN_SEX;
    }

    public String getCITIZEN_AUTHORITY() {
        return CITIZEN_AUTHORITY;
    }

    public void setCITIZEN_AUTHORITY(String CITIZEN_AUTHORITY) {
        this.CITIZEN_AUTHORITY = CITIZEN_AUTHORITY;
    }

    public String getCITIZEN_BIRTHDAY() {
        return CITIZEN_BIRTHDAY;
    }

    public void setCITIZEN_BIRTHDAY(String CITIZEN_BIRTHDAY) {
        this.CITIZEN_BIRTHDAY = CITIZEN_BIRTHDAY;
    }

    public String getID() {
        return ID;
    }

    /**
     * As with every setter, the value is kept as passed with no null check.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

}
