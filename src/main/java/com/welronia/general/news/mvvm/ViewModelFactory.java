/*
 * Supplies the news part's view models from a single lazily made factory. getInstance keeps the
 * Application from its first call. create makes a new NewsViewModel over a new NewsModel each time
 * a compatible class is requested.
 */
package com.welronia.general.news.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.news.mvvm.model.NewsModel;
import com.welronia.general.news.mvvm.viewmodel.NewsViewModel;

/**
 * Makes the news part's view model.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile ViewModelFactory INSTANCE;
    private final Application mApplication;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from both building one.
     */
    public static ViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (ViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ViewModelFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private ViewModelFactory(Application application) {
        this.mApplication = application;
    }

    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A match means NewsViewModel can be assigned to the requested class, so requests for
        // ViewModel itself are also served with a NewsViewModel.
        if (modelClass.isAssignableFrom(NewsViewModel.class)) {
            // noinspection unchecked
            return (T) new NewsViewModel(mApplication, new NewsModel(mApplication));
        }
        // An unrelated class raises an exception naming it, rather than returning null.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
