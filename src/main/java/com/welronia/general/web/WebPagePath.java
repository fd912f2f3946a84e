/*
 * Route path strings for the web pages; the news detail fragment registers under one of them.
 */
package com.welronia.general.web;

public interface WebPagePath {
    /**
     * 详情web页
     */
    String NEWS_DETAIL_WEB = "/web/news/detail";
    /**
     * 通用web页
     */
    String COMMOM_WEB = "/web/common";
}
