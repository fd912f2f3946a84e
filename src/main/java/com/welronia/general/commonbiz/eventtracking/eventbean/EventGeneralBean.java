/*
 * Holds one tracking record: an event type string plus three payload slots, for an app-start
 * entity, a user-behavior entity and a location entity. Nothing here ties the type string to which
 * slot is filled, so callers set the fields that apply and read them back through plain getters
 * and setters.
 */
package com.welronia.general.commonbiz.eventtracking.eventbean;

import com.welronia.general.common.database.AppBehaviorEventEntity;
import com.welronia.general.common.database.AppStartEventEntity;

/**
 * 功能：埋点数据实体类
 */
public class EventGeneralBean {

    /**
     * Free-form type label; it is not checked against which payload field is non-null.
     */
    private String eventType;
    private AppStartEventEntity appStartLog;//日活bean
    private AppBehaviorEventEntity userActionLog;//用户行为bean
    private AppLocationEventEntity locationEventBean;//定位bean

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public AppStartEventEntity getAppStartLog() {
        return appStartLog;
    }

    public void setAppStartLog(AppStartEventEntity appStartLog) {
        this.appStartLog = appStartLog;
    }

    public AppBehaviorEventEntity getUserActionLog() {
        return userActionLog;
    }

    public void setUserActionLog(AppBehaviorEventEntity userActionLog) {
        this.userActionLog = userActionLog;
    }

    public AppLocationEventEntity getLocationEventBean() {
        return locationEventBean;
    }

    public void setLocationEventBean(AppLocationEventEntity locationEventBean) {
        this.locationEventBean = locationEventBean;
    }
}
