package com.welronia.general.common.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Mapping metadata for AppStartEventEntity: names, entity id, properties, id getter and cursor
 * factory. Every id here must agree with buildEntityAppStartEventEntity in MyObjectBox.
 */
public final class AppStartEventEntity_ implements EntityInfo<AppStartEventEntity> {

    /**
     * Must equal the entity id given in buildEntityAppStartEventEntity (5), which is also the
     * model's last entity id.
     */
    public static final int __ENTITY_ID = 5;
    /**
     * Both names must equal the entity name used in MyObjectBox.
     */
    public static final String __DB_NAME = "AppStartEventEntity";
    public static final String __ENTITY_NAME = "AppStartEventEntity";

    public static final Class<AppStartEventEntity> __ENTITY_CLASS = AppStartEventEntity.class;
    public static final CursorFactory<AppStartEventEntity> __CURSOR_FACTORY = new AppStartEventEntityCursor.Factory();
    @Internal
    static final AppStartEventEntityIdGetter __ID_GETTER = new AppStartEventEntityIdGetter();
    /**
     * This must stay declared above the Property fields. They read __INSTANCE during static
     * initialization and would otherwise get null as their owner.
     */
    public final static AppStartEventEntity_ __INSTANCE = new AppStartEventEntity_();

    /**
     * Arguments are owner, ordinal in __ALL_PROPERTIES, model property id, Java type and field
     * name. Only id has the id flag set (true). Its ordinal 0 and property id 1 match the model.
     */
    public final static Property<AppStartEventEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Each following ordinal is one less than its property id, for example guid 1/2 and resolution
     * 28/29, because id takes ordinal 0 and property id 1.
     */
    public final static Property<AppStartEventEntity> guid = new Property<>(__INSTANCE, 1, 2, String.class, "guid");
    public final static Property<AppStartEventEntity> logType = new Property<>(__INSTANCE, 2, 3, String.class, "logType");
    public final static Property<AppStartEventEntity> deviceId = new Property<>(__INSTANCE, 3, 4, String.class, "deviceId");
    public final static Property<AppStartEventEntity> isFirst = new Property<>(__INSTANCE, 4, 5, String.class, "isFirst");
    public final static Property<AppStartEventEntity> userId = new Property<>(__INSTANCE, 5, 6, String.class, "userId");
    public final static Property<AppStartEventEntity> startType = new Property<>(__INSTANCE, 6, 7, String.class, "startType");
    public final static Property<AppStartEventEntity> redirectUrl = new Property<>(__INSTANCE, 7, 8, String.class, "redirectUrl");
    public final static Property<AppStartEventEntity> channelType = new Property<>(__INSTANCE, 8, 9, String.class, "channelType");
    public final static Property<AppStartEventEntity> AppVersion = new Property<>(__INSTANCE, 9, 10, String.class, "AppVersion");
    public final static Property<AppStartEventEntity> platform = new Property<>(__INSTANCE, 10, 11, String.class, "platform");
    public final static Property<AppStartEventEntity> osVersion = new Property<>(__INSTANCE, 11, 12, String.class, "osVersion");
    public final static Property<AppStartEventEntity> coordType = new Property<>(__INSTANCE, 12, 13, String.class, "coordType");
    public final static Property<AppStartEventEntity> coord = new Property<>(__INSTANCE, 13, 14, String.class, "coord");
    public final static Property<AppStartEventEntity> country = new Property<>(__INSTANCE, 14, 15, String.class, "country");
    public final static Property<AppStartEventEntity> province = new Property<>(__INSTANCE, 15, 16, String.class, "province");
    public final static Property<AppStartEventEntity> city = new Property<>(__INSTANCE, 16, 17, String.class, "city");
    public final static Property<AppStartEventEntity> district = new Property<>(__INSTANCE, 17, 18, String.class, "district");
    public final static Property<AppStartEventEntity> address = new Property<>(__INSTANCE, 18, 19, String.class, "address");
    public final static Property<AppStartEventEntity> startTime = new Property<>(__INSTANCE, 19, 20, String.class, "startTime");
    public final static Property<AppStartEventEntity> leaveTime = new Property<>(__INSTANCE, 20, 21, String.class, "leaveTime");
    public final static Property<AppStartEventEntity> sessionID = new Property<>(__INSTANCE, 21, 22, String.class, "sessionID");
    public final static Property<AppStartEventEntity> manufacturer = new Property<>(__INSTANCE, 22, 23, String.class, "manufacturer");
    public final static Property<AppStartEventEntity> deviceName = new Property<>(__INSTANCE, 23, 24, String.class, "deviceName");
    public final static Property<AppStartEventEntity> connection = new Property<>(__INSTANCE, 24, 25, String.class, "connection");
    public final static Property<AppStartEventEntity> ip = new Property<>(__INSTANCE, 25, 26, String.class, "ip");
    public final static Property<AppStartEventEntity> carrie = new Property<>(__INSTANCE, 26, 27, String.class, "carrie");
    public final static Property<AppStartEventEntity> lang = new Property<>(__INSTANCE, 27, 28, String.class, "lang");
    public final static Property<AppStartEventEntity> resolution = new Property<>(__INSTANCE, 28, 29, String.class, "resolution");

    /**
     * Array order must follow the ordinals, so the property at index n has ordinal n.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AppStartEventEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            guid,
            logType,
            deviceId,
            isFirst,
            userId,
            startType,
            redirectUrl,
            channelType,
            AppVersion,
            platform,
            osVersion,
            coordType,
            coord,
            country,
            province,
            city,
            district,
            address,
            startTime,
            leaveTime,
            sessionID,
            manufacturer,
            deviceName,
            connection,
            ip,
            carrie,
            lang,
            resolution
    };

    /**
     * This is the same Property object as id, so queries on either refer to one column.
     */
    public final static Property<AppStartEventEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<AppStartEventEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<AppStartEventEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AppStartEventEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AppStartEventEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AppStartEventEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly. The cursor's getId goes through this getter.
     */
    @Internal
    static final class AppStartEventEntityIdGetter implements IdGetter<AppStartEventEntity> {
        @Override
        public long getId(AppStartEventEntity object) {
            return object.id;
        }
    }
}
