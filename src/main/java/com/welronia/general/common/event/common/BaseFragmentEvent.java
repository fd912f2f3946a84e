/*
 * Fragment-scoped event type that passes a code, and optionally data of type T, straight to
 * BaseEvent.
 */
package com.welronia.general.common.event.common;

import com.welronia.general.common.event.BaseEvent;

/**
 * desc: Fragment相关事件
 */
public class BaseFragmentEvent<T> extends BaseEvent<T> {
    public BaseFragmentEvent(int code) {
        super(code);
    }

    public BaseFragmentEvent(int code, T data) {
        super(code, data);
    }
}
