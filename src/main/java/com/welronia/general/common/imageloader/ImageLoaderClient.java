/*
 * Static entry point for loading images into an ImageView. Each display overload builds or takes a
 * LoadParam and ends in the three-argument display. That overload fetches an ImageDisplay and
 * hands it the stored Application, the view, the params and the listener. setApplication must run
 * before loading, since getApplication returns null until then.
 */
package com.welronia.general.common.imageloader;

import android.app.Application;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.welronia.general.common.R;
import com.welronia.general.common.imageloader.core.ImageDisplay;
import com.welronia.general.common.imageloader.core.LoadParam;
import com.welronia.general.common.imageloader.core.LoaderFactory;
import com.welronia.general.common.imageloader.core.listener.ImageLoadingListener;
import com.welronia.general.common.imageloader.glide.GlideImageLoader;
import com.welronia.general.common.imageloader.universalimageloader.UniversalImageLoader;

import java.lang.ref.WeakReference;

/**
 * desc 图片加载客户端，调用该类进行图片载入操作
 * note 使用前请配置Application
 */
public class ImageLoaderClient {

    /**
     * Reassigned on every call to getImageLoaderInstance rather than reused across calls.
     */
    private static ImageDisplay imageDisplayer;

    /**
     * Held weakly, so getApplication can return null once the Application is no longer strongly
     * reachable, as well as before setApplication has run.
     */
    private static WeakReference<Application> applicationReference;

    /**
     * 加载图片
     *
     * @param url                载入地址
     * @param placeHolderId      占位图、失败图id
     */
    public static void display(@NonNull ImageView targetImageView, @NonNull String url,
                               @DrawableRes int placeHolderId) {

        // The one placeholder id serves as both the loading and the failure image.
        LoadParam loadParam = generateLoadParam(url, placeHolderId);
        display(targetImageView, loadParam, null);
    }

    public static void display(@NonNull ImageView targetImageView, @NonNull LoadParam loadParam) {
        display(targetImageView, loadParam, null);
    }

    public static void display(@NonNull ImageView targetImageView, @NonNull LoadParam
            loadParam, @NonNull ImageLoadingListener imageLoadingListener) {
        ImageDisplay imageDisplay = getImageLoaderInstance();
        imageDisplay.display(getApplication(), targetImageView, loadParam, imageLoadingListener);
    }

    /**
     * 加载网络图片
     *
     * @param url            载入地址
     */
    public static void display(@NonNull ImageView targetImageView, @NonNull String url,
                               @NonNull ImageLoadingListener imageLoadingListener) {
        // Uses transparent placeholders, unlike the overload that takes a drawable id.
        LoadParam loadParam = generateLoadParam(url);
        display(targetImageView, loadParam, imageLoadingListener);
    }

    /**
     * 设置是否允许无图模式
     *
     * @param isNoImage 是否允许无图模式。true为允许，false为不允许
     */
    public static void setOnlyWifiDownloadImage(boolean isNoImage) {
        // Applies the setting to the instance that this call to getImageLoaderInstance returns.
        getImageLoaderInstance().setOnlyWifiDownloadImage(isNoImage);
    }


    /**
     * Only the first call stores a value; later calls are ignored, even with a different
     * Application.
     */
    public static void setApplication(Application application) {
        //避免多次调用
        if (null == applicationReference)
            applicationReference = new WeakReference<>(application);
    }

    public static Application getApplication() {
        return null != applicationReference ? applicationReference.get() : null;
    }

    /**
     * 根据载入地址生成LoadParam
     */
    private static LoadParam generateLoadParam(String url, int placeHolderId) {
        LoadParam loadParam = new LoadParam();

        loadParam.setLoadingPicId(placeHolderId);
        loadParam.setFailPicId(placeHolderId);
        loadParam.setImgUri(url);

        return loadParam;
    }

    /**
     * 根据载入地址生成LoadParam,默认transparent
     */
    private static LoadParam generateLoadParam(String url) {
        LoadParam loadParam = new LoadParam();
        // R.color.transparent is used for both loading and failure, so nothing visible shows while
        // loading or after a failure.
        loadParam.setLoadingPicId(R.color.transparent);
        loadParam.setFailPicId(R.color.transparent);
        loadParam.setImgUri(url);

        return loadParam;
    }

    /**
     * 获取ImageDisplay
     */
    private static ImageDisplay getImageLoaderInstance() {
        // Each call asks LoaderFactory for a GlideImageLoader. On InstantiationException it builds
        // a GlideImageLoader directly, and on IllegalAccessException a UniversalImageLoader, so
        // the loader type depends on which exception occurred.
        try {
            //反射获取图片加载实例
            imageDisplayer = LoaderFactory.getLoader(GlideImageLoader.class);
        } catch (InstantiationException e) {
            e.printStackTrace();
            //反射失败采用GlideImageLoader作为加载方式
            imageDisplayer = new GlideImageLoader();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            //反射失败采用UniversalImageLoader作为加载方式
            imageDisplayer = new UniversalImageLoader();
        }

        return imageDisplayer;
    }
}
