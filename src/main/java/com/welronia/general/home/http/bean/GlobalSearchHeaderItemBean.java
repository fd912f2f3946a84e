package com.welronia.general.home.http.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One group of unpaged search results (services, ...): typeName is the group title, type "200"
 * shows an icon with each title.
 */
public class GlobalSearchHeaderItemBean extends BaseBean {
    private String typeName;
    private String type;
    private List<HeadItemChildBean> resultList;

    public String getTypeName() { return typeName; }
    public String getType() { return type; }
    public List<HeadItemChildBean> getResultList() { return resultList; }

    /**
     * One result: name may hold HTML (the matched word highlighted); pageParams is a JSON object
     * string like the other pageParams of the app.
     */
    public static class HeadItemChildBean {
        private String iconUrl;
        private String name;
        private String pageRouter;
        private String pageParams;

        public String getIconUrl() { return iconUrl; }
        public String getName() { return name; }
        public String getPageRouter() { return pageRouter; }

        public Map<String, String> getPageParamsMap() {
            if (pageParams == null || pageParams.isEmpty()) {
                return new HashMap<>();
            }
            return GsonUtils.fromJson(pageParams, new TypeToken<HashMap<String, String>>() {}.getType());
        }
    }
}
