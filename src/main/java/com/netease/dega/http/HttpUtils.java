/*
 * Sends stored log rows to the server in batches packed into GET URLs. MessageSenderThread calls
 * sendDataToServer in a loop. Each call reads rows from SqliteWriter.select() and joins each row's
 * id and URL-encoded text with BaseLog's encoded delimiters. A batch is cut before its log part
 * passes MAX_URL_LENGTH, so prefix plus logs stay within 2000 characters. Batch rows get flag 1
 * before the request; the async response then deletes them on success or sets the flag back to 0
 * on failure.
 */
package com.netease.dega.http;

import android.database.Cursor;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.netease.dega.DataEaseGA;
import com.netease.dega.data.SqliteWriter;
import com.netease.dega.info.SDKInfo;
import com.netease.dega.log.BaseLog;
import com.netease.dega.usual.ExceptionHandler;
import com.netease.dega.usual.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class HttpUtils {

	/**
	 * http请求的URL前缀
	 */
	private static final String URL_PREFIX = "http://applog.example/query?v="
			+ "[" + DataEaseGA.getAppId() + "]" + "[" + DataEaseGA.getChannelId() + "]"
			+ "[" + SDKInfo.getFullVersion() + "]";

	/**
	 * 最大URL长度 -- 这里取2000作为标准, 除去URL_PREFIX的长度，就是最大可用长度
	 */
	private static final int MAX_URL_LENGTH = 2000 - URL_PREFIX.length();

	// http请求发送线程
	protected static Thread messageSenderThread = new Thread(new MessageSenderThread());

	/**
	 * 创建http请求线程
	 */
	public static void createHttpThread() {
		// Start is skipped while the sender thread is running; an ended thread cannot start again.
		if(!messageSenderThread.isAlive()) {
			messageSenderThread = new Thread(new MessageSenderThread());
			messageSenderThread.start();
		}
	}

	/**
	 * 中断http请求线程
	 */
	public static void interruptHttpThread() {
		// Interrupting makes the sleep in MessageSenderThread.run throw InterruptedException,
		// which ends its loop; a later createHttpThread call starts a fresh thread.
		messageSenderThread.interrupt();
	}

	/**
	 * 发送数据至服务器
	 */
	public static synchronized boolean sendDataToServer() {
		boolean result = true;
		Logger.d(new String[]{"Send data to server."});

		try {
			// 编码字段分隔符
			final String ENCODE_FIELD_DELIMITER =
					URLEncoder.encode(String.valueOf(BaseLog.FIELD_DELIMITER), "UTF-8");
			// 编码日志分隔符
			final String ENCODE_LOG_DELIMITER =
					URLEncoder.encode(String.valueOf(BaseLog.LOG_DELIMITER), "UTF-8");
			// Column 0 is read as the integer row id and column 1 as the log text.
			Cursor cursor = SqliteWriter.select();
			boolean hasNext = readyToSend(cursor.getCount());
			if (hasNext) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					StringBuilder sbLogs = new StringBuilder();
					StringBuilder sbIds = new StringBuilder();
					int logCount = 0;
					// 循环取出数据语句中的每条数据生成拼接成URL请求字符串
					while (!cursor.isAfterLast()) {
						// logs有值之后，在其后添加分隔符
						if(logCount > 0) {
							sbIds.append(",");
							sbLogs.append(ENCODE_LOG_DELIMITER);
						}
						sbIds.append(cursor.getInt(0));
						sbLogs.append(cursor.getInt(0))
								.append(ENCODE_FIELD_DELIMITER)
								.append(URLEncoder.encode(cursor.getString(1), "UTF-8"));
						logCount++;

						// 如果长度超过最大URL长度，则将多余的一条删除，直接进行此次请求
						if(sbLogs.length() > HttpUtils.MAX_URL_LENGTH) {
							// 如果请求中只有一条数据，则跳过此条，并记录错误
							if(logCount == 1) {
								// A single row already longer than the limit is stepped over, and
								// logCount drops to 0 below, so no request is sent for it.
								cursor.moveToNext();
								Logger.e("abc");
							} else {
								// Undoes the last append by cutting back to the last separator.
								// The cursor is not advanced, so the row that did not fit opens
								// the next batch. Example: ids "4,5,6" with row 6 overflowing
								// become "4,5".
								sbIds.delete(sbIds.lastIndexOf(","), sbIds.length());
								sbLogs.delete(sbLogs.lastIndexOf(ENCODE_LOG_DELIMITER), sbLogs.length());
							}
							logCount--;
							break;
						}

						cursor.moveToNext();
					}
					if(logCount > 0) {
						String url = new StringBuilder(HttpUtils.URL_PREFIX).append(sbLogs.toString()).toString();
						// client.get returns at once, so the callbacks below may run after this
						// method has returned and released its lock.
						SqliteWriter.update(sbIds.toString(), 1);
						final AsyncHttpClient client = new AsyncHttpClient();
						client.get(url, new AsyncHttpResponseHandler(sbIds.toString()) {

							@Override
							public void onSuccess(final String content) {
								Logger.d(new String[]{"HttpUtils.sendDataToServer : sendDataToServer succeed.", content});
								SqliteWriter.delete(getIds());
							}

							@Override
							public void onFailure(final Throwable error, final String content) {
								Logger.d(new String[]{"HttpUtils.sendDataToServer : sendDataToServer failed.", content});
								SqliteWriter.update(getIds(), 0);
							}
						});
					}
				}
			}
			cursor.close();
		} catch (UnsupportedEncodingException e) {
			ExceptionHandler.handleException(e);
			result = false;
		}
		return result;
	}

	// 是否有待发送的数据
	private static boolean readyToSend(int count) {
		boolean result = false;
		if(count != 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断url是否过长
	 * 
	 * @param rawLog
	 *            原始日志信息
	 * @param url
	 *            含日志信息的URL
	 * @return 是否超出最大范围
	 */
	public static boolean isTooLong(final String rawLog, final String url) {
		boolean result;
		// 对于超出最大URL长度的URL，这里只记录警告
		if (url.length() > MAX_URL_LENGTH) {
			Logger.w(new String[]{"Log too long. MAY NOT be sent. ", rawLog});
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
