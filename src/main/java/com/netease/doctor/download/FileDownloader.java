package com.netease.doctor.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads one file over several threads with HTTP Range requests, keeping each thread's progress
 * so that a stopped download resumes.
 */
public class FileDownloader {
	/** Bytes done per thread, kept under "url#thread" in the Context's preferences. */
	private final SharedPreferences progress;
	private final int threadNum;
	private final Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();
	private String downloadUrl;
	private File saveFile;
	private int fileSize;
	/** Once stopped, a loader stays stopped; DownloadHelper builds a new one to resume. */
	private volatile boolean exit = false;

	public FileDownloader(Context context, String url, File saveDir, int threadNum) {
		this.progress = context.getSharedPreferences("file_downloader", Context.MODE_PRIVATE);
		this.threadNum = threadNum;
		init(url, saveDir);
	}

	/** Asks the server for the size, names the file after the URL and loads its saved progress. */
	private void init(String url, File saveDir) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("HEAD");
			int size = conn.getContentLength();
			conn.disconnect();
			// getContentLength gives -1 when the length is unknown. The constructor then fails
			// with a RuntimeException.
			if (size <= 0) {
				throw new IOException("Unknown file size: " + url);
			}
			saveDir.mkdirs();
			downloadUrl = url;
			fileSize = size;
			// The file takes the last path segment as its name, e.g. ".../audio/pack.zip" gives
			// saveDir/pack.zip.
			saveFile = new File(saveDir, new File(new URL(url).getPath()).getName());
			// Progress without its file is void.
			for (int i = 1; i <= threadNum; i++) {
				data.put(i, saveFile.exists() ? progress.getInt(url + "#" + i, 0) : 0);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public Map<Integer, Integer> getLoadData() {
		return data;
	}

	private int getDownloadSize() {
		int sum = 0;
		for (int done : data.values()) {
			sum += done;
		}
		return sum;
	}

	/** Fetches the ranges still missing, one thread each; returns the bytes done when all threads end. */
	public int download(DownloadProgressListener listener) throws Exception {
		// The file is sized in full first, so each thread can seek straight to its own offset.
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		file.setLength(fileSize);
		file.close();
		// This is ceiling division. Example: 40000 bytes over 3 threads gives block 13334, with
		// ranges 0-13333, 13334-26667 and 26668-39999.
		int block = (fileSize + threadNum - 1) / threadNum;
		Thread[] threads = new Thread[threadNum];
		for (int i = 1; i <= threadNum; i++) {
			final int id = i;
			final int first = block * (i - 1);
			// If threadNum exceeds fileSize, a thread can get first > last. Example: size 2 over 3
			// threads makes thread 3 span 2..1, and fetch returns at once.
			final int last = Math.min(block * i, fileSize) - 1;
			threads[i - 1] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// A thread's failure is only printed. download still returns the bytes
						// counted so far.
						fetch(id, first, last);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			threads[i - 1].start();
		}
		for (Thread thread : threads) {
			while (thread.isAlive()) {
				// The timed join lets progress be reported about twice a second while threads run.
				thread.join(500);
				report(listener);
			}
		}
		report(listener);
		return getDownloadSize();
	}

	/** A stopped loader reports nothing more: DownloadHelper lets go of it when it stops it. */
	private synchronized void report(DownloadProgressListener listener) {
		if (!exit) {
			listener.onDownloadSize(getDownloadSize());
		}
	}

	private void fetch(int id, int first, int last) throws IOException {
		// The saved count for this thread moves the start past the bytes already written.
		int start = first + data.get(id);
		if (start > last) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setRequestProperty("Range", "bytes=" + start + "-" + last);
		InputStream in = conn.getInputStream();
		// "rwd" makes each write reach storage before the count below is saved.
		RandomAccessFile out = new RandomAccessFile(saveFile, "rwd");
		out.seek(start);
		byte[] buffer = new byte[1024];
		int n;
		// exit is checked before every read, so a stop takes effect within one 1024-byte buffer
		// per thread.
		while (!exit && (n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			int done = data.get(id) + n;
			data.put(id, done);
			progress.edit().putInt(downloadUrl + "#" + id, done).apply();
		}
		out.close();
		in.close();
		conn.disconnect();
	}

	public synchronized void stopDownload() {
		exit = true;
	}

	/** A new URL makes the loader over for it, as a new loader would be. */
	public void checkVersion(String url, File saveDir) {
		// The same URL keeps the current size, file and progress.
		if (!url.equals(downloadUrl)) {
			init(url, saveDir);
		}
	}

	public boolean isSameVersion() {
		return getDownloadSize() == fileSize;
	}
}
