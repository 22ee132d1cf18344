/* Stand-in for the push SDK: the receiver of the push service broadcasts. */
package com.netease.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;

public class PushClientReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {}
	public void onGetNewDevId(Context context, String devId) {}
	public void onReceiveNotifyMessage(Context context, NotifyMessage message) {}
}
