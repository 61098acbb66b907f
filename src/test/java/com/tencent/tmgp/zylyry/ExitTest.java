/*
 * Checks the exit dialog with a quit image. Tapping the image opens its link, cancel keeps the
 * game running, and confirm finishes the activity and kills the process. assertExits turns
 * System.exit into an exception so the test run survives.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.ixtano.hc.u.HCUtils;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import sdkserver.SdkServer;

public class ExitTest extends AppTest {

	/** Back shows the exit dialog with the quit image; cancel keeps playing; confirm finishes and exits the process. */
	@Test
	public void backShowsTheExitDialogAndConfirmExits() {
		SdkServer.setting("quit_image", "1");
		startGame();
		// Back is pressed only after the config has loaded, so the dialog has the quit image.
		waitFor("the config", () -> HCUtils.getConfigModel() != null);
		activity.onBackPressed();
		Dialog exit = dialogWith("hc_dialog_image");
		ImageView image = view(exit, "hc_dialog_image");
		waitFor("the quit image", () -> image.getDrawable() != null);
		image.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://api.gamesdk.example/page/quit", opened.getDataString());

		click(exit, "hc_btn_dialog_cancel");
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		exit = dialogWith("hc_dialog_image");
		assertExits(exit);
		assertTrue(activity.isFinishing());
		// Checks that Robolectric recorded a process kill for this pid.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Taps confirm and catches the System.exit that follows, keeping the test JVM alive. */
	static void assertExits(Dialog exit) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission lets normal code run and lets the old manager be
			// restored below.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		try {
			click(exit, "hc_btn_dialog_confirm");
			// Reached only if the confirm click returned without calling System.exit.
			fail("the process did not exit");
		} catch (ExitCalled expected) {
			// the app called System.exit
		} finally {
			// Restores the previous manager even when the assertion fails.
			System.setSecurityManager(old);
		}
	}

	/**
	 * A SecurityException is unchecked, so it escapes System.exit and travels through the click
	 * back to the catch.
	 */
	static class ExitCalled extends SecurityException {
		ExitCalled(int status) {
			super("System.exit(" + status + ")");
		}
	}
}
