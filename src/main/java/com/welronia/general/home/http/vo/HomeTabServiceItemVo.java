/*
 * Plain holder for one service entry of the service grids; each field is set on its own and read
 * through its matching getter.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * One service entry as shown in service grids. showHeader carries the server's hasHead string
 * ("0" no title bar, "1" title bar); more marks the trailing "all services" entry.
 */
public class HomeTabServiceItemVo extends BaseVo {
    private String id;
    private String iconUrl;
    private String linkUrl;
    private String name;
    private String typeId;
    private String typeName;
    private String pageRouter;
    /**
     * Raw params string that goes with pageRouter.
     */
    private String pageParams;
    private String recomStrength;
    private String realname;
    /**
     * Kept as text, not as a boolean.
     */
    private String showHeader;
    /**
     * Primitive, so every entry reads false until setMore(true) is called.
     */
    private boolean more;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getPageRouter() { return pageRouter; }
    public void setPageRouter(String pageRouter) { this.pageRouter = pageRouter; }
    public String getPageParams() { return pageParams; }
    public void setPageParams(String pageParams) { this.pageParams = pageParams; }
    public String getRecomStrength() { return recomStrength; }
    public void setRecomStrength(String recomStrength) { this.recomStrength = recomStrength; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    /**
     * Despite the is-prefix this returns the raw string, so a caller compares it with "0" or "1"
     * instead of testing a flag.
     */
    public String isShowHeader() { return showHeader; }
    public void setShowHeader(String showHeader) { this.showHeader = showHeader; }
    public boolean isMore() { return more; }
    public void setMore(boolean more) { this.more = more; }
}
