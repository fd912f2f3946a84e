/*
 * A ViewPager that skips touch interception while RecommendBanner.isInBanner is set, letting a
 * banner inside it keep the gesture. Otherwise it intercepts as a normal ViewPager, and it logs
 * every dispatched event's cancel flag and every interception decision at error level.
 */
package com.welronia.general.news.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NewsMainViewpager extends ViewPager {
    public NewsMainViewpager(@NonNull Context context) {
        super(context);
    }

    public NewsMainViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("MainDispatch======>", (ev.getAction()==MotionEvent.ACTION_CANCEL)+"");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This returns false before the superclass sees the event, so the pager never starts its
        // own drag while the flag is set.
        if (RecommendBanner.isInBanner) {
            return false;
        }

        boolean b = super.onInterceptTouchEvent(ev);
        Log.e("MainIsAction======>", ev.getAction()+"");
        Log.e("MainIsIntecept======>", b+"");
        return b;
    }
}
