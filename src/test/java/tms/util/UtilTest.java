/*
 * Plain JUnit tests for util classes: DateHelper's numeric marks and TimeUtil's formats,
 * ClassLoaderSupport listing classes in a directory or zip and picking a class path entry,
 * HttpSend against an in-process HttpServer, and Base64 round trips.
 */
package tms.util;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class UtilTest {

	@Test
	public void datesGiveMarksAndFormats() {
		long t = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30, 15).getTimeInMillis();
		// The hour mark is year, month, day and hour as digits. The short marks put the day of the
		// year in three digits after the year, so day 65 reads 065.
		assertEquals(2024030514, DateHelper.getHourMark(t));
		assertEquals(202406514, DateHelper.getShortHourMark(t));
		assertEquals(20240305, DateHelper.getDayMark(t));
		assertEquals(2024065, DateHelper.getShortDayMark(t));
		// Only a prefix is checked, and what follows the seconds is left open.
		assertTrue(DateHelper.getHumanReadableTime(t).startsWith("3/5/24, 2:30:15 PM"));

		assertEquals("2024-03-05 14:30:15", TimeUtil.formatFromLong(t, TimeUtil.FORMAT1));
		assertEquals(t, TimeUtil.formatFromStr("03/05/2024 14:30:15", TimeUtil.FORMAT2));
		// Text that does not parse gives -1.
		assertEquals(-1, TimeUtil.formatFromStr("5 March", TimeUtil.FORMAT4));
		assertTrue(TimeUtil.isToday(TimeUtil.getNowTime()));
		assertFalse(TimeUtil.isToday(t));
		// Compared in whole seconds, leaving the milliseconds free.
		assertEquals(t / 1000, TimeUtil.getTime(2024, Calendar.MARCH, 5, 14, 30, 15) / 1000);
	}

	@Test
	public void classLoaderSupportListsClassesAndFindsClasspathEntry() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("cls").toFile();
		new File(dir, "a").mkdir();
		for (String f : new String[] {"a/B.class", "C.class", "d.txt"}) {
			new File(dir, f).createNewFile();
		}
		// Only .class files count. The folder path becomes a dotted package and the suffix is
		// dropped.
		assertArrayEquals(new String[] {"C", "a.B"}, ClassLoaderSupport.listFileInDir(dir));

		File zip = new File(dir, "z.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// A directory entry and a non-class file are included so that they get skipped.
			for (String e : new String[] {"p/", "p/Q.class", "r.txt", "A.class"}) {
				out.putNextEntry(new ZipEntry(e));
			}
		}
		try (ZipFile z = new ZipFile(zip)) {
			assertArrayEquals(new String[] {"A", "p.Q"}, ClassLoaderSupport.listFileInZip(z));
		}

		String cp = System.getProperty("java.class.path");
		try {
			// Entries are separated by ':'. The first, a middle and the last entry are each found
			// by a part of their path, and no match gives null.
			System.setProperty("java.class.path", "/k/first.jar:/x/kw-1.jar:/k/last.jar");
			assertEquals("/x/kw-1.jar", ClassLoaderSupport.extractClasspath("kw-"));
			assertEquals("/k/first.jar", ClassLoaderSupport.extractClasspath("first"));
			assertEquals("/k/last.jar", ClassLoaderSupport.extractClasspath("last"));
			assertNull(ClassLoaderSupport.extractClasspath("none"));
		} finally {
			System.setProperty("java.class.path", cp);
		}
	}

	@Test
	public void httpSendPostsAndGets() throws Exception {
		final List<String> seen = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			synchronized (seen) {
				seen.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			}
			byte[] body = "a\nb".getBytes();
			// /bad answers 500 to exercise the failure path, and every request is recorded as
			// method and URI.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/bad") ? 500 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// Each line of the body comes back followed by a newline, so a\nb becomes a\nb\n, and
			// a 500 answer gives null.
			assertEquals("a\nb\n", HttpSend.sendPost(base + "/p?x=1"));
			assertNull(HttpSend.sendPost(base + "/bad"));
			HttpSend.sendGet(base + "/g?y=2");
			synchronized (seen) {
				// The order shows that each call finished its request before returning, the GET
				// included.
				assertEquals("[POST /p?x=1, POST /bad, GET /g?y=2]", seen.toString());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void base64RoundTripsAndRejectsBadInput() {
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++) {
			// Multiplying by 37 spreads values over the whole byte range, negative bytes included.
			data[i] = (byte) (i * 37);
		}
		String text = Base64.b64encode(data);
		// Encoded output is broken into lines.
		assertTrue(text.contains("\n"));
		// Surrounding spaces and line breaks are ignored when decoding, and a single character is
		// too short to decode, so it gives null.
		assertArrayEquals(data, Base64.b64decode(" " + text + "\n"));
		assertNull(Base64.b64decode("A"));
	}
}
