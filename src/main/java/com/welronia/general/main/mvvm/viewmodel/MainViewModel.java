/*
 * Starts the main module's requests through the model and reports the banner result to the UI
 * through two lazily created events. One event carries the converted WelcomeAdVo, and the other
 * carries no value and signals failure. The tab-menu request is sent, but its callbacks take no
 * action on any outcome.
 */
package com.welronia.general.main.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.main.http.bean.WelcomeAdBean;
import com.welronia.general.main.http.dto.MainTabMenuResponseDto;
import com.welronia.general.main.http.dto.WelcomeAdResponseDTO;
import com.welronia.general.main.http.vo.WelcomeAdVo;
import com.welronia.general.main.mvvm.model.MainModel;

public class MainViewModel extends BaseViewModel<MainModel> {


    public MainViewModel(@NonNull Application app, MainModel mainModel) {
        super(app, mainModel);
    }

    /**
     * 获取数据
     */
    public void _getMainTabMenu() {
        mModel.request(mModel.getMainTabMenuData(), new BaseRequestObserver<MainTabMenuResponseDto>() {
            @Override
            public void onJsonResultSuccess(MainTabMenuResponseDto result, String msg) {

            }

            @Override
            public void onJsonResultFail(String failCode, String msg) {

            }

            @Override
            public void onNetworkFail(String errMsg) {

            }
        });
    }

    /**
     * 获取欢迎页广告内容
     */
    public void getWelcomeAd(int second) {
        mModel.request(mModel.getWelcomeAd(second), new BaseRequestObserver<WelcomeAdResponseDTO>() {
            @Override
            public void onJsonResultSuccess(WelcomeAdResponseDTO result, String msg) {
                // A success whose payload is null posts neither event, so observers of both hear
                // nothing for that request.
                WelcomeAdBean adBean = result.getData();
                if (adBean != null) {
                    WelcomeAdVo adVo = adBean.transform();
                    // LiveData's setValue must run on the main thread, so this callback has to be
                    // delivered there.
                    getWelcomeAdLiveEvent().setValue(adVo);
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String msg) {
                // A server-side failure and a network failure are reported the same way, as an
                // error event with no value.
                getWelcomeAdErrorLiveEvent().call();
            }

            @Override
            public void onNetworkFail(String errMsg) {
                getWelcomeAdErrorLiveEvent().call();
            }
        });
    }

    private SingleLiveEvent<WelcomeAdVo> welcomeAdLiveEvent;
    private SingleLiveEvent welcomeErrorLiveEvent;

    public SingleLiveEvent<WelcomeAdVo> getWelcomeAdLiveEvent() {
        // The instance returned by createLiveData is stored back into the field, so each later
        // call passes the current instance rather than null.
        return welcomeAdLiveEvent = createLiveData(welcomeAdLiveEvent);
    }

    public SingleLiveEvent getWelcomeAdErrorLiveEvent() {
        return welcomeErrorLiveEvent = createLiveData(welcomeErrorLiveEvent);
    }
}
