/*
 * Base class for the app tests, which gives each test a freshly reset server before it runs.
 * startGame launches BrowserActivity and stores the controller, activity and game WebView in
 * fields that the helpers and subclasses share. Network answers come back on worker threads, so
 * waitFor keeps running the main looper until a condition holds. The dialog and view helpers find
 * widgets by resource name.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * Runs the app as its host does: the launcher BrowserActivity under Robolectric against the SDK
 * server stand-in, which each test starts with its own settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<BrowserActivity> controller;
	protected BrowserActivity activity;
	/**
	 * Set by startGame; helpers such as lastUrl and page read it, so they need startGame to have
	 * run first.
	 */
	protected WebView webView;

	@Before
	public void startServer() {
		SdkServer.start();
		// Reset follows start so each test begins without requests or settings left over from the
		// one before.
		SdkServer.reset();
	}

	/** Starts the launcher activity and waits until the game page is loaded. */
	protected BrowserActivity startGame() {
		return startGame(null);
	}

	/** The same, launched with this intent (null: the launcher's own). */
	protected BrowserActivity startGame(Intent launch) {
		controller = Robolectric.buildActivity(BrowserActivity.class, launch).setup();
		activity = controller.get();
		webView = activity.findViewById(R.id.hc_browser);
		// The page counts as loaded once the WebView's last loaded URL contains /play.php?.
		waitFor("the game page", () -> lastUrl() != null && lastUrl().contains("/play.php?"));
		return activity;
	}

	protected String lastUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The bridge the game page calls. */
	protected JsInterface page() {
		return (JsInterface) shadowOf(webView).getJavascriptInterface("ysdk");
	}

	/** Runs the main looper until the condition holds; network answers arrive on other threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Allows 20 seconds before the wait fails with the given description.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs queued main-thread tasks, such as the callbacks SOHttpConnection posts, before
			// each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				// A short pause lets worker threads make progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until a dialog holding the view named idName shows, and returns it. */
	protected Dialog dialogWith(String idName) {
		int id = SOCommonUtil.getRes4Id(activity, idName);
		waitFor("a dialog with " + idName, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(id) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	protected static <T extends View> T view(Dialog dialog, String idName) {
		T view = dialog.findViewById(SOCommonUtil.getRes4Id(dialog.getContext(), idName));
		// Fails with the id name as the message when the view is absent.
		assertNotNull(idName, view);
		return view;
	}

	protected static <T extends View> T view(Activity activity, String idName) {
		T view = activity.findViewById(SOCommonUtil.getRes4Id(activity, idName));
		assertNotNull(idName, view);
		return view;
	}

	protected static void click(Dialog dialog, String idName) {
		view(dialog, idName).performClick();
		// Idling lets any work the click posted to the main looper run before the test continues.
		idle();
	}

	protected static void type(Dialog dialog, String idName, String text) {
		((TextView) view(dialog, idName)).setText(text);
	}

	/** Sends a form POST to the server stand-in, as another client of it would. */
	protected static void post(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(form.getBytes("UTF-8"));
		}
		// Reading the response makes the request actually go out; HttpURLConnection throws here
		// for an error status.
		conn.getInputStream().close();
	}
}
