/*
 * Does the same wiring as the activity counterpart, but for fragments. The view model is created
 * from the subclass's class and factory, and the loading, clear, error and empty events are bound
 * to the base fragment's status views. Unlike the activity, the error event's message is forwarded
 * to showErrorView. initViewModel must run before initViewObservables, which dereferences
 * mViewModel.
 */
package com.welronia.general.commonbiz.mvvm.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;

/**
 * Fragment with a view model made by the subclass's factory; the view model's screen-state
 * events drive the loading / empty / error / content states.
 */
public abstract class BaseMvvmFragment<VM extends BaseViewModel> extends BaseFragment {
    /**
     * The view model's error codes are mirrored here so subclasses can compare values from
     * getErrorStatusEvent without referring to BaseViewModel.
     */
    public static final int ERROR_FAILED_NETWORK = BaseViewModel.ERROR_FAILED_NETWORK;
    public static final int ERROR_FAILED_JSON = BaseViewModel.ERROR_FAILED_JSON;
    public static final int ERROR_EMPTY_DATA = BaseViewModel.ERROR_EMPTY_DATA;

    protected VM mViewModel;

    protected abstract Class<VM> onBindViewModel();

    protected abstract ViewModelProvider.Factory onBindViewModelFactory();

    protected abstract void initViewObservable();

    @Override
    void initViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment rather than its
        // host activity.
        mViewModel = new ViewModelProvider(this, onBindViewModelFactory()).get(onBindViewModel());
    }

    @Override
    @SuppressWarnings("unchecked")
    void initViewObservables() {
        mViewModel.getShowLoadingViewEvent().observe(this, (Observer<String>) this::showLoadingView);
        mViewModel.getClearStatusEvent().observe(this, (Observer<Void>) v -> clearStatus());
        mViewModel.getShowErrorViewEvent().observe(this, (Observer<String>) this::showErrorView);
        mViewModel.getShowEmptyViewEvent().observe(this, (Observer<Void>) v -> showEmptyView());
        initViewObservable();
    }
}
