package com.netease.doctor.download;

/**
 * Callback fed by FileDownloader with the running total of downloaded bytes.
 */
public interface DownloadProgressListener {
	/**
	 * 当实时下载文件大小改变时需要调用此方法
	 * 
	 * @param size
	 *            已下载文件大小， 单位byte
	 */
	public void onDownloadSize(int size);
}
