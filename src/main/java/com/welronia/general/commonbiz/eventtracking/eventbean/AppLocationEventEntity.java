/*
 * Location event bean that is filled through setters and uploaded as JSON. No code in the class
 * reads its fields; a reflective serialiser reads them by name.
 */
package com.welronia.general.commonbiz.eventtracking.eventbean;

/**
 * 定位事件 (eventType "3"); uploaded as JSON, the field names are the keys.
 */
public class AppLocationEventEntity {
    /**
     * Every field starts as null, and a field that is never set stays null in the upload. Renaming
     * a field changes its JSON key.
     */
    private String startupId;
    private String coordType;
    private String coord;
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;

    public void setStartupId(String startupId) {
        this.startupId = startupId;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
