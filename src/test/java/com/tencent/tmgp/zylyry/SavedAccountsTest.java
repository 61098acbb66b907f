/*
 * Saves four accounts, one of them twice, into the saved-accounts file and checks that the file is
 * not plain text. It then empties HCUtils's static list by reflection and reloads it from the
 * file. Saving alpha01 again moves it to the front and replaces its password, so the reloaded
 * order is alpha01, gamma03, beta02.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.file.SOFileUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SavedAccountsTest extends SdkModeTest {

	/** the saved-accounts file, newest first, encrypted, read back after the statics restart. */
	@Test
	public void savedAccountsRoundTripNewestFirst() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		save(host, "o1", "alpha01", "pw-alpha");
		save(host, "o2", "beta02", "pw-beta");
		save(host, "o3", "gamma03", "pw-gamma");
		save(host, "o1", "alpha01", "pw-alpha2");
		String file = SOFileUtil.readFileSdcardFile(host.getFilesDir() + "/qq_acc.info");
		assertTrue(file, file.startsWith("log_msg:[v1]"));
		assertFalse(file, file.contains("alpha01") || file.contains("pw-beta"));

		Field list = HCUtils.class.getDeclaredField("mUserModelList");
		list.setAccessible(true);
		// Clearing the in-memory list means the following load can only come from the file.
		list.set(null, new ArrayList<UserModel>());
		HCUtils.loadUserList(host);
		assertEquals("[alpha01, gamma03, beta02]", savedNames());
		assertEquals("pw-alpha2", HCUtils.getUserModelList().get(0).getPassword());
	}
}
