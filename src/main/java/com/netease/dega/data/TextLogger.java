/*
 * Appends each string plus a newline to a file in the root of external storage, named after the
 * app id. The file is created if absent. Any error goes to ExceptionHandler instead of being
 * thrown.
 */
package com.netease.dega.data;

import android.os.Environment;

import com.netease.dega.DataEaseGA;
import com.netease.dega.usual.ExceptionHandler;
import com.netease.dega.usual.Logger;

import java.io.File;
import java.io.FileWriter;

public class TextLogger {
	
	public static void writeLogToFile(String content) {
		
		String logFilePath = Environment.getExternalStorageDirectory() 
				+ File.separator + "_dega_" + DataEaseGA.getAppId() + ".log";
		
		File logFile = new File(logFilePath);
		try {
			if (logFile.exists() == false) {
				Logger.d("Create new logFile:" + logFilePath);
				logFile.createNewFile();
			}			
			// Opened in append mode, so existing lines stay.
			FileWriter writer = new FileWriter(logFilePath, true);		// 不删除文件中原有内容
			try {
				writer.write(content + "\n");
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}
}
