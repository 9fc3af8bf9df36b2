/*
 * Receives the purchase SDK's callbacks for init, ordering, query and unsubscribe, and turns each
 * status code into readable text with Purchase.getReason. The init text is posted to the shared
 * IAPHandler as an INIT_FINISH message. Billing outcomes go straight to the activity's
 * OnBillingResult, which relays them to Unity. Query and unsubscribe results are only printed.
 */
package com.prirelio.ttbcd.HUAWEI;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private U3dSMSChinaMobileActivity context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast requires the context to be the U3dSMSChinaMobileActivity, because billing
		// results are delivered through its OnBillingResult.
		this.context = (U3dSMSChinaMobileActivity) context;
		this.iapHandler = iapHandler;
		System.out.println("new IAPListener");
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onInitFinish(int code) {
		System.out.println("onInitFinish");
		Log.d(TAG, "Init finish, status code = " + code);
		// The message is obtained from the handler, so sendToTarget delivers it to that handler's
		// thread instead of running initShow on the SDK's callback thread.
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";

		Message message = iapHandler.obtainMessage(IAPHandler.BILL_FINISH);
		// 102 and 104 are the SDK's successful order codes
		if (code == 102 || code == 104) {
			if (null != arg1) {
				// Each optional field is appended only when it is present and not blank; for
				// example, LeftDay "3" and OrderId "A1" produce the success text followed by
				// ",leftday:3,OrderID:A1".
				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {
					result += ",leftday:" + leftday;
				}
				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += ",OrderID:" + orderID;
				}
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}				
				String ordertype = (String) arg1.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0) {
					result += ",ORDERTYPE:" + ordertype;
				}
				context.OnBillingResult(result, true);
			}
		} else {
			// The failure text replaces the success default entirely and is reported with
			// isSuccess false, which the activity sends to Unity with a "0," prefix.
			result = "订购结果:" + Purchase.getReason(code);
			context.OnBillingResult(result, false);
		}
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1){
		Log.d(TAG, "license finish, status code = " + code);
		Message message = iapHandler.obtainMessage(IAPHandler.QUERY_FINISH);
		String result = "查询成功,该商品已购买";

		// 101 is the SDK's successful query code
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result += ",剩余时间 ： " + leftday;
			}
			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID ： " + orderID;
			}
			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
		}

		System.out.println(result);
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
	}
}
