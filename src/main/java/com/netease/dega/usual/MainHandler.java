/*
 * Moves SDK log records onto a background handler thread, then stores each one in SQLite and, in
 * debug mode, echoes it to logcat and a text file. Callers post a message code, sometimes with a
 * ready-built log object, through the sendMessage overloads. MyHandler passes each message to
 * handleMessage on that thread. That method builds device, enter and quit logs itself and takes
 * every other log from message.obj.
 */
package com.netease.dega.usual;

import android.os.Handler;
import android.os.Message;

import com.netease.dega.DEGARole;
import com.netease.dega.DataEaseGA;
import com.netease.dega.data.SqliteWriter;
import com.netease.dega.data.TextLogger;
import com.netease.dega.log.BaseLog;
import com.netease.dega.log.CustomEventLog;
import com.netease.dega.log.DeviceLog;
import com.netease.dega.log.EnterLog;
import com.netease.dega.log.ItemBuyLog;
import com.netease.dega.log.LoginLog;
import com.netease.dega.log.LogoutLog;
import com.netease.dega.log.PayLog;
import com.netease.dega.log.QuitLog;
import com.netease.dega.log.YuanBaoUseLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainHandler {

    /**
     * Created when the class is first loaded from the looper of DataEaseGA.handlerThread, so that
     * thread must already be started before any method here is first used.
     */
    private static Handler handler = new MyHandler(DataEaseGA.handlerThread.getLooper());
    
    public static final Handler getHandler(){
        return handler;
    }

    /**
     * Runs on the handler thread. Messages that arrive before the SDK is initialized are logged
     * and dropped, not queued. Codes 4 and 9, and codes outside 1 to 15, fall to default and are
     * ignored.
     */
    public static final void handleMessage(Message message){
        try {
            if (!DataEaseGA.isSDKInitialized()) {
                Logger.e(new String[]{"DataEaseGAHandler.handleMessage() Exception: SDK not initialized."});
                return;
            }

            switch (message.what) {
            
            // device log
            case 1: {
                BaseLog log = new DeviceLog();
                SqliteWriter.insert(log);
                writeLogToFile(log);
                break;
            }

            // enter game
            case 2: {         
                // DEGARole.role is read when the message is processed, not when it was sent, so a
                // role change in between affects this log.
                BaseLog log = new EnterLog(DEGARole.role);
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;
            }

            // quit game
            case 3: {
                BaseLog log = new QuitLog(DEGARole.role);
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;

            }

            // logs built by the caller and passed in message.obj
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                // Codes 5 to 15 all expect a BaseLog in obj. A different object type throws
                // ClassCastException, which the catch below logs.
                BaseLog log = (BaseLog) message.obj;
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;
            }

            default:
                break;
            }

        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
            Logger.e(new String[]{"MainHandler handleMessage() what=" + message.what, " Exception: ", ex.toString()});
        }

    }
    
    /**
     * Same flow as handleMessage, but each code casts obj to its exact log class and only codes 1
     * to 3, 5 to 8, 10 and 11 are handled. MyHandler calls handleMessage, not this method.
     */
    public static final void _handleMessage(Message message){
        try {
            if (!DataEaseGA.isSDKInitialized()) {
                Logger.e(new String[]{"DataEaseGAHandler.handleMessage() Exception: SDK not initialized."});
                return;
            }

            switch (message.what) {
            

            case 1: {
                BaseLog log = new DeviceLog();
                SqliteWriter.insert(log);
                writeLogToFile(log);
                break;
            }

            case 2: {         
                BaseLog log = new EnterLog(DEGARole.role);
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;
            }

            case 3: {
                BaseLog log = new QuitLog(DEGARole.role);
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;

            }

            case 5:{
                BaseLog log = (CustomEventLog) message.obj;
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;
            }
            
            case 6:{
                BaseLog log = (PayLog) message.obj;
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;
            }
            
            case 7:{
                BaseLog log = (ItemBuyLog) message.obj;
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;
            }
            
            case 8:{
                BaseLog log = (YuanBaoUseLog) message.obj;
                SqliteWriter.insert(log);
                writeLogToFile(log);
                
                break;
            }
            
            case 10: {
                
                BaseLog log = (LoginLog) message.obj;
                SqliteWriter.insert(log);
                writeLogToFile(log);
                break;
            }
            
            case 11: {
                
                BaseLog log = (LogoutLog) message.obj;
                SqliteWriter.insert(log);
                writeLogToFile(log);
                break;
            }

            default:
                break;
            }

        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
            Logger.e(new String[]{"MainHandler handleMessage() what=" + message.what, " Exception: ", ex.toString()});
        }

    }
    
    /**
     * Does nothing unless debug mode is on. A DeviceLog is written first with a timestamped
     * separator line, which marks where each device record begins in the text file.
     */
    private static void writeLogToFile(BaseLog log){

        if(DataEaseGA.isDebugMode()){
            if( log instanceof DeviceLog ){
                TextLogger.writeLogToFile("\n-------------------------\n[" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis()) + "]\n");
            }
            
            Logger.d("DEGA_LOG", log.toKVString() );
            TextLogger.writeLogToFile(log.toKVString());
        }
    }
    
    /**
     * Sends an empty message, with no obj, for codes 1 to 3, whose logs are built on the handler
     * thread.
     */
    public static final void sendMessage(int type){
        Handler handler = MainHandler.getHandler();        
        handler.sendEmptyMessage(type);
    }
    
    /**
     * Puts the string in message.obj. In handleMessage, codes 5 to 15 cast obj to BaseLog.
     */
    public static final void sendMessage(String str, int type){
        Handler handler = MainHandler.getHandler();
        Message msg=Message.obtain(handler, type, str);
        handler.sendMessage(msg);
    }

    public static final void sendMessage(BaseLog log, int type){
        Handler handler = MainHandler.getHandler();
        // Message.obtain takes a message from the shared pool and sets its target to this handler,
        // so sendMessage queues it on the handler thread.
        Message msg=Message.obtain(handler, type, log);
        handler.sendMessage(msg);
    }

    public static final void sendMessage(Object obj, int type){
        Handler handler = MainHandler.getHandler();
        Message msg=Message.obtain(handler, type, obj);
        handler.sendMessage(msg);
    }

    
}
