/*
 * Describes SearchHistoryEntity to ObjectBox: its entity name and id, its three properties (id,
 * searchText, searchTimeMillis), which of them is the id, how to read the id from an object and
 * how to create cursors. The static fields are built once when the class loads, and each getter
 * returns one of them or a matching literal. SearchHistoryEntityCursor and the queries in
 * SearchHistoryObjectBoxClient read these Property objects.
 */
package com.welronia.general.common.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SearchHistoryEntity_ implements EntityInfo<SearchHistoryEntity> {

    public static final String __DB_NAME = "SearchHistoryEntity";
    /**
     * Returned again as a literal by getEntityId, so the two must stay equal.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "SearchHistoryEntity";
    public static final Class<SearchHistoryEntity> __ENTITY_CLASS = SearchHistoryEntity.class;

    public static final CursorFactory<SearchHistoryEntity> __CURSOR_FACTORY = new SearchHistoryEntityCursor.Factory();

    @Internal
    static final SearchHistoryEntityIdGetter __ID_GETTER = new SearchHistoryEntityIdGetter();

    // Must be initialized before the properties, which reference it
    public static final SearchHistoryEntity_ __INSTANCE = new SearchHistoryEntity_();

    // Properties
    public static final Property<SearchHistoryEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<SearchHistoryEntity> searchText = new Property<>(__INSTANCE, 1, 2, String.class, "searchText");
    public static final Property<SearchHistoryEntity> searchTimeMillis = new Property<>(__INSTANCE, 2, 3, long.class, "searchTimeMillis");

    /**
     * Array order matches the second constructor argument of each Property: 0, 1, 2.
     */
    public static final Property<SearchHistoryEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            searchText,
            searchTimeMillis
    };
    public static final Property<SearchHistoryEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        // Same text as __ENTITY_NAME and __DB_NAME, written out again rather than referencing
        // those constants.
        return "SearchHistoryEntity";
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public Class<SearchHistoryEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "SearchHistoryEntity";
    }

    @Override
    public Property<SearchHistoryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchHistoryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchHistoryEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<SearchHistoryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class SearchHistoryEntityIdGetter implements IdGetter<SearchHistoryEntity> {
        @Override
        public long getId(SearchHistoryEntity object) {
            // Reads the public id field directly, the same field that
            // SearchHistoryEntityCursor.put assigns.
            return object.id;
        }
    }
}
