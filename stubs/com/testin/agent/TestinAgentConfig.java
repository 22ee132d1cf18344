/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent;

public class TestinAgentConfig {
	public static String[] permissions = {};
	public boolean isOpenCrash() { return false; }
	public boolean isCollectNDKCrash() { return false; }
	public boolean isReportOnlyWifi() { return false; }
	public void setOpenAPM(boolean on) {}
	public void setOpenEx(boolean on) {}
	public void setOpenCrash(boolean on) {}
	public void setReportOnlyWifi(boolean on) {}
	public void setReportOnBack(boolean on) {}
	public void setOpenNetworkMonitor(boolean on) {}
}
