/*
 * Builds the activity's view model from the class and factory the subclass supplies, then connects
 * the view model's four screen-state events to the base activity's status views. After that it
 * hands over to the subclass's own observers. initViewModel has to run before initViewObservables,
 * because initViewObservables dereferences mViewModel straight away.
 */
package com.welronia.general.commonbiz.mvvm.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;

/**
 * Activity with a view model made by the subclass's factory; the view model's screen-state
 * events drive the loading / empty / error / content states.
 */
public abstract class BaseMvvmActivity<VM extends BaseViewModel> extends BaseActivity {
    protected VM mViewModel;

    protected abstract Class<VM> onBindViewModel();

    protected abstract ViewModelProvider.Factory onBindViewModelFactory();

    protected abstract void initViewObservable();

    @Override
    void initViewModel() {
        // ViewModelProvider scoped to this activity returns the instance it already holds after a
        // configuration change, so the factory is asked only when none is stored yet.
        mViewModel = new ViewModelProvider(this, onBindViewModelFactory()).get(onBindViewModel());
    }

    @Override
    @SuppressWarnings("unchecked")
    void initViewObservables() {
        mViewModel.getShowLoadingViewEvent().observe(this, (Observer<String>) this::showLoadingView);
        mViewModel.getClearStatusEvent().observe(this, (Observer<Void>) v -> clearStatus());
        // The message carried by the event is not passed on; the no-argument showErrorView is
        // used.
        mViewModel.getShowErrorViewEvent().observe(this, (Observer<String>) msg -> showErrorView());
        mViewModel.getShowEmptyViewEvent().observe(this, (Observer<Void>) v -> showEmptyView());
        // The subclass's observers are registered after the status observers.
        initViewObservable();
    }
}
