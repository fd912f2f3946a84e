/*
 * ObjectBox cursor that stores AppBehaviorEventEntity rows and reads their ids. ObjectBox obtains
 * it through the nested Factory, which AppBehaviorEventEntity_ exposes as its cursor factory. put
 * turns each of the 15 String fields into a property-id and value pair and sends them in four
 * collect400000 calls. The first call opens the write and the last one completes it, returns the
 * id and stores it on the entity.
 */
package com.welronia.general.common.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes AppBehaviorEventEntity objects into the store: 15 String fields in four batches of up to
 * four (collect400000); a null field passes property id 0 and is left unset.
 */
public final class AppBehaviorEventEntityCursor extends Cursor<AppBehaviorEventEntity> {

    /**
     * Shared id reader from the metadata class, used by getId.
     */
    private final static AppBehaviorEventEntity_.AppBehaviorEventEntityIdGetter ID_GETTER = AppBehaviorEventEntity_.__ID_GETTER;

    /**
     * Property ids are copied into static ints once, so put does no lookups; they must match the
     * ids in AppBehaviorEventEntity_.
     */
    private final static int __ID_startupId = AppBehaviorEventEntity_.startupId.id;
    private final static int __ID_sessionID = AppBehaviorEventEntity_.sessionID.id;
    private final static int __ID_userID = AppBehaviorEventEntity_.userID.id;
    private final static int __ID_pageTitle = AppBehaviorEventEntity_.pageTitle.id;
    private final static int __ID_pageUrl = AppBehaviorEventEntity_.pageUrl.id;
    private final static int __ID_pageInfo = AppBehaviorEventEntity_.pageInfo.id;
    private final static int __ID_referrer = AppBehaviorEventEntity_.referrer.id;
    private final static int __ID_actionId = AppBehaviorEventEntity_.actionId.id;
    private final static int __ID_actionType = AppBehaviorEventEntity_.actionType.id;
    private final static int __ID_actionValue = AppBehaviorEventEntity_.actionValue.id;
    private final static int __ID_controlId = AppBehaviorEventEntity_.controlId.id;
    private final static int __ID_viewTime = AppBehaviorEventEntity_.viewTime.id;
    private final static int __ID_scrollRate = AppBehaviorEventEntity_.scrollRate.id;
    private final static int __ID_actionStatus = AppBehaviorEventEntity_.actionStatus.id;
    private final static int __ID_actionTime = AppBehaviorEventEntity_.actionTime.id;

    /**
     * Created only by Factory with the native cursor handle of an open transaction.
     */
    public AppBehaviorEventEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppBehaviorEventEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AppBehaviorEventEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AppBehaviorEventEntity entity) {
        // Every field is read once into a local, so the value sent is the same one that was
        // null-checked.
        String startupId = entity.startupId;
        int __id1 = startupId != null ? __ID_startupId : 0;
        String sessionID = entity.sessionID;
        int __id2 = sessionID != null ? __ID_sessionID : 0;
        String userID = entity.userID;
        int __id3 = userID != null ? __ID_userID : 0;
        String pageTitle = entity.pageTitle;
        int __id4 = pageTitle != null ? __ID_pageTitle : 0;
        String pageUrl = entity.pageUrl;
        int __id5 = pageUrl != null ? __ID_pageUrl : 0;
        String pageInfo = entity.pageInfo;
        int __id6 = pageInfo != null ? __ID_pageInfo : 0;
        String referrer = entity.referrer;
        int __id7 = referrer != null ? __ID_referrer : 0;
        String actionId = entity.actionId;
        int __id8 = actionId != null ? __ID_actionId : 0;
        String actionType = entity.actionType;
        int __id9 = actionType != null ? __ID_actionType : 0;
        String actionValue = entity.actionValue;
        int __id10 = actionValue != null ? __ID_actionValue : 0;
        String controlId = entity.controlId;
        int __id11 = controlId != null ? __ID_controlId : 0;
        String viewTime = entity.viewTime;
        int __id12 = viewTime != null ? __ID_viewTime : 0;
        String scrollRate = entity.scrollRate;
        int __id13 = scrollRate != null ? __ID_scrollRate : 0;
        String actionStatus = entity.actionStatus;
        int __id14 = actionStatus != null ? __ID_actionStatus : 0;
        String actionTime = entity.actionTime;
        int __id15 = actionTime != null ? __ID_actionTime : 0;
        // PUT_FLAG_FIRST opens the write; the two middle calls pass flags 0 and only add
        // properties.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, startupId, __id2, sessionID, __id3, userID, __id4, pageTitle);
        collect400000(cursor, 0, 0, __id5, pageUrl, __id6, pageInfo, __id7, referrer, __id8, actionId);
        collect400000(cursor, 0, 0, __id9, actionType, __id10, actionValue, __id11, controlId, __id12, viewTime);
        // The final call carries entity.id (0 for a new row, so the store assigns one) and
        // PUT_FLAG_COMPLETE. It has only three fields, so its fourth slot is padded with id 0 and
        // null.
        long __assignedId = collect400000(cursor, entity.id, PUT_FLAG_COMPLETE, __id13, scrollRate, __id14, actionStatus,
                __id15, actionTime, 0, null);
        // Writing the assigned id back lets a second put of the same object update that row.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<AppBehaviorEventEntity> {
        @Override
        public Cursor<AppBehaviorEventEntity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new AppBehaviorEventEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
