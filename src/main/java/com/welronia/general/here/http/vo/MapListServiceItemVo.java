/*
 * Plain data holder for one service point. Every value, including the coordinates and the
 * distance, is kept as the string it was set to, with no parsing or checks. The desc list is
 * stored and returned as the same reference.
 */
package com.welronia.general.here.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * One service point: coordinates (bd09ll), distance in metres, address and description lines.
 */
public class MapListServiceItemVo extends BaseVo {

    private String name;
    /**
     * Coordinates are strings here; callers must parse them before using them as numbers.
     */
    private String longitude;
    private String latitude;
    /**
     * Distance is text only; no unit handling or number conversion happens in this class.
     */
    private String distance;
    private String address;
    private String checkstatus;
    private String availBike;
    private String capacity;
    private String charge;
    private String parkLevel;
    private String berth;
    private String overPlus;
    private List<String> desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheckstatus(String checkstatus) {
        this.checkstatus = checkstatus;
    }

    public void setAvailBike(String availBike) {
        this.availBike = availBike;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setParkLevel(String parkLevel) {
        this.parkLevel = parkLevel;
    }

    public void setBerth(String berth) {
        this.berth = berth;
    }

    public void setOverPlus(String overPlus) {
        this.overPlus = overPlus;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object; it is
     * null until set.
     */
    public List<String> getDesc() {
        return desc;
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setDesc(List<String> desc) {
        this.desc = desc;
    }
}
