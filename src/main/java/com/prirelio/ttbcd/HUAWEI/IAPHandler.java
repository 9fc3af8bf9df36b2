/*
 * Receives purchase-SDK results posted by IAPListener and dispatches them on the thread that owns
 * this Handler, keyed by the message codes defined here. Only the init result is acted on, and it
 * is passed to initShow. showDialog offers a one-button alert on the host activity.
 */
package com.prirelio.ttbcd.HUAWEI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;
	public static final int QUERY_FINISH = 10002;
	public static final int UNSUB_FINISH = 10003;
	private U3dSMSChinaMobileActivity context;

	public IAPHandler(Activity context) {
		System.out.println("new IAPHandler start");
		// The cast throws ClassCastException if any other Activity subclass is passed in.
		this.context = (U3dSMSChinaMobileActivity) context;
		System.out.println("new IAPHandler over");
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		System.out.println("IAPHandler handleMessage");
		switch (msg.what) {
		case INIT_FINISH:
			initShow((String) msg.obj);
			break;
		case BILL_FINISH:
			break;
		case QUERY_FINISH:
			break;
		case UNSUB_FINISH:
			break;
		default:
			
		}
	}
	private void initShow(String msg){
		System.out.println("IAPHandler initShow");
	}	
	

	public void showDialog(String title, String msg) {
		System.out.println("IAPHandler showDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// A null message is replaced by a fixed fallback text, so the dialog never shows an empty
		// body.
		if (msg == null) {
			msg = "未知错误";
		}
		builder.setMessage(msg);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
}
