/*
 * Builds the mine part's view models through one process-wide factory. getInstance creates it on
 * first use and keeps the first Application it is given. create gives a fresh UserViewModel over a
 * fresh UserModel to every class that UserViewModel can be assigned to.
 */
package com.welronia.general.mine.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.mine.mvvm.model.UserModel;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

/**
 * Makes the mine part's view model: every mine screen binds a UserViewModel.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile ViewModelFactory INSTANCE;
    private final Application mApplication;

    /**
     * The volatile field plus the locked second check ensure only one instance is made, even when
     * threads race. Arguments passed on later calls have no effect.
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
        // The test runs from the requested class to UserViewModel, so asking for ViewModel or
        // another supertype also yields a UserViewModel.
        if (modelClass.isAssignableFrom(UserViewModel.class)) {
            // noinspection unchecked
            return (T) new UserViewModel(mApplication, new UserModel(mApplication));
        }
        // A class outside that range gets an exception, never null.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
