package com.welronia.general.common.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes AppStartEventEntity objects into the store. Property ids are cached in static fields, so
 * put does not look them up on every call.
 */
public final class AppStartEventEntityCursor extends Cursor<AppStartEventEntity> {

    private final static AppStartEventEntity_.AppStartEventEntityIdGetter ID_GETTER = AppStartEventEntity_.__ID_GETTER;

    /**
     * These are model property ids, not ordinals. For example, guid is 2 and resolution is 29.
     * They must match the ids built in MyObjectBox.
     */
    private final static int __ID_guid = AppStartEventEntity_.guid.id;
    private final static int __ID_logType = AppStartEventEntity_.logType.id;
    private final static int __ID_deviceId = AppStartEventEntity_.deviceId.id;
    private final static int __ID_isFirst = AppStartEventEntity_.isFirst.id;
    private final static int __ID_userId = AppStartEventEntity_.userId.id;
    private final static int __ID_startType = AppStartEventEntity_.startType.id;
    private final static int __ID_redirectUrl = AppStartEventEntity_.redirectUrl.id;
    private final static int __ID_channelType = AppStartEventEntity_.channelType.id;
    private final static int __ID_AppVersion = AppStartEventEntity_.AppVersion.id;
    private final static int __ID_platform = AppStartEventEntity_.platform.id;
    private final static int __ID_osVersion = AppStartEventEntity_.osVersion.id;
    private final static int __ID_coordType = AppStartEventEntity_.coordType.id;
    private final static int __ID_coord = AppStartEventEntity_.coord.id;
    private final static int __ID_country = AppStartEventEntity_.country.id;
    private final static int __ID_province = AppStartEventEntity_.province.id;
    private final static int __ID_city = AppStartEventEntity_.city.id;
    private final static int __ID_district = AppStartEventEntity_.district.id;
    private final static int __ID_address = AppStartEventEntity_.address.id;
    private final static int __ID_startTime = AppStartEventEntity_.startTime.id;
    private final static int __ID_leaveTime = AppStartEventEntity_.leaveTime.id;
    private final static int __ID_sessionID = AppStartEventEntity_.sessionID.id;
    private final static int __ID_manufacturer = AppStartEventEntity_.manufacturer.id;
    private final static int __ID_deviceName = AppStartEventEntity_.deviceName.id;
    private final static int __ID_connection = AppStartEventEntity_.connection.id;
    private final static int __ID_ip = AppStartEventEntity_.ip.id;
    private final static int __ID_carrie = AppStartEventEntity_.carrie.id;
    private final static int __ID_lang = AppStartEventEntity_.lang.id;
    private final static int __ID_resolution = AppStartEventEntity_.resolution.id;

    @Override
    public final long getId(AppStartEventEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public AppStartEventEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppStartEventEntity_.__INSTANCE, boxStore);
    }

    /**
     * Writes all 28 String fields in seven batches of four. A null field passes property id 0,
     * which the store skips, so that column is left unset instead of holding a value.
     */
    @Override
    public final long put(AppStartEventEntity entity) {
        String guid = entity.guid;
        int __id1 = guid != null ? __ID_guid : 0;
        String logType = entity.logType;
        int __id2 = logType != null ? __ID_logType : 0;
        String deviceId = entity.deviceId;
        int __id3 = deviceId != null ? __ID_deviceId : 0;
        String isFirst = entity.isFirst;
        int __id4 = isFirst != null ? __ID_isFirst : 0;
        // PUT_FLAG_FIRST opens the row. Only the last batch carries the entity id and closes the
        // row.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, guid, __id2, logType, __id3, deviceId, __id4, isFirst);
        String userId = entity.userId;
        int __id5 = userId != null ? __ID_userId : 0;
        String startType = entity.startType;
        int __id6 = startType != null ? __ID_startType : 0;
        String redirectUrl = entity.redirectUrl;
        int __id7 = redirectUrl != null ? __ID_redirectUrl : 0;
        String channelType = entity.channelType;
        int __id8 = channelType != null ? __ID_channelType : 0;
        // Middle batches pass flag 0 and id 0. They only add fields to the row opened by the first
        // batch.
        collect400000(cursor, 0, 0, __id5, userId, __id6, startType, __id7, redirectUrl, __id8, channelType);
        String AppVersion = entity.AppVersion;
        int __id9 = AppVersion != null ? __ID_AppVersion : 0;
        String platform = entity.platform;
        int __id10 = platform != null ? __ID_platform : 0;
        String osVersion = entity.osVersion;
        int __id11 = osVersion != null ? __ID_osVersion : 0;
        String coordType = entity.coordType;
        int __id12 = coordType != null ? __ID_coordType : 0;
        collect400000(cursor, 0, 0, __id9, AppVersion, __id10, platform, __id11, osVersion, __id12, coordType);
        String coord = entity.coord;
        int __id13 = coord != null ? __ID_coord : 0;
        String country = entity.country;
        int __id14 = country != null ? __ID_country : 0;
        String province = entity.province;
        int __id15 = province != null ? __ID_province : 0;
        String city = entity.city;
        int __id16 = city != null ? __ID_city : 0;
        collect400000(cursor, 0, 0, __id13, coord, __id14, country, __id15, province, __id16, city);
        String district = entity.district;
        int __id17 = district != null ? __ID_district : 0;
        String address = entity.address;
        int __id18 = address != null ? __ID_address : 0;
        String startTime = entity.startTime;
        int __id19 = startTime != null ? __ID_startTime : 0;
        String leaveTime = entity.leaveTime;
        int __id20 = leaveTime != null ? __ID_leaveTime : 0;
        collect400000(cursor, 0, 0, __id17, district, __id18, address, __id19, startTime, __id20, leaveTime);
        String sessionID = entity.sessionID;
        int __id21 = sessionID != null ? __ID_sessionID : 0;
        String manufacturer = entity.manufacturer;
        int __id22 = manufacturer != null ? __ID_manufacturer : 0;
        String deviceName = entity.deviceName;
        int __id23 = deviceName != null ? __ID_deviceName : 0;
        String connection = entity.connection;
        int __id24 = connection != null ? __ID_connection : 0;
        collect400000(cursor, 0, 0, __id21, sessionID, __id22, manufacturer, __id23, deviceName, __id24, connection);
        String ip = entity.ip;
        int __id25 = ip != null ? __ID_ip : 0;
        String carrie = entity.carrie;
        int __id26 = carrie != null ? __ID_carrie : 0;
        String lang = entity.lang;
        int __id27 = lang != null ? __ID_lang : 0;
        String resolution = entity.resolution;
        int __id28 = resolution != null ? __ID_resolution : 0;
        // The last batch passes entity.id with PUT_FLAG_COMPLETE to finish the row, and gets back
        // the id the row was stored under. An id of 0 makes the store assign a new one.
        long __assignedId = collect400000(cursor, entity.id, PUT_FLAG_COMPLETE, __id25, ip, __id26, carrie, __id27, lang, __id28, resolution);
        // The id is written back so a later put of the same object updates this row instead of
        // adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Reached through AppStartEventEntity_.__CURSOR_FACTORY. It builds one cursor for each
     * transaction and native cursor handle it is given.
     */
    @Internal
    static final class Factory implements CursorFactory<AppStartEventEntity> {
        @Override
        public Cursor<AppStartEventEntity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new AppStartEventEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
