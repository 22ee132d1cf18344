/* Stand-in for the crash-report SDK's HTTP client (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class k {
	/** POSTs the payload as the given type (query "type") and returns the answer's body, "" when it fails. */
	public static String a(String url, String payload, String type, int timeout) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "?type=" + type).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(payload.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "";
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				answer.write(buf, 0, n);
			in.close();
			return answer.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
