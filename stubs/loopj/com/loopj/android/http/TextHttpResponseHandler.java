// Stand-in for the async-http library's TextHttpResponseHandler, written from this app's callers:
// hands the body to onSuccess/onFailure as UTF-8 text.
package com.loopj.android.http;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

public abstract class TextHttpResponseHandler implements ResponseHandlerInterface {

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, text(responseBody));
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, text(responseBody), error);
    }

    private static String text(byte[] body) {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
