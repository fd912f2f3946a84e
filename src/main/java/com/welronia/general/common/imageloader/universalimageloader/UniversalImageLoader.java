/*
 * Implements ImageDisplay with empty bodies: display loads nothing and calls no listener method,
 * and the flag setter stores nothing.
 */
package com.welronia.general.common.imageloader.universalimageloader;

import android.content.Context;
import android.widget.ImageView;

import com.welronia.general.common.imageloader.core.ImageDisplay;
import com.welronia.general.common.imageloader.core.LoadParam;
import com.welronia.general.common.imageloader.core.listener.ImageLoadingListener;

public class UniversalImageLoader implements ImageDisplay {
    @Override
    public void display(Context context, ImageView targetImageView, LoadParam loadParam, ImageLoadingListener listener) {

    }

    @Override
    public void setOnlyWifiDownloadImage(boolean OnlyWifiDownloadImage) {

    }
}
