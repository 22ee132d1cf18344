package com.netease.dega;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Settings;

import com.netease.dega.data.SqliteWriter;
import com.netease.doctor2.DoctorTheGame;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

/** The tests' side of the SDK: the game started with a local log server, and the stored rows read back. */
public final class Rig {
	public static final List<String> uris = new CopyOnWriteArrayList<>();
	public static volatile int code = 500;
	private static HttpServer server;

	/** Starts a log server on 127.0.0.1 (answering code, keeping each URI), points the fixed log URL at
	 * it, and starts the game with its manifest permissions granted as an installer would. */
	public static ActivityController<DoctorTheGame> startGame() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			uris.add(ex.getRequestURI().toString());
			ex.sendResponseHeaders(code, -1);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		return Robolectric.buildActivity(DoctorTheGame.class).setup();
	}

	public static void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) {
			server.stop(0);
		}
	}

	/** Waits (at most 30 s) until done holds. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
	}

	public static int count(boolean pendingOnly) {
		Cursor c = pendingOnly ? SqliteWriter.select() : SqliteWriter.selectAll();
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Waits until n rows are stored; each decrypted with the test key and split at FIELD_DELIMITER. */
	public static List<String[]> await(int n) throws Exception {
		until(() -> count(false) >= n);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
				Rig.class.getResourceAsStream("/degasdk_private_key.der").readAllBytes())));
		List<String[]> rows = new ArrayList<>();
		Cursor c = SqliteWriter.selectAll();
		while (c.moveToNext()) {
			byte[] in = Base64.getMimeDecoder().decode(c.getString(1));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < in.length; i += 256) {
				out.write(rsa.doFinal(in, i, 256));
			}
			rows.add(out.toString("UTF-8").split("\u0001", -1));
		}
		c.close();
		return rows;
	}
}
