/*
 * Base observer for API calls that hands each emitted value to onSuccess and turns every error
 * into onFailure with a code and a message.
 */
package com.tj.zhijian.http.support;

import com.tj.zhijian.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

public abstract class ApiSubscriber<T> extends DisposableObserver<T> {
    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            onFailure(exception.getCode(), exception.getMsg());
        } else {
            // Any error that is not an ApiException, such as an I/O failure, reports code -1 with
            // this fixed message.
            onFailure(-1, "网络异常，请检查网络连接");
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        this.onSuccess(t);
    }

    abstract public void onSuccess(T t);

    abstract public void onFailure(int errorCode, String msg);

}
