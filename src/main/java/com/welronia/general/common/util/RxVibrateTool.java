package com.welronia.general.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;

public class RxVibrateTool {

    /**
     * Keeps the last vibrator so vibrateStop can cancel it. Until some vibrate call has run,
     * stopping does nothing.
     */
    private static Vibrator vibrator;

    /**
     * 调用震动
     * <p>
     * 需要添加权限 {@code <uses-permission android:name="android.permission.VIBRATE"/>}
     *
     * @param context The context.
     */
    @SuppressLint("MissingPermission")
    public static void vibrateOnce(Context context, int milliseconds) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The int duration is widened to milliseconds as a long.
        vibrator.vibrate(milliseconds);
    }

    /**
     * 按照指定的模式去震动
     * <p>
     * 无限循环时 repeat设置成 index >= 0的任意值
     * 取消震动 RxVibrateTool.vibrateStop();
     *
     * @param context 上下文
     * @param pattern 重复的模式
     * @param repeat  -1 不重复，非-1 从pattern的指定下标开始重复 index >= 0
     */
    public static void vibrateComplicated(Context context, long[] pattern, int repeat) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }


    /**
     * 取消震动
     */
    public static void vibrateStop() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

}
