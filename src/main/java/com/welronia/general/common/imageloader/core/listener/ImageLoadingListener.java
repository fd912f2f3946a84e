package com.welronia.general.common.imageloader.core.listener;

/**
 * Progress of one image load: Started, then Success or Failed (or Cancelled), then Finish.
 */
public interface ImageLoadingListener {
    void onLoadingStarted();

    void onLoadingFailed();

    void onLoadingFinish();

    void onLoadingSuccess();

    void onLoadingCancelled();
}
