/*
 * Starts and stops the SDK's background services. setUp starts the HTTP thread and resets
 * SqliteWriter. cleanUp interrupts that thread and records the end time. Both are synchronized on
 * the class, so the two never run at the same time.
 */
package com.netease.dega.usual;

import android.os.SystemClock;

import com.netease.dega.data.SqliteWriter;
import com.netease.dega.http.HttpUtils;

public final class ObjectUtils{
    public static synchronized void setUp(){
        HttpUtils.createHttpThread();
        SqliteWriter.reset();
        
    }
    
    public static synchronized void cleanUp(){
        HttpUtils.interruptHttpThread();
        SharedPreUtils.setSDKEndTime(SystemClock.elapsedRealtime());
    }
}
