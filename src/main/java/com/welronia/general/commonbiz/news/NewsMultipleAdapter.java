/*
 * Binds a list of news feed entries to sixteen RecyclerView row layouts. The layout is chosen by
 * each entry's item type, and the row is filled from whichever sub-object that type uses: a
 * one-picture entry, a recorded video, a three-picture entry, an advertisement, a live video, or a
 * horizontal strip of special entries. The constructor computes one shared thumbnail size from the
 * screen width and registers the type-to-layout table before any row is bound. Each bind runs the
 * font helper on the row, fills the views for its type, and installs a row click that reports an
 * event and opens the entry's detail page through LauncherClient. Video playback goes through a
 * VideoHelper built around this adapter; it receives the RecyclerView on attach and is released
 * through releaseVideoView.
 */
package com.welronia.general.commonbiz.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.util.TypefaceUtil;
import com.welronia.general.common.widget.DynamicHeightRoundedImageView;
import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.http.object.vo.NewsItemSpecialVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.itheima.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * @description: 新闻频道 类型adapter
 */
public class NewsMultipleAdapter extends BaseMultiItemQuickAdapter<NewsItemVo, BaseViewHolder> {
    /**
     * Created with this adapter in the constructor; onAttachedToRecyclerView and releaseVideoView
     * only forward to it.
     */
    private VideoHelper videoHelper;
    /**
     * Context kept for the Glide requests in the three-picture rows and for inflating the
     * special-entry cards.
     */
    private Context mContext;

    /**
     * Screen width in pixels, read once at construction and used only to derive the thumbnail size
     * below.
     */
    private int screenWidth;
    /**
     * Pixel width shared by every small single-image thumbnail and small video container;
     * setImgSize sets it once, together with the height.
     */
    private int normalImgWidth;
    private int normalImgHeight;
    /**
     * Scratch reference reused across binds. It points at whichever view's LayoutParams were
     * edited last. Each use fetches fresh params before changing them, so nothing carries over
     * from one row to another.
     */
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Order matters here. setImgSize must run before any row is bound because convert reads the
     * thumbnail size. addItemTypes registers the layouts the base adapter inflates when it creates
     * a holder for each type.
     */
    public NewsMultipleAdapter(Context context, List<NewsItemVo> data) {
        super(data);
        mContext = context;
        videoHelper = new VideoHelper(context, this);
        setImgSize();
        addItemTypes();
    }

    /**
     * The width is a third of the screen minus 50dp (25 + 15 + 25 - 15 = 50), and the height keeps
     * a 4:3 ratio. On a 1080px screen at density 3, dp2px(50) is 150. The width is then (1080 -
     * 150) / 3 = 310, and the height is 310 * 3 / 4 = 232, since integer division drops the
     * fraction.
     */
    private void setImgSize() {
        // 获取当前屏幕的宽度
        screenWidth = ScreenUtils.getScreenWidth();
        // 图片宽度 = (屏幕宽度 - 50dp) / 3
        normalImgWidth = (screenWidth - SizeUtils.dp2px(25 + 15 + 25 - 15)) / 3;
        // 图片高度
        normalImgHeight = (normalImgWidth * 3 / 4);
    }

    /**
     * Maps each item type value to its row layout. The base adapter inflates the layout registered
     * for the type an item reports, and convert switches on the same values, so a new type needs
     * an entry in both places. Types 0/1, 2/3, 7/8, 4/5, 13/14, 9/10 and 11/12 share binding code
     * and differ only in layout.
     */
    private void addItemTypes() {
        addItemType(0, R.layout.news_left_pic_item);
        addItemType(1, R.layout.news_right_pic_item);
        addItemType(2, R.layout.news_top_pic_item);
        addItemType(3, R.layout.news_down_pic_item);
        addItemType(8, R.layout.news_down_three_pics_item);
        addItemType(7, R.layout.news_top_three_pics_item);
        addItemType(13, R.layout.news_left_video_item);
        addItemType(14, R.layout.news_right_video_item);
        addItemType(4, R.layout.news_top_video_item);
        addItemType(5, R.layout.news_down_video_item);
        addItemType(9, R.layout.news_left_ad_item);
        addItemType(10, R.layout.news_right_ad_item);
        addItemType(11, R.layout.news_top_ad_item);
        addItemType(12, R.layout.news_down_ad_item);
        addItemType(6, R.layout.news_live_item);
        addItemType(15, R.layout.news_special_container_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsItemVo item) {
        // Runs on every bind, before any text is set, so recycled rows pass through it as well as
        // new ones.
        updateTypefaceAtNow(helper.itemView);

        // Only the advertisement cases assign and read this.
        String newsLabel;
        switch (helper.getItemViewType()) {
            case 1:
                // Small thumbnail rows. The image's existing LayoutParams are edited in place to
                // the shared size and set back. Setting them makes the view lay out again at that
                // size, whatever the layout file declares.
                layoutParams = ((RoundedImageView) helper.getView(R.id.single_img)).getLayoutParams();
                layoutParams.width = normalImgWidth;
                layoutParams.height = normalImgHeight;
                ((RoundedImageView) helper.getView(R.id.single_img)).setLayoutParams(layoutParams);
                ImageLoaderClient.display((ImageView) helper.getView(R.id.single_img), item.getOnePicOneTitle().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getOnePicOneTitle().getTitle()));
                helper.setText(R.id.news_desc, item.getOnePicOneTitle().getDesc());
                // The description is hidden when its text is null or empty and shown otherwise.
                // Both branches are needed because a recycled holder may arrive with it hidden.
                helper.getView(R.id.news_desc).setVisibility(!TextUtils.isEmpty(item.getOnePicOneTitle().getDesc()) ? View.VISIBLE : View.GONE);
                helper.setText(R.id.news_label, item.getOnePicOneTitle().getLabelContent());
                // The label color arrives as a hex string without '#'; getLabelColor turns an
                // empty value into gray.
                helper.setTextColor(R.id.news_label, getLabelColor(item.getOnePicOneTitle().getLabelColor()));
                break;
            // Same binding as type 1, into the other single-image layout.
            case 0:
                layoutParams = ((RoundedImageView) helper.getView(R.id.single_img)).getLayoutParams();
                layoutParams.width = normalImgWidth;
                layoutParams.height = normalImgHeight;
                ((RoundedImageView) helper.getView(R.id.single_img)).setLayoutParams(layoutParams);
                ImageLoaderClient.display((ImageView) helper.getView(R.id.single_img), item.getOnePicOneTitle().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getOnePicOneTitle().getTitle()));
                helper.setText(R.id.news_desc, item.getOnePicOneTitle().getDesc());
                helper.getView(R.id.news_desc).setVisibility(!TextUtils.isEmpty(item.getOnePicOneTitle().getDesc()) ? View.VISIBLE : View.GONE);
                helper.setText(R.id.news_label, item.getOnePicOneTitle().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getOnePicOneTitle().getLabelColor()));
                break;
            // Large image rows keep the layout's own size for news_huge_img; the shared thumbnail
            // size is not applied.
            case 3:
                ImageLoaderClient.display((ImageView) helper.getView(R.id.news_huge_img), item.getOnePicOneTitle().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getOnePicOneTitle().getTitle()));
                helper.setText(R.id.news_desc, item.getOnePicOneTitle().getDesc());
                helper.getView(R.id.news_desc).setVisibility(!TextUtils.isEmpty(item.getOnePicOneTitle().getDesc()) ? View.VISIBLE : View.GONE);
                helper.setText(R.id.news_label, item.getOnePicOneTitle().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getOnePicOneTitle().getLabelColor()));
                break;
            // Same binding as type 3, into the other large-image layout.
            case 2:
                ImageLoaderClient.display((ImageView) helper.getView(R.id.news_huge_img), item.getOnePicOneTitle().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getOnePicOneTitle().getTitle()));
                helper.setText(R.id.news_desc, item.getOnePicOneTitle().getDesc());
                helper.getView(R.id.news_desc).setVisibility(!TextUtils.isEmpty(item.getOnePicOneTitle().getDesc()) ? View.VISIBLE : View.GONE);
                helper.setText(R.id.news_label, item.getOnePicOneTitle().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getOnePicOneTitle().getLabelColor()));
                break;
            case 4:
                // Recorded-video rows with a player preview. Cover, duration and play count are
                // looked up inside prepare_view rather than through the holder, and the cover
                // shows a dark gray placeholder while it loads.
                Glide.with(getContext()).load(item.getOneTitleOneRecordVideo().getCoverImgUrl())
                        .placeholder(android.R.color.darker_gray)
                        .into((ImageView) helper.getView(R.id.prepare_view).findViewById(R.id.thumb));
                ((TextView) helper.getView(R.id.prepare_view).findViewById(R.id.video_duration)).setText(item.getOneTitleOneRecordVideo().getDurationStr());
                ((TextView) helper.getView(R.id.prepare_view).findViewById(R.id.video_play_count)).setText(item.getOneTitleOneRecordVideo().getPlayCount());
                helper.setText(R.id.news_title, Html.fromHtml(item.getOneTitleOneRecordVideo().getTitle()));
                helper.setText(R.id.news_label, item.getOneTitleOneRecordVideo().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getOneTitleOneRecordVideo().getLabelColor()));
                helper.setText(R.id.news_item_thumbup, item.getOneTitleOneRecordVideo().getDianzanCount());
                // Like and comment counts each hide when null or empty. The two ternaries are
                // written in opposite order, but both show the view only for a non-empty value.
                helper.getView(R.id.news_item_thumbup).setVisibility(TextUtils.isEmpty(item.getOneTitleOneRecordVideo().getDianzanCount()) ? View.GONE : View.VISIBLE);
                helper.setText(R.id.news_item_comment, item.getOneTitleOneRecordVideo().getCommentCount());
                helper.getView(R.id.news_item_comment).setVisibility(!TextUtils.isEmpty(item.getOneTitleOneRecordVideo().getCommentCount()) ? View.VISIBLE : View.GONE);
                // Tapping the like count only reports a click event; nothing else in the row
                // changes and no page opens.
                helper.getView(R.id.news_item_thumbup).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 事件上报
                        EventProducer.getInstance().produceBehaviorEventClick("video_praise_click","video_praise_btn","0");
                    }
                });
                // Tapping the comment count opens the detail page with the comment flag true,
                // which selects goToNewsDetailWebViewWithComment. Because this child view handles
                // the click, the row click listener set at the end of convert does not fire for
                // it.
                helper.getView(R.id.news_item_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickToGoDetail(item.getOneTitleOneRecordVideo().getH5Url(),
                                item.getOneTitleOneRecordVideo().getNewsId(),
                                item.getOneTitleOneRecordVideo().getTitle(), true);
                    }
                });
                break;
            // Same binding as type 4, into the other video layout.
            case 5:
                Glide.with(getContext()).load(item.getOneTitleOneRecordVideo().getCoverImgUrl())
                        .placeholder(android.R.color.darker_gray)
                        .into((ImageView) helper.getView(R.id.prepare_view).findViewById(R.id.thumb));
                ((TextView) helper.getView(R.id.prepare_view).findViewById(R.id.video_duration)).setText(item.getOneTitleOneRecordVideo().getDurationStr());
                ((TextView) helper.getView(R.id.prepare_view).findViewById(R.id.video_play_count)).setText(item.getOneTitleOneRecordVideo().getPlayCount());
                helper.setText(R.id.news_title, Html.fromHtml(item.getOneTitleOneRecordVideo().getTitle()));
                helper.setText(R.id.news_label, item.getOneTitleOneRecordVideo().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getOneTitleOneRecordVideo().getLabelColor()));
                helper.setText(R.id.news_item_thumbup, item.getOneTitleOneRecordVideo().getDianzanCount());
                helper.getView(R.id.news_item_thumbup).setVisibility(TextUtils.isEmpty(item.getOneTitleOneRecordVideo().getDianzanCount()) ? View.GONE : View.VISIBLE);
                helper.setText(R.id.news_item_comment, item.getOneTitleOneRecordVideo().getCommentCount());
                helper.getView(R.id.news_item_comment).setVisibility(!TextUtils.isEmpty(item.getOneTitleOneRecordVideo().getCommentCount()) ? View.VISIBLE : View.GONE);
                helper.getView(R.id.news_item_thumbup).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 事件上报
                        EventProducer.getInstance().produceBehaviorEventClick("video_praise_click","video_praise_btn","0");
                    }
                });
                helper.getView(R.id.news_item_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickToGoDetail(item.getOneTitleOneRecordVideo().getH5Url(),
                                item.getOneTitleOneRecordVideo().getNewsId(),
                                item.getOneTitleOneRecordVideo().getTitle(), true);
                    }
                });
                break;
            // Three-picture rows. Each slot reads the cover list only if it has that many entries;
            // otherwise an empty string is loaded instead of indexing past the end. With two URLs,
            // img_one and img_two get them and img_three gets "". Every request uses img_default
            // as placeholder and error image, with fitCenter.
            case 7:
                Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().error(R.drawable.img_default).placeholder(R.drawable.img_default).fitCenter())
                        .load(item.getThreePicOneTitle().getCoverImgArray().size() > 0 ? item.getThreePicOneTitle().getCoverImgArray().get(0) : "")
                        .into((DynamicHeightRoundedImageView) helper.getView(R.id.img_one));
                Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().error(R.drawable.img_default).placeholder(R.drawable.img_default).fitCenter())
                        .load(item.getThreePicOneTitle().getCoverImgArray().size() > 1 ? item.getThreePicOneTitle().getCoverImgArray().get(1) : "")
                        .into((DynamicHeightRoundedImageView) helper.getView(R.id.img_two));
                Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().error(R.drawable.img_default).placeholder(R.drawable.img_default).fitCenter())
                        .load(item.getThreePicOneTitle().getCoverImgArray().size() > 2 ? item.getThreePicOneTitle().getCoverImgArray().get(2) : "")
                        .into((DynamicHeightRoundedImageView) helper.getView(R.id.img_three));
                helper.setText(R.id.news_title, Html.fromHtml(item.getThreePicOneTitle().getTitle()));
                helper.setText(R.id.news_desc, item.getThreePicOneTitle().getDesc());
                helper.getView(R.id.news_desc).setVisibility(!TextUtils.isEmpty(item.getThreePicOneTitle().getDesc()) ? View.VISIBLE : View.GONE);
                helper.setText(R.id.news_label, item.getThreePicOneTitle().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getThreePicOneTitle().getLabelColor()));
                break;
            // Same binding as type 7, into the other three-picture layout.
            case 8:
                Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().error(R.drawable.img_default).placeholder(R.drawable.img_default).fitCenter())
                        .load(item.getThreePicOneTitle().getCoverImgArray().size() > 0 ? item.getThreePicOneTitle().getCoverImgArray().get(0) : "")
                        .into((DynamicHeightRoundedImageView) helper.getView(R.id.img_one));
                Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().error(R.drawable.img_default).placeholder(R.drawable.img_default).fitCenter())
                        .load(item.getThreePicOneTitle().getCoverImgArray().size() > 1 ? item.getThreePicOneTitle().getCoverImgArray().get(1) : "")
                        .into((DynamicHeightRoundedImageView) helper.getView(R.id.img_two));
                Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().error(R.drawable.img_default).placeholder(R.drawable.img_default).fitCenter())
                        .load(item.getThreePicOneTitle().getCoverImgArray().size() > 2 ? item.getThreePicOneTitle().getCoverImgArray().get(2) : "")
                        .into((DynamicHeightRoundedImageView) helper.getView(R.id.img_three));
                helper.setText(R.id.news_title, Html.fromHtml(item.getThreePicOneTitle().getTitle()));
                helper.setText(R.id.news_desc, item.getThreePicOneTitle().getDesc());
                helper.getView(R.id.news_desc).setVisibility(!TextUtils.isEmpty(item.getThreePicOneTitle().getDesc()) ? View.VISIBLE : View.GONE);
                helper.setText(R.id.news_label, item.getThreePicOneTitle().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getThreePicOneTitle().getLabelColor()));
                break;
            // Small-image ad rows use the shared thumbnail size like types 0 and 1. The label
            // falls back to a fixed ad text when the ad supplies none, and goes into news_ad_label
            // rather than news_label.
            case 9:
                layoutParams = ((RoundedImageView) helper.getView(R.id.single_img)).getLayoutParams();
                layoutParams.width = normalImgWidth;
                layoutParams.height = normalImgHeight;
                ((RoundedImageView) helper.getView(R.id.single_img)).setLayoutParams(layoutParams);
                ImageLoaderClient.display((ImageView) helper.getView(R.id.single_img), item.getAdvertise().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getAdvertise().getTitle()));
                newsLabel = TextUtils.isEmpty(item.getAdvertise().getLabelContent()) ? "广告" : item.getAdvertise().getLabelContent();
                helper.setText(R.id.news_ad_label, newsLabel);
                helper.setTextColor(R.id.news_ad_label, getLabelColor(item.getAdvertise().getLabelColor()));
                break;
            // Same binding as type 9, into the other small-image ad layout.
            case 10:
                layoutParams = ((RoundedImageView) helper.getView(R.id.single_img)).getLayoutParams();
                layoutParams.width = normalImgWidth;
                layoutParams.height = normalImgHeight;
                ((RoundedImageView) helper.getView(R.id.single_img)).setLayoutParams(layoutParams);
                ImageLoaderClient.display((ImageView) helper.getView(R.id.single_img), item.getAdvertise().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getAdvertise().getTitle()));
                newsLabel = TextUtils.isEmpty(item.getAdvertise().getLabelContent()) ? "广告" : item.getAdvertise().getLabelContent();
                helper.setText(R.id.news_ad_label, newsLabel);
                helper.setTextColor(R.id.news_ad_label, getLabelColor(item.getAdvertise().getLabelColor()));
                break;
            // Large-image ad rows, with no size override, and the same label fallback as types 9
            // and 10.
            case 12:
                ImageLoaderClient.display((ImageView) helper.getView(R.id.news_huge_img), item.getAdvertise().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getAdvertise().getTitle()));
                newsLabel = TextUtils.isEmpty(item.getAdvertise().getLabelContent()) ? "广告" : item.getAdvertise().getLabelContent();
                helper.setText(R.id.news_ad_label, newsLabel);
                helper.setTextColor(R.id.news_ad_label, getLabelColor(item.getAdvertise().getLabelColor()));
                break;
            // Same binding as type 12, into the other large-image ad layout.
            case 11:
                ImageLoaderClient.display((ImageView) helper.getView(R.id.news_huge_img), item.getAdvertise().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getAdvertise().getTitle()));
                newsLabel = TextUtils.isEmpty(item.getAdvertise().getLabelContent()) ? "广告" : item.getAdvertise().getLabelContent();
                helper.setText(R.id.news_ad_label, newsLabel);
                helper.setTextColor(R.id.news_ad_label, getLabelColor(item.getAdvertise().getLabelColor()));
                break;
            // Live rows. Cover, title, status text and the status icon, drawn left of the status
            // text, all sit inside prepare_view, while desc1 is set through the holder. Status
            // text and icon come from getLiveStatusStr and getLiveStatusDrawable.
            case 6:
                Glide.with(getContext()).load(item.getLiveVideo().getCoverImgUrl())
                        .placeholder(android.R.color.darker_gray)
                        .into((ImageView) helper.getView(R.id.prepare_view).findViewById(R.id.thumb));
                ((TextView) helper.getView(R.id.prepare_view).findViewById(R.id.title)).setText(Html.fromHtml(item.getLiveVideo().getTitle()));
                ((TextView) helper.getView(R.id.prepare_view).findViewById(R.id.live_status)).setText(getLiveStatusStr(item.getLiveVideo().getStatus()));
                ((TextView) helper.getView(R.id.prepare_view).findViewById(R.id.live_status)).setCompoundDrawablesWithIntrinsicBounds(getLiveStatusDrawable(item.getLiveVideo().getStatus()), 0, 0, 0);
                ((TextView) helper.getView(R.id.prepare_view).findViewById(R.id.live_desc2)).setText(item.getLiveVideo().getDesc2());
                helper.setText(R.id.live_desc1, item.getLiveVideo().getDesc1());
                break;
            // Small video rows size the RelativeLayout container to the shared thumbnail size
            // rather than the image inside it.
            case 13:
                layoutParams = ((RelativeLayout) helper.getView(R.id.single_img_container)).getLayoutParams();
                layoutParams.width = normalImgWidth;
                layoutParams.height = normalImgHeight;
                ((RelativeLayout) helper.getView(R.id.single_img_container)).setLayoutParams(layoutParams);
                ImageLoaderClient.display((ImageView) helper.getView(R.id.single_img), item.getOneTitleOneRecordVideo().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getOneTitleOneRecordVideo().getTitle()));
                // A suffix character is appended to the count, so a null count would read as
                // "null" plus the suffix. The next line hides the view whenever the count is null
                // or empty, so only non-empty counts are shown.
                helper.setText(R.id.comment_num, item.getOneTitleOneRecordVideo().getCommentCount() + "评");
                helper.getView(R.id.comment_num).setVisibility(!TextUtils.isEmpty(item.getOneTitleOneRecordVideo().getCommentCount()) ? View.VISIBLE : View.GONE);
                helper.setText(R.id.news_label, item.getOneTitleOneRecordVideo().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getOneTitleOneRecordVideo().getLabelColor()));
                break;
            // Same binding as type 13, into the other small video layout.
            case 14:
                layoutParams = ((RelativeLayout) helper.getView(R.id.single_img_container)).getLayoutParams();
                layoutParams.width = normalImgWidth;
                layoutParams.height = normalImgHeight;
                ((RelativeLayout) helper.getView(R.id.single_img_container)).setLayoutParams(layoutParams);
                ImageLoaderClient.display((ImageView) helper.getView(R.id.single_img), item.getOneTitleOneRecordVideo().getCoverImgUrl(), R.drawable.img_default);
                helper.setText(R.id.news_title, Html.fromHtml(item.getOneTitleOneRecordVideo().getTitle()));
                helper.setText(R.id.comment_num, item.getOneTitleOneRecordVideo().getCommentCount() + "评");
                helper.getView(R.id.comment_num).setVisibility(!TextUtils.isEmpty(item.getOneTitleOneRecordVideo().getCommentCount()) ? View.VISIBLE : View.GONE);
                helper.setText(R.id.news_label, item.getOneTitleOneRecordVideo().getLabelContent());
                helper.setTextColor(R.id.news_label, getLabelColor(item.getOneTitleOneRecordVideo().getLabelColor()));
                break;
            // Special-entry strip. The header's "more" button uses the two-argument
            // onClickToGoDetail, which passes an empty news id.
            case 15:
                helper.setText(R.id.special_container_title, Html.fromHtml(item.getShareTitle()));
                helper.getView(R.id.special_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickToGoDetail(item.getShareUrl(),item.getShareTitle());
                    }
                });
                LinearLayout speicalContainer = (LinearLayout) helper.getView(R.id.horizontal_special_container);
                // A recycled holder may still hold cards from an earlier bind, so they are removed
                // first. Without this, cards would pile up on every bind.
                speicalContainer.removeAllViews();
                // With a null or empty entry list the strip stays empty and convert returns here.
                // On this path the row click listener at the end of convert is not attached.
                if (CollectionUtils.isEmpty(item.getSpecial())) return;
                for(int i = 0; i < item.getSpecial().size(); i++) {
                    final NewsItemSpecialVo specialVo = item.getSpecial().get(i);
                    // One card is inflated per entry on every bind, with no parent, so its
                    // LayoutParams are set explicitly below.
                    View view = View.inflate(mContext, R.layout.news_special_item, null);
                    ImageLoaderClient.display((ImageView) view.findViewById(R.id.special_pic), specialVo.getCoverImgUrl(), R.drawable.img_default);
                    ((TextView) view.findViewById(R.id.special_title)).setText(Html.fromHtml(specialVo.getTitle()));
                    ((TextView) view.findViewById(R.id.special_date)).setText(specialVo.getDate());
                    // Each card is 184dp wide and as tall as its content.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(184), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first card gets a 15dp left margin and later ones 10dp; only the last
                    // gets a 15dp right margin; top and bottom are 20dp and 5dp. For three cards
                    // the left/right margins are 15/0, 10/0 and 10/15. A single card gets 15/15.
                    params.setMargins(i == 0 ? SizeUtils.dp2px(15) : SizeUtils.dp2px(10), SizeUtils.dp2px(20),
                            i == item.getSpecial().size() - 1 ? SizeUtils.dp2px(15) : 0, SizeUtils.dp2px(5));
                    view.setLayoutParams(params);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A card tap opens that entry's own page with the comment flag false.
                            onClickToGoDetail(specialVo.getH5Url(),specialVo.getContentId(),specialVo.getTitle(), false);
                        }
                    });
                    speicalContainer.addView(view);
                }
                break;
            default:
                break;
        }
        // Set on every bind so a recycled holder always opens the item it currently shows; the
        // final item is captured by the anonymous listener.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 事件上报
                EventProducer.getInstance().produceBehaviorEventClick("news_click","news_item","0");

                // Type 15 rows report the click but open nothing here; their navigation goes
                // through the more button and card listeners set above.
                if(helper.getItemViewType() == 15) return;
                // All other types open the detail page from the item's top-level url, id and
                // title, not from the typed sub-object fields used for display.
                onClickToGoDetail(item.getNewsUrl(),item.getNewsId(), item.getNewsTitle(), false);
            }
        });
    }

    /**
     * Used only by the special strip's more button. It passes an empty string as the news id and
     * false as the last argument.
     */
    private void onClickToGoDetail(String url, String newsTitle) {
        LauncherClient.goToNewsDetailWebView(url, "", newsTitle, false);
    }

    /**
     * needCommentAnch picks the LauncherClient route. True, from the comment-count taps on types 4
     * and 5, goes to goToNewsDetailWebViewWithComment. False, from row and card taps, goes to
     * goToNewsDetailWebView. Both routes pass true as the last argument.
     */
    private void onClickToGoDetail(String h5Url, String newsId, String newsTitle, boolean needCommentAnch) {
        if(needCommentAnch) {
            LauncherClient.goToNewsDetailWebViewWithComment(h5Url, newsId, newsTitle, true);
        } else {
            LauncherClient.goToNewsDetailWebView(h5Url, newsId, newsTitle, true);
        }
    }

    /**
     * Public, so code outside the adapter can apply it to other views; convert calls it on each
     * row's root view with Typeface.MONOSPACE.
     */
    public void updateTypefaceAtNow(View view) {
        TypefaceUtil.replaceFont(view, Typeface.MONOSPACE);
    }

    /**
     * Maps the live status code to its display text: "1", "2" and "3" each have their own text,
     * and any other code gives an empty string. A null status throws NullPointerException, because
     * a switch on a String dereferences it.
     */
    private String getLiveStatusStr(String oldStatus) {
        switch (oldStatus) {
            case "1":
                return "直播中";
            case "2":
                return "直播预告";
            case "3":
                return "直播回顾";
            default:
                break;
        }
        return "";
    }

    /**
     * Maps the same codes to icons: "1" to ic_live_status_01, "2" to ic_live_status_03, "3" to
     * ic_live_status_02. Any other code falls back to ic_live_status_01, so the icon is still set
     * when the status text is empty. A null code throws here too.
     */
    private int getLiveStatusDrawable(String oldStatus) {
        switch (oldStatus) {
            case "1":
                return R.drawable.ic_live_status_01;
            case "2":
                return R.drawable.ic_live_status_03;
            case "3":
                return R.drawable.ic_live_status_02;
            default:
                break;
        }
        return R.drawable.ic_live_status_01;
    }

    /**
     * 获取lable文字颜色
     * @param labelColor 不带#的颜色值
     * @return 颜色值
     */
    private int getLabelColor(String labelColor) {
        // A null or empty value gives opaque gray #FF999999; otherwise '#' is prefixed, so
        // "FF0000" becomes "#FF0000". Color.parseColor throws IllegalArgumentException for
        // anything that is not 6 or 8 hex digits, and that exception propagates out of convert.
        return Color.parseColor(TextUtils.isEmpty(labelColor) ? "#FF999999" : "#" + labelColor);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // super runs first so the base adapter keeps its own attach handling; then VideoHelper is
        // given the same RecyclerView.
        super.onAttachedToRecyclerView(recyclerView);

        videoHelper.onAttachedToRecyclerView(recyclerView);
    }

    public void releaseVideoView() {
        // Along with the attach hook, this is the only route from outside the adapter to the video
        // helper.
        videoHelper.releaseVideoView();
    }
}
