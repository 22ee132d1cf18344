/*
 * Calls HttpUtils.sendDataToServer every 60 seconds until an exception, such as an interrupt
 * during sleep, ends the loop.
 */
package com.netease.dega.http;

import com.netease.dega.usual.ExceptionHandler;

final class MessageSenderThread implements Runnable {
	public static boolean on = true;

	@Override
	public void run() {
		try{
			while (true) {
				HttpUtils
						.sendDataToServer();
				Thread.sleep(60000);
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}
}
