package com.welronia.general.common.bean.news;

import java.util.List;

/**
 * News subject list read from the asset news_subject_list.json ({"items": [...]}).
 */
public class SubjectItem {
    private List<item> items;

    public List<item> getItems() {
        return items;
    }

    public static class item {
    }
}
