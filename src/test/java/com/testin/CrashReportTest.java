/*
 * Runs the crash-reporting SDK against a local HTTP server that records every post and answers it.
 * Each test resets the SDK's static instance, installs its own default uncaught-exception handler,
 * starts the game with chosen permissions, then throws on a fresh thread. Assertions cover what
 * was posted, what was cached for later, and that the crash still reached the handler installed
 * before the SDK started.
 */
package com.testin;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.netease.doctor2.DoctorTheGame;
import com.sun.net.httpserver.HttpServer;
import com.testin.agent.a.d;
import com.testin.agent.a.h;
import com.testin.agent.b.c;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	/**
	 * This body answers every register request; all other request types get crashAnswer.
	 */
	private static final String REGISTERED = "{\"en\":0,\"to\":20,\"lv\":\"1\",\"tag\":\"t\",\"data\":{\"sw\":{\"wifi\":-1}}}";
	/**
	 * The server's thread fills this list while the test thread reads it, hence a concurrent list.
	 * Each entry holds the request type and the request body.
	 */
	private final List<String[]> posts = new CopyOnWriteArrayList<>();
	/**
	 * Both fields are volatile because other threads touch them: the server thread reads
	 * crashAnswer and the crashing thread writes passedOn.
	 */
	private volatile String crashAnswer = "{\"en\":0}";
	private volatile Throwable passedOn;
	private HttpServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Port 0 picks a free port, which is then passed to the SDK through the testin.server
		// property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cpi/crash", ex -> {
			// The query is expected as type=<name>, so stripping the prefix leaves the request
			// type.
			String type = ex.getRequestURI().getQuery().replace("type=", "");
			posts.add(new String[] { type, new String(ex.getRequestBody().readAllBytes(), UTF_8) });
			byte[] answer = (type.equals("register") ? REGISTERED : crashAnswer).getBytes(UTF_8);
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		System.setProperty("testin.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// Each test is a new process to the SDK: its handler not made yet, the app's own handler before it.
		Field single = d.class.getDeclaredField("b");
		single.setAccessible(true);
		single.set(null, null);
		// This handler is installed before the game starts, so it is the one the SDK must pass
		// crashes on to. It records the throwable for crash().
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn = e);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Clearing the property keeps this server's address out of later tests.
		System.clearProperty("testin.server");
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about ten seconds, then asserts so a timeout fails with
		// a clear message.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(done.getAsBoolean());
	}

	private void startGame(String... granted) {
		shadowOf(app).grantPermissions(granted);
		Robolectric.buildActivity(DoctorTheGame.class).setup();
	}

	private void startGameAndAwaitHandler() throws InterruptedException {
		startGame(INTERNET, ACCESS_NETWORK_STATE);
		// Init runs in the background, so the test waits until the default handler has been
		// replaced by an instance of d before crashing anything.
		await(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof d);
	}

	private RuntimeException crash() throws InterruptedException {
		RuntimeException boom = new IllegalStateException("boom");
		// Throwing on a new thread makes the runtime hand the exception to the default handler
		// chain. join waits up to 30 s for the thread to end.
		Thread thread = new Thread(() -> {
			throw boom;
		});
		thread.start();
		thread.join(30000);
		// assertSame checks that the very exception object was passed on, not a copy or a wrapper.
		assertSame(boom, passedOn);
		return boom;
	}

	private JSONObject lastCached() throws Exception {
		// The tests read the result as a JSON record with type and body fields.
		return new c(app).b().a();
	}

	@Test
	public void gameRegistersThenReportsACrashAndPassesItOn() throws Exception {
		// A submit record is cached before start, so the test can check that the first crash
		// report carries it along.
		new c(app).a("{\"type\":\"submit\",\"et\":\"earlier crash\"}");
		startGameAndAwaitHandler();
		// The first post must be the register request, carrying the app's package name.
		assertEquals("register", posts.get(0)[0]);
		assertEquals(app.getPackageName(), new JSONObject(posts.get(0)[1]).getString("pkg"));

		// The connectivity broadcast reaches registered receivers only once the main looper is
		// idled.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		// h's receiver records the network type it was told of.
		Field type = h.class.getDeclaredField("m");
		type.setAccessible(true);
		assertNotNull(type.get(h.a()));

		// On a mobile network: sent only because the register answer turned Wi-Fi-only reporting off.
		crash();
		// The crash goes out as a submore batch, with the new report first and the earlier cached
		// one second. The new report's stack trace names this test class. Afterwards the same call
		// that lastCached builds on returns null.
		assertEquals("submore", posts.get(1)[0]);
		JSONArray batch = new JSONArray(posts.get(1)[1]);
		assertEquals("submit", batch.getJSONObject(0).getString("type"));
		String report = new JSONObject(batch.getJSONObject(0).getString("body")).getString("et");
		assertTrue(report, report.startsWith("java.lang.IllegalStateException: boom") && report.contains("CrashReportTest"));
		assertEquals("earlier crash", new JSONObject(batch.getJSONObject(1).getString("body")).getString("et"));
		assertEquals(null, new c(app).b());
	}

	@Test
	public void offlineTheRegisterAndTheCrashAreCached() throws Exception {
		// A null active network makes the device look offline. Neither the register nor the crash
		// is posted, both are cached, and the crash is the last record.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startGameAndAwaitHandler();
		assertEquals("register", lastCached().getString("type"));
		crash();
		assertTrue(posts.isEmpty());
		assertTrue(lastCached().getString("body").contains("IllegalStateException: boom"));
	}

	@Test
	public void aCrashTheServerRefusesIsCached() throws Exception {
		// With this answer to crash posts, the submore post is still made, second after register,
		// yet the crash also stays cached.
		crashAnswer = "{\"en\":1}";
		startGameAndAwaitHandler();
		crash();
		assertEquals("submore", posts.get(1)[0]);
		assertEquals("submit", lastCached().getString("type"));
		assertTrue(lastCached().getString("body").contains("IllegalStateException: boom"));
	}

	@Test
	public void aMissingPermissionStopsInit() throws Exception {
		// Without ACCESS_NETWORK_STATE, init logs the missing permission under TestinAgent and
		// stops. Nothing is posted and the default handler is not replaced.
		startGame(INTERNET);
		await(() -> !ShadowLog.getLogsForTag("TestinAgent").isEmpty());
		assertEquals(ACCESS_NETWORK_STATE + " is missing!!!", ShadowLog.getLogsForTag("TestinAgent").get(0).msg);
		assertTrue(posts.isEmpty());
		assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof d);
	}
}
