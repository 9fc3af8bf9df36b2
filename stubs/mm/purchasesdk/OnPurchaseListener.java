// Stand-in for the MM purchase SDK's listener interface.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap info);

	void onQueryFinish(int code, HashMap info);

	void onUnsubscribeFinish(int code);

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();
}
