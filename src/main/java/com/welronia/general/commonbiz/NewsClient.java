/*
 * Keeps news layout type codes and rotates the search hint keywords shared by the home search box
 * and a popup. The keyword list lives as JSON in default shared preferences and is reread on every
 * access. A static index and a flag for the last caller track the rotation, and saving a new list
 * restarts it at the first keyword.
 */
package com.welronia.general.commonbiz;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于新闻的配置
 */
public class NewsClient {

    public static final int TYPE_LEFT_PIC = 0;//左边图片
    public static final int TYPE_RIGHT_PIC = 1;//右边图片
    public static final int TYPE_TOP_PIC = 2;//上边图片
    public static final int TYPE_DOWN_PIC = 3;//下边图片
    public static final int TYPE_TOP_VIDEO = 4;//上方视频
    public static final int TYPE_DOWN_VIDEO = 5;//下方视频
    public static final int TYPE_LIVE_VIDEO = 6;//显示直播文字标签
    public static final int TYPE_TOP_THREE_PICS = 7;//上三张图
    public static final int TYPE_DOWN_THREE_PICS = 8;//下三张图
    public static final int TYPE_LEFT_AD = 9;//左边pop广告位
    public static final int TYPE_RIGHT_AD = 10;//右边pop广告位
    public static final int TYPE_TOP_AD = 11;//上面pop广告位
    public static final int TYPE_DOWN_AD = 12;//下面pop广告位
    public static final int TYPE_LEFT_VIDEO = 13;//左边stream流视频
    public static final int TYPE_RIGHT_VIDEO = 14;//右边stream流视频
    public static final int TYPE_SPECIAL = 15;//专题详情
    public static final int TYPE_ALBUM = 16;// 图集
    public static final int TYPE_NORMAL = 17;// 普通
    public static final int TYPE_VIDEO = 18;// 视频

    /*--- 以下是循环推荐关键字的配置 ----*/
    private static int HOT_HINT_INDEX = 0;
    /**
     * True when the home search box made the last getNextHotHint call.
     */
    private static boolean isLastUsedByHome = true;//首个

    /**
     * 获取首页 搜索推荐关键字
     *
     * @param isUsedByHome true 首页搜索框 false 弹出框
     */
    public static String getNextHotHint(boolean isUsedByHome) {
        // Switching between the home box and the popup returns the current hint instead of
        // advancing. With [A,B,C]: home gives A, then B; the popup then gives B again, the popup
        // next gives C, and home then repeats C.
        if (CollectionUtils.isEmpty(getHotHints())) {
            return "";
        }

        //获取搜索框的时候
        if (isUsedByHome) {
            if (isLastUsedByHome) {//上次也是搜索框
                // Post-increment picks the hint at the old index, wrapped by the list size, and
                // moves the index forward.
                String hotHint = getHotHints().get((HOT_HINT_INDEX++) % getHotHints().size());
                return hotHint;
            } else {//上次是弹出框
                isLastUsedByHome = true;

                return getCurrentHotHint();
            }
        } else {//获取弹出框关键字
            if (isLastUsedByHome) {//上次是搜索框
                isLastUsedByHome = false;
                return getCurrentHotHint();
            } else {//上次是弹出框
                String hotHint = getHotHints().get((HOT_HINT_INDEX++) % getHotHints().size());

                return hotHint;

            }
        }
    }

    /**
     * 获取当前关键字
     */
    public static String getCurrentHotHint() {
        if (CollectionUtils.isEmpty(getHotHints())) {
            return "";
        }

        // Index minus one is the hint last returned by getNextHotHint; at zero it falls back to
        // the first hint.
        String hotHint = getHotHints().get(Math.max(HOT_HINT_INDEX - 1, 0) % getHotHints().size());
        return hotHint;
    }

    /**
     * 保存热词
     *
     * @param hotHintList
     */
    public static void saveHotHints(List<String> hotHintList) {
        // Resetting the index makes the rotation start from the first keyword of the new list.
        HOT_HINT_INDEX = 0;
        Gson gson = new Gson();
        SharedPreferenUtil.getInstance()
                .put(HOT_HINT, gson.toJson(hotHintList));
    }

    /**
     * 清空热门加载的热词
     */
    public static void clearHotHints() {
        SharedPreferenUtil.getInstance().remove(HOT_HINT);
    }

    /**
     * 获取热词集合
     */
    public static List<String> getHotHints() {
        List hotHintsList;
        String hotHintsStr = SharedPreferenUtil.getInstance()
                .getString(
                        HOT_HINT);
        // Nothing stored gives an empty list, which makes both getters return an empty string.
        if (TextUtils.isEmpty(hotHintsStr)) {
            hotHintsList = new ArrayList<String>();
        } else {
            Gson gson = new Gson();
            hotHintsList = gson.fromJson(
                    hotHintsStr,
                    new TypeToken<List<String>>() {
                    }.getType());
        }
        return hotHintsList;
    }

    private static String HOT_HINT = "hot_hint_list";
}
