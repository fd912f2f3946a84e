package com.welronia.general.common.database;

import io.objectbox.annotation.Entity;

/**
 * One row per app start event. Every field is a nullable String column, and each name must match
 * its property name in AppStartEventEntity_ and in MyObjectBox.
 */
@Entity
public class AppStartEventEntity extends BaseDbEntity{

    public String guid;

    public String logType;

    public String deviceId;

    public String isFirst;

    public String userId;

    public String startType;

    public String redirectUrl;

    public String channelType;

    public String AppVersion;

    public String platform;

    public String osVersion;

    public String coordType;

    public String coord;

    public String country;

    public String province;

    public String city;

    public String district;

    public String address;

    public String startTime;

    public String leaveTime;

    public String sessionID;

    public String manufacturer;

    public String deviceName;

    public String connection;

    public String ip;

    public String carrie;

    public String lang;

    public String resolution;


}
