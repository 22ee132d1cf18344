/*
 * Initializes the agent on a background thread. a(Context) starts inner thread a, which stops at
 * the first missing permission and otherwise calls h.a().b(), then registers with the server
 * through b(context). After that it runs a_2.a, installs d as the default uncaught handler when
 * crash collection is on, optionally starts native crash monitoring, and calls j.a(context).a().
 * Finally it registers activity lifecycle callbacks on API 14 or later and sets h.e_3. The order
 * matters: the config switches are read only after b(context) has applied the server's settings.
 * b(context) caches the register payload whenever it is offline or the reply is missing, rejected
 * or malformed.
 */
package com.testin.agent.a;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinAgentConfig;
import com.testin.agent.d.a_2;

import org.json.JSONObject;

/**
 * SDK初始化类
 */
public class g
{
	@SuppressLint("NewApi")
	private class a extends Thread
	{
		private Context context;

		private a(Context appContext)
		{
			this.context = appContext;
		}

		@Override
		public void run()
		{
			try
			{
				// A missing permission ends initialization here, leaving h.e_3 false.
				if (!d(context))
				{
					com.testin.agent.e.f.a("TestinAgent Init Failed.");
					return;
				}

				h.a().b();

				b(context);

				com.testin.agent.e.f.b("Regist finished.");

				// Monitor mapm
				com.testin.agent.e.f.b("Monitor mapm.");

				a_2.a(context);
				// Checked after registration, so a server "crash" switch of -1 keeps the crash
				// handler from being installed.
				if (h.a.isOpenCrash())
				{
					// Monitor java code crash
					com.testin.agent.e.f.b("Monitor java code crash.");
					d crash = d
							.a(context);
					Thread.setDefaultUncaughtExceptionHandler(crash);
				}

				// Monitor native code crash
				if (h.a
						.isCollectNDKCrash())
				{
					com.testin.agent.e.f.b("Monitor native code crash.");
					com.testin.agent.e.b.a(context);
				}

				c(context);

				// The cast requires h.b to be an Application instance; if it is not, the exception
				// is caught below and initialization is reported as failed.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
					((Application) h.b)
							.registerActivityLifecycleCallbacks(new c());
				}
				else
				{
					com.testin.agent.e.f
							.a("API Level is less than 14. App on background don't report data function can not be used!!!");
				}

				// Reached only when every step above succeeded.
				h.e_3 = true;

				com.testin.agent.e.f.a("TestinAgent Init Successed");
			}
			catch (Exception e)
			{
				com.testin.agent.e.f.a("TestinAgent Init Failed. " + e.toString());

				d.a(e);
			}

			super.run();
		}
	}

	private void c(Context context)
	{
		j.a(context).a();
	}

	/**
	 * Returns false at the first permission that e.g.a rejects and names it in the log; an empty
	 * permission list passes.
	 */
	private boolean d(Context context)
	{
		for (int i = 0, n = TestinAgentConfig.permissions.length; i < n; ++i)
		{
			if (!com.testin.agent.e.g
					.a(context, TestinAgentConfig.permissions[i]))
			{
				com.testin.agent.e.f
						.a(TestinAgentConfig.permissions[i]
								+ " is missing!!!");
				return false;
			}
		}
		return true;
	}

	/**
	 * 初始化
	 */
	public void a(Context context)
	{
		a initthread = new a(context);
		initthread.start();
	}

	/**
	 * 注册
	 */
	public void b(Context context)
	{
		String payload = com.testin.agent.e.a.a(context);
		com.testin.agent.b.c reportcache = new com.testin.agent.b.c(context);

		if (!com.testin.agent.e.c.a(context))
		{
			reportcache.a(payload);
		}
		else
		{
			try
			{
				String postContent = k.a(
						com.testin.agent.e.c.a("/cpi/crash"),
						payload, "register",
						30000);

				if (TextUtils.isEmpty(postContent))
				{
					reportcache.a(payload);
				}
				else
				{
					JSONObject status_info = new JSONObject(postContent);

					// optInt returns 0 when "en" is absent, so a reply without it is handled as
					// success.
					int status = status_info.optInt("en");

					if (status == 0)
					{
						// "to" is given in seconds and stored in milliseconds, e.g. to=30 is
						// stored as 30000.
						int min_time_interval = status_info
								.optInt("to", 0);
						int column = status_info.optInt("po", 0);
						int crashFlag = status_info.optInt("rc", 0);
						int auto_clear_cached_report_flag = status_info
								.optInt("mc", 0);
						int exppressure = status_info
								.optInt("ep", 0);

						com.testin.agent.e.d.e(context,
								min_time_interval * 1000);
						com.testin.agent.e.d.a(context, column);
						com.testin.agent.e.d.b(context, crashFlag);
						com.testin.agent.e.d
								.c(context,
										auto_clear_cached_report_flag);
						com.testin.agent.e.d.d(context, exppressure);

						// getString throws if "lv" or "tag" is missing; the catch then caches the
						// payload even though the numeric settings above were already stored.
						String crash_notice_switch = status_info
								.getString("lv");
						String crash_notice_tag = status_info
								.getString("tag");

						com.testin.agent.e.d.a(context,
								crash_notice_switch,
								crash_notice_tag);

						JSONObject data = status_info
								.optJSONObject("data");
						if (data != null)
						{
							JSONObject sw = data
									.optJSONObject("sw");
							if (sw != null)
							{
								// Each switch here can only turn a feature off, and only when its
								// value is -1; a value of 0 or an absent key leaves the config
								// unchanged.
								int nettypeint = sw.optInt(
										"wifi", 0);

								if (-1 == sw.optInt(
										"apm", 0))
									h.a
											.setOpenAPM(false);

								if (-1 == sw.optInt(
										"exc", 0))
									h.a
											.setOpenEx(false);

								if (-1 == sw.optInt(
										"crash", 0))
									h.a
											.setOpenCrash(false);

								if (-1 == nettypeint)
									h.a
											.setReportOnlyWifi(false);

								// A nonzero "rperiod" replaces the value in d.b.d.a; 0 or an
								// absent key keeps the current one.
								if (0 != sw.optLong(
										"rperiod", 0))
									com.testin.agent.d.b.d.a = sw
											.optLong(
													"rperiod",
													0);

								if (-1 == sw.optInt(
										"rback", 0))
									h.a
											.setReportOnBack(false);

								if (-1 == sw.optInt(
										"http", 0))
									h.a
											.setOpenNetworkMonitor(false);

								// Runs only when the reply has a "sw" object.
								com.testin.agent.e.d.b();
							}
						}
					}
					else
					{
						reportcache.a(payload);
					}
				}
			}
			catch (Exception e)
			{
				// Any failure, including malformed JSON, keeps the payload for a later attempt and
				// reports the exception.
				reportcache.a(payload);
				d.a(e);
			}
		}
	}
}
