/* Stand-in for the push SDK: a pushed message. */
package com.netease.push.utils;

public class NotifyMessage {
	public String mMsg;
}
