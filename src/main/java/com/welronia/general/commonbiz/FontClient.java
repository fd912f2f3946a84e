package com.welronia.general.commonbiz;

import com.welronia.general.common.util.SharedPreferenUtil;

/**
 * 字体操作客户端  系统字体size 和 方正字体 大小
 */
public class FontClient {
    public final static String FONT_FILE_KEY = "font_file_key";
    public final static String FONT_FOUNDER_OEPN_STATUS_KEY = "font_founder_open_status_key";
    public final static String FONT_SYSTEM_OEPN_STATUS_KEY = "font_system_open_status_key";

    private static FontClient client;

    private FontClient() {
    }

    public static FontClient getInstance() {
        if (client == null) {
            synchronized (FontClient.class) {
                if (client == null) {
                    client = new FontClient();
                }
            }
        }
        return client;
    }

    /**
     * 保存 方正字体size 开关状态
     *
     * @param isOpen true :打开 false 关闭
     */
    public void saveFounderFontOpenStatus(boolean isOpen) {
        // Both switches share the FONT_FILE_KEY preferences file, separate from the default one.
        SharedPreferenUtil.getInstance(FONT_FILE_KEY).put(FONT_FOUNDER_OEPN_STATUS_KEY, isOpen);
    }

    /**
     * 保存 系统字体size 开关状态
     *
     * @param isOpen true :打开 false 关闭
     */
    public void saveSystemFontOpenStatus(boolean isOpen) {
        SharedPreferenUtil.getInstance(FONT_FILE_KEY).put(FONT_SYSTEM_OEPN_STATUS_KEY, isOpen);
    }

    /**
     * 获取 方正字体size 开关状态
     *
     * @return true :打开 false 关闭
     */
    public boolean isFounderOpen() {
        // The founder switch counts as open until a value is saved.
        return SharedPreferenUtil.getInstance(FONT_FILE_KEY).getBoolean(FONT_FOUNDER_OEPN_STATUS_KEY, true);
    }

    /**
     * 获取 系统字体size 开关状态
     *
     * @return true :打开 false 关闭
     */
    public boolean isSystemOpen() {
        // When nothing is saved, the result is the single-argument getBoolean default, which can
        // differ from the founder switch.
        return SharedPreferenUtil.getInstance(FONT_FILE_KEY).getBoolean(FONT_SYSTEM_OEPN_STATUS_KEY);
    }
}
