/*
 * Hosts the Unity player and bridges it to the purchase SDK. onCreate stores this instance in a
 * static field and calls initMMIAP, which builds the handler, listener and Purchase singleton on
 * the UI thread and registers the app credentials. Unity later calls DoMMBilling to start an
 * order. The SDK's result reaches IAPListener, which calls OnBillingResult to send a "1,"- or
 * "0,"-prefixed string to the Unity object and method last given to DoMMBilling.
 */
package com.prirelio.ttbcd.HUAWEI;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import mm.purchasesdk.Purchase;

public class U3dSMSChinaMobileActivity extends UnityPlayerActivity {

	public static U3dSMSChinaMobileActivity U3dActivity;

	public static Purchase purchase;

	IAPHandler iapHandler;

	private static String APPID = "YOUR_APP_ID";

	private static String APPKEY = "YOUR_APP_KEY"; 
	
	private static String gameObject = "IAPObj";
	
	private static String runtimeScriptMethod = "OnBillingResult";

	private static IAPListener mListener; 

	private static String payCode = "";
	private static int itemNum = 0;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before initMMIAP because the posted runnable and later billing calls read
		// this static reference.
		U3dActivity = this;
		System.out.println("initMMIAP");
		initMMIAP(APPID, APPKEY);

	}

	public void initMMIAP(String APPID, String APPKEY) {
		System.out.println("do initMMIAP");
		this.APPID = APPID.trim();
		this.APPKEY = APPKEY.trim();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				iapHandler = new IAPHandler(U3dActivity);
				System.out.println("iapHandler init ok");

				mListener = new IAPListener(U3dActivity, iapHandler);
				System.out.println("mListener init ok");
				purchase = Purchase.getInstance();
				System.out.println("purchase init ok");
				try {
					purchase.setAppInfo(U3dSMSChinaMobileActivity.APPID.trim(), U3dSMSChinaMobileActivity.APPKEY.trim());
					System.out.println("purchase setAppInfo ok");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// This is kept in its own try block so that init is still attempted when
				// setAppInfo throws.
				try {
					purchase.init(U3dActivity, mListener);
					System.out.println("purchase init ok");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	public void OnBillingResult(String result, boolean isSuccess){
		if(isSuccess){
			System.out.println("OnBillingResult successful");
			// UnitySendMessage finds the GameObject by name and calls the named script method with
			// this single string argument.
			UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, "1,"+result);
		}
		else{
			System.out.println("OnBillingResult failed");
			UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, "0,"+result);
		}
	}

	public void DoMMBilling(String payCode, String gameObject, String runtimeScriptMethod) {
		// These fields are static, so each call overwrites the pay code and the routing target for
		// every later result. initMMIAP must have run first, or purchase and mListener are still
		// null.
		this.payCode = payCode;
		this.gameObject = gameObject;
		this.runtimeScriptMethod = runtimeScriptMethod;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				String tradeID = purchase.order(U3dActivity, U3dSMSChinaMobileActivity.payCode.trim(), mListener);
				System.out.println("tradeID " + tradeID);
			}
		});
	}
	
	public void DoMMBilling(String payCode, int itemNum, String gameObject, String runtimeScriptMethod) {
		this.payCode = payCode;
		this.itemNum = itemNum;//在计费点信息中，支持多商品计费的条目
		this.gameObject = gameObject;
		this.runtimeScriptMethod = runtimeScriptMethod;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				String tradeID = purchase.order(U3dActivity, U3dSMSChinaMobileActivity.payCode.trim(),
						U3dSMSChinaMobileActivity.itemNum, mListener);
				System.out.println("tradeID " + tradeID);
			}
		});	
	}
	
}
