/*
 * Handles push-service callbacks, passing each to the base receiver first, then logging the text
 * of each incoming notification message under the "push" tag.
 */
package com.netease.doctor.push;

import android.content.Context;
import android.util.Log;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

public class DoctorPushClientReceiver extends PushClientReceiver {
	public void onGetNewDevId(Context context, String devId) {
        super.onGetNewDevId(context, devId);
    }
	
	public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
		super.onReceiveNotifyMessage(context, notifyMessage);
		String msg = notifyMessage.mMsg;
	    Log.i("push",msg);
	}
}
