/*
 * Collects a device snapshot into a Device log: model, OS version, screen size, SIM operator,
 * network codes, a local IPv4 address, CPU and memory lines from /proc, a MAC address, network
 * type and app version. The constructor gathers all of it at once. The /proc, IP and MAC helpers
 * catch their own exceptions and return an empty string, so a missing source blanks only its
 * field. Getting the MAC also stores it through SharedPreUtils.setDeviceMac; the role logs read a
 * mac through getDeviceMac.
 */
package com.netease.dega.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.netease.dega.DataEaseGA;
import com.netease.dega.usual.ExceptionHandler;
import com.netease.dega.usual.SharedPreUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

// 设备信息Log
public class DeviceLog extends BaseLog {
	/**
	 * Key spellings here, such as "hight", must match those passed to set, or get returns an empty
	 * string.
	 */
	private String[] keyIndex = {"deviceModel","deviceOS","deviceOSVer","hight",
			"width","simOperatorname","ip","mnc","mcc",
			"cpu","memory","mac","idfa","networkType",
			"appVersion"};

	public DeviceLog() {
		super("Device");
		initKeyIndex(keyIndex);

		TelephonyManager phoneMgr = ((TelephonyManager) DataEaseGA.getAppContext().getSystemService(Context.TELEPHONY_SERVICE));

		// 获取手机宽高
		int[] wh = getWidthHeight();

		// 获取手机服务商代码
		String mnc_and_mcc = phoneMgr.getNetworkOperator();

		// Only getPackageInfo is caught, and fields set before a failure are kept. The operator
		// code is MCC (three digits) then MNC: "46001" gives mcc "460" and mnc "01".
		try {
			set("deviceModel", android.os.Build.MODEL);
			set("deviceOS", "Android");
			set("deviceOSVer", android.os.Build.VERSION.RELEASE);
			set("hight", wh[1]);
			set("width", wh[0]);
			set("simOperatorname", phoneMgr.getSimOperatorName());
			set("ip", getPsdnIp());
			set("mcc", (mnc_and_mcc.length() >= 3 ? mnc_and_mcc.substring(0, 3) : ""));
			set("mnc", (mnc_and_mcc.length() > 3 ? mnc_and_mcc.substring(3) : ""));
			set("cpu", getCpuModel());
			set("memory", getTotalMemory());
			set("mac", getMacAddress());
			set("idfa","");
			set("networkType", getNetworkType());
			set("appVersion",DataEaseGA.getAppContext().getPackageManager().getPackageInfo(DataEaseGA.getAppContext().getPackageName(), 0).versionName);
	
		} catch (PackageManager.NameNotFoundException e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * 获取网络类型
	 * @return
	 */
	private String getNetworkType(){
		ConnectivityManager connectMgr = (ConnectivityManager) DataEaseGA.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		String networkType = "";
		// No active network gives NotReachable; only Wi-Fi and mobile get their own labels, and
		// any other type is Unknown.
		if(info==null) {
			networkType = "NotReachable";
		} else if(info.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = "WIFI";
		} else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
			networkType = "WWAN";
		} else {
			networkType = "Unknown";
		}
		return networkType;
	}
	

	/**
	 * 获取手机IP
	 * @return
	 */
	private String getPsdnIp(){
		try {
			// Returns the first non-loopback IPv4 address, walking interfaces and addresses in
			// enumeration order and passing over IPv6. Returns an empty string if none is found or
			// enumeration throws.
			for (Enumeration<?> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration<?> enumIpAddr = intf.getInetAddresses();
					enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
						if ( !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address ) {
							return inetAddress.getHostAddress();
						}
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.handleException(ex);
		}	
		return "";
	}

    /**
     * 获取cpu型号
     * @return
     */
    public String getCpuModel() {
    	
    	String cpuInfoFile = "/proc/cpuinfo";
    	String cpuModel = "";

		try {
			FileReader fr = new FileReader(cpuInfoFile);
			BufferedReader br = new BufferedReader(fr,8192);
			String cpuInfo = br.readLine();
			// Keeps tokens from index 2 on, skipping the label and colon: "Processor : X Y" gives
			// "X Y " with a trailing space.
			String[] cpuArray = cpuInfo.split("\\s+");
			for (int i = 2 ; i<cpuArray.length ;i++){
				cpuModel = cpuModel + cpuArray[i] + " ";
			}
			br.close();
		} catch (IOException ex) {
			ExceptionHandler.handleException(ex);
		}    	
    	return cpuModel;
    }

	/**
	 * 获取手机内存
	 * @return
	 */
    private String getTotalMemory(){
    	String memInfoFile = "/proc/meminfo";
    	String memSize = "";

		try {
			FileReader fr = new FileReader(memInfoFile);
			BufferedReader br = new BufferedReader(fr,8192);
			String memInfo = br.readLine();
			String[] memArray = memInfo.split("\\s+");
			// The second token of the first line is the number: "MemTotal: 1024 kB" gives "1024",
			// dropping the unit.
			memSize = memArray[1];
			br.close();
		} catch (IOException ex) {
			ExceptionHandler.handleException(ex);
		}
    	
    	return memSize;
    }
    
	/**
	 * 获取mac地址
	 * @return
	 */
    @SuppressLint("NewApi")
	private String getMacAddress(){
    	
    	String mac = "";

		mac = getMacAddressWithWifi();
		// The IP-based lookup runs only when Wi-Fi gives nothing and the platform is Gingerbread
		// or later, where getHardwareAddress exists.
		if(mac.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mac = getLocalMacAddressFromIp();
		} 
		// Both sources become bare uppercase hex, so "0a:ff:" becomes "0AFF".
		mac = mac.replace(":", "").toUpperCase(Locale.CHINA);
		SharedPreUtils.setDeviceMac(mac);
		return mac;
    }
    
	/**
	 * 通过wifi网络获取mac地址
	 * @return
	 */
	private String getMacAddressWithWifi(){
		String result = "";

		try {
			WifiManager wifiManager = (WifiManager) DataEaseGA.getAppContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			result = wifiInfo.getMacAddress();
			if (result==null) {
				result="";
			}
		} catch (Exception ex) {
			ExceptionHandler.handleException(ex);
		} 
		return result;
	}

	/**
	 * 通过ip地址获取mac地址
	 * @return
	 */
	@SuppressLint("NewApi")
	private String getLocalMacAddressFromIp() {
		String mac_s = "";
		try {
			byte[] mac;
			// Finds the interface owning the address from getPsdnIp; if none matches or any step
			// throws, the result stays empty.
			NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(getPsdnIp()));
			mac = ne.getHardwareAddress();
			mac_s = byte2hex(mac);
		} catch (Exception ex) {
			ExceptionHandler.handleException(ex);
		}
		return mac_s;
	}
	
    public String byte2hex(byte[] b) {  
        StringBuffer hs = new StringBuffer(b.length);  
        String stmp = "";  
        int len = b.length;  
        for (int n = 0; n < len; n++) {  
         // Masking with 0xFF maps negative bytes into 0..255, so -1 gives "ff"; single digits are
         // padded, so 10 gives "0a". Each byte, the last included, is followed by ":".
         stmp = Integer.toHexString(b[n] & 0xFF);  
         if (stmp.length() == 1)  
          hs = hs.append("0").append(stmp);  
         else 
          hs = hs.append(stmp);  
        hs.append(":");
        }
        return String.valueOf(hs);  
       }  
    
	/**
	 * 获取手机的宽度与高度
	 * @return
	 */
	private int[] getWidthHeight(){
		int[] wh = {0,0};
		DisplayMetrics dm = DataEaseGA.getAppContext().getResources().getDisplayMetrics();
		if (dm != null) {
			int i = dm.widthPixels;
			int j = dm.heightPixels;
			// Width takes the shorter side and height the longer, so 1920 by 1080 in landscape
			// still records width 1080 and hight 1920.
			wh[0] = Math.min(i, j);
			wh[1] = Math.max(i, j);
		}
		return wh;
	}
}
