/*
 * Base for native JavaScript bridges: holds the hosting webview fragment and lets subclasses
 * create their SingleLiveEvents lazily.
 */
package com.welronia.general.web;

import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.web.fragment.CommonWebviewFragment;

// native js-api 基类
public class BaseJsBridge {
    protected CommonWebviewFragment mWebviewFragment;

    public BaseJsBridge(CommonWebviewFragment webviewFragment) {
        this.mWebviewFragment = webviewFragment;
    }

    private BaseJsBridge() {

    }

    /**
     * Returns liveData as it is when set, else a new event.
     */
    protected SingleLiveEvent createLiveData (SingleLiveEvent liveData) {
        return liveData == null ? new SingleLiveEvent() : liveData;
    }
}
