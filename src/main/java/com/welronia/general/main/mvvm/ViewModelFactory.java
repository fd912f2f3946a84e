/*
 * Creates the main part's view models through one shared factory. getInstance builds the factory
 * once, with the first Application it is given. create then returns a new MainViewModel, backed by
 * a new MainModel, for any requested class that MainViewModel can be assigned to.
 */
package com.welronia.general.main.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.main.mvvm.model.MainModel;
import com.welronia.general.main.mvvm.viewmodel.MainViewModel;

/**
 * Makes the main part's view model. A request for a supertype (CommonWebActivity asks for
 * BaseViewModel) is also answered with a MainViewModel.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile ViewModelFactory INSTANCE;
    private final Application mApplication;

    /**
     * Double-checked locking on the volatile field. After the first call, the Application argument
     * is ignored and the same instance is returned.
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
        // The check runs from the requested class, so ViewModel itself or any supertype of
        // MainViewModel matches as well. A subclass of MainViewModel does not match.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            // noinspection unchecked
            return (T) new MainViewModel(mApplication, new MainModel(mApplication));
        }
        // Any other class fails at once instead of returning null.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
