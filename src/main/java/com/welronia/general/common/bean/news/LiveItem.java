package com.welronia.general.common.bean.news;

import java.util.List;

/**
 * News live list read from the asset news_live_list.json ({"items": [...]}).
 */
public class LiveItem {
    private List<item> items;

    public List<item> getItems() {
        return items;
    }

    public static class item {
    }
}
