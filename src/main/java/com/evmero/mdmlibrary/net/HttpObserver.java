package com.evmero.mdmlibrary.net;

import com.evmero.common.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 描述：请求结果的观察者，子类覆盖 onNext / onError；结束或出错后释放订阅。
 */
public class HttpObserver<T> implements Observer<T> {
    private static final String TAG = "HttpObserver";
    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(LogUtils.TAG, TAG + "--onError", e);
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
