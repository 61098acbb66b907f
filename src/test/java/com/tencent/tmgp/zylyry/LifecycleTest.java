/*
 * Checks that the host activity forwards its lifecycle, new intents and activity results to the
 * store SDK, read back from log lines under the YSDK tag. It also checks that a second launch of
 * the browser activity hands its intent to the SDK and finishes, while the first activity keeps
 * owning dialogs. ShadowLog.clear() before each block resets the recorded calls, so each assertion
 * sees only the calls of that block. A second startGame in the same process must repeat onCreate,
 * handleIntent and onResume, and must get its own exit dialog.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

public class LifecycleTest extends StoreAppTest {

	/** Lifecycle, new intents and results reach the store SDK; a second launch activity hands its intent over and finishes. */
	@Test
	public void lifecycleReachesStoreSdk() {
		startGame();
		assertEquals(List.of("onCreate", "handleIntent", "onResume"), storeCalls());

		ShadowLog.clear();
		// This runs the full background and foreground cycle. The expected list shows that onStart
		// itself is not reported, only onRestart and then onResume.
		controller.pause().stop().restart().start().resume();
		controller.newIntent(new Intent(Intent.ACTION_MAIN));
		Intent request = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(request, 7);
		// This feeds RESULT_OK (-1) back for request code 7, which is why the last entry reads
		// "onActivityResult 7 -1".
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "handleIntent", "onActivityResult 7 -1"),
				storeCalls());

		// A second launch activity: its intent goes to the store SDK, it finishes, the first stays bound.
		storeLogin();
		ShadowLog.clear();
		BrowserActivity second = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_MAIN).putExtra("platform", "QQ").putExtra("openid", "QQ_launched")).create().get();
		assertTrue(second.isFinishing());
		assertEquals(List.of("handleIntent"), storeCalls());
		idle();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("异账号提示", shadowOf(choice).getTitle().toString());
		assertSame(activity, owner(choice));
		// "拉起账号": the game page of the first activity hears of the launched account's login
		choice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// This is the second ysdk login of the test, after storeLogin, which is why u100002 is
		// awaited and the request at index 1 is checked.
		waitFor("the launched login", () -> lastUrl().contains("\"openid\":\"u100002\""));
		assertEquals("QQ_launched", SdkServer.received("/v1/ysdk/login").get(1).get("openid"));
		// Only one upgrade check was made, although two logins happened.
		assertEquals(1, SdkServer.received("/v1/app/upgrade").size());

		// the exit dialog is built for this activity, then the activity goes
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().dismiss();
		ShadowLog.clear();
		controller.pause().stop().destroy();
		assertEquals(List.of("onPause", "onStop", "onDestroy"), storeCalls());

		// launched again in the same process: the new activity starts the SDK anew, loads the game and gets its own exit dialog
		ShadowLog.clear();
		startGame();
		assertFalse(activity.isFinishing());
		assertEquals(List.of("onCreate", "handleIntent", "onResume"), storeCalls());
		activity.onBackPressed();
		assertSame(activity, owner(ShadowDialog.getLatestDialog()));
	}

	/**
	 * Follows getBaseContext() through ContextWrapper layers until an Activity is reached, so a
	 * dialog built on a wrapped context still resolves to its activity.
	 */
	private static Activity owner(Dialog dialog) {
		Context owner = dialog.getContext();
		while (!(owner instanceof Activity))
			owner = ((ContextWrapper) owner).getBaseContext();
		return (Activity) owner;
	}

	private static List<String> storeCalls() {
		// Keeps only the message text of each YSDK log entry, in log order, so assertions compare
		// plain call names.
		return ShadowLog.getLogsForTag("YSDK").stream().map(l -> l.msg).collect(Collectors.toList());
	}
}
