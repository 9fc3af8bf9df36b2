// The start: plays the Android host, which starts the launcher activity, and the game script,
// which orders an item. Run: mvn -q test -Dtest=UnityHostExample -DpayCode=... [-DitemNum=N]
package com.prirelio.ttbcd.HUAWEI;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		// Sends Robolectric log output to the console, where the stub player's "Unity" messages
		// and the listener's lines appear.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolves the launcher class from the manifest; the cast below throws if it is not
		// U3dSMSChinaMobileActivity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, and the idle after it handles the queued init
		// message before any order.
		U3dSMSChinaMobileActivity activity = (U3dSMSChinaMobileActivity) Robolectric.buildActivity(main, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// There is no default, so a missing -DpayCode passes null.
		String payCode = System.getProperty("payCode");
		String gameObject = System.getProperty("gameObject", "IAPObj");
		String method = System.getProperty("method", "OnBillingResult");
		// Integer.getInteger gives null when the property is unset or not a number, which picks
		// the order without a count.
		Integer itemNum = Integer.getInteger("itemNum");
		if (itemNum == null) {
			activity.DoMMBilling(payCode, gameObject, method);
		} else {
			activity.DoMMBilling(payCode, itemNum, gameObject, method);
		}
		// Runs whatever the order posted to the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
