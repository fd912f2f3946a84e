/*
 * Loads images into an ImageView through Glide and reports each load to an ImageLoadingListener.
 * display sends the started callback and rejects a null context. It then calls
 * glideLoadWithOption, which builds RequestOptions from the target view's current size, the
 * cache-only flag, the placeholder and optional rounded corners, and starts the request. The
 * cache-only flag is instance state set by setOnlyWifiDownloadImage and read each time options are
 * built, so a change affects only later requests.
 */
package com.welronia.general.common.imageloader.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welronia.general.common.imageloader.core.ImageDisplay;
import com.welronia.general.common.imageloader.core.LoadParam;
import com.welronia.general.common.imageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class GlideImageLoader implements ImageDisplay {


    /**
     * Passed to Glide's onlyRetrieveFromCache. It is false by default, so loads may fetch from the
     * source until the setter turns it on.
     */
    private boolean mIsOnlyWifiDownloadImage = false;

    @Override
    public void display(Context context, ImageView targetImageView, LoadParam loadParam, ImageLoadingListener listener) {
       if (listener != null) {
            listener.onLoadingStarted();
       }

       // A null context ends the load before Glide is used, but the listener still gets failed and
       // then finish, so callers see finish after started.
       if (context == null) {
           if (listener != null){
                listener.onLoadingFailed();
                listener.onLoadingFinish();
            }
           return;
       }

        glideLoadWithOption(context, targetImageView, loadParam, listener);
    }

    private void glideLoadWithOption(Context context, ImageView targetImageView, LoadParam loadParam, ImageLoadingListener listener) {
        RequestOptions options = generateGlideRequestOption(targetImageView, loadParam);

        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(loadParam.imgUri)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingFailed();
                            listener.onLoadingFinish();
                        }
                        // Returning false lets Glide go on to put the error or placeholder
                        // drawable on the view itself, so the listener only observes.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingSuccess();
                            listener.onLoadingFinish();
                        }
                        // Returning false leaves Glide to set the loaded drawable on the target
                        // view.
                        return false;
                    }
                })
                .into(targetImageView);
    }

    private RequestOptions generateGlideRequestOption(ImageView targetImageView, LoadParam loadParam) {

        // The override size is read from the view at the moment display is called, not after any
        // later layout pass.
        RequestOptions options =  RequestOptions.overrideOf(targetImageView.getWidth(), targetImageView.getHeight())
                 .onlyRetrieveFromCache(mIsOnlyWifiDownloadImage)
                .placeholder(loadParam.loadingPicId);

        if (loadParam.isRoundCorner()) {
            RoundedCorners roundedCorners = new RoundedCorners(dp2px(loadParam.cornerRadiusInDp));
            options = options.transform(roundedCorners);
        }

        return options;
    }

    @Override
    public void setOnlyWifiDownloadImage(boolean OnlyWifiDownloadImage) {
        this.mIsOnlyWifiDownloadImage = OnlyWifiDownloadImage;
    }

    private int dp2px(float dpValue) {
        // Converts dp to pixels with the system density, adding 0.5 so the int cast rounds to
        // nearest: 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14 px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private boolean isGif(File resource) {
        String imageType = ImageUtils.getImageType(resource).getValue().toUpperCase();
        if ("GIF".equals(imageType)) {
            return true;
        }
        return false;
    }

}
