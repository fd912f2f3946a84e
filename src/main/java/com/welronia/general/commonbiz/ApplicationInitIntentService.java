/*
 * Runs deferred startup work off the main thread: start sends an explicit intent with its own
 * action string, and the IntentService worker thread handles it by chaining the video-player and
 * database setup through AppHelper.
 */
package com.welronia.general.commonbiz;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * 异步初始化
 */

public class ApplicationInitIntentService extends IntentService {

    private static final String ACTION_INIT = "initApplication";

    public ApplicationInitIntentService() {
        super("ApplicationInitIntentService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ApplicationInitIntentService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and other actions are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT.equals(action)) {
                this.initLaunchConfig();
            }
        }
    }

    /**
     * 启动配置
     */
    private void initLaunchConfig() {
        // App.getInstance is non-null here because App stores itself before starting this service.
        AppHelper.getInstance(App.getInstance())
                .initDkPlayer()
                .initObjectBox();
    }
}
