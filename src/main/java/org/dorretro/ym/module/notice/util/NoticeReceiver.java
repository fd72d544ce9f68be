/*
 * Handles JPush broadcasts by action: it saves the registration id, raises the launcher badge when
 * a notification arrives, and on a tapped notification clears the badge and opens a screen chosen
 * by the type in the push extras. The extras JSON is parsed into a PushEntitiy before the action
 * is checked, and only the tap branch reads its fields. If the app's process is not alive, the
 * launch activity is started first and the target screen is posted five seconds later.
 */
package org.dorretro.ym.module.notice.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.dorretro.ym.common.util.SpUtil;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.module.main.activity.BroadcastActivity;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.main.activity.WebActivity;
import org.dorretro.ym.module.notice.entity.PushEntitiy;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.OrderInfoActivity;
import org.dorretro.ym.module.shopmarket.logic.sku.activity.SkuInfoActivity;
import org.dorretro.ym.module.union.activity.UnionMessageListActivity;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class NoticeReceiver extends BroadcastReceiver {
	/**
	 * Receiver instances are usually created per broadcast, so the handler does not carry over
	 * between them; the badge count is static so it is shared within the process.
	 */
	private Handler handler = new Handler();
	/**
	 * Counts notifications received since the last one was opened; the opened branch resets it to
	 * 0.
	 */
	private static int badgeCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		LogUtil.d(UnionCommon.PUSH, "收到极光推送");
		// Package whose liveness is checked and whose launch intent is fetched in the tap branch.
		String packaggeName = "org.dorretro.ym";
		Bundle bundle = intent.getExtras();
		PushEntitiy push = new PushEntitiy();
		// Extras are parsed for every action; a key missing from the JSON leaves only that
		// field null.
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		if (!StringUtils.isEmpty(extras)) {
			try {
				// A malformed JSON string is caught below and leaves every field null, so a tapped
				// notification then reaches the default case and opens nothing.
				JSONObject jsonObject = new JSONObject(extras);
				push.type = jsonObject.optString("type", null);
				push.title = jsonObject.optString("title", null);
				push.url = jsonObject.optString("url", null);
				push.code = jsonObject.optString("code", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			// Saved under the key "regid" through SpUtil.
			SpUtil.setJPushString(context, "regid", regId);
			LogUtil.d(UnionCommon.PUSH, "[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			LogUtil.d(UnionCommon.PUSH, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			LogUtil.d(UnionCommon.PUSH, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			try {
				// 不要漏掉这个步骤，如果漏掉这个步骤可能会导致，应用图标已经没有数字显示了，但是手机桌面图标应用数字依然显示，直到点击桌面图标为止变为无数字，
				// 当然，如果一个应用设置了几个桌面快捷方式的话，那么还会显示。
				this.badgeCount++;
				// Applies the running total, e.g. the third arrival since the last open shows 3;
				// any exception from the badger is swallowed.
				ShortcutBadger.applyCount(context, this.badgeCount);
			} catch (Exception e) {
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			LogUtil.d(UnionCommon.PUSH, "用户点击打开了通知");
			// 不要漏掉这个步骤，如果漏掉这个步骤可能会导致，应用图标已经没有数字显示了，但是手机桌面图标应用数字依然显示，直到点击桌面图标为止变为无数字，
			// 当然，如果一个应用设置了几个桌面快捷方式的话，那么还会显示。
			try {
				badgeCount = 0;
				ShortcutBadger.removeCount(context);
			} catch (Exception e) {
			}
			Intent jump = new Intent();
			// NEW_TASK is required because the start comes from a receiver Context rather than an
			// Activity.
			jump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 没有类型的推送按未知类型处理
			switch (push.type == null ? "" : push.type) {
			case "1":// 商品详情
				jump.setClass(context, SkuInfoActivity.class);
				jump.putExtra("skuCode", push.code);
				break;
			case "2":// 活动webview
				jump.setClass(context, WebActivity.class);
				jump.putExtra("title", push.title);
				jump.putExtra("url", push.url);// 活动链接
				break;
			case "3":// 购物车
				// Type 3 returns without starting any screen, the same as the default case; the
				// badge is already cleared at this point.
				return;
			case "4":// 订单详情
				jump.setClass(context, OrderInfoActivity.class);
				jump.putExtra("order_code", push.code);// 订单code
				break;
			// Types 5 and 7 open their screens without extras.
			case "5":// 消息中心 直播
				jump.setClass(context, BroadcastActivity.class);
				break;
			case "6":// 消息中心 消息
				jump.setClass(context, GoBackWebviewActivity.class);
				jump.putExtra("url", push.url);  
				jump.putExtra("title", "详情");
				break;
			case "7":// 物流信息
				jump.setClass(context, MyExpressInfoActivity.class); 
				break;
			case "8":// 系统通知
				jump.setClass(context, UnionMessageListActivity.class); 
				jump.putExtra("messageTitle", "系统通知");
				jump.putExtra("messageType", 1);
				break;
			case "9":// 理赔通知
				jump.setClass(context, UnionMessageListActivity.class); 
				jump.putExtra("messageTitle", "理赔通知");
				jump.putExtra("messageType", 3);
				break;
			default:
				return;
			}
			if(!SystemUtil.isAppAlive(context, packaggeName)){//如果已经杀死进程了，先开启程序主页面，然后延迟打开别的页面，以防直接打开某个页面会导致闪退
				Intent launchIntent =  context.getPackageManager().getLaunchIntentForPackage(packaggeName);  
				// NEW_TASK together with RESET_TASK_IF_NEEDED brings the app's task forward the
				// way a launcher tap does.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(launchIntent);//启动新的进程
				// The target intent is posted to this receiver's Handler and started 5000 ms after
				// the launch intent.
				handler.postDelayed(()->context.startActivity(jump), 5000);
				
			}else
			context.startActivity(jump);
		}
	}
}
