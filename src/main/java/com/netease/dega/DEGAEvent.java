/*
 * Provides the public event calls: both value overloads check that the values are JSON and then
 * funnel into a private onEvent. That method requires an initialized SDK and a non-empty event id.
 * It builds a CustomEventLog for the current role and posts it to the main handler as a
 * CUSTOM_EVENT message.
 */
package com.netease.dega;

import android.content.Context;
import android.text.TextUtils;

import com.netease.dega.info.SDKInfo;
import com.netease.dega.log.BaseLog;
import com.netease.dega.log.CustomEventLog;
import com.netease.dega.usual.ExceptionHandler;
import com.netease.dega.usual.Logger;
import com.netease.dega.usual.MainHandler;
import com.netease.dega.usual.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <p>Title:DEGAEvent</p>
 * <p>Description: The public method send events.</p>
 */
public final class DEGAEvent {

    /**
     * @param eventId Event id.
     * 
     */
    public static void onEvent(String eventId) {
        // An empty string counts as "no values" and passes the JSON check.
        onEvent(eventId, "");
    }

    private static void onEvent(Context context, String eventId, String values) {
        try {
            
            if (!DataEaseGA.isSDKInitialized()) {
                Logger.e("DEGAEvent.onEvent() Exception: SDK not initialized.");
                return;
            }

            if (TextUtils.isEmpty(eventId)) {
                Logger.e("DEGAEvent.onEvent() Exception: event id is empty.");
                return;
            }
            
            CustomEventLog eventLog = new CustomEventLog(DEGARole.role, eventId, values);
            // Every shown caller passes DataEaseGA.appContext, so this stores that context's
            // application context back into the same field.
            DataEaseGA.appContext = context.getApplicationContext();
            logEvent(eventLog);
            
        } catch (Exception ex) {
            // Failures while building or posting the log are routed to ExceptionHandler and not
            // rethrown to the caller.
            ExceptionHandler.handleException(ex);
        }
    }

    public static void onEvent(String eventId, Map<String, Object> values) {
        // The Map is serialized with org.json and skips the isJson check.
        onEvent(DataEaseGA.appContext, eventId, new JSONObject(values).toString());
    }

    public static void onEvent(String eventId, String values) {        
        // A null values string throws here, because equals runs outside the try block in the
        // private onEvent.
        if (values.equals("") || Utils.isJson(values)) {
            onEvent(DataEaseGA.appContext, eventId, values);
        } else {
            Logger.e("DEGAEvent.onEvent() Exception: values should be a json string.");
        }
    }

    /**
     * Log an event
     * 
     * @param log
     */
    private static final void logEvent(BaseLog log) {
        // Only queues the log; it is handled wherever MainHandler processes this message type.
        MainHandler.sendMessage(log, SDKInfo.MessageType.CUSTOM_EVENT.index());

    }
}
