/*
 * One factory serves the whole process. The first getInstance call fixes the Application it keeps.
 * Each create call builds a new PropertyViewModel around a new PropertyModel sharing that
 * Application.
 */
package com.welronia.general.property.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.property.mvvm.model.PropertyModel;
import com.welronia.general.property.mvvm.viewmodel.PropertyViewModel;

/**
 * Makes the property part's view model with its model.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * The field is volatile so that the double-checked lock in getInstance gives other threads a
     * fully built factory.
     */
    private static volatile ViewModelFactory INSTANCE;
    private final Application mApplication;

    /**
     * Only the first call's Application is kept. Later calls ignore their argument and get the
     * same factory.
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
        // isAssignableFrom passes for PropertyViewModel and for every class it extends, so a
        // request for a base view model also gets a PropertyViewModel.
        if (modelClass.isAssignableFrom(PropertyViewModel.class)) {
            // noinspection unchecked
            return (T) new PropertyViewModel(mApplication, new PropertyModel(mApplication));
        }
        // Any class unrelated to PropertyViewModel ends in this exception instead of a view model.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
