/*
 * One home-page news entry. It holds a type string, share details, an orientation, banner and
 * special lists, and five nested content beans. transform builds a NewsItemVo where every string
 * is null-safe, every absent nested bean becomes a default-constructed VO, and both lists become
 * new lists filled from the bean lists. The type is copied but not used to choose a part: all five
 * nested parts and both lists are converted on every call.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemAdvertiseVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemBannerVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemLiveVideoVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemOneTitleOneRecordVideoVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemSinglePicVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemSpecialVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemThreePicsVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的单条 新闻bean
 */
public class NewsItemBean extends BaseBean {

    /**
     * Copied through as text. Nothing in this class compares it against known values.
     */
    private String type;
    private String shareUrl;
    private String shareIcon;
    private String shareTitle;
    private String shareDesc;
    private String orientation;
    /**
     * Banner beans, each converted by its own transform into NewsItemBannerVo.
     */
    private List<NewsItemBannerBean> banner;
    /**
     * Special beans, each converted by its own transform into NewsItemSpecialVo.
     */
    private List<NewsItemSpecialBean> special;

    /**
     * The five nested beans below may be null. transform substitutes an empty VO for each one that
     * is null.
     */
    private NewsItemSinglePicBean onePicOneTitle;
    private NewsItemThreePicsBean threePicOneTitle;
    private NewsItemOneTitleOneRecordVideoBean oneTitleOneRecordVideo;

    private NewsItemAdvertiseBean advertise;

    private NewsItemLiveVideoBean liveVideo;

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

    public List<NewsItemBannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<NewsItemBannerBean> banner) {
        this.banner = banner;
    }

    public NewsItemSinglePicBean getOnePicOneTitle() {
        return onePicOneTitle;
    }

    public void setOnePicOneTitle(NewsItemSinglePicBean onePicOneTitle) {
        this.onePicOneTitle = onePicOneTitle;
    }

    public NewsItemThreePicsBean getThreePicOneTitle() {
        return threePicOneTitle;
    }

    public void setThreePicOneTitle(NewsItemThreePicsBean threePicOneTitle) {
        this.threePicOneTitle = threePicOneTitle;
    }

    public NewsItemOneTitleOneRecordVideoBean getOneTitleOneRecordVideo() {
        return oneTitleOneRecordVideo;
    }

    public void setOneTitleOneRecordVideo(NewsItemOneTitleOneRecordVideoBean oneTitleOneRecordVideo) {
        this.oneTitleOneRecordVideo = oneTitleOneRecordVideo;
    }

    public NewsItemAdvertiseBean getAdvertise() {
        return advertise;
    }

    public void setAdvertise(NewsItemAdvertiseBean advertise) {
        this.advertise = advertise;
    }

    public NewsItemLiveVideoBean getLiveVideo() {
        return liveVideo;
    }

    public void setLiveVideo(NewsItemLiveVideoBean liveVideo) {
        this.liveVideo = liveVideo;
    }

    public List<NewsItemSpecialBean> getSpecial() {
        return special;
    }

    public void setSpecial(List<NewsItemSpecialBean> special) {
        this.special = special;
    }


    @Override
    public NewsItemVo transform() {
        // null2Length0 turns null into "" and keeps other strings as they are. A missing shareUrl
        // therefore reaches the VO as "".
        String type = StringUtils.null2Length0(getType());
        String shareUrl = StringUtils.null2Length0(getShareUrl());
        String shareIcon = StringUtils.null2Length0(getShareIcon());
        String shareTitle = StringUtils.null2Length0(getShareTitle());
        String shareDesc = StringUtils.null2Length0(getShareDesc());
        String orientation = StringUtils.null2Length0(getOrientation());


        // Both lists are created empty here and filled only after they are set on the VO. With
        // null or empty source lists, the VO keeps these empty lists.
        List<NewsItemBannerVo> newsItemBannerVoList = new ArrayList<>();
        List<NewsItemSpecialVo> newsItemSpecialVoList = new ArrayList<>();


        // An absent nested bean yields a default-constructed VO rather than null. A present one is
        // converted by its own transform.
        NewsItemSinglePicVo OnePicOneTitle = getOnePicOneTitle() == null ?
                new NewsItemSinglePicVo() : getOnePicOneTitle().transform();


        NewsItemThreePicsVo ThreePicOneTitle = getThreePicOneTitle() == null ?
                new NewsItemThreePicsVo() : getThreePicOneTitle().transform();


        NewsItemOneTitleOneRecordVideoVo OneTitleOneRecordVideo = getOneTitleOneRecordVideo() == null ?
                new NewsItemOneTitleOneRecordVideoVo() : getOneTitleOneRecordVideo().transform();

        NewsItemAdvertiseVo advertise = getAdvertise() == null ?
                new NewsItemAdvertiseVo() : getAdvertise().transform();

        NewsItemLiveVideoVo liveVideo = getLiveVideo() == null ?
                new NewsItemLiveVideoVo() : getLiveVideo().transform();


        // The VO receives all five sub-VOs and both lists before the loops below add list
        // elements. The lists it holds are the same objects the loops fill.
        NewsItemVo newsItemVo = new NewsItemVo();

        newsItemVo.setType(type);
        newsItemVo.setShareUrl(shareUrl);
        newsItemVo.setShareIcon(shareIcon);
        newsItemVo.setShareTitle(shareTitle);
        newsItemVo.setShareDesc(shareDesc);
        newsItemVo.setOrientation(orientation);
        newsItemVo.setBanner(newsItemBannerVoList);
        newsItemVo.setSpecial(newsItemSpecialVoList);
        newsItemVo.setOnePicOneTitle(OnePicOneTitle);
        newsItemVo.setThreePicOneTitle(ThreePicOneTitle);
        newsItemVo.setOneTitleOneRecordVideo(OneTitleOneRecordVideo);
        newsItemVo.setAdvertise(advertise);
        newsItemVo.setLiveVideo(liveVideo);

        // Skipped for null or empty banner. Otherwise elements are converted in order, and a null
        // element would throw NullPointerException.
        if (banner != null && banner.size() != 0) {
            for (NewsItemBannerBean newsItemBannerBean : banner) {
                NewsItemBannerVo newsItemBannerVo = newsItemBannerBean.transform();
                newsItemBannerVoList.add(newsItemBannerVo);
            }
        }
        // Same handling as banner. Null or empty leaves the special list empty, and elements are
        // converted in their list order.
        if (special != null && special.size() != 0) {
            for (NewsItemSpecialBean newsItemSpecialBean : special) {
                NewsItemSpecialVo newsItemSpecialVo = newsItemSpecialBean.transform();
                newsItemSpecialVoList.add(newsItemSpecialVo);
            }
        }

        return newsItemVo;
    }
}
