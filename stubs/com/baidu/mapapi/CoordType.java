// Stand-in for the Baidu map SDK's coordinate type enum (com.baidu.mapapi.CoordType).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
