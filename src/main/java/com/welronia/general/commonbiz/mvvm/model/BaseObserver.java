/*
 * Base RxJava observer that keeps the subscription's Disposable so a caller can cancel it, with
 * empty error and completion handlers left for subclasses.
 */
package com.welronia.general.commonbiz.mvvm.model;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        // Stored before onStart so cancel already works from inside onStart.
        this.mDisposable = d;
        onStart();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    public void onStart() {

    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

}
