package com.netease.dega.info;

public final class SDKInfo {

	/**
	 * SDK版本
	 */
	public static final String version = "android";

	/**
	 * SDK版本号
	 */
	public static final String verNum = "1.0.2";

	/**
	 * 编码
	 */
	public final static String ENCODING = "UTF-8";
	
	/**
	 * SDK完整版本字符串
	 */
	public static String getFullVersion() {
		// Gives "android_1.0.2", which becomes part of the HttpUtils URL prefix.
		return version +  "_" + verNum;
	}

	/**
	 * 消息类型
	 */
	public enum MessageType {
		/**
		 * 设备信息
		 */
		DEVICE(1),

		/**
		 * 开始游戏或重新开始游戏
		 */
		RESUME(2),

		/**
		 * 游戏中断或结束游戏
		 */
		PAUSE(3),

		/**
		 * 游戏的强制中断
		 */
		KILL(4),

		/**
		 * 自定义事件
		 */
		CUSTOM_EVENT(5),

		/**
		 * 充值
		 */
		PAY(6),

		/**
		 * 购买道具
		 */
		ITEM_BUY(7),

		/**
		 * 元宝消耗
		 */
		YB_USE(8),

		/**
		 * 赠送
		 */
		REAWRD(9),

		/**
		 * 角色登陆
		 */
		LOGIN_ROLE(10),

		/**
		 * 角色登出
		 */
		LOGOUT_ROLE(11),

		/**
		 * 升级
		 */
		UPGRADE(12),

		/**
		 * 任务
		 */
		MISSION(13),

		/**
		 * 副本
		 */
		STAGE(14),

		/**
		 * 道具使用
		 */
		ITEM_USE(15);

		/**
		 * The number given to each constant, starting at 1. It is not ordinal().
		 */
		private final int idx;

		MessageType(final int idx) {
			this.idx = idx;
		}

		/**
		 * 消息类型索引
		 * 
		 * @return 消息类型索引
		 */
		public int index() {
			return idx;
		}
	}
}
