// Stand-in for OkGo (com.lzy.okgo), written for this project.
package com.lzy.okgo.callback;

/**
 * Callback whose result is the response body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
