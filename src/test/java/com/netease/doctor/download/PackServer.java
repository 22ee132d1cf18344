/*
 * Serves byte arrays by path for the download tests, on a free local port. Unknown paths get 404,
 * and HEAD gets only a Content-Length. A GET sends the whole body with 200, or the requested byte
 * range with 206, counting ranged bytes and stalling after the first chunk while hold is set.
 */
package com.netease.doctor.download;

import static org.robolectric.Shadows.shadowOf;

import com.netease.doctor2.DoctorTheGame;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** The tests' download server on 127.0.0.1: serves files by path in 1 KB chunks, answers HEAD and Range. */
public class PackServer {
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Bytes asked for by Range requests. */
	public final AtomicInteger ranged = new AtomicInteger();
	/** While set, each response holds after its first chunk. */
	public volatile boolean hold;
	private final HttpServer server;

	public PackServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool serves several Range requests at once; on the default single dispatcher
		// thread, one stalled response would block the rest.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::serve);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] body = files.get(ex.getRequestURI().getPath());
		if (body == null || ex.getRequestMethod().equals("HEAD")) {
			if (body != null) {
				// A length of -1 below means no body, so this header is the size the client reads.
				ex.getResponseHeaders().set("Content-Length", "" + body.length);
			}
			ex.sendResponseHeaders(body == null ? 404 : 200, -1);
			ex.close();
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0, to = body.length - 1;
		if (range != null) {
			// Expects "bytes=from-to"; substring(6) drops "bytes=". For bytes=10000-19999 it sends
			// 10000 bytes and adds 10000 to ranged.
			String[] r = range.substring(6).split("-");
			from = Integer.parseInt(r[0]);
			to = Integer.parseInt(r[1]);
			ranged.addAndGet(to - from + 1);
		}
		ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
		try (OutputStream out = ex.getResponseBody()) {
			// Sends 1024-byte chunks; a whole 40000-byte pack goes as 39 full chunks and one of
			// 64.
			for (int i = from; i <= to; i += 1024) {
				// i > from lets the first chunk through, so the client has progress before the
				// stall.
				while (hold && i > from) {
					Thread.sleep(10);
				}
				out.write(body, i, Math.min(1024, to + 1 - i));
				out.flush();
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	public static byte[] bytes(int n) {
		byte[] b = new byte[n];
		// Seeded with n, so the same size gives the same bytes each run.
		new Random(n).nextBytes(b);
		return b;
	}

	/** The game, with the permissions an installer grants for storage and network state. */
	public static ActivityController<DoctorTheGame> startGame() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE");
		return Robolectric.buildActivity(DoctorTheGame.class).setup();
	}
}
