/* Stand-in for the push SDK: the receiver of the push service broadcasts. A broadcast with the action
 * ACTION carries a new device id (extra "devId") or a message (extra "msg"); a test's broadcast stands
 * for the push server. */
package com.netease.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.netease.push.utils.NotifyMessage;

public class PushClientReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.netease.pushclient.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String devId = intent.getStringExtra("devId");
		if (devId != null) {
			onGetNewDevId(context, devId);
		}
		String msg = intent.getStringExtra("msg");
		if (msg != null) {
			NotifyMessage message = new NotifyMessage();
			message.mMsg = msg;
			onReceiveNotifyMessage(context, message);
		}
	}

	public void onGetNewDevId(Context context, String devId) {
		Log.i("pushclient", "devId " + devId);
	}

	public void onReceiveNotifyMessage(Context context, NotifyMessage message) {}
}
