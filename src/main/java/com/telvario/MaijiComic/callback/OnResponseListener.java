/*
 * Callback contract reporting an operation's success, interruption, or failure with an error
 * message.
 */
package com.telvario.MaijiComic.callback;

public interface OnResponseListener {
    void onSuccess();  // 成功时调用

    void onCancel();  // 意外中断

    void onFail(String error); // 得到异常
}
