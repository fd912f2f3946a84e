/*
 * Holds one map-list entry as parsed from the server and flattens it into a MapListServiceItemVo.
 * The same bean serves several place kinds, so it carries fields for bike stations, car parks and
 * others, all of them optional strings or a string list. transform copies a fixed subset of those
 * fields and replaces each null with an empty string, so the VO gets no null strings, and it
 * substitutes a placeholder for missing coordinates.
 */
package com.welronia.general.here.http.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.here.http.vo.MapListServiceItemVo;

import java.util.ArrayList;
import java.util.List;

public class MapListServiceItemBean extends BaseBean<MapListServiceItemVo> {

    private String name;
    private String longitude;
    private String latitude;
    private String distance;
    private String address;

    private String bmapx_bd;
    private String bmapy_bd;
    private String phone;
    private String local;
    private String stoplocal;
    private String timequantum;
    private String route;
    private String overPlus;
    private String parkLevel;
    private String charge;
    private String availBike;     // 可用车数
    private String capacity;
    private String berth;
    private String id;
    private String parkName;
    private String code;
    private String poiid;
    private String poiname;
    private String images;
    /**
     * lat, lon and lng are separate from latitude and longitude; transform reads only the latter
     * two for the VO coordinates.
     */
    private String lat;           // 纬度
    private String lon;           // 经度
    private String lng;     // 经度
    private String checkstatus;
    /**
     * The server may send desc as null or empty; transform handles both by producing an empty
     * list.
     */
    private List<String> desc;

    // ---------------------------------------
    // Getter & Setter
    // ---------------------------------------
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * distance is kept as the server's string; transform does not compute or reformat it.
     */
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

    // For Bike Station
    public String getAvailBike() {
        return availBike;
    }

    public void setAvailBike(String availBike) {
        this.availBike = availBike;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    // For Parking Square
    public String getBerth() {
        return berth;
    }

    public void setBerth(String berth) {
        this.berth = berth;
    }

    public String getOverPlus() {
        return overPlus;
    }

    public void setOverPlus(String overPlus) {
        this.overPlus = overPlus;
    }

    public String getParkLevel() {
        return parkLevel;
    }

    public void setParkLevel(String parkLevel) {
        this.parkLevel = parkLevel;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(String checkstatus) {
        this.checkstatus = checkstatus;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by a caller change this bean.
     */
    public List<String> getDesc() {
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    /**
     * Copies name, coordinates, distance, address, checkstatus, availBike, capacity, charge,
     * parkLevel, berth, overPlus and desc; the other fields are not carried into the VO.
     */
    @Override
    public MapListServiceItemVo transform() {
        MapListServiceItemVo mapListServiceItemVo = new MapListServiceItemVo();
        // null2Length0 maps null to an empty string and leaves other values alone, so after these
        // lines each local is non-null.
        String name = StringUtils.null2Length0(getName());
        String longitude = StringUtils.null2Length0(getLongitude());
        String latitude = StringUtils.null2Length0(getLatitude());
        String distance = StringUtils.null2Length0(getDistance());
        String address = StringUtils.null2Length0(getAddress());
        String checkstatus = StringUtils.null2Length0(getCheckstatus());
        String availBike = StringUtils.null2Length0(getAvailBike());
        String capacity = StringUtils.null2Length0(getCapacity());
        String charge = StringUtils.null2Length0(getCharge());
        String parkLevel = StringUtils.null2Length0(getParkLevel());
        String berth = StringUtils.null2Length0(getBerth());
        String overPlus = StringUtils.null2Length0(getOverPlus());
        // Set on the VO before the desc check, so an absent or empty desc still leaves an empty
        // list rather than null.
        List<String> descList = new ArrayList<>();
        mapListServiceItemVo.setName(name);
        // Both a null and an empty coordinate end up as "0.0000", since null was already turned
        // into "" above; for example, longitude null gives "", then "0.0000", while "12.5" passes
        // unchanged.
        mapListServiceItemVo.setLongitude(TextUtils.isEmpty(longitude) ? "0.0000" : longitude);
        mapListServiceItemVo.setLatitude(TextUtils.isEmpty(latitude) ? "0.0000" : latitude);
        mapListServiceItemVo.setDistance(distance);
        mapListServiceItemVo.setAddress(address);
        mapListServiceItemVo.setCheckstatus(checkstatus);
        mapListServiceItemVo.setAvailBike(availBike);
        mapListServiceItemVo.setCapacity(capacity);
        mapListServiceItemVo.setCharge(charge);
        mapListServiceItemVo.setParkLevel(parkLevel);
        mapListServiceItemVo.setBerth(berth);
        mapListServiceItemVo.setOverPlus(overPlus);
        mapListServiceItemVo.setDesc(descList);
        if (desc == null || desc.size() == 0) {
            return mapListServiceItemVo;
        }
        for (String descStr : desc) {
            // Null entries become "" instead of being dropped, keeping one output per input; for
            // example, ["a", null] becomes ["a", ""].
            String mDesc = StringUtils.null2Length0(descStr);
            descList.add(mDesc);
        }
        return mapListServiceItemVo;
    }
}
