// Stand-in for OkGo (com.lzy.okgo), written for this project.
package com.lzy.okgo.convert;

/**
 * Turns an OkHttp response into the callback's result type; runs on a worker thread.
 */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
