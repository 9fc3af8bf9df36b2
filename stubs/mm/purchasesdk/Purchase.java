// Stand-in for the MM purchase SDK: there is no billing service, so every order answers unpaid.
package mm.purchasesdk;

import android.content.Context;

/**
 * One shared instance keeps the app ID and key, init checks that both are non-empty, and order
 * builds trade IDs from a counter.
 */
public class Purchase {

	static final int INIT_OK = 100;
	static final int APP_INFO_MISSING = 110;
	static final int NOT_PAID = 401;

	private static final Purchase INSTANCE = new Purchase();

	private String appId;
	private String appKey;
	private int orders;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		boolean missing = appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty();
		listener.onInitFinish(missing ? APP_INFO_MISSING : INIT_OK);
	}

	public String order(Context context, String payCode, OnPurchaseListener listener) {
		return order(context, payCode, 1, listener);
	}

	public String order(Context context, String payCode, int count, OnPurchaseListener listener) {
		String tradeId = appId + "-" + (++orders);
		listener.onBillingFinish(NOT_PAID, null);
		return tradeId;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case 101:
			return "查询成功";
		case 102:
		case 104:
			return "订购成功";
		case APP_INFO_MISSING:
			return "缺少应用信息";
		case NOT_PAID:
			return "未支付：没有计费服务";
		default:
			return "未知结果码 " + code;
		}
	}
}
