// Stand-in for the Baidu map SDK's MapCustomStyleOptions (com.baidu.mapapi.map): where a custom map style is.
package com.baidu.mapapi.map;

public class MapCustomStyleOptions {
    String localPath;
    String styleId;

    public MapCustomStyleOptions localCustomStylePath(String path) {
        localPath = path;
        return this;
    }

    public MapCustomStyleOptions customStyleId(String id) {
        styleId = id;
        return this;
    }
}
