/*
 * Extends the Banner carousel to log touch dispatch, interception and handling, and to publish
 * through a static flag whether a touch gesture is under way on a banner. The flag is set on
 * ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. Each change happens after the superclass
 * has dispatched the event.
 */
package com.welronia.general.news.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.youth.banner.Banner;

/**
 * 描述 轮播图部分
 */
public class RecommendBanner extends Banner {

    /**
     * Shared by every instance, since it is static. It is written only in dispatchTouchEvent, so
     * it stays true from a down event until the matching up or cancel.
     */
    public static boolean isInBanner = false;

    public RecommendBanner(@NonNull Context context) {
        super(context);
    }

    public RecommendBanner(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendBanner(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("BannerIsAction======>", ev.getAction() + "'");
        // The superclass dispatches first, so the flag still holds its old value while the banner
        // and its children handle this event.
        boolean isDispatch = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isInBanner = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isInBanner = false;
        }
        return isDispatch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntecept = super.onInterceptTouchEvent(ev);
        Log.e("BannerisIntecept======>", isIntecept + "");
        return isIntecept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("IsActionTouch======>", event.getAction() + "'");
        super.onTouchEvent(event);
        // The superclass result is discarded and true is returned, so the banner consumes every
        // event it receives, including ACTION_DOWN, and keeps receiving the rest of that gesture.
        return true;
    }
}
