/*
 * Process-wide factory that builds a HereViewModel, with a new HereModel, whenever
 * ViewModelProvider asks for one; any other requested class is rejected. getInstance uses
 * double-checked locking on a volatile field so that only one factory is created. The Application
 * passed on later calls is ignored.
 */
package com.welronia.general.here.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.here.mvvm.model.HereModel;
import com.welronia.general.here.mvvm.viewModel.HereViewModel;

/**
 * Makes the here part's view model, with its model, for both map pages.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * Volatile so that a thread passing the unlocked first check never sees a partly built
     * factory.
     */
    private static volatile ViewModelFactory INSTANCE;
    private final Application mApplication;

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
        // isAssignableFrom also accepts supertypes of HereViewModel; for example, requesting
        // ViewModel.class itself yields a HereViewModel.
        if (modelClass.isAssignableFrom(HereViewModel.class)) {
            // noinspection unchecked
            return (T) new HereViewModel(mApplication, new HereModel(mApplication));
        }
        // Any other class, including a subclass of HereViewModel, ends here with an exception.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
