package com.welronia.general.commonbiz.mvvm.model;

import android.app.Application;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every module's model: runs requests for the view models.
 */
public class BaseModel {

    public BaseModel(Application application) {
    }

    /**
     * Work on the io scheduler, results on the main thread. onSubscribe (and so the observer's
     * onStart) still runs on the calling thread, before the request starts.
     */
    public <T> void request(Observable<T> observable, BaseObserver<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Runs the request on the current thread (used from inside OkHttp interceptors).
     */
    public <T> void syncRequest(Observable<T> observable, BaseObserver<T> observer) {
        observable.subscribe(observer);
    }
}
