/*
 * Robolectric tests that drive the launcher activity U3dSMSChinaMobileActivity against the stub
 * purchase SDK and Unity player. Before each test, System.out is captured into a buffer and a
 * fresh activity is built, so printed output from the listener and handler can be checked.
 * Messages for the game are read back from the "Unity" log tag, which the stub UnityPlayer writes
 * as "object.method: message". The stub order always reports code 401 with no map, so paid results
 * are produced by calling IAPListener directly with a filled map.
 */
package com.prirelio.ttbcd.HUAWEI;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class U3dSMSChinaMobileActivityTest {

	/**
	 * Keeps the real stdout so restore can put it back; without it, later tests in the JVM would
	 * print into this test's buffer.
	 */
	private final PrintStream console = System.out;
	/**
	 * A new buffer per test, since JUnit makes a fresh instance for each test method.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Intent launch;
	private U3dSMSChinaMobileActivity activity;

	@Before
	public void start() {
		// Autoflush makes each println reach the buffer at once, so printed() sees it right after
		// the call.
		System.setOut(new PrintStream(printed, true, UTF_8));
		// The field is static and outlives earlier tests, so it is cleared before the build;
		// assertSame can then prove that onCreate assigned it.
		U3dSMSChinaMobileActivity.purchase = null;
		Context app = RuntimeEnvironment.getApplication();
		// Taking the launch intent from the package manager also checks the manifest, which must
		// name this activity as the launcher.
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Only create() runs, and the main looper runs posted messages only on idle(), so
		// INIT_FINISH stays queued until a test idles it.
		activity = (U3dSMSChinaMobileActivity) Robolectric.buildActivity(U3dSMSChinaMobileActivity.class, launch).create().get();
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	private String printed() {
		return printed.toString(UTF_8);
	}

	/** The last message that reached the game, or null. */
	private String toGame() {
		// Returns the text of the newest "Unity" entry, for example "Shop.OnPaid: 0,..." after an
		// order.
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		return sent.isEmpty() ? null : sent.get(sent.size() - 1).msg;
	}

	/**
	 * Parses the token after the last space of the newest "IAPListener" line, so a line ending in
	 * " 401" gives 401. It throws if nothing was logged under that tag, or if the last token is
	 * not a number.
	 */
	private int billingCode() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IAPListener");
		String last = logs.get(logs.size() - 1).msg;
		return Integer.parseInt(last.substring(last.lastIndexOf(' ') + 1));
	}

	@Test
	public void startSetsUpSdkAndHandlesInitOnMainLooper() {
		assertEquals(U3dSMSChinaMobileActivity.class.getName(), launch.getComponent().getClassName());
		assertSame(Purchase.getInstance(), U3dSMSChinaMobileActivity.purchase);
		assertTrue(activity.iapHandler.hasMessages(IAPHandler.INIT_FINISH));
		// Before idle the queued init message has not been handled, so nothing has been printed
		// yet.
		assertFalse(printed().contains("IAPHandler initShow"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(printed().contains("IAPHandler initShow"));
	}

	@Test
	public void orderSendsUnpaidResultToEachOrdersGameObject() {
		// The stub answers synchronously, so the result is already logged when the call returns.
		// The unpaid form uses an ASCII colon after 订购结果, while the paid form below uses a
		// full-width one.
		activity.DoMMBilling("30000812345601", "Shop", "OnPaid");
		assertEquals("Shop.OnPaid: 0,订购结果:" + Purchase.getReason(billingCode()), toGame());
		// The second order names another object and method, showing that the target is taken from
		// each order and not kept from the first.
		activity.DoMMBilling("30000812345602", "Bag", "OnBought");
		assertEquals("Bag.OnBought: 0,订购结果:" + Purchase.getReason(billingCode()), toGame());
	}

	@Test
	public void orderWithItemCountSendsUnpaidResult() {
		activity.DoMMBilling("30000812345601", 3, "Shop", "OnPaid");
		assertEquals("Shop.OnPaid: 0,订购结果:" + Purchase.getReason(billingCode()), toGame());
	}

	@Test
	public void paidOrderSendsPresentFieldsAndNothingWithoutMap() {
		activity.DoMMBilling("30000812345601", "Shop", "OnPaid");
		// The reply goes to Shop.OnPaid, which was stored by the order above, so this listener
		// reaches the target set by the last DoMMBilling.
		IAPListener listener = new IAPListener(activity, activity.iapHandler);
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("LeftDay", "3");
		// An OrderId of a single space is left out of the result, while the other present fields
		// appear.
		info.put("OrderId", " ");
		info.put("Paycode", "30000812345601");
		info.put("OrderType", "1");
		listener.onBillingFinish(102, info);
		assertEquals("Shop.OnPaid: 1,订购结果：订购成功,leftday:3,Paycode:30000812345601,ORDERTYPE:1", toGame());

		info.put("OrderId", "A1");
		info.put("TradeID", "T9");
		// Code 104 formats the same as 102. The fields come in the order leftday, OrderID,
		// Paycode, tradeID, ORDERTYPE.
		listener.onBillingFinish(104, info);
		assertEquals("Shop.OnPaid: 1,订购结果：订购成功,leftday:3,OrderID:A1,Paycode:30000812345601,tradeID:T9,ORDERTYPE:1",
				toGame());

		// Clearing the log means the null check sees only what the null-map call sends, which is
		// nothing.
		ShadowLog.clear();
		listener.onBillingFinish(102, null);
		assertEquals(null, toGame());
	}

	@Test
	public void queryResultPrintsBoughtFieldsOrReason() {
		IAPListener listener = new IAPListener(activity, activity.iapHandler);
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("LeftDay", "5");
		info.put("OrderId", "A1");
		info.put("Paycode", "30000812345601");
		listener.onQueryFinish(101, info);
		assertTrue(printed().contains("查询成功,该商品已购买,剩余时间 ： 5,OrderID ： A1,Paycode:30000812345601\n"));
		// A code other than 101, with no map, prints only the reason.
		listener.onQueryFinish(401, null);
		assertTrue(printed().contains("查询结果：" + Purchase.getReason(401) + "\n"));
	}

	@Test
	public void unsubscribeResultPrintsReason() {
		new IAPListener(activity, activity.iapHandler).onUnsubscribeFinish(401);
		assertTrue(printed().contains("退订结果：" + Purchase.getReason(401) + "\n"));
	}

	@Test
	public void dialogShowsTitleAndMessageAndOkDismisses() {
		activity.iapHandler.showDialog("订购", "已完成");
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("订购", shown.getTitle());
		assertEquals("已完成", shown.getMessage());

		// A null message is shown as 未知错误.
		activity.iapHandler.showDialog("订购", null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未知错误", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dismissal is posted to the main looper, so it must idle before isShowing turns
		// false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
