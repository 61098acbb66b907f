package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.file.SOFileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3 rule: the saved-accounts file, newest first, encrypted, read back after the statics restart. */
@RunWith(RobolectricTestRunner.class)
public class Job03SavedAccountsTest {

	@Test
	public void job03_savedAccountsRoundTripNewestFirst() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		save(activity, "o1", "alpha01", "pw-alpha");
		save(activity, "o2", "beta02", "pw-beta");
		save(activity, "o3", "gamma03", "pw-gamma");
		save(activity, "o1", "alpha01", "pw-alpha2");

		String file = SOFileUtil.readFileSdcardFile(activity.getFilesDir() + File.separator + "qq_acc.info");
		assertTrue(file, file.startsWith("log_msg:[v1]"));
		assertFalse(file, file.contains("alpha01") || file.contains("pw-beta"));

		// a restart of the app's statics: the list is read back from the file
		Field list = HCUtils.class.getDeclaredField("mUserModelList");
		list.setAccessible(true);
		list.set(null, new ArrayList<UserModel>());
		HCUtils.loadUserList(activity);

		List<UserModel> users = HCUtils.getUserModelList();
		List<String> names = new ArrayList<>();
		for (UserModel user : users)
			names.add(user.getUsername());
		assertEquals(List.of("alpha01", "gamma03", "beta02"), names);
		assertEquals("pw-alpha2", users.get(0).getPassword());
		assertEquals("o3", users.get(1).getOpenid());
	}

	private static void save(Activity activity, String openid, String name, String password) {
		UserModel user = new UserModel();
		user.setOpenid(openid);
		user.setUsername(name);
		user.setPassword(password);
		HCUtils.setUserModel(user);
		HCUtils.saveUserEntityList(activity);
	}
}
