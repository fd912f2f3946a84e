/*
 * Supplies the values the event producers stamp on each record. Page state (title, URL, entry
 * time, referrer) lives in static fields that produceBehaviorEventInOrLeave writes on page load
 * and control events read. Session IDs and their timestamps are kept in a separate preferences
 * file, and getSessionID decides whether to reuse or rotate them; the launch GUID is held in
 * memory and changed only on cold launches. The remaining methods read device, network, locale and
 * screen data, and isFirstLaunch consumes a stored flag on each call.
 */
package com.welronia.general.commonbiz.eventtracking;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.location.LocateClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class EventUtil {
    private static String SESSION_ID_FILE = "sessionIDTemp";
    private static String SESSION_ID = "sessionID";
    private static String SESSION_ID_TIMESTAMP = "sessionIDTimeStamp";//时间戳，记录本次SESSION_ID 生存期
    private static String currentPageUrl = "";          // 当前页面URL
    private static String currentPageTitle = "";        // 当前页面title
    /**
     * Zero until the first page load is recorded; view times are measured from it.
     */
    private static long pageInTime = 0L;                // 页面进入时间
    /**
     * Changed only through setReferrerPageUrl; the page-load event does not touch it.
     */
    private static String referrerPageUrl = "";           // referrer pageurl

    /**
     * SIM operator codes that getCarrier sorts into three groups.
     */
    private static final String CHINA_MOVE_ONE = "46000";    // 中国移动
    private static final String CHINA_MOVE_TWO = "46002";
    private static final String CHINA_MOVE_THREE = "46007";
    private static final String CHINA_MOVE_FOUR = "46008";
    private static final String CHINA_UNICOM_ONE = "46001";
    private static final String CHINA_UNICOM_TWO = "46006";
    private static final String CHINA_UNICOM_THREE = "46009";
    private static final String CHINA_TELECOM_ONE = "46003";
    private static final String CHINA_TELECOM_TWO = "46005";
    private static final String CHINA_TELECOM_THREE = "46011";

    /**
     * Launch GUID shared by all records until the next cold launch replaces it.
     */
    public static String currentGUID = "";
    /**
     * Key of the first-launch flag, kept in the default preferences file rather than the session
     * file.
     */
    public static String FIRST_LAUNCH_BIT = "firstLaunchBit";

    public static void setCurrentPageUrl(String pageUrl) {
        currentPageUrl = pageUrl;
    }

    public static String getCurrentPageUrl() {
        return currentPageUrl;
    }

    public static void setCurrentPageTitle(String pageTitle) {
        currentPageTitle = pageTitle;
    }

    public static String getCurrentPageTitle() {
        return currentPageTitle;
    }

    public static String getViewTime(long currentTime, String behaviorType) {
        // Page-load events carry no view time; otherwise it is the gap from pageInTime clamped at
        // zero, e.g. entry at 5,000 and current 8,200 gives "3200", and a current time before
        // entry gives "0".
        if (behaviorType.equals("load")) {
            return "";
        } else {
            long viewTime = Math.max(0, currentTime - getPageInTime());
            return viewTime + "";
        }
    }

    public static void setPageInTime(long inTime) {
        pageInTime = inTime;
    }

    public static long getPageInTime() {
        return pageInTime;
    }

    public static void setReferrerPageUrl(String pageUrl) {
        referrerPageUrl = pageUrl;
    }

    public static String getReferrerPageUrl() {
        return referrerPageUrl;
    }


    public static String getSessionID(String logType) {

        // Log type "3" always keeps the stored session and moves its timestamp to now, which
        // restarts the 3-minute window.
        if (logType.equals("3")) {//沿用上一次的SESSION ID，并刷新其时间戳
            Log.d("platanosessionid", getLastSessionID());
            saveSessionID(getLastSessionID(), System.currentTimeMillis());
            return getLastSessionID();
        } else {
            // A fresh ID is made on every call but only saved and returned when the old session is
            // missing or expired.
            String newSessionId = UUID.randomUUID().toString();
            long currentTime = System.currentTimeMillis();

            // A stored timestamp of -1 is taken to mean no session has been saved yet.
            if (-1 == getLastSessionIDTimeStamp()) { //上一次没有SESSION ID 直接保存新创建的
                saveSessionID(newSessionId, currentTime);
                Log.d("platanosessionid", newSessionId);
                return newSessionId;
            } else {//上一次已经有SESSION，判断是否将其作废
                // 180,000 ms is 3 minutes: stored at 100,000 and now 250,000 keeps the old ID, now
                // 290,000 rotates it; reuse here does not refresh the timestamp, so the window
                // counts from the last save.
                if ((currentTime - getLastSessionIDTimeStamp()) >= (180 * 1000)) { //超过3min作废，保存新创建SESSION_ID

                    saveSessionID(newSessionId, currentTime);
                    Log.d("platanosessionid", newSessionId);
                    return newSessionId;
                } else {
                    Log.d("platanosessionid", getLastSessionID());
                    return getLastSessionID();
                }
            }
        }

    }

    /**
     * 获取当前GUID
     *
     * @param isColdLaunch 是否是“冷启动”事件
     */
    public static String getGUID(boolean isColdLaunch) {
        // Only a cold launch creates a new GUID; every other call returns the one already held in
        // currentGUID.
        if (isColdLaunch) {
            currentGUID = UUID.randomUUID().toString();
        }
        return currentGUID;
    }

    public static long getLastSessionIDTimeStamp() {
        return SharedPreferenUtil.getInstance(SESSION_ID_FILE).getLong(SESSION_ID_TIMESTAMP);
    }

    public static String getLastSessionID() {
        return SharedPreferenUtil.getInstance(SESSION_ID_FILE).getString(SESSION_ID);
    }

    /**
     * ID and timestamp are written as two separate puts to the same session file.
     */
    public static void saveSessionID(String sessionID, long sessionIDTimeStamp) {
        SharedPreferenUtil.getInstance(SESSION_ID_FILE).put(SESSION_ID, sessionID);
        SharedPreferenUtil.getInstance(SESSION_ID_FILE).put(SESSION_ID_TIMESTAMP, sessionIDTimeStamp);
    }

    public static void clearSessionID() {
        // Clearing the whole session file removes both the stored ID and its timestamp.
        SharedPreferenUtil.getInstance(SESSION_ID_FILE).clear();
    }

    public static boolean isStartLogType(String logType) {
        return logType.equals("1");
    }

    public static String getAppStartType(String logType, boolean isColdLaunch) {
        if (isStartLogType(logType)) {
            return isColdLaunch ? "1" : "2"; //  1：冷启动	2：热启动
        }
        return "";
    }

    public static String getStartTime(String logType) {
        // Paired with getLeaveTime: for logType "1" this returns the current time in ms and the
        // other an empty string; for other types the roles swap.
        return isStartLogType(logType) ? (System.currentTimeMillis() + "") : "";
    }

    public static String getLeaveTime(String logType) {
        return isStartLogType(logType) ? "" : (System.currentTimeMillis() + "");
    }

    /**
     * 获取设备唯一“UDID”，获取失败时返回空字符串
     */
    public static String getUDID() {
        String deviceId = "";

        try {
            // Any exception from the library is printed and leaves an empty ID.
            deviceId = DeviceUtils.getUniqueDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }


    public static String getUserId() {
        return UserClient.getUserPersonalInfo().getId();
    }

    public static String getNetWorkType() {
        // Maps each listed NetworkUtils type to a label; any other type falls to "UNKNOWN".
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_ETHERNET:
                return "ETHERNET";
            case NETWORK_NO:
                return "NO_CONNECTION";
            default:
                return "UNKNOWN";
        }
    }

    public static String getDeviceIP() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address in interface order; IPv6 and
                    // loopback addresses are skipped, and an empty string comes back when none is
                    // found or listing fails.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getCarrier() {
        TelephonyManager manager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = "";

        if (manager != null) {
            String simOperator = manager.getSimOperator();
            if (simOperator != null) {
                // Matches the SIM operator code against the constant groups; an unmatched code, a
                // null operator or a missing service leaves an empty string.
                if (simOperator.equals(CHINA_MOVE_ONE) || simOperator.equals(CHINA_MOVE_TWO) || simOperator.equals(CHINA_MOVE_THREE) || simOperator.equals(CHINA_MOVE_FOUR)) {
                    carrier = "中国移动";
                } else if (simOperator.equals(CHINA_UNICOM_ONE) || simOperator.equals(CHINA_UNICOM_TWO) || simOperator.equals(CHINA_UNICOM_THREE)) {
                    carrier = "中国联通";
                } else if (simOperator.equals(CHINA_TELECOM_ONE) || simOperator.equals(CHINA_TELECOM_TWO) || simOperator.equals(CHINA_TELECOM_THREE)) {
                    carrier = "中国电信";
                }
            }
        }
        return carrier;
    }

    public static String getOSLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the first entry of the user's locale list is used; earlier versions
            // use the default Locale.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // Joined as language and country, e.g. "en" and "US" give "en-US"; a locale without a
        // country gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getScreenResolution() {
        // Height comes before width, so a portrait screen 1080 wide and 2340 high reads
        // "2340*1080".
        return ScreenUtils.getScreenHeight() + "*" + ScreenUtils.getScreenWidth();
    }

    public static String isFirstLaunch() {
        // Defaults to true when the flag was never stored, then stores false at once, so only the
        // first call ever returns "1" and a second call in the same start already returns "0".
        boolean isFirstLaunch = SharedPreferenUtil.getInstance().getBoolean(FIRST_LAUNCH_BIT, true);
        SharedPreferenUtil.getInstance().put(FIRST_LAUNCH_BIT, false);
        return isFirstLaunch ? "1" : "0";
    }

    public static String getCurrentLocation() {

        String lat = String.valueOf(LocateClient.getInstance().getLastLatLng().latitude);
        String lng = String.valueOf(LocateClient.getInstance().getLastLatLng().longitude);

        // Longitude first, the same order as the coord fields built in EventProducer.
        return "(" + lng + "," + lat + ")";
    }
}
