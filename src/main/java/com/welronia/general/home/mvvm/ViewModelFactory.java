/*
 * Creates the home module's view models through one lazily built, process-wide factory;
 * HomeViewModel is the only class it makes, each time with a new HomeModel.
 */
package com.welronia.general.home.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.home.mvvm.model.HomeModel;
import com.welronia.general.home.mvvm.viewmodel.HomeViewModel;

/**
 * Makes the home module's view models; one factory per process, each view model gets its own
 * model.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application mApplication;

    /**
     * volatile lets the double-checked lock in getInstance hand a fully built factory to other
     * threads.
     */
    private static volatile ViewModelFactory INSTANCE;

    /**
     * Only the first call's application is kept; later arguments are ignored once INSTANCE is set.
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
        // True for HomeViewModel itself or any of its supertypes; any other class reaches the
        // throw below.
        if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            // noinspection unchecked
            return (T) new HomeViewModel(mApplication, new HomeModel(mApplication));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
