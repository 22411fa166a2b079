// Stand-in for the copy of the loopj async HTTP client that the JPush SDK bundles (not served):
// the served com.loopj.android.http client, plus one setting. When the system property
// "live.api" is set (e.g. "http://127.0.0.1:8080"), the scheme and host of every URL are
// replaced with it, so the app's fixed API hosts point at the API stand-in on this machine.
package com.loopj.android.jpush.http;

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
}
