package com.netease.dega.usual;

/**
 * @hide
 * Handle exception for DataEase-GA.
 */
public class ExceptionHandler{
    
    /**
     * Handle exception caused by SDK.
     * @param e Throwable 需要处理的异常
     */
    public static void handleException(Throwable e){
        // Index 3 skips getStackTrace, this method and its direct caller, so the frame named is
        // the caller's caller.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        Logger.e(new String[]{e.toString(), " @ ", ste.toString()});
    }
}
