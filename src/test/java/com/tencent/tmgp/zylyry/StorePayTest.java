/*
 * Checks that store pay requests missing a field are dropped. A complete request sends new_pay and
 * ends in the cancel callback while the stub answers unpaid. Once the stub is set to pay, a
 * complete request also sends notify_pay_succ with the logged-in openid and ends in the success
 * callback.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import sdkserver.SdkServer;

public class StorePayTest extends StoreAppTest {
	/**
	 * The role JSON that every complete pay request in these tests carries; WebPayTest reuses it.
	 */
	static final String ROLE = "{\"serverid\":\"1\",\"servername\":\"S1\",\"roleid\":\"r1\",\"rolename\":\"Hero\","
			+ "\"rolelevel\":\"10\",\"viplevel\":\"0\",\"remainder\":\"5\"}";

	/** Pay data missing amount, extras or role → nothing; unpaid → yybPayCancel; paid → notify_pay_succ → yybPaySuccess. */
	@Test
	public void storePay() {
		startGame();
		storeLogin();
		// Each of these three requests lacks one of amount, extras and role; the single new_pay
		// counted below shows none of them reached the server.
		page().onPay("{\"extras\":\"cb\",\"role\":" + ROLE + "}");
		page().onPay("{\"amount\":\"6\",\"role\":" + ROLE + "}");
		page().onPay("{\"amount\":\"6\",\"extras\":\"cb\"}");

		// The stub's recharge reports payState 1 unless set to pay, so this complete order ends in
		// the cancel callback.
		page().onPay("{\"amount\":\"6\",\"extras\":\"cb\",\"role\":" + ROLE + "}");
		waitFor("the pay cancel", () -> lastUrl().equals("javascript:YYB.yybPayCancel()"));
		List<Map<String, String>> orders = SdkServer.received("/v1/ysdk/new_pay");
		assertEquals(1, orders.size());
		assertEquals("6", orders.get(0).get("amount"));
		assertEquals("cb", orders.get(0).get("callback"));
		assertEquals("qq", orders.get(0).get("login_platform"));
		assertEquals(0, SdkServer.received("/v1/ysdk/notify_pay_succ").size());

		// From here the stub's recharge reports payState 0, with the parsed amount as realSaveNum.
		YSDKApi.setPayForTest(true);
		page().onPay("{\"amount\":\"6\",\"extras\":\"cb\",\"role\":" + ROLE + "}");
		waitFor("the pay success", () -> lastUrl().equals("javascript:YYB.yybPaySuccess()"));
		List<Map<String, String>> notified = SdkServer.received("/v1/ysdk/notify_pay_succ");
		assertEquals(1, notified.size());
		assertEquals(2, SdkServer.received("/v1/ysdk/new_pay").size());
		assertTrue(notified.get(0).get("out_trade_no").matches("T\\d+"));
		// The success notice carries the openid of the first login, which ties the payment to that
		// account.
		assertEquals(SdkServer.received("/v1/ysdk/login").get(0).get("openid"), notified.get(0).get("openid"));
	}
}
