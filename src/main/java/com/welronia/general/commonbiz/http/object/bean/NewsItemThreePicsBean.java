/*
 * News entry with a title, several text fields and a list of cover image URLs. transform copies
 * the six strings with null turned into "". It then copies the cover list element by element into
 * a new list, also turning null entries into "".
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemThreePicsVo;

import java.util.ArrayList;
import java.util.List;

public class NewsItemThreePicsBean extends BaseBean {

    private String title;
    private String h5Url;
    private String newsId;
    private String desc;
    private String labelContent;
    private String labelColor;
    /**
     * May be null, and its size is not checked. The VO list gets however many entries are present,
     * whether zero, three or more.
     */
    private List<String> coverImgArray;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public List<String> getCoverImgArray() {
        return coverImgArray;
    }

    public void setCoverImgArray(List<String> coverImgArray) {
        this.coverImgArray = coverImgArray;
    }

    @Override
    public NewsItemThreePicsVo transform() {

        String title = StringUtils.null2Length0(getTitle());
        String h5Url = StringUtils.null2Length0(getH5Url());
        String newsId = StringUtils.null2Length0(getNewsId());
        String desc = StringUtils.null2Length0(getDesc());
        String labelContent = StringUtils.null2Length0(getLabelContent());
        String labelColor = StringUtils.null2Length0(getLabelColor());

        NewsItemThreePicsVo newsItemThreePicsVo = new NewsItemThreePicsVo();

        // The new list is attached to the VO before it is filled, so the early return and the loop
        // both leave the VO holding this list.
        List<String> coverImgUrls = new ArrayList<>();

        newsItemThreePicsVo.setTitle(title);
        newsItemThreePicsVo.setH5Url(h5Url);
        newsItemThreePicsVo.setNewsId(newsId);
        newsItemThreePicsVo.setDesc(desc);
        newsItemThreePicsVo.setLabelContent(labelContent);
        newsItemThreePicsVo.setLabelColor(labelColor);
        newsItemThreePicsVo.setCoverImgArray(coverImgUrls);

        // Null or empty cover lists return the VO with an empty cover list instead of null.
        if (coverImgArray == null || coverImgArray.size() == 0) {
            return newsItemThreePicsVo;
        }

        // Each entry is kept even when null, becoming "", so positions and size are preserved. For
        // example, ["a", null, "c"] becomes ["a", "", "c"].
        for (String coverImgUrl : coverImgArray) {
            String mCoverImgUrl = StringUtils.null2Length0(coverImgUrl);
            coverImgUrls.add(mCoverImgUrl);
        }

        return newsItemThreePicsVo;
    }
}
