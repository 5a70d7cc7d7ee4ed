// Stand-in for OkGo (com.lzy.okgo), written for this project.
package com.lzy.okgo.request;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * A request that can be executed any number of times; each execute sends a fresh OkHttp call
 * with the common headers as they are at that moment. When the system property api.base is set,
 * the call goes to that base with this URL's path and query.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is left out of the request. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (value == null) {
            return (R) this;
        }
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** Body of the next call. */
    protected abstract RequestBody generateRequestBody();

    /** Takes any callback: the chain OkGo.post(url).tag(..) leaves T unfixed. */
    @SuppressWarnings("unchecked")
    public void execute(Callback<?> callback) {
        final Callback<T> cb = (Callback<T>) callback;
        final Object callTag = tag;
        cb.onStart(this);
        final Call call;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(targetUrl())
                    .post(generateRequestBody())
                    .tag(callTag);
            for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().toMap().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (Throwable e) {
            deliver(null, cb, callTag, null, e);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, cb, callTag, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                T body = null;
                Throwable error = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    body = cb.convertResponse(response);
                } catch (Throwable e) {
                    error = e;
                } finally {
                    response.close();
                }
                deliver(c, cb, callTag, body, error);
            }
        });
    }

    private String targetUrl() {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl parsed = HttpUrl.get(url);
        String query = parsed.encodedQuery();
        return base.replaceAll("/+$", "") + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }

    /** Posts the outcome to the main thread, keyed by the tag so that cancelTag can drop it. */
    private void deliver(final Call call, final Callback<T> cb, Object callTag, final T body, final Throwable error) {
        OkGo.getInstance().getDelivery().postAtTime(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (error == null) {
                    cb.onSuccess(new Response<T>(body, null));
                } else {
                    cb.onError(new Response<T>(null, error));
                }
                cb.onFinish();
            }
        }, callTag, SystemClock.uptimeMillis());
    }
}
