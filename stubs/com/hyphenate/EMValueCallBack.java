// Stand-in for the Easemob IM SDK's EMValueCallBack: the outcome of an operation that yields a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
