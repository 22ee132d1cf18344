/*
 * Turns uncaught Java exceptions into crash reports that are posted to "/cpi/crash".
 * uncaughtException calls a(int, String, String), which starts a new e and polls the volatile
 * field e every millisecond until it becomes true. a(crash) sets that field in every branch,
 * whether the crash was sent or saved locally. After a report, control goes to the registered
 * TestinUncaughtExceptionHandler after a 2 s pause, or else to whichever handler was the default
 * when the singleton was built. Failures inside reporting are posted through the static
 * a(Exception) with the tag "sdkcatch".
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.c.n;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 崩溃日志管理类
 */
public class d implements Thread.UncaughtExceptionHandler
{

	private static d b;
	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private d(Context context)
	{
		this.context = context;
		this.defaultHandler = Thread
				.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Singleton: the context from the first call is kept and later contexts are ignored. The
	 * constructor captures the current default handler, so the instance must be created before it
	 * is installed as the default.
	 */
	public static d a(Context context)
	{
		if (b == null)
			b = new d(context);
		return b;
	}

	// Entry point used by the report threads
	static void access$3200(d handler, com.testin.agent.b.a crash)
	{
		handler.a(crash);
	}

	/**
	 * A report is sent only when e.c.a reports a connection and either e.g.i() is true or the
	 * config does not limit reporting to wifi. Crash code 10 becomes a "submit" payload and 11 an
	 * "exception" payload; any other code leaves the payload unfilled. A report cached earlier, if
	 * one exists, is sent in the same array. If the response is empty, the "en" status is not 0,
	 * or anything throws, the crash is saved through e.a.a.
	 */
	private void a(com.testin.agent.b.a crash)
	{
		n cpipayload = new n();
		com.testin.agent.b.c reportcache = new com.testin.agent.b.c(context);

		n last = reportcache.b();
		boolean isConnected = com.testin.agent.e.c.a(context);

		if (isConnected == true && (com.testin.agent.e.g.i() || !h.a
				.isReportOnlyWifi()))
		{
			switch (Integer.valueOf(crash.c()))
			{
				case 10:
					cpipayload.a("submit");
					cpipayload.b(com.testin.agent.e.a.a(crash));
					break;
				case 11:
					cpipayload.a("exception");
					cpipayload.b(com.testin.agent.e.a.b(crash));
					break;
				default:
					break;
			}

			JSONArray array = new JSONArray();
			array.put(cpipayload.a());
			if (last != null)
				array.put(last.a());

			try
			{
				com.testin.agent.e.g.a((Long) null);

				int timeout = com.testin.agent.e.d
						.f(context);

				String response = k.a(
						com.testin.agent.e.c
								.a("/cpi/crash"),
						array.toString(), "submore",
						timeout);

				if (TextUtils.isEmpty(response))
				{
					com.testin.agent.e.a.a(context, crash);
				}
				else
				{
					JSONObject status_info = new JSONObject(response);

					int status = status_info.getInt("en");
					switch (status)
					{
						// Status 0 means the batch was accepted, so a(-1) is called on the cache
						// for the previous report.
						case 0:
							if (last != null)
								reportcache.a(-1);
							break;
						default:
							com.testin.agent.e.a.a(context, crash);
							if (last != null)
								reportcache.b(-1);
							break;
					}
				}
			}
			catch (Exception e)
			{
				com.testin.agent.e.a.a(context, crash);

				a(e);
			}
			finally
			{
				// This field e is set even after a failure, so the wait loop in a(int, String,
				// String) always ends once a(crash) has run.
				e = true;
			}
		}
		else
		{
			com.testin.agent.e.a.a(context, crash);
			e = true;
		}
	}

	/**
	 * Posts the exception's text under "et" with a 30000 timeout, subject to the same network
	 * conditions as crash reports. Any exception raised here is swallowed, so an error while
	 * reporting never reaches the caller.
	 */
	public static void a(Exception e)
	{
		try
		{
			if (com.testin.agent.e.g.i()
					|| !h.a
					.isReportOnlyWifi())
			{
				JSONObject extra = new JSONObject();
				String et = com.testin.agent.e.g.a(e);
				extra.put("et", et);

				String payload = extra.toString();
				if (com.testin.agent.e.c.a(h.b))
				{
					k.a(
							com.testin.agent.e.c
									.a("/cpi/crash"),
							payload, "sdkcatch",
							30000);
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	// Starts the report thread and waits until it has finished
	public void a(int scene, String errorType, String exceptionName)
	{
		// With no context, nothing is started and there is nothing to wait for; only the error
		// itself is reported.
		if (context == null)
		{
			Exception e = new Exception("mContext is null");

			a(e);
		}
		else
		{
			com.testin.agent.e.g.a((Long) null);
			new e(this, scene, errorType, exceptionName).start();
			// Blocks the crashing thread until the report finishes, so the process is not handed
			// to the next handler with the report unsent.
			while (!e)
			{
				try
				{
					Thread.sleep(1);
				}
				catch (Exception e)
				{
					a(e);
				}
			}
		}
	}

	public void b(int scene, String errorType, String exceptionName)
	{
		// Starts a new f without waiting; it is skipped while field f is true.
		if (context != null && !f)
		{
			com.testin.agent.e.g.a((Long) null);
			new f(this, scene, errorType, exceptionName).start();
		}
	}

	volatile boolean e = false;
	boolean f = false;
	public static TestinUncaughtExceptionHandler a_4;

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// Field e is already true once a report has completed, so a further uncaught exception
		// ends the process at once without reporting again.
		if (e)
			android.os.Process.killProcess(android.os.Process.myPid());
		else
		{
			String errorType = com.testin.agent.e.g.a(ex);
			a(0, errorType, "");
		}

		if (a_4 != null)
		{
			try
			{
				Thread.sleep(2000);
			}
			catch (Exception e)
			{
				a(e);
			}

			a_4.testinUncaughtException();
		}
		else if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
