/* Stand-in for the asynchronous HTTP client library: a GET off the calling thread. */
package com.loopj.android.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpClient {
	/** Makes the GET on a thread of its own; a 2xx answer goes to onSuccess, any other answer or an
	 * I/O error to onFailure, each with the body read so far (null if none). */
	public void get(final String url, final AsyncHttpResponseHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					if (in != null) {
						body = new String(in.readAllBytes(), "UTF-8");
						in.close();
					}
					if (status / 100 == 2) {
						handler.onSuccess(body);
					} else {
						handler.onFailure(new IOException("HTTP " + status), body);
					}
				} catch (IOException e) {
					handler.onFailure(e, body);
				}
			}
		}).start();
	}
}
