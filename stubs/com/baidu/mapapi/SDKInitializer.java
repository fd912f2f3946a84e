// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): the stand-in map needs no engine or
// key, so it only keeps the application context and the coordinate type chosen.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context appContext;
    static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
