package com.welronia.general.common.event.common;

import com.welronia.general.common.event.BaseEvent;

/**
 * desc: Activity相关事件 (handled by the activity's onEvent)
 */
public class BaseActivityEvent<T> extends BaseEvent<T> {

    public BaseActivityEvent(int code, T data) {
        super(code, data);
    }
}
