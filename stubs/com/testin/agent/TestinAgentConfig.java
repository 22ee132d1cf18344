/* Stand-in for the crash-report SDK's configuration (outside code that cannot be had): the switches d and g read and set, and the permissions the SDK needs. */
package com.testin.agent;

public class TestinAgentConfig {
	/** Checked by init: it stops at the first one not granted. */
	public static String[] permissions = { "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE" };

	// The server can only switch these off, so each starts on.
	private boolean openCrash = true;
	private boolean reportOnlyWifi = true;
	private boolean openAPM = true;
	private boolean openEx = true;
	private boolean reportOnBack = true;
	private boolean openNetworkMonitor = true;

	public boolean isOpenCrash() { return openCrash; }
	public boolean isCollectNDKCrash() { return false; }
	public boolean isReportOnlyWifi() { return reportOnlyWifi; }
	public void setOpenAPM(boolean on) { openAPM = on; }
	public void setOpenEx(boolean on) { openEx = on; }
	public void setOpenCrash(boolean on) { openCrash = on; }
	public void setReportOnlyWifi(boolean on) { reportOnlyWifi = on; }
	public void setReportOnBack(boolean on) { reportOnBack = on; }
	public void setOpenNetworkMonitor(boolean on) { openNetworkMonitor = on; }
}
