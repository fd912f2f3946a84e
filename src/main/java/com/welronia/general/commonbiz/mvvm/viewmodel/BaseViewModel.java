/*
 * Keeps the model given at construction and lazily creates one single-shot live event for each
 * screen state, plus one for an integer error status. Each getter creates its event on the first
 * call and stores it in its field. This way the observers registered by the base views and the
 * values posted by subclasses go through the same instance.
 */
package com.welronia.general.commonbiz.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.commonbiz.mvvm.model.BaseModel;

/**
 * Base view model: holds the model and the screen-state events that BaseMvvmActivity and
 * BaseMvvmFragment observe (loading, clear, error, empty).
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel {
    /** Values posted on {@link #getErrorStatusEvent()}; 0 means no error. */
    public static final int ERROR_FAILED_NETWORK = 1;
    public static final int ERROR_FAILED_JSON = 2;
    public static final int ERROR_EMPTY_DATA = 3;

    /**
     * The model is whatever the factory handed in; it is not created here.
     */
    protected M mModel;
    private SingleLiveEvent<String> mShowLoadingViewEvent;
    private SingleLiveEvent<Void> mClearStatusEvent;
    private SingleLiveEvent<String> mShowErrorViewEvent;
    private SingleLiveEvent<Void> mShowEmptyViewEvent;
    private SingleLiveEvent<Integer> mErrorStatusEvent;

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        mModel = model;
    }

    /**
     * Returns the given event when it exists, otherwise a new one. Callers must store the result
     * back in their field, as all five getters below do, or each call would hand out a fresh event
     * that nobody observes.
     */
    protected <T> SingleLiveEvent<T> createLiveData(SingleLiveEvent<T> liveData) {
        return liveData == null ? new SingleLiveEvent<T>() : liveData;
    }

    public SingleLiveEvent<String> getShowLoadingViewEvent() {
        return mShowLoadingViewEvent = createLiveData(mShowLoadingViewEvent);
    }

    public SingleLiveEvent<Void> getClearStatusEvent() {
        return mClearStatusEvent = createLiveData(mClearStatusEvent);
    }

    public SingleLiveEvent<String> getShowErrorViewEvent() {
        return mShowErrorViewEvent = createLiveData(mShowErrorViewEvent);
    }

    public SingleLiveEvent<Void> getShowEmptyViewEvent() {
        return mShowEmptyViewEvent = createLiveData(mShowEmptyViewEvent);
    }

    /**
     * Separate from the show-error event: it carries one of the ERROR_* codes instead of a
     * message, and the base views do not observe it.
     */
    public SingleLiveEvent<Integer> getErrorStatusEvent() {
        return mErrorStatusEvent = createLiveData(mErrorStatusEvent);
    }
}
