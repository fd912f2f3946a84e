/*
 * Buffers tracking events and moves them between EventStorage's in-memory list, its database and
 * the uploader. Each put adds a start or behavior entity to the temporary list, and flushes the
 * whole list into the database if it was already full. acquireFromDB wraps every stored row in an
 * EventGeneralBean for upload. The two releaseDB overloads delete either every row or only the
 * uploaded ones. All event state lives in EventStorage, and this class keeps nothing but its own
 * instance.
 */
package com.welronia.general.commonbiz.eventtracking;

import android.util.Log;

import com.welronia.general.common.database.AppBehaviorEventEntity;
import com.welronia.general.common.database.AppStartEventEntity;
import com.welronia.general.commonbiz.eventtracking.eventbean.EventGeneralBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件流转中介
 */
public class EventBroker {

    private static EventBroker broker = null;

    private EventBroker() {
    }

    public static EventBroker getInstance() {
        // The instance is created lazily on first use, and the synchronized recheck stops two
        // threads that both saw null from each building one.
        if (broker == null) {
            synchronized (EventBroker.class) {
                if (broker == null) {
                    broker = new EventBroker();
                }
            }
        }
        return broker;
    }

    public void put(AppStartEventEntity startEventEntity) {
        Log.d("platanoentity", new Gson().toJson(startEventEntity));
        // When the list is already full, the new entity is still inserted first, so write2DB
        // stores it with the buffered ones and the list starts empty again.
        if (EventStorage.getInstance().isTempListFull()) {
            EventStorage.getInstance().insertIntoTempList(startEventEntity);
            write2DB();
        } else {
            EventStorage.getInstance().insertIntoTempList(startEventEntity);
        }
    }

    public void put(AppBehaviorEventEntity behaviorEventEntity) {
        Log.d("platanoentity", new Gson().toJson(behaviorEventEntity));
        if (EventStorage.getInstance().isTempListFull()) {
            EventStorage.getInstance().insertIntoTempList(behaviorEventEntity);
            write2DB();
        } else {
            EventStorage.getInstance().insertIntoTempList(behaviorEventEntity);
        }
    }

    public void write2DB() {
        Log.d("platanolifecycle", "write2DB");
        // An empty buffer skips the database write, but clearTempList runs in both cases.
        if (!EventStorage.getInstance().isTempListEmpty()) {
            EventStorage.getInstance().upDateDB();
        }
        EventStorage.getInstance().clearTempList();
        Log.d("platanolifecycle", "clearTempList");
    }

    public List<EventGeneralBean> acquireFromDB() {
        List<EventGeneralBean> eventGeneralBeanList = new ArrayList<>();

        List<AppStartEventEntity> startEventEntityList = EventStorage.getInstance().queryAllStartEvent();
        // Start events come before behavior events, each tagged "1" for a start log or "2" for a
        // user action, so the result is grouped by type rather than by time.
        for (AppStartEventEntity startEventEntity : startEventEntityList) {
            EventGeneralBean generalBean = new EventGeneralBean();
            generalBean.setEventType("1");
            generalBean.setAppStartLog(startEventEntity);
            eventGeneralBeanList.add(generalBean);
        }

        List<AppBehaviorEventEntity> behaviorEventEntityList = EventStorage.getInstance().queryAllBehaviorEvent();
        for (AppBehaviorEventEntity behaviorEventEntity : behaviorEventEntityList) {
            EventGeneralBean generalBean = new EventGeneralBean();
            generalBean.setEventType("2");
            generalBean.setUserActionLog(behaviorEventEntity);
            eventGeneralBeanList.add(generalBean);
        }

        return eventGeneralBeanList;
    }

    public void releaseDB() {
        // Deletes every stored row, including any written after the last acquireFromDB.
        EventStorage.getInstance().clearDB();
    }

    /**
     * Removes only the given events, so events stored while they were being uploaded stay.
     */
    public void releaseDB(List<EventGeneralBean> uploaded) {
        List<AppStartEventEntity> startEvents = new ArrayList<>();
        List<AppBehaviorEventEntity> behaviorEvents = new ArrayList<>();
        for (EventGeneralBean bean : uploaded) {
            // Each bean adds whichever of its two logs is set, and a bean with neither adds
            // nothing.
            if (bean.getAppStartLog() != null) startEvents.add(bean.getAppStartLog());
            if (bean.getUserActionLog() != null) behaviorEvents.add(bean.getUserActionLog());
        }
        EventStorage.getInstance().removeFromDB(startEvents, behaviorEvents);
    }


}
