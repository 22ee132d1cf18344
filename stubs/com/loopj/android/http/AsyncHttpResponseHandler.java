/* Stand-in for the asynchronous HTTP client library: the answer handler, made with the row ids. */
package com.loopj.android.http;

public class AsyncHttpResponseHandler {
	private final String ids;
	public AsyncHttpResponseHandler(String ids) { this.ids = ids; }
	public String getIds() { return ids; }
	public void onSuccess(String content) {}
	public void onFailure(Throwable error, String content) {}
}
