// Stand-in for the OkGo library's HttpException, written from this app's callers.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
