// Stand-in for the copy of the loopj async HTTP client that the JPush SDK bundles (not served):
// the served com.loopj.android.http client, plus one setting. When the system property
// "live.api" is set (e.g. "http://127.0.0.1:8080"), the scheme and host of every URL are
// replaced with it, so the app's fixed API hosts point at the API stand-in on this machine.
// Each request runs in its own HttpContext (a child of the client's): the screens post several
// requests at once on one client, and in one shared context a request could reach for another's
// connection after that was released ("Adapter is detached.").
package com.loopj.android.jpush.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    @Override
    protected URI getURI(String url) {
        String api = System.getProperty("live.api");
        if (api != null) {
            URI uri = URI.create(url);
            url = api + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }
        return super.getURI(url);
    }

    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                   String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
