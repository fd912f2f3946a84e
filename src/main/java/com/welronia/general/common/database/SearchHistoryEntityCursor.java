/*
 * Reads and writes SearchHistoryEntity rows for the ObjectBox store, using the property ids and id
 * getter defined in SearchHistoryEntity_. The store obtains instances through the nested Factory,
 * one per transaction and native cursor handle. put passes the entity's fields to the native
 * collect call and writes the returned id back into the entity.
 */
package com.welronia.general.common.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class SearchHistoryEntityCursor extends Cursor<SearchHistoryEntity> {
    @Internal
    static final class Factory implements CursorFactory<SearchHistoryEntity> {
        @Override
        public Cursor<SearchHistoryEntity> createCursor(Transaction tx,
                long cursorHandle, BoxStore boxStoreForEntities) {
            return new SearchHistoryEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final SearchHistoryEntity_.SearchHistoryEntityIdGetter ID_GETTER = SearchHistoryEntity_.__ID_GETTER;

    private static final int __ID_searchText = SearchHistoryEntity_.searchText.id;
    private static final int __ID_searchTimeMillis = SearchHistoryEntity_.searchTimeMillis.id;

    public SearchHistoryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchHistoryEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchHistoryEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(SearchHistoryEntity entity) {
        String searchText = entity.searchText;
        // A null text is passed with id 0 instead of the searchText property id, so no value is
        // sent for that property.
        int __id1 = searchText != null ? __ID_searchText : 0;

        long __assignedId = collect313311(cursor, entity.id, 3, __id1, searchText, 0, null, 0, null, 0, null,
                __ID_searchTimeMillis, entity.searchTimeMillis, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Storing the returned id on the entity lets a later put of the same object update that
        // row instead of adding another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
