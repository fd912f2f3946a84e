/*
 * Carries one message list entry as received and turns it into a MsgListItemVo. Text fields are
 * copied with nulls replaced by empty strings. The pageParams JSON string is parsed into a map.
 */
package com.welronia.general.mine.http.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.mine.http.vo.MsgListItemVo;

import java.util.HashMap;

public class MsgListItemBean extends BaseBean<MsgListItemVo> {
    //标题
    private String title;
    //【内容】
    private String content;
    //【页面识别码】
    private String pageRouter;
    //【时间】
    private String dateTime;
    //【页面参数】
    private String pageParams;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPageRouter() {
        return pageRouter;
    }

    public void setPageRouter(String pageRouter) {
        this.pageRouter = pageRouter;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPageParams() {
        return pageParams;
    }

    public void setPageParams(String pageParam) {
        this.pageParams = pageParam;
    }

    @Override
    public MsgListItemVo transform() {
        MsgListItemVo itemVo = new MsgListItemVo();
        itemVo.setContent(StringUtils.null2Length0(content));
        // An empty or null pageParams gives an empty map rather than null, so readers can look up
        // keys without a null check.
        if (TextUtils.isEmpty(pageParams)) {
            itemVo.setPageParams(new HashMap<>());
        } else {
            try {
                // Gson fills a raw HashMap, so JSON numbers arrive as Double: {"id":5} yields id
                // mapped to 5.0, and nested objects become maps.
                HashMap map = GsonUtils.fromJson(pageParams, HashMap.class);
                itemVo.setPageParams(map);
            } catch (Exception e) {
                itemVo.setPageParams(new HashMap<>());
                e.printStackTrace();
            }
        }
        itemVo.setPageRouter(StringUtils.null2Length0(pageRouter));
        itemVo.setTitle(StringUtils.null2Length0(title));
        itemVo.setDateTime(StringUtils.null2Length0(dateTime));
        return itemVo;
    }
}
