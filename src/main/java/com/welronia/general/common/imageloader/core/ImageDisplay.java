/*
 * Contract for swappable image loaders: load a LoadParam image into an ImageView, report progress
 * to a listener, and set a download flag.
 */
package com.welronia.general.common.imageloader.core;

import android.content.Context;
import android.widget.ImageView;

import com.welronia.general.common.imageloader.core.listener.ImageLoadingListener;

public interface ImageDisplay {
    void display(Context context, ImageView targetImageView, LoadParam loadParam, ImageLoadingListener listener);

    void setOnlyWifiDownloadImage(boolean flow);
}
