/*
 * Retrofit callback that unwraps a BaseDTO envelope. When the HTTP call succeeds and the body
 * reports code 200, it passes the data and then the message to the two onSuccess overloads;
 * network failures are only logged.
 */
package com.talnelor.upet.net;

import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomCallback<T> implements Callback<BaseDTO<T>> {

    private static final String TAG = CustomCallback.class.getSimpleName();

    @Override
    public void onResponse(Call<BaseDTO<T>> call, Response<BaseDTO<T>> response) {
        BaseDTO<T> body = response.body();
        // Any other outcome, such as a null body or a code other than 200, calls neither overload.
        if (response.isSuccessful() && body != null && 200 == body.getCode()) {
            onSuccess(body.getData());

            String message = StringUtils.notNull(body.getMessage());
            onSuccess(message);
        }
    }

    @Override
    public void onFailure(Call<BaseDTO<T>> call, Throwable t) {
        LogUtils.e(TAG, t.toString());
    }

    protected abstract void onSuccess(T result);

    protected void onSuccess(String message) {

    }
}
