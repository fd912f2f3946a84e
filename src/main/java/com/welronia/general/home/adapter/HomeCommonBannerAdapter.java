/*
 * Feeds dynamic home card children into a carousel banner, where each page is a rounded,
 * center-cropped image. A tap opens the item's page route when it is set. Otherwise it opens the
 * banner URL in a web view if one is set, and in that case, or when neither field is set, it
 * records a banner click event.
 */
package com.welronia.general.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.home.R;
import com.welronia.general.home.http.appdynamic.HomeCardChildItemVo;
import com.itheima.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeCommonBannerAdapter extends BannerAdapter<HomeCardChildItemVo, HomeCommonBannerAdapter.BannerViewHolder> {

	private Context mContext;

	public HomeCommonBannerAdapter(Context context, List<HomeCardChildItemVo> mDatas) {
		super(mDatas);
		mContext = context;
	}


	@Override
	public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		// Page views are made in code, with a corner radius of 5 dp converted to pixels.
		RoundedImageView imageView = new RoundedImageView(parent.getContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setCornerRadius(SizeUtils.dp2px(5));
		return new BannerViewHolder(imageView);
	}

	@Override
	public void onBindView(BannerViewHolder holder, final HomeCardChildItemVo homeModuleItemVo, int position, int size) {
		// img_default shows while the image loads and if the load fails, and fitCenter is set as a
		// default option.
		Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().error(
                R.drawable.img_default).placeholder(R.drawable.img_default).fitCenter()).load(homeModuleItemVo.getBannerPic()).into(holder.imageView);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(homeModuleItemVo.getPageRouter())) {
					PageRouterDispatcher.dispatchToOpenPage(homeModuleItemVo.getPageRouter(), homeModuleItemVo.getPageParams());
					// Returning here means taps that follow a page route record no click event;
					// only URL taps, and taps on items with neither field, record one.
					return;
				} else if (!TextUtils.isEmpty(homeModuleItemVo.getBannerUrl())) {
					LauncherClient.goToCommonWebView(homeModuleItemVo.getBannerUrl());
				}
				// The event arguments are fixed, so the event does not tell which banner or
				// position was tapped.
				EventProducer.getInstance().produceBehaviorEventClick("home_banner_click","home_banner","0");
			}
		});

	}

	class BannerViewHolder extends RecyclerView.ViewHolder {
		RoundedImageView imageView;


		public BannerViewHolder(@NonNull RoundedImageView view) {
			super(view);
			this.imageView = view;
		}
	}

}
