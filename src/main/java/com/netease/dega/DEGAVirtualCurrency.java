package com.netease.dega;

import com.netease.dega.info.SDKInfo;
import com.netease.dega.log.PayLog;
import com.netease.dega.log.RewardLog;
import com.netease.dega.log.YuanBaoUseLog;
import com.netease.dega.usual.Logger;
import com.netease.dega.usual.MainHandler;

/**
 * Static entry points for reporting charges, virtual currency spending and rewards. Every report
 * is built against the current DEGARole.role and handed to MainHandler for the message thread.
 */
public final class DEGAVirtualCurrency {

	/* 付费接口 */
	/**
	 * 付费接口2:
	 * @param payChannel
	 * @param currencyType
	 * @param currencyAmount
	 * @param payYb
	 * @param freeYb
	 * @param totalPayYb
	 * @param totalFreeYb
	 */
	public static void onCharge(String payChannel, String currencyType,
			double currencyAmount, double payYb, double freeYb,
			double totalPayYb, double totalFreeYb) {
		// Shorter overloads fill the omitted trailing string fields with "" and delegate, so all
		// charges end up in the thirteen-argument form.
		onCharge(payChannel, currencyType, currencyAmount, payYb, freeYb, totalPayYb,
				totalFreeYb, "", "");
	}

	/**
	 * 付费接口2:
	 * 
	 * @param payChannel
	 * @param currencyType
	 * @param currencyAmount
	 * @param payYb
	 * @param freeYb
	 * @param totalPayYb
	 * @param totalFreeYb
	 * @param sn
	 * @param payTime
	 */
	public static void onCharge(String payChannel, String currencyType,
			double currencyAmount, double payYb, double freeYb,
			double totalPayYb, double totalFreeYb, String sn, String payTime) {
		onCharge(payChannel, currencyType, currencyAmount, payYb, freeYb, totalPayYb,
				totalFreeYb, sn, payTime, "", "");
	}

	/**
	 * 付费接口2:
	 * 
	 * @param payChannel
	 * @param currencyType
	 * @param currencyAmount
	 * @param payYb
	 * @param freeYb
	 * @param totalPayYb
	 * @param totalFreeYb
	 * @param sn
	 * @param payTime
	 * @param mobileOperator
	 * @param inAppChannel
	 */
	public static void onCharge(String payChannel, String currencyType,
			double currencyAmount, double payYb, double freeYb,
			double totalPayYb, double totalFreeYb, String sn, String payTime,
			String mobileOperator, String inAppChannel) {
		onCharge(payChannel, currencyType, currencyAmount, payYb, freeYb, totalPayYb,
				totalFreeYb, sn, payTime, mobileOperator, inAppChannel, "", "");
	}

	/**
	 * 付费接口2
	 * 
	 * @param payChannel
	 * @param currencyType
	 * @param currencyAmount
	 * @param payYb
	 * @param freeYb
	 * @param totalPayYb
	 * @param totalFreeYb
	 * @param sn
	 * @param payTime
	 * @param mobileOperator
	 * @param inAppChannel
	 * @param itemId
	 * @param itemName
	 */
	public static void onCharge(String payChannel, String currencyType,
			double currencyAmount, double payYb, double freeYb,
			double totalPayYb, double totalFreeYb, String sn, String payTime,
			String mobileOperator, String inAppChannel, String itemId,
			String itemName) {
		// Before init, DEGARole.role is not loaded by this class, so the event is dropped and only
		// logged rather than queued for later.
		if (DataEaseGA.isSDKInitialized()) {
			PayLog log = new PayLog(DEGARole.role, payChannel, currencyType,
					currencyAmount, payYb, freeYb, totalPayYb, totalFreeYb, sn,
					payTime, mobileOperator, inAppChannel, itemId,
					itemName);
			// The message type index tells the handler which log kind it is receiving.
			MainHandler.sendMessage(log, SDKInfo.MessageType.PAY.index());
		} else {
			String message = "DEGAVirtualCurrency.onCharge() Exception: SDK not initialized.";
			Logger.e(message);
		}
	}

	
	/* 消费发放元宝 */
	/**
	 * YuanBaoUse Log
	 * 
	 */
	public static void onYuanBaoUse(String reason, double costPayYb,
			double costFreeYb, double leftPayYb, double leftFreeYb) {
		// Spending is reported both as the amount spent and as the remaining balance, split into
		// paid and free currency.
		if (DataEaseGA.isSDKInitialized()) {
			YuanBaoUseLog log = new YuanBaoUseLog(DEGARole.role, reason,
					costPayYb, costFreeYb, leftPayYb, leftFreeYb);
			MainHandler.sendMessage(log, SDKInfo.MessageType.YB_USE.index());
		} else {
			String message = "DEGAVirtualCurrency.onYuanBaoUse() Exception: SDK not initialized.";
			Logger.e(message);
		}
	}
	

	/* 游戏内赠送元宝 */
	public static void onReward(String reason, double freeYb,
			double totalPayYb, double totalFreeYb) {
		if (DataEaseGA.isSDKInitialized()) {
			RewardLog log = new RewardLog(DEGARole.role, reason, freeYb,
					totalPayYb, totalFreeYb);
			MainHandler.sendMessage(log, SDKInfo.MessageType.REAWRD.index());
		} else {
			String message = "DEGAVirtualCurrency.onReward() Exception: SDK not initialized.";
			Logger.e(message);
		}
	}
}
