/*
 * Builds the Observables for the main module's two requests. Each one gets the service interface
 * through the inherited getRequestService, calls the endpoint and applies the shared exception
 * transformer before the stream goes to the view model.
 */
package com.welronia.general.main.mvvm.model;

import android.app.Application;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.http.RetrofitManager;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.main.http.MainRequestService;
import com.welronia.general.main.http.dto.MainTabMenuResponseDto;
import com.welronia.general.main.http.dto.WelcomeAdResponseDTO;

import io.reactivex.Observable;

public class MainModel extends CommonModel {
    RetrofitManager mRetrofitManager;

    public MainModel(Application app) {
        super(app);
        mRetrofitManager = RetrofitManager.getInstance();
    }

    /**
     * 获取数据
     */
    public Observable<MainTabMenuResponseDto> getMainTabMenuData() {
        return getRequestService(MainRequestService.class)
                .getMainTabMenuData()
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 获取欢迎页广告内容
     */
    public Observable<WelcomeAdResponseDTO> getWelcomeAd(int second) {
        // Unlike the tab-menu call, this one passes the caller's second value on to
        // getRequestService.
        return getRequestService(MainRequestService.class,second)
                .getWelcomeAd()
                .compose(RxAdapter.exceptionTransformer());
    }
}
