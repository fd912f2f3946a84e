/*
 * Supplies CommonViewModel instances, each built with the Application and a fresh CommonModel,
 * through one process-wide factory created lazily on the first getInstance call.
 */
package com.welronia.general.commonbiz.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.commonbiz.mvvm.viewmodel.CommonViewModel;

public class CommonViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application mApplication;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built factory to other
     * threads.
     */
    private static volatile CommonViewModelFactory INSTANCE;

    /**
     * Only the first call's Application is kept; later calls return that same factory whatever
     * they pass, until destroyInstance clears it.
     */
    public static CommonViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (CommonViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonViewModelFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private CommonViewModelFactory(Application application) {
        this.mApplication = application;
    }

    @VisibleForTesting
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts CommonViewModel and its supertypes, so asking for
        // ViewModel.class also yields a CommonViewModel; any other class throws.
        if (modelClass.isAssignableFrom(CommonViewModel.class)) {
            // noinspection unchecked
            return (T) new CommonViewModel(mApplication, new CommonModel(mApplication));
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
