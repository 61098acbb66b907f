/*
 * Pays with no store record held, so the app starts BPActivity on the URL returned by new_pay. The
 * test builds and tears down that activity itself. Closing an unpaid page ends in the cancel
 * callback after one query_order. Marking the order paid on the fake server before destroying the
 * page ends in the success callback.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixtano.hc.a.BPActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

public class WebPayTest extends AppTest {

	/** Paying with no store record held → new_pay answers a url → BPActivity; closing queries the order. */
	@Test
	public void webPay() {
		startGame();
		// Not paid: kwsdk://close_window closes the page, query_order answers unpaid → yybPayCancel.
		ActivityController<BPActivity> pay = openPayPage();
		WebView web = pay.get().findViewById(R.id.wv_browser);
		// The WebView client takes the close URL itself, returning true, and finishes the pay
		// activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kwsdk://close_window"));
		assertTrue(pay.get().isFinishing());
		// The pay activity is taken through the rest of its lifecycle by hand; the order query
		// comes after it is destroyed, as the wait below shows.
		pay.pause().stop().destroy();
		waitFor("the pay cancel", () -> "javascript:YYB.yybPayCancel()".equals(lastUrl()));
		assertEquals(1, SdkServer.received("/v1/h5pay/query_order").size());

		// Paid: the order is marked paid before the page closes → yybPaySuccess.
		pay = openPayPage();
		// The order number is read from the extras the app put on the pay intent.
		SdkServer.markPaid(pay.getIntent().getStringExtra("out_trade_no"));
		pay.pause().stop().destroy();
		waitFor("the pay success", () -> "javascript:YYB.yybPaySuccess()".equals(lastUrl()));
	}

	/**
	 * Sends a complete pay request and builds the BPActivity it starts. Before returning, it
	 * checks the intent's target, the missing login_platform with no store login, and that the url
	 * extra is the pay page for the order number and was loaded.
	 */
	private ActivityController<BPActivity> openPayPage() {
		int before = SdkServer.received("/v1/ysdk/new_pay").size();
		page().onPay("{\"amount\":\"6\",\"extras\":\"cb\",\"role\":" + StorePayTest.ROLE + "}");
		// A one-element array carries the intent out of the lambda; getNextStartedActivity removes
		// the intent it returns, so it must be kept on the first non-null read.
		Intent[] started = new Intent[1];
		waitFor("the pay page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(BPActivity.class.getName(), started[0].getComponent().getClassName());
		// Indexing by the count taken before picks this call's request even after earlier orders.
		Map<String, String> order = SdkServer.received("/v1/ysdk/new_pay").get(before);
		assertFalse(order.containsKey("login_platform"));
		String no = started[0].getStringExtra("out_trade_no");
		assertEquals("https://api.gamesdk.example/h5pay/page?out_trade_no=" + no, started[0].getStringExtra("url"));
		ActivityController<BPActivity> pay = Robolectric.buildActivity(BPActivity.class, started[0]).setup();
		WebView web = pay.get().findViewById(R.id.wv_browser);
		assertNotNull(web);
		assertEquals(started[0].getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		return pay;
	}
}
