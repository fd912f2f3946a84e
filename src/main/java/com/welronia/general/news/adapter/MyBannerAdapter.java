/*
 * Banner carousel adapter that shows each NewsItemBannerVo as a rounded image filling the item.
 * onCreateHolder makes a RoundedImageView that is the whole item view. onBindView loads the cover
 * image into it with Glide and attaches a click handler. A click opens the item's H5 URL and news
 * id through LauncherClient.goToNewsDetailWebView and records a banner click event.
 */
package com.welronia.general.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.http.object.vo.NewsItemBannerVo;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.news.R;
import com.itheima.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * @description 轮播适配器
 */
public class MyBannerAdapter extends BannerAdapter<NewsItemBannerVo, MyBannerAdapter.BannerViewHolder> {

    /**
     * Context kept from construction and used for every Glide load, so image requests are tied to
     * it rather than to the item view.
     */
    private Context mContext;

    public MyBannerAdapter(Context context, List<NewsItemBannerVo> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.mContext = context;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The corner radius is 5dp converted to pixels, so rounding looks the same across screen
        // densities.
        imageView.setCornerRadius(SizeUtils.dp2px(5));
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, final NewsItemBannerVo newsItemBannerVo, int position, int size) {
        Glide.with(mContext)
                .setDefaultRequestOptions(new RequestOptions()
                        .error(R.drawable.img_default)
                        .placeholder(R.drawable.img_default)
                        .fitCenter())
                .load(newsItemBannerVo.getCoverImgUrl())
                .into(holder.imageView);
        // A new listener is set on every bind, replacing the previous one; without this, recycled
        // holders would open the item they showed before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherClient.goToNewsDetailWebView(newsItemBannerVo.getH5Url(), newsItemBannerVo.getNewsId(), "", true);
                EventProducer.getInstance().produceBehaviorEventClick("banner_click", "news_banner", "0");
            }
        });

    }

    /**
     * Holder whose only view is the image itself, so imageView and itemView are the same object.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        public BannerViewHolder(@NonNull RoundedImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
