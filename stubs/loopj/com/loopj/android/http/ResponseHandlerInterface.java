// Stand-in for the async-http library's ResponseHandlerInterface, written from this app's callers:
// what a request reports its outcome to.
package com.loopj.android.http;

import org.apache.http.Header;

public interface ResponseHandlerInterface {
    void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);

    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
