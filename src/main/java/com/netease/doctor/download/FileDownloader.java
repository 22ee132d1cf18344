package com.netease.doctor.download;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one file over several threads with HTTP Range requests, keeping each thread's progress
 * so that a stopped download resumes.
 */
public class FileDownloader {
	public FileDownloader(Context context, String url, File saveDir, int threadNum) {
	}

	public int getFileSize() {
		return 0;
	}

	public Map<Integer, Integer> getLoadData() {
		return new HashMap<Integer, Integer>();
	}

	public int download(DownloadProgressListener listener) throws Exception {
		return 0;
	}

	public void stopDownload() {
	}

	public void checkVersion(String url, File saveDir) {
	}

	public boolean isSameVersion() {
		return false;
	}
}
