// Stand-in for the JPush SDK's bundled copy of the loopj client (not served): the served
// com.loopj.android.http handler under the bundled name.
package com.loopj.android.jpush.http;

public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
