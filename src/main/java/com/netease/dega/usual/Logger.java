/*
 * Wraps android.util.Log so SDK messages go out under one fixed tag, or under a tag the caller
 * gives. The array and varargs overloads join their parts into one string before passing it to the
 * matching single-string method, so each call still writes one log entry.
 */
package com.netease.dega.usual;

import android.util.Log;

/**
 * SDK内部打印日志
 * @hide
 */
public final class Logger {
    /**
     * Tag used by every overload that takes no tag argument, so SDK output can be filtered in
     * logcat with one name.
     */
    private final static String tag="DEGA_SDK";

    public static void d(String msg){
        Log.d(tag, msg);
    }
    public static void i(String msg){
        Log.i(tag, msg);
    }
    public static void w(String msg){
        Log.w(tag, msg);
    }
    public static void e(String msg){
        Log.e(tag, msg);
    }
    public static void v(String msg){
        Log.v(tag, msg);
    }
    /**
     * Parts are joined with no separator, so callers add their own spacing, as ExceptionHandler
     * does with " @ ". An empty array logs an empty message, and a null element appears as the
     * text "null".
     */
    public static void d(String... msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            d(sb.toString());
    }
    public static void i(String... msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            i(sb.toString());
    }
    public static void w(String... msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            w(sb.toString());
    }
    public static void e(String... msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            e(sb.toString());
    }
    public static void v(String... msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            v(sb.toString());
    }
    
    /**
     * A call with two plain strings binds here rather than to the varargs form, because
     * fixed-arity overloads are chosen first; the first string is therefore the tag, not the start
     * of the message.
     */
    public static void d(String tag,String msg){
        Log.d(tag, msg);
    }
    public static void i(String tag,String msg){
        Log.i(tag, msg);
    }
    public static void w(String tag,String msg){
        Log.w(tag, msg);
    }
    public static void e(String tag,String msg){
        Log.e(tag , msg);
    }
    public static void v(String tag,String msg){
        Log.v(tag, msg);
    }
    /**
     * Joins the parts the same way as the varargs overloads, but logs under the given tag instead
     * of the fixed one.
     */
    public static void d(String tag,String[] msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            d(tag,sb.toString());
    }
    public static void i(String tag,String[] msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            i(tag,sb.toString());
    }
    public static void w(String tag,String[] msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            w(tag,sb.toString());
    }
    public static void e(String tag,String[] msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            e(tag,sb.toString());
    }
    public static void v(String tag,String[] msg){
        StringBuilder sb=new StringBuilder();
        for(String m: msg ){
            sb.append(m);
        }
            v(tag,sb.toString());
    }
    
}
