// Stand-in for OkGo (com.lzy.okgo), written for this project.
package com.lzy.okgo.model;

/**
 * Outcome of one request: the converted body on success, the throwable on error.
 */
public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
