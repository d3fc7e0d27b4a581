/*
 * Base Retrofit callback that unwraps the server's Result envelope. Code 200 goes to onSuccess;
 * code 1002 shows the message and triggers a logout; any other code, HTTP error or transport
 * failure goes to onError. Transport and HTTP failures get a synthetic Result with code -1.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;

public abstract class BaseServerCallback<T> implements Callback<Result<T>> {

    public BaseServerCallback() {
    }

    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        if (response.isSuccessful()) {
            Result<T> result = response.body();
            // A 2xx response is taken to carry a body, and the business code inside it picks the
            // path.
            if (result.code == 200) {
                onSuccess(result.data, result.msg);
                return;
            } else if (result.code == 1002) {
                ToastUtils.show(result.msg);
                HuoUnionUserFetcher.onLogoutFinished(-1);
                return;
            }
            onError(result, result.msg);
        } else {
            // Non-2xx HTTP status is reported with the fixed parse-error message.
            submitError("格式解析出错，请稍后重试");
        }
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        t.printStackTrace();
        // Only NoNetworkException gets the network message; every other throwable gets the
        // server-busy message.
        if (t instanceof NoNetworkException) {
            submitError("网络不给力哦，请检查网络设置");
        } else {
            submitError("服务器忙，请稍后重试");
        }
    }

    private void submitError(String msg) {
        Result<T> result = new Result<>();
        result.code = -1;
        result.msg = msg;
        onError(result, result.msg);
    }

    public abstract void onSuccess(T data, String msg);

    /**
     * Shows msg as a toast by default; subclasses override this to handle errors or silence them.
     */
    public void onError(Result<T> result, String msg) {
        ToastUtils.show(msg);
    }
}
