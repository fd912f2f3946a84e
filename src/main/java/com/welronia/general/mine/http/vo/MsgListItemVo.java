/*
 * Holds one message row for a multi-type list adapter: the title, the content, the time as text,
 * and the route plus the parameter map of the page a tap leads to.
 */
package com.welronia.general.mine.http.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.Map;

/**
 * One message row; the message list registers the single item type 0.
 */
public class MsgListItemVo extends BaseVo implements MultiItemEntity {
    private String title;
    private String content;
    private String pageRouter;
    private String dateTime;
    /**
     * Unlike the licence items, the parameters here are a string map, stored as given and not
     * copied.
     */
    private Map<String, String> pageParams;

    @Override
    public int getItemType() {
        // Every message reports the same type, 0, so all rows use the one layout registered under
        // that key.
        return 0;
    }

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

    public Map<String, String> getPageParams() {
        return pageParams;
    }

    public void setPageParams(Map<String, String> pageParams) {
        this.pageParams = pageParams;
    }
}
