/*
 * Checks the one-time activation call at first launch: what it sends, and what it stores in the
 * hc_info preferences. It also checks that a relaunch does not repeat the call, and which channel
 * is used when the manifest has no meta-data.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtano.hc.i.HC;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

public class ActivationTest extends AppTest {

	/** A non-H5 app sends the activation once and remembers it and the channel it was given. */
	@Test
	public void activatesOnceAndRemembersTheChannel() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Sets hc_is_h5 to 0 in the app's meta-data before launch, so the launch follows the
		// non-H5 path.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putInt("hc_is_h5", 0);
		SharedPreferences info = app.getSharedPreferences("hc_info", Context.MODE_PRIVATE);
		Robolectric.buildActivity(BrowserActivity.class).setup();
		// waitFor keeps running the main looper until both the flag and a non-empty channel are
		// stored.
		waitFor("the activation and channel kept",
				() -> info.getBoolean("hc_activate", false) && !info.getString("hc_channel", "").isEmpty());

		assertEquals(1, SdkServer.received("/v1/ysdk/activate").size());
		Map<String, String> sent = SdkServer.received("/v1/ysdk/activate").get(0);
		assertEquals("YOUR_APP_ID", sent.get("app_id"));
		assertEquals("yyb", sent.get("channel"));
		assertEquals("ch_YOUR_APP_ID", info.getString("hc_channel", ""));
		assertTrue(SdkServer.received("/v1/device/query_channel").isEmpty());

		// started again, in a new process (no SDK running yet): the activation is not sent again
		Field running = HC.class.getDeclaredField("instance");
		running.setAccessible(true);
		running.set(null, null);
		Robolectric.buildActivity(BrowserActivity.class).setup();
		// A second upgrade request shows that the second launch has run its startup calls.
		waitFor("the second start", () -> SdkServer.received("/v1/app/upgrade").size() == 2);
		idle();
		// Gives any late activation request time to arrive before the count is checked.
		Thread.sleep(1500);
		assertEquals(1, SdkServer.received("/v1/ysdk/activate").size());

		// a manifest without meta-data and no channel kept: the SDK still configures itself (channel "demo")
		running.set(null, null);
		info.edit().clear().commit();
		// Removes the meta-data entirely, on top of the cleared preferences.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		Robolectric.buildActivity(BrowserActivity.class).setup();
		waitFor("the activation without meta-data", () -> SdkServer.received("/v1/ysdk/activate").size() == 2);
		assertEquals("demo", SdkServer.received("/v1/ysdk/activate").get(1).get("channel"));
	}
}
