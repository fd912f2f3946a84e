/*
 * Opens web pages for the launch-provider interface registered under this route, starting the
 * matching fragment on the activity that App reports as the top one.
 */
package com.welronia.general.web;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.launchprovider.WebLaunchProvider;
import com.welronia.general.web.fragment.CommonWebviewFragment;
import com.welronia.general.web.fragment.NewsDetailWebViewFragment;

@Route(path = "/web/WebLaunchProviderImp")
public class WebLaunchProviderImp implements WebLaunchProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void goToCommonWebView(String path, boolean isShowTitle) {
        // The path goes through HostInterceptor.webUrl before the fragment gets it, whereas the
        // news detail path below is passed on unchanged.
        CommonWebviewFragment.start(App.getInstance().getTopBaseActivity(),com.welronia.general.commonbiz.http.interceptor.HostInterceptor.webUrl(path),isShowTitle);
    }

    @Override
    public void goToNewsDetailWebView(String path, String newsId, String title, boolean isShowBottom, boolean isStartComment) {
        NewsDetailWebViewFragment.start(App.getInstance().getTopBaseActivity(),path,newsId,title,isShowBottom,isStartComment);
    }
}
