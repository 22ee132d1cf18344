/*
 * Base of the log records: holds field values in a map and writes them in a fixed key order.
 * Upload text joins values with the char 1 field delimiter; toKVString gives comma-separated
 * key=value pairs. Every record starts with logType, occurTime and deviceUDID, set by the
 * constructor. Each subclass then passes its own keys to initKeyIndex and fills them with set.
 */
package com.netease.dega.log;

import com.netease.dega.usual.SharedPreUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseLog {

	private String[] baseKey = {"logType","occurTime","deviceUDID"};
	private String[] keyIndex;

	/**
	 * 字段分隔符， ASCII值为1
	 */
	public static final char FIELD_DELIMITER = 1;

	/**
	 * TXT字段分隔符
	 */
	protected final char TXT_FIELD_DELIMITER = ',';

	/**
	 * 日志分隔符, ASCII值为2
	 */
	public static final char LOG_DELIMITER = 2;

	/**
	 * 日志各字段的值
	 */
	private Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * 构造函数
	 */
	public BaseLog(final String logType) {
		set("logType", logType);
		set("occurTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis()));
		set("deviceUDID", SharedPreUtils.getDeviceUDID());
	}

	/**
	 * Output order is the three base keys, then the subclass keys; CustomEventLog's five keys give
	 * eight slots starting with logType.
	 */
	protected void initKeyIndex(String[] indexKeys){
		keyIndex = new String[baseKey.length+indexKeys.length];
		System.arraycopy(baseKey,0,keyIndex,0,baseKey.length);
		System.arraycopy(indexKeys,0,keyIndex,baseKey.length,indexKeys.length);
	}
	
	/**
	 * 添加日志字段的值
	 * 
	 * @param key
	 *            日志字段键值
	 * @param value
	 *            日志字段的值
	 */
	protected void set(final String key, final Object value) {
		values.put(key, value);
	}

	/**
	 * 获取日志某个字段的值
	 * 
	 * @param key
	 *            日志字段的键值
	 * @return 日志字段的值
	 */
	protected Object get(final String key) {
		// A key never set reads as an empty string, so a missing field still keeps its slot in the
		// output.
		Object result = null;
		if (!values.containsKey(key)) {
			result = "";
		} else {
			result = values.get(key);
		}
		return result;
	}

	/**
	 * 字符串化
	 * 
	 * @return 以FIELD_DELIMITER为分隔符的字符串
	 */
	@Override
	public String toString() {
		// Needs initKeyIndex to have run; keyIndex is null until then.
		StringBuilder sb = new StringBuilder();
		sb.append(get(keyIndex[0]));
		for (int i = 1; i < keyIndex.length; i++) {
			sb.append(FIELD_DELIMITER).append(get(keyIndex[i]));
		}
		return sb.toString();
	}

	/**
	 * 字符串化
	 * 
	 * @return 以TXT_FIELD_DELIMITER为分隔符的key=value字符串
	 */
	public String toKVString() {
		StringBuilder sb = new StringBuilder();
		sb.append(keyIndex[0]).append("=").append(get(keyIndex[0]));
		for (int i = 1; i < keyIndex.length; i++) {
			sb.append(TXT_FIELD_DELIMITER).append(keyIndex[i]).append("=").append(get(keyIndex[i]));
		}
		return sb.toString();
	}
}
