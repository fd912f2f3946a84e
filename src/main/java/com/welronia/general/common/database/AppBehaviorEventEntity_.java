/*
 * Static ObjectBox metadata for AppBehaviorEventEntity: entity id and names, one Property per
 * stored field, the id property, an id reader and the cursor factory. The EntityInfo methods only
 * return these constants. AppBehaviorEventEntityCursor reads its property ids and id getter from
 * here. The Property constants can also be used to build queries. Changing an id or an ordinal
 * here without the matching change in the cursor and the model would write values under the wrong
 * property.
 */
package com.welronia.general.common.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Mapping metadata for AppBehaviorEventEntity; ids agree with buildEntityAppBehaviorEventEntity in
 * MyObjectBox (entity 4, property ids 1..16, ordinal = property id - 1).
 */
public final class AppBehaviorEventEntity_ implements EntityInfo<AppBehaviorEventEntity> {

    /**
     * Must equal the entity id registered for this class in the model.
     */
    public static final int __ENTITY_ID = 4;
    public static final String __DB_NAME = "AppBehaviorEventEntity";
    public static final String __ENTITY_NAME = "AppBehaviorEventEntity";

    public static final Class<AppBehaviorEventEntity> __ENTITY_CLASS = AppBehaviorEventEntity.class;
    /**
     * Creating the Factory does not yet touch the cursor class; cursors are built later, per
     * transaction.
     */
    public static final CursorFactory<AppBehaviorEventEntity> __CURSOR_FACTORY = new AppBehaviorEventEntityCursor.Factory();
    @Internal
    static final AppBehaviorEventEntityIdGetter __ID_GETTER = new AppBehaviorEventEntityIdGetter();
    // Must be initialized before the properties, which reference it
    public final static AppBehaviorEventEntity_ __INSTANCE = new AppBehaviorEventEntity_();

    /**
     * Arguments: owning info, ordinal, property id, Java type, name, whether it is the id, and
     * database name.
     */
    public final static Property<AppBehaviorEventEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The fifteen String properties follow in field order, with ids 2 to 16.
     */
    public final static Property<AppBehaviorEventEntity> startupId = new Property<>(__INSTANCE, 1, 2, String.class, "startupId");
    public final static Property<AppBehaviorEventEntity> sessionID = new Property<>(__INSTANCE, 2, 3, String.class, "sessionID");
    public final static Property<AppBehaviorEventEntity> userID = new Property<>(__INSTANCE, 3, 4, String.class, "userID");
    public final static Property<AppBehaviorEventEntity> pageTitle = new Property<>(__INSTANCE, 4, 5, String.class, "pageTitle");
    public final static Property<AppBehaviorEventEntity> pageUrl = new Property<>(__INSTANCE, 5, 6, String.class, "pageUrl");
    public final static Property<AppBehaviorEventEntity> pageInfo = new Property<>(__INSTANCE, 6, 7, String.class, "pageInfo");
    public final static Property<AppBehaviorEventEntity> referrer = new Property<>(__INSTANCE, 7, 8, String.class, "referrer");
    public final static Property<AppBehaviorEventEntity> actionId = new Property<>(__INSTANCE, 8, 9, String.class, "actionId");
    public final static Property<AppBehaviorEventEntity> actionType = new Property<>(__INSTANCE, 9, 10, String.class, "actionType");
    public final static Property<AppBehaviorEventEntity> actionValue = new Property<>(__INSTANCE, 10, 11, String.class, "actionValue");
    public final static Property<AppBehaviorEventEntity> controlId = new Property<>(__INSTANCE, 11, 12, String.class, "controlId");
    public final static Property<AppBehaviorEventEntity> viewTime = new Property<>(__INSTANCE, 12, 13, String.class, "viewTime");
    public final static Property<AppBehaviorEventEntity> scrollRate = new Property<>(__INSTANCE, 13, 14, String.class, "scrollRate");
    public final static Property<AppBehaviorEventEntity> actionStatus = new Property<>(__INSTANCE, 14, 15, String.class, "actionStatus");
    public final static Property<AppBehaviorEventEntity> actionTime = new Property<>(__INSTANCE, 15, 16, String.class, "actionTime");

    /**
     * Order must follow the ordinals, since each ordinal is the property's index in this array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AppBehaviorEventEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            startupId,
            sessionID,
            userID,
            pageTitle,
            pageUrl,
            pageInfo,
            referrer,
            actionId,
            actionType,
            actionValue,
            controlId,
            viewTime,
            scrollRate,
            actionStatus,
            actionTime
    };

    /**
     * The long id inherited from BaseDbEntity.
     */
    public final static Property<AppBehaviorEventEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<AppBehaviorEventEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<AppBehaviorEventEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AppBehaviorEventEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AppBehaviorEventEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AppBehaviorEventEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class AppBehaviorEventEntityIdGetter implements IdGetter<AppBehaviorEventEntity> {
        @Override
        public long getId(AppBehaviorEventEntity object) {
            return object.id;
        }
    }
}
