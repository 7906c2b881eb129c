package com.selvizo.common.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Runs a callback on the main thread once a delay in milliseconds has passed. A new timer replaces
 * the one this instance ran before.
 */
public class RxTimerUtil {

    private Disposable disposable;

    public interface IRxNext {
        void doNext(long number);
    }

    public void timer(long milliseconds, IRxNext next) {
        cancel();
        disposable = Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::doNext);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
