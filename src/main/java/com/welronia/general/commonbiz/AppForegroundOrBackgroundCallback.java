package com.welronia.general.commonbiz;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welronia.general.commonbiz.eventtracking.EventKeys;
import com.welronia.general.commonbiz.eventtracking.EventProducer;

/**
 * Reports the app coming to the foreground and going to the background to event tracking: the
 * first activity started makes the cold launch event, each later return to the foreground a warm
 * launch, and leaving the foreground a silent event, which keeps the session id alive.
 */
public class AppForegroundOrBackgroundCallback implements Application.ActivityLifecycleCallbacks {

    private int startedActivityCount;
    private boolean isColdLaunch = true;

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivityCount++ == 0) {
            EventProducer.getInstance().produceStartOrExitEvent(EventKeys.Value.LOG_TYPE_LAUNCH, isColdLaunch);
            isColdLaunch = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivityCount == 0) {
            EventProducer.getInstance().produceStartOrExitEvent(EventKeys.Value.LOG_TYPE_SILENT, false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
