/*
 * Checks the exit dialog shown on back when the config has no quit image, and that confirming
 * exits.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;

public class ExitPlainTest extends AppTest {

	/** Without a quit image in the config, back shows the plain exit question, whose confirm exits. */
	@Test
	public void withoutQuitImageThePlainDialogExits() {
		startGame();
		activity.onBackPressed();
		Dialog exit = dialogWith("hc_tv_dialog_content");
		assertEquals(activity.getString(R.string.hc_is_exit), ((TextView) view(exit, "hc_tv_dialog_content")).getText().toString());
		// Reuses ExitTest's helper, which catches the System.exit that the confirm triggers.
		ExitTest.assertExits(exit);
		assertTrue(activity.isFinishing());
	}
}
