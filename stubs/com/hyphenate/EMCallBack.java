// Stand-in for the Hyphenate chat SDK (a device library talking to its chat server): see EMClient.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
