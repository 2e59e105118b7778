/*
 * Follows the same flow as CustomCallback but for BaseListDTO envelopes, passing the data as a
 * List to onSuccess before the message.
 */
package com.talnelor.upet.net;

import com.talnelor.upet.dto.base.BaseListDTO;
import com.talnelor.upet.utils.LogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomListCallback<T> implements Callback<BaseListDTO<T>> {

    private static final String TAG = CustomListCallback.class.getSimpleName();

    @Override
    public void onResponse(Call<BaseListDTO<T>> call, Response<BaseListDTO<T>> response) {
        BaseListDTO<T> body = response.body();
        if (response.isSuccessful() && body != null && 200 == body.getCode()) {
            onSuccess(body.getData());

            // Unlike CustomCallback, this code does not pass the message through notNull, so it
            // reaches onSuccess(String) exactly as the body holds it.
            String message = body.getMessage();
            onSuccess(message);
        }
    }

    @Override
    public void onFailure(Call<BaseListDTO<T>> call, Throwable t) {
        LogUtils.e(TAG, t.toString());
    }

    protected abstract void onSuccess(List<T> result);

    /**
     * Optional hook; by default the message is ignored.
     */
    protected void onSuccess(String message) {

    }
}
