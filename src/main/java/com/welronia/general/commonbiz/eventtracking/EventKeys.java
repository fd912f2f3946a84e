/*
 * Holds the constant names and values used to build tracking events. These are JSON field keys for
 * common and start-event fields, control ids grouped by screen, and coded values for event types,
 * behavior types, action statuses and log types. The nested interfaces only group the constants,
 * so every field is implicitly public static final.
 */
package com.welronia.general.commonbiz.eventtracking;

public interface EventKeys {

    interface Common {
        /**
         * Field keys shared by every kind of event, naming its event type and its behavior type.
         */
        String EVENT_TYPE = "eventType";
        String BEHAVIOR_TYPE = "behaviorType";
    }


    interface ActionId {
        interface News {

        }
    }

    /**
     * Ids of the tapped control, grouped by the screen it sits on. HomeTabNavigatorAdapter passes
     * NEWS_TAB from here with each tab click.
     */
    interface ControlId {
        interface Home {
            /**
             * Home ids name each tappable element of the home screen, and most button ids use the
             * "btn_" prefix.
             */
            String BACKGROUND = "home_background";
            String ROLLING = "home_rolling";
            String BANNER = "home_banner";
            String NAVIGATION_TAB = "navigation_tab";
            String NEWS_TAB = "news_tab";
            String NEWS_ITEM = "news_item";
            String SINGLE_SERVICE = "btn_single_service";
            String SCENARIO_SERVICE = "btn_scenario_service";
            String COUNTY_SERVICE = "btn_county_service";
            String CONSTANT_SERVICE = "btn_constant_service";
            String RECOMMEND_SERVICE = "btn_recommend_service";
            String WEATHER = "btn_weather";
            String ALERT = "btn_alert";
            String SCAN = "btn_scan";
            String SEARCH = "btn_search";
        }

        interface News {
            /**
             * These two reuse the Home strings, so a news tab or news item click reports the same
             * id from either screen.
             */
            String NEWS_TAB = EventKeys.ControlId.Home.NEWS_TAB;
            String NEWS_ITEM = EventKeys.ControlId.Home.NEWS_ITEM;
            String NEWS_SEARCH = "news_search";
            String NEWS_BANNER = "news_banner";
            String VIDEO_PRAISE = "video_praise_btn";
            String VIDEO_PAUSE = "video_pause_btn";
            String VIDEO_FULLSCREEN = "video_fullscreen_btn";
        }

        interface Here {
            String LBS_NAVIGATION = "lbs_navigation";
            String LBS_ITEM = "lbs_item";
            String LBS_POINT = "lbs_point";
        }

        interface Mine {
            String AVATAR = "btn_avatar";
            String REAL_NAME = "btn_realname";
            String GUI_HUA_SCORE = "";
            String DRIVER_SCORE = "";
            String MY_LICENSE = "";
            String MY_HOUSE_FUND = "";
            String SOCIAL_INSURANCE = "";
            String HEALTH_ARCHIVES = "";
            String MY_MESSAGE = "";
            String MY_ARCHIVES = "";
            String MY_COLLECTION = "";
            String MY_COMMENT = "";
            String TRAJECTORY = "";
            String SETTING = "btn_setting";
            /**
             * Settings-screen controls share the "setting_btn_" prefix, except logout.
             */
            String SETTING_FONT = "setting_btn_font";
            String SETTING_NOTICE = "setting_btn_notice";
            String SETTING_COMPLAINT = "setting_btn_complaint";
            String SETTING_FEEDBACK = "setting_btn_feedback";
            String SETTING_ABOUT = "setting_btn_about";
            String SETTING_SAFE = "setting_btn_safe";
            String SETTING_CLEAR = "setting_btn_clear";
            String SETTING_LOGOUT = "logout_btn";
        }

        interface Search {
            String SEARCH_ITEM = "search_item";
            String SEARCH_TEXT_BOX = "search_text_box";
            String CLEANUP_BTN = "cleanup_btn";
        }
    }

    interface Value {
        /**
         * Values written into events: the first group holds page titles as Chinese text, and the
         * rest are short codes.
         */
        String PAGE_TITLE_HOME_MAIN = "服务";
        String PAGE_TITLE_NEWS_MAIN = "资讯";
        String PAGE_TITLE_HERE_MAIN = "身边";
        String PAGE_TITLE_USER_MAIN = "我的";
        String PAGE_TITLE_USER_SETTING = "设置";
        String PAGE_TITLE_GLOBAL_SEARCH = "全局搜索页";
        /**
         * Event type codes follow the order start, behavior, location, numbered from "0".
         */
        String EVENT_TYPE_START = "0";
        String EVENT_TYPE_BEHAVIOR = "1";
        String EVENT_TYPE_LOCATION = "2";
        /**
         * Behavior types are lowercase verbs that name what the user did.
         */
        String BEHAVIOR_TYPE_CLICK = "click";
        String BEHAVIOR_TYPE_LOAD = "load";
        String BEHAVIOR_TYPE_QUIT = "quit";
        String BEHAVIOR_TYPE_INPUT = "input";
        String BEHAVIOR_TYPE_SCROLL = "scroll";
        /**
         * Action status is "1" for success, "2" for failure and "0" when the outcome is not known,
         * as used for tab clicks.
         */
        String ACTION_STATUS_SUCCESS = "1";
        String ACTION_STATUS_FAILED = "2";
        String ACTION_STATUS_UNKNOWN = "0";
        /**
         * Log types number launch, exit and silent from "1".
         */
        String LOG_TYPE_LAUNCH = "1";
        String LOG_TYPE_EXIT = "2";
        String LOG_TYPE_SILENT = "3";
    }

    interface StartEvent {
        /**
         * Keys of the start-event fields. Their casing varies, as in "AppVersion" and "sessionID",
         * so each must be copied exactly.
         */
        String APP_VERSION = "AppVersion";
        String LOG_TYPE = "logType";
        String MANUFACTURER = "manufacturer";
        String DEVICE_NAME = "deviceName";
        String PLATFORM = "platform";
        String USER_ID = "userId";
        String GUID = "guid";
        String OS_VERSION = "osVersion";
        String RESOLUTION = "resolution";
        String CONNECTION = "connection";
        String DEVICE_ID = "deviceId";
        String LANGUAGE = "lang";
        String START_TYPE = "startType";
        String IS_FIRST = "isFirst";
        String REDIRECT_URL = "redirectUrl";
        String SESSION_ID = "sessionID";
        String START_TIME = "startTime";
        String LEAVE_TIME = "leaveTime";
        String CHANNEL_TYPE = "channelType";
        String COUNTRY = "country";
        String PROVINCE = "province";
        String CITY = "city";
        String DISTRICT = "district";
        String ADDRESS = "address";
        String CARRIER = "carrie";
        String IP = "ip";
        String COORD = "coord";
        String COORD_TYPE = "coordType";
    }
}
