/* Stand-in for the asynchronous HTTP client library: a GET off the calling thread. */
package com.loopj.android.http;

public class AsyncHttpClient {
	public void get(String url, AsyncHttpResponseHandler handler) {}
}
