/*
 * Buffers start and behavior events in two in-memory lists and moves them into ObjectBox. Callers
 * add records to the lists, check isTempListFull or isTempListEmpty, write them with upDateDB and
 * empty them with clearTempList. Stored records are read back with the two query methods and
 * deleted with removeFromDB or clearDB. The lists are static but created by the private
 * constructor, so getInstance must run before any list method is used.
 */
package com.welronia.general.commonbiz.eventtracking;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.common.database.AppBehaviorEventEntity;
import com.welronia.general.common.database.AppStartEventEntity;
import com.welronia.general.common.database.ObjectBoxClient;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class EventStorage {

    private static EventStorage storager = null;

    /**
     * Shared by every caller without locking; both lists keep insertion order.
     */
    private static List<AppStartEventEntity> appStartEventTempList;
    private static List<AppBehaviorEventEntity> appBehaviorEventTempList;

    private EventStorage() {
        appStartEventTempList = new ArrayList<>();
        appBehaviorEventTempList = new ArrayList<>();
    }

    public static EventStorage getInstance() {
        if (storager == null) {
            synchronized (EventStorage.class) {
                if (storager == null) {
                    storager = new EventStorage();
                }
            }
        }
        return storager;
    }

    /**
     * 将缓存的事件同步到DB中
     */
    public void upDateDB() {
        Box<AppStartEventEntity> appStartEventBox = getBoxStore().boxFor(AppStartEventEntity.class);
        Box<AppBehaviorEventEntity> appBehaviorEventBox = getBoxStore().boxFor(AppBehaviorEventEntity.class);

        // Writes every listed entity to its box; the lists stay filled, so a second call without
        // clearTempList in between passes the same objects again.
        appStartEventBox.put(appStartEventTempList);
        appBehaviorEventBox.put(appBehaviorEventTempList);
    }

    /**
     * 从DB中查询AppStartEvent
     */
    public List<AppStartEventEntity> queryAllStartEvent() {
        Box<AppStartEventEntity> box = getBoxStore().boxFor(AppStartEventEntity.class);
        // An unfiltered query, so every stored record of this type is returned.
        return box.query().build().find();
    }

    /**
     * 从DB中查询AppBehaviorEvent
     */
    public List<AppBehaviorEventEntity> queryAllBehaviorEvent() {
        Box<AppBehaviorEventEntity> box = getBoxStore().boxFor(AppBehaviorEventEntity.class);
        return box.query().build().find();
    }

    /**
     * 清除数据库
     */
    public void clearDB() {
        Box<AppStartEventEntity> startEventEntityBox = getBoxStore().boxFor(AppStartEventEntity.class);
        startEventEntityBox.removeAll();

        Box<AppBehaviorEventEntity> behaviorEventEntityBox = getBoxStore().boxFor(AppBehaviorEventEntity.class);
        behaviorEventEntityBox.removeAll();
    }

    /**
     * 从DB中删除已上传的事件
     */
    public void removeFromDB(List<AppStartEventEntity> startEvents, List<AppBehaviorEventEntity> behaviorEvents) {
        // Removes only the given entities, so records stored after they were queried stay in the
        // database.
        getBoxStore().boxFor(AppStartEventEntity.class).remove(startEvents);
        getBoxStore().boxFor(AppBehaviorEventEntity.class).remove(behaviorEvents);
    }

    private BoxStore getBoxStore() {
        return ObjectBoxClient.getInstance().getBoxStore();
    }

    /**
     * 检测临时List是否为空
     *
     * @return true：两个临时List都为空； false：至少有一条事件
     */
    public boolean isTempListEmpty() {
        return CollectionUtils.isEmpty(appStartEventTempList) && CollectionUtils.isEmpty(appBehaviorEventTempList);
    }

    /**
     * 检测临时List是否满19条事件
     *
     */
    public boolean isTempListFull() {
        // Counts both lists together, e.g. 12 start and 7 behavior events make 19 and return true.
        return (appStartEventTempList.size() + appBehaviorEventTempList.size()) >= 19;
    }

    /**
     * 插入一条事件：AppStartEvent
     */
    public void insertIntoTempList(AppStartEventEntity appStartEventEntity) {
        // Null records are dropped silently.
        if (appStartEventEntity != null) {
            appStartEventTempList.add(appStartEventEntity);
        }
    }

    /**
     * 插入一条事件：AppBehaviorEvent
     */
    public void insertIntoTempList(AppBehaviorEventEntity appBehaviorEventEntity) {
        if (appBehaviorEventEntity != null) {
            appBehaviorEventTempList.add(appBehaviorEventEntity);
        }
    }

    /**
     * 清空临时List
     */
    public void clearTempList() {
        // Both lists are emptied together; the check only skips the work when both are already
        // empty.
        if (!this.isTempListEmpty()) {
            appStartEventTempList.clear();
            appBehaviorEventTempList.clear();
        }
    }

}
