/*
 * Runs SOHttpConnection and SOJsonMapper against the test server and checks the rules they share.
 * Params must survive encoding in both directions, every outcome must reach its own callback and
 * then onFinished, and server errors and missing data fields must become messages and defaults.
 * The recorder logs each call as a string into calls, so the order can be asserted.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

/** The rules every network call of the SDK rests on: params, answers, errors. */
public class HttpRulesTest extends AppTest {
	/**
	 * Filled on the main thread by the recorder's callbacks; each request adds two entries.
	 */
	private final List<String> calls = new ArrayList<>();

	private SOCallBack.SOCommonCallBack<String> recorder() {
		return new SOCallBack.SOCommonCallBack<String>() {
			public void onSuccess(String result) {
				calls.add("success " + result);
			}

			public void onHttpError(Throwable ex, boolean isOnCallback) {
				calls.add("httpError");
			}

			public void onCodeError(SOCallBack.CodeErrorException cex) {
				calls.add("codeError " + cex.getCode());
			}

			public void onFinished() {
				calls.add("finished");
			}
		};
	}

	@Test
	public void paramsAreEncodedForGetAndPostAndDecodedByTheServer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> params = new HashMap<>();
		// Space, &, =, / and % must all be encoded for the value to come back intact.
		params.put("role_name", "勇者 a&b=c/100%");
		// A null value is sent as an empty one, which is checked below.
		params.put("app_id", null);
		SOHttpConnection.get(activity, new SORequestParams("https://api.gamesdk.example/v1/app/upgrade", params), recorder());
		SOHttpConnection.post(activity, new SORequestParams("http://api.sdk-host.example/v1/user/role_login", params), recorder());
		// Four entries means both requests have received their result and onFinished.
		waitFor("both answers", () -> calls.size() == 4);
		assertEquals("勇者 a&b=c/100%", SdkServer.received("/v1/app/upgrade").get(0).get("role_name"));
		assertEquals("勇者 a&b=c/100%", SdkServer.received("/v1/user/role_login").get(0).get("role_name"));
		assertEquals("", SdkServer.received("/v1/user/role_login").get(0).get("app_id"));
		// Either request may answer first; both succeed, so the first pair is a success followed
		// by finished.
		assertTrue(calls.get(0), calls.get(0).startsWith("success "));
		assertEquals("finished", calls.get(1));
	}

	@Test
	public void failedRequestsReachTheirCallbacksThenFinish() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SOHttpConnection.post(activity, new SORequestParams("https://api.gamesdk.example/v1/no_such_path", new HashMap<>()), recorder());
		waitFor("the 404", () -> calls.size() == 2);
		SOHttpConnection.get(activity, new SORequestParams("https://127.0.0.1:1/v1/app/upgrade", new HashMap<>()), recorder());
		waitFor("the failure", () -> calls.size() == 4);
		// The second request starts only after the first has finished, so the order is fixed.
		assertEquals(List.of("codeError 404", "finished", "httpError", "finished"), calls);
	}

	@Test
	public void serverErrorBecomesItsMessageAndDataIsReadWithDefaults() throws Exception {
		try {
			// A numeric errcode of 1 still counts as non-zero.
			SOJsonMapper.fromJson("{\"errcode\":1,\"errmsg\":\"账号或密码错误\",\"data\":{}}");
			fail();
		} catch (SOServertReturnErrorException e) {
			assertEquals("账号或密码错误", e.getMessage());
		}
		String[] answer = SOJsonMapper.fromJson("{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"show_help\":\"1\",\"help_url\":\"h\",\"suggest_url\":\"s\",\"broadcast\":[{\"title\":\"t\"}],\"quit_config\":null}}");
		assertEquals("ok", answer[0]);
		assertEquals("0", answer[2]);
		HCJSONObject data = new HCJSONObject(answer[1]);
		// Expects a missing key and a JSON null both to read as empty, and an array to read as its
		// JSON text.
		assertEquals("", data.getStringDef("password_url"));
		assertEquals("", data.getStringDef("quit_config"));
		assertEquals("[{\"title\":\"t\"}]", data.getStringDef("broadcast"));
		// show_help equals "1", so help_url is expected; show_suggest is absent, so the result is
		// empty.
		assertEquals("h", data.getCompareStringDef("show_help", "help_url", "1"));
		assertEquals("", data.getCompareStringDef("show_suggest", "suggest_url", "1"));
	}
}
