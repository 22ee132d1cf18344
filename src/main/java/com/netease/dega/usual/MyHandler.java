/*
 * Forwards every message on the SDK looper to MainHandler.handleMessage, which does the actual
 * processing.
 */
package com.netease.dega.usual;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MyHandler extends Handler{

    MyHandler(Looper looper){
        super(looper);
    }
    
    @Override
    public void handleMessage(Message message) {
        MainHandler.handleMessage(message);
    }

}
