/*
 * Binds home card entries to a banner carousel. Each page is an ImageView made in code that fills
 * the banner and centre-crops the entry's banner picture, loaded by Glide. A tap opens the entry's
 * page route with its params when one is set, otherwise its banner URL in the common web view, and
 * otherwise does nothing.
 */
package com.welronia.general.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.home.R;
import com.welronia.general.home.http.appdynamic.HomeCardChildItemVo;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Full-width background images at the top of the home page (no rounding); a click opens the
 * item's route, else its banner URL.
 */
public class HomeTopBackgroundBannerAdapter extends BannerAdapter<HomeCardChildItemVo, HomeTopBackgroundBannerAdapter.BannerViewHolder> {

    /**
     * Context handed to Glide for every image load.
     */
    private Context mContext;

    public HomeTopBackgroundBannerAdapter(Context context, List<HomeCardChildItemVo> mDatas) {
        super(mDatas);
        mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // No layout file: the holder wraps this single view, so the holder's itemView and its
        // image are the same object.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, final HomeCardChildItemVo item, int position, int size) {
        // The same default image shows while loading and when the load fails.
        Glide.with(mContext).load(item.getBannerPic())
                .apply(new RequestOptions().placeholder(R.drawable.img_default).error(R.drawable.img_default))
                .into(holder.imageView);
        // Set again on every bind because holders are reused across pages, so the listener always
        // captures the entry now shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getPageRouter())) {
                    PageRouterDispatcher.dispatchToOpenPage(item.getPageRouter(), item.getPageParams());
                } else if (!TextUtils.isEmpty(item.getBannerUrl())) {
                    LauncherClient.goToCommonWebView(item.getBannerUrl());
                }
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
