/*
 * One entry in the news list, carrying one payload object per possible layout, with only the one
 * that matches type expected to be set. getItemType reads type and orientation, returns the layout
 * code the multi-item list adapter uses, and on the way copies the chosen payload's id, title and
 * link into newsId, newsTitle and newsUrl. These three fields are therefore only meaningful after
 * getItemType has run. The share fields are plain data and are not touched by the layout logic.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * <p>描述：新闻列表数据条目</p>
 */
public class NewsItemVo extends BaseVo implements MultiItemEntity {

    /**
     * 条目类型
     */
    private String type;

    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 分享的图标
     */
    private String shareIcon;
    /**
     * 分享的标题
     */
    private String shareTitle;
    /**
     * 分享的描述
     */
    private String shareDesc;

    /**
     * Read only in getItemType: values "0" to "3" select layout variants per type, and any other
     * value, null included, falls to that type's default.
     */
    private String orientation;

    /**
     * 轮播图
     */
    private List<NewsItemBannerVo> banner;

    /**
     * 单图文
     */
    private NewsItemSinglePicVo onePicOneTitle;

    /**
     * 三图
     */
    private NewsItemThreePicsVo threePicOneTitle;

    /**
     * 视频
     */
    private NewsItemOneTitleOneRecordVideoVo oneTitleOneRecordVideo;

    /**
     * 广告
     */
    private NewsItemAdvertiseVo advertise;

    /**
     * Used for type "6", where its topicId is copied into newsId.
     */
    private NewsItemLiveVideoVo liveVideo;

    /**
     * Not read by getItemType, so no layout code depends on it.
     */
    private List<NewsItemSpecialVo> special;

    /**
     * Written by getItemType from the active payload, so any value set directly is overwritten for
     * types that copy fields.
     */
    private String newsId;

    private String newsTitle;

    private String newsUrl;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public List<NewsItemBannerVo> getBanner() {
        return banner;
    }

    public void setBanner(List<NewsItemBannerVo> banner) {
        this.banner = banner;
    }

    public NewsItemSinglePicVo getOnePicOneTitle() {
        return onePicOneTitle;
    }

    public void setOnePicOneTitle(NewsItemSinglePicVo onePicOneTitle) {
        this.onePicOneTitle = onePicOneTitle;
    }

    public NewsItemThreePicsVo getThreePicOneTitle() {
        return threePicOneTitle;
    }

    public void setThreePicOneTitle(NewsItemThreePicsVo threePicOneTitle) {
        this.threePicOneTitle = threePicOneTitle;
    }

    public NewsItemOneTitleOneRecordVideoVo getOneTitleOneRecordVideo() {
        return oneTitleOneRecordVideo;
    }

    public void setOneTitleOneRecordVideo(NewsItemOneTitleOneRecordVideoVo oneTitleOneRecordVideo) {
        this.oneTitleOneRecordVideo = oneTitleOneRecordVideo;
    }

    public NewsItemAdvertiseVo getAdvertise() {
        return advertise;
    }

    public void setAdvertise(NewsItemAdvertiseVo advertise) {
        this.advertise = advertise;
    }

    public NewsItemLiveVideoVo getLiveVideo() {
        return liveVideo;
    }

    public void setLiveVideo(NewsItemLiveVideoVo liveVideo) {
        this.liveVideo = liveVideo;
    }

    public List<NewsItemSpecialVo> getSpecial() {
        return special;
    }

    public void setSpecial(List<NewsItemSpecialVo> special) {
        this.special = special;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    /**
     * 根据类型和方向返回列表布局类型，并填充通用的 id、标题和链接
     */
    @Override
    public int getItemType() {
        // A null type throws a NullPointerException here, and each case dereferences its payload
        // without a null check, so type and its payload must agree.
        switch (getType()) {
            // Single picture: orientation "0" gives 2, "1" gives 1, "2" gives 3, "3" gives 0, and
            // anything else gives 1. For example, orientation "3" yields layout 0.
            case "2": //单图文
                setNewsId(getOnePicOneTitle().getNewsId());
                setNewsTitle(getOnePicOneTitle().getTitle());
                setNewsUrl(getOnePicOneTitle().getH5Url());
                if ("0".equals(getOrientation())) {
                    return 2;
                } else if ("1".equals(getOrientation())) {
                    return 1;
                } else if ("2".equals(getOrientation())) {
                    return 3;
                } else if ("3".equals(getOrientation())) {
                    return 0;
                }else{
                    return 1;
                }

            // Three pictures: only orientation "0" changes the layout (8), and every other value
            // gives 7.
            case "3": //三图
                setNewsId(getThreePicOneTitle().getNewsId());
                setNewsTitle(getThreePicOneTitle().getTitle());
                setNewsUrl(getThreePicOneTitle().getH5Url());
                if ("0".equals(getOrientation())) {
                    return 8;
                }
                return 7;

            // Video: "0" gives 4, "1" gives 14, "2" gives 5, "3" gives 13, and unknown values also
            // give 14.
            case "4": //视频
                setNewsId(getOneTitleOneRecordVideo().getNewsId());
                setNewsTitle(getOneTitleOneRecordVideo().getTitle());
                setNewsUrl(getOneTitleOneRecordVideo().getH5Url());
                if ("0".equals(getOrientation())) {
                    return 4;

                } else if ("1".equals(getOrientation())) {
                    return 14;
                } else if ("2".equals(getOrientation())) {
                    return 5;
                } else if ("3".equals(getOrientation())) {
                    return 13;
                }
                return 14;
            // Advert: the id comes from advertiseId instead of a news id. "0" gives 11, "1" gives
            // 10, "2" gives 12, "3" gives 9, and the default is 11.
            case "5": //广告
                setNewsId(getAdvertise().getAdvertiseId());
                setNewsTitle(getAdvertise().getTitle());
                setNewsUrl(getAdvertise().getH5Url());
                if ("0".equals(getOrientation())) {
                    return 11;
                } else if ("1".equals(getOrientation())) {
                    return 10;
                } else if ("2".equals(getOrientation())) {
                    return 12;
                } else if ("3".equals(getOrientation())) {
                    return 9;
                }
                return 11;
            // Live: orientation is ignored and the layout is always 6.
            case "6": //直播
                setNewsId(getLiveVideo().getTopicId());
                setNewsTitle(getLiveVideo().getTitle());
                setNewsUrl(getLiveVideo().getH5Url());
                return 6;

            // Types "7", "8" and "10" return 15, 16 and 18 without writing newsId, newsTitle or
            // newsUrl, so those keep whatever values they held before.
            case "7":
                return 15;
            case "8":
                return 16;
            // Sets a fixed id and title but leaves newsUrl unchanged.
            case "9":
                setNewsId("111111");
                setNewsTitle("仲夏之夜的文化甜点");
                return 17;
            case "10":
                return 18;

            // Unknown types, type "1" included, are handled like a single picture with layout 1,
            // so onePicOneTitle must be present.
            default:
                setNewsId(getOnePicOneTitle().getNewsId());
                setNewsTitle(getOnePicOneTitle().getTitle());
                setNewsUrl(getOnePicOneTitle().getH5Url());
                return 1;
        }
    }
}
