// Stand-in for the Hyphenate chat SDK (a device library talking to its chat server): see EMClient.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
