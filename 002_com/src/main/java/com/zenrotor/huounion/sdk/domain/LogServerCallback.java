/*
 * Callback for requests whose outcome is ignored: both hooks do nothing, though code 1002 still
 * triggers logout in the base class.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.domain.pojo.Result;

public class LogServerCallback<T> extends BaseServerCallback<T> {

    @Override
    public void onSuccess(T data, String msg) {
        //Nothing to do
    }

    @Override
    public void onError(Result<T> result, String msg) {
        //Nothing to do
    }
}
