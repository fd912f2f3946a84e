/*
 * Builds tracking records from the caller's arguments plus the page, session, user and location
 * state held by EventUtil and LocateClient, and stamps each with the current time. Behavior and
 * start/exit records go to EventBroker, while location records are wrapped in an EventGeneralBean
 * and passed straight to EventConsumer. A "load" call to produceBehaviorEventInOrLeave updates the
 * shared page state that later input, load and click events read for title, URL and view time. A
 * cold-launch call to produceStartOrExitEvent replaces the launch GUID that every later record
 * carries as startupId.
 */
package com.welronia.general.commonbiz.eventtracking;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.welronia.general.common.database.AppBehaviorEventEntity;
import com.welronia.general.common.database.AppStartEventEntity;
import com.welronia.general.commonbiz.eventtracking.eventbean.AppLocationEventEntity;
import com.welronia.general.commonbiz.eventtracking.eventbean.EventGeneralBean;
import com.welronia.general.commonbiz.location.LocateClient;
import com.google.gson.Gson;

public class EventProducer {
    /**
     * Lazily created single instance; getInstance builds it under the class lock the first time it
     * finds it null and returns the same object afterwards.
     */
    private static EventProducer producer = null;

    private EventProducer() {

    }

    public static EventProducer getInstance() {
        if (producer == null) {
            synchronized (EventProducer.class) {
                if (producer == null) {
                    producer = new EventProducer();
                }
            }
        }
        return producer;
    }

    /**
     * <p>
     * 按钮输入框行为
     */
    public void produceBehaviorEventInput(String actionID, String controlId, String actionStatus) {
        // One timestamp feeds both viewTime and actionTime, so the two fields of a record always
        // agree.
        long actionTime = System.currentTimeMillis();

        AppBehaviorEventEntity appBehaviorEventEntity = new AppBehaviorEventEntity();
        // Reuses the GUID of the current launch without generating one; it only changes when
        // produceStartOrExitEvent runs for a cold launch.
        appBehaviorEventEntity.startupId = EventUtil.getGUID(false);
        // Reads the session ID last saved by EventUtil.getSessionID; control events never rotate
        // or refresh it.
        appBehaviorEventEntity.sessionID = EventUtil.getLastSessionID();
        appBehaviorEventEntity.userID = EventUtil.getUserId();
        // Page title, URL and referrer come from the page state stored by the last "load" call of
        // produceBehaviorEventInOrLeave.
        appBehaviorEventEntity.pageTitle = EventUtil.getCurrentPageTitle();
        appBehaviorEventEntity.pageUrl = EventUtil.getCurrentPageUrl();
        appBehaviorEventEntity.pageInfo = "";
        appBehaviorEventEntity.referrer = EventUtil.getReferrerPageUrl();
        appBehaviorEventEntity.actionId = actionID;
        appBehaviorEventEntity.actionType = "input";
        appBehaviorEventEntity.actionValue = "";
        appBehaviorEventEntity.controlId = controlId;
        // Passing "click" rather than the action type makes viewTime the milliseconds since page
        // entry, e.g. entry at 10,000 and actionTime 13,500 gives "3500".
        appBehaviorEventEntity.viewTime = EventUtil.getViewTime(actionTime, "click");
        appBehaviorEventEntity.scrollRate = "";
        appBehaviorEventEntity.actionStatus = actionStatus;
        appBehaviorEventEntity.actionTime = actionTime + "";

        // Nothing is written to storage here; the broker takes the record onward.
        EventBroker.getInstance().put(appBehaviorEventEntity);
    }

    /**
     * Records a control "load" action; unlike the page-enter event it leaves the page state
     * untouched, and its viewTime is a number because getViewTime is called with "click".
     */
    public void produceBehaviorEventLoad(String actionID, String controlId, String actionStatus) {
        long actionTime = System.currentTimeMillis();

        AppBehaviorEventEntity appBehaviorEventEntity = new AppBehaviorEventEntity();
        appBehaviorEventEntity.startupId = EventUtil.getGUID(false);
        appBehaviorEventEntity.sessionID = EventUtil.getLastSessionID();
        appBehaviorEventEntity.userID = EventUtil.getUserId();
        appBehaviorEventEntity.pageTitle = EventUtil.getCurrentPageTitle();
        appBehaviorEventEntity.pageUrl = EventUtil.getCurrentPageUrl();
        appBehaviorEventEntity.pageInfo = "";
        appBehaviorEventEntity.referrer = EventUtil.getReferrerPageUrl();
        appBehaviorEventEntity.actionId = actionID;
        appBehaviorEventEntity.actionType = "load";
        appBehaviorEventEntity.actionValue = "";
        appBehaviorEventEntity.controlId = controlId;
        appBehaviorEventEntity.viewTime = EventUtil.getViewTime(actionTime, "click");
        appBehaviorEventEntity.scrollRate = "";
        appBehaviorEventEntity.actionStatus = actionStatus;
        appBehaviorEventEntity.actionTime = actionTime + "";

        EventBroker.getInstance().put(appBehaviorEventEntity);
    }

    /**
     * <p>
     * 按钮点击事件
     */
    public void produceBehaviorEventClick(String actionID, String controlId, String actionStatus, String pageInfo, String actionValue) {
        // Same field layout as the input event, but with actionType "click" and the caller's
        // pageInfo and actionValue stored instead of empty strings.
        long actionTime = System.currentTimeMillis();

        AppBehaviorEventEntity appBehaviorEventEntity = new AppBehaviorEventEntity();
        appBehaviorEventEntity.startupId = EventUtil.getGUID(false);
        appBehaviorEventEntity.sessionID = EventUtil.getLastSessionID();
        appBehaviorEventEntity.userID = EventUtil.getUserId();
        appBehaviorEventEntity.pageTitle = EventUtil.getCurrentPageTitle();
        appBehaviorEventEntity.pageUrl = EventUtil.getCurrentPageUrl();
        appBehaviorEventEntity.pageInfo = pageInfo;
        appBehaviorEventEntity.referrer = EventUtil.getReferrerPageUrl();
        appBehaviorEventEntity.actionId = actionID;
        appBehaviorEventEntity.actionType = "click";
        appBehaviorEventEntity.actionValue = actionValue;
        appBehaviorEventEntity.controlId = controlId;
        appBehaviorEventEntity.viewTime = EventUtil.getViewTime(actionTime, "click");
        appBehaviorEventEntity.scrollRate = "";
        appBehaviorEventEntity.actionStatus = actionStatus;
        appBehaviorEventEntity.actionTime = actionTime + "";

        EventBroker.getInstance().put(appBehaviorEventEntity);
    }

    /**
     * Click variant with empty pageInfo and actionValue; otherwise it fills the record exactly
     * like the five-argument overload.
     */
    public void produceBehaviorEventClick(String actionID, String controlId, String actionStatus) {
        long actionTime = System.currentTimeMillis();

        AppBehaviorEventEntity appBehaviorEventEntity = new AppBehaviorEventEntity();
        appBehaviorEventEntity.startupId = EventUtil.getGUID(false);
        appBehaviorEventEntity.sessionID = EventUtil.getLastSessionID();
        appBehaviorEventEntity.userID = EventUtil.getUserId();
        appBehaviorEventEntity.pageTitle = EventUtil.getCurrentPageTitle();
        appBehaviorEventEntity.pageUrl = EventUtil.getCurrentPageUrl();
        appBehaviorEventEntity.pageInfo = "";
        appBehaviorEventEntity.referrer = EventUtil.getReferrerPageUrl();
        appBehaviorEventEntity.actionId = actionID;
        appBehaviorEventEntity.actionType = "click";
        appBehaviorEventEntity.actionValue = "";
        appBehaviorEventEntity.controlId = controlId;
        appBehaviorEventEntity.viewTime = EventUtil.getViewTime(actionTime, "click");
        appBehaviorEventEntity.scrollRate = "";
        appBehaviorEventEntity.actionStatus = actionStatus;
        appBehaviorEventEntity.actionTime = actionTime + "";

        EventBroker.getInstance().put(appBehaviorEventEntity);
    }

    /**
     * <p>
     * 页面进入 / 页面离开
     */
    public void produceBehaviorEventInOrLeave(String behaviorType, String pageTitle, String pageUrl, String actionID) {
        long actionTime = System.currentTimeMillis();

        AppBehaviorEventEntity appBehaviorEventEntity = new AppBehaviorEventEntity();

        appBehaviorEventEntity.startupId = EventUtil.getGUID(false);
        appBehaviorEventEntity.sessionID = EventUtil.getLastSessionID();
        appBehaviorEventEntity.userID = EventUtil.getUserId();
        // Title and URL come from the caller, not from the stored page state, so the record
        // describes the page being entered or left.
        appBehaviorEventEntity.pageTitle = pageTitle;
        appBehaviorEventEntity.pageUrl = pageUrl;
        appBehaviorEventEntity.pageInfo = "";
        // Read before the "load" branch below overwrites currentPageUrl, so on a page load the
        // referrer is the page shown before it.
        appBehaviorEventEntity.referrer = EventUtil.getCurrentPageUrl();
        appBehaviorEventEntity.actionId = actionID;
        appBehaviorEventEntity.actionType = behaviorType;
        appBehaviorEventEntity.actionValue = "";
        // Only the "quit" type gets controlId "back" and actionStatus "1"; every other type leaves
        // both empty.
        appBehaviorEventEntity.controlId = behaviorType.equals("quit") ? "back" : "";
        // For "load" this is an empty string; for other types it counts from the previous entry
        // time, which is still unchanged because setPageInTime runs below.
        appBehaviorEventEntity.viewTime = EventUtil.getViewTime(actionTime, behaviorType);
        appBehaviorEventEntity.scrollRate = "";
        appBehaviorEventEntity.actionStatus = behaviorType.equals("quit") ? "1" : "";
        appBehaviorEventEntity.actionTime = actionTime + "";

        //更新静态变量，页面进入时间/当前页面title/当前页面url
        if ("load".equals(behaviorType)) {
            EventUtil.setPageInTime(actionTime);
            EventUtil.setCurrentPageTitle(pageTitle);

            EventUtil.setCurrentPageUrl(pageUrl);
        }
        EventBroker.getInstance().put(appBehaviorEventEntity);

    }


    /**
     * <p>
     * 定位事件
     */
    public void produceLocateEvent(boolean isLocateSuccessful) {

        // The last known location is read even on failure, but its fields are only used when
        // isLocateSuccessful is true.
        LocateClient.LocationInfoEntity entity = LocateClient.getInstance().getLastLocationData();

        AppLocationEventEntity appLocationEventEntity = new AppLocationEventEntity();
        appLocationEventEntity.setStartupId(EventUtil.getGUID(false));
        appLocationEventEntity.setCoordType(isLocateSuccessful ? "1" : "0");
        // Longitude comes first, e.g. longitude 116.4 and latitude 39.9 give "(116.4,39.9)"; on
        // failure this and every address field are empty and coordType is "0".
        appLocationEventEntity.setCoord(isLocateSuccessful ? ("(" + entity.getLongitude() + "," + entity.getLatitude() + ")") : "");
        appLocationEventEntity.setCountry(isLocateSuccessful ? "中国" : "");
        appLocationEventEntity.setProvince(isLocateSuccessful ? entity.getProvince() : "");
        appLocationEventEntity.setCity(isLocateSuccessful ? entity.getCity() : "");
        appLocationEventEntity.setDistrict(isLocateSuccessful ? entity.getDistrict() : "");
        appLocationEventEntity.setAddress(isLocateSuccessful ? entity.getStreet() : "");

        // Logs the record as JSON before it is sent.
        Log.d("platanoentitylocation", new Gson().toJson(appLocationEventEntity));
        EventGeneralBean eventGeneralBean = new EventGeneralBean();
        // The wrapper is tagged with event type "3" and carries the location record.
        eventGeneralBean.setEventType("3");
        eventGeneralBean.setLocationEventBean(appLocationEventEntity);

        // Location records bypass EventBroker and go to EventConsumer directly.
        EventConsumer.getInstance().upLoadLocationEventPerMinute(eventGeneralBean);
    }

    /**
     * <p>
     * 程序启动/退出事件
     */
    public void produceStartOrExitEvent(String logType, boolean isColdLaunch) {
        AppStartEventEntity appStartEventEntity = new AppStartEventEntity();
        // isDefault() on the last location decides the whole location block: when true, coordType
        // is "0" and all location fields are empty; otherwise they are filled as in
        // produceLocateEvent.
        LocateClient.LocationInfoEntity entity = LocateClient.getInstance().getLastLocationData();

        // A cold launch creates a new GUID here, which later behavior and location records then
        // carry as startupId.
        appStartEventEntity.guid = EventUtil.getGUID(isColdLaunch);
        appStartEventEntity.logType = logType;

        appStartEventEntity.deviceId = EventUtil.getUDID();
        // isFirstLaunch clears the stored flag on every call, so only the first start or exit
        // record ever built reports "1".
        appStartEventEntity.isFirst = EventUtil.isFirstLaunch();
        appStartEventEntity.userId = EventUtil.getUserId();
        // Only logType "1" gets a start type, "1" for cold and "2" for warm; other types get an
        // empty string.
        appStartEventEntity.startType = EventUtil.getAppStartType(logType, isColdLaunch);
        appStartEventEntity.redirectUrl = "";
        appStartEventEntity.channelType = "";
        appStartEventEntity.AppVersion = AppUtils.getAppVersionName();
        appStartEventEntity.platform = "2";
        appStartEventEntity.osVersion = DeviceUtils.getSDKVersionName();
        appStartEventEntity.coordType = entity.isDefault() ? "0" : "1";
        appStartEventEntity.coord = entity.isDefault() ? "" : ("(" + entity.getLongitude() + "," + entity.getLatitude() + ")");
        appStartEventEntity.country = entity.isDefault() ? "" : "中国";
        appStartEventEntity.province = entity.isDefault() ? "" : entity.getProvince();
        appStartEventEntity.city = entity.isDefault() ? "" : entity.getCity();
        appStartEventEntity.district = entity.isDefault() ? "" : entity.getDistrict();
        appStartEventEntity.address = entity.isDefault() ? "" : entity.getStreet();
        // Exactly one of these two is filled: startTime for logType "1", leaveTime for any other
        // type.
        appStartEventEntity.startTime = EventUtil.getStartTime(logType);
        appStartEventEntity.leaveTime = EventUtil.getLeaveTime(logType);
        // May create and persist a new session ID, which control events later read through
        // getLastSessionID.
        appStartEventEntity.sessionID = EventUtil.getSessionID(logType);
        appStartEventEntity.manufacturer = DeviceUtils.getManufacturer();
        appStartEventEntity.deviceName = DeviceUtils.getModel();
        appStartEventEntity.connection = EventUtil.getNetWorkType();
        // The true argument asks NetworkUtils for an IPv4 address.
        appStartEventEntity.ip = NetworkUtils.getIPAddress(true);
        appStartEventEntity.carrie = NetworkUtils.getNetworkOperatorName();
        appStartEventEntity.lang = EventUtil.getOSLanguage();
        appStartEventEntity.resolution = EventUtil.getScreenResolution();

        EventBroker.getInstance().put(appStartEventEntity);
    }
}
