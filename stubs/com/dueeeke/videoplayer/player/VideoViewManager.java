// Stand-in for DKPlayer's VideoViewManager (com.dueeeke.videoplayer.player): holds the global VideoViewConfig.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static volatile VideoViewConfig config;

    public static void setConfig(VideoViewConfig viewConfig) {
        config = viewConfig;
    }
}
