/*
 * Lists what a screen implements: setup of views, data and listeners, plus showing initial, empty,
 * error and loading states.
 */
package com.welronia.general.commonbiz.mvvm.view;

import android.content.Context;

public interface IBaseView {
    void initView();

    void initData();

    void initListener();

    void showInitView();

    void showEmptyView();

    void showErrorView();

    void showLoadingView(String msg);

    Context getContext();
}
