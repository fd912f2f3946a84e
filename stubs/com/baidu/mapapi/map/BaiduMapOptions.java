// Stand-in for the Baidu map SDK's BaiduMapOptions (com.baidu.mapapi.map): options a MapView is built with.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    int mapType = BaiduMap.MAP_TYPE_NORMAL;

    public BaiduMapOptions mapType(int type) {
        mapType = type;
        return this;
    }
}
