/*
 * Registers the random account that the register dialog offers, and follows it through the
 * agreement link, the success tip, the saved account image and the login. Native graphics mode
 * lets the saved PNG decode into real pixels, which darkLines scans to count the text lines. The
 * image is looked for in the camera folder first and then in the app's sysgem folder.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.file.SOFileUtil;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import sdkserver.SdkServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest extends SdkModeTest {

	/** Register the offered random account from the login dialog, then logged in. */
	@Test
	public void registerRandomAccountLogsIn() throws Exception {
		startSdkGame();
		Dialog login = loginDialog();
		click(login, "hc_tv_login_onekey_register");
		Dialog register = dialogWith("hc_et_register_account");
		assertFalse(login.isShowing());
		String name = text(register, "hc_et_register_account");
		String pw = text(register, "hc_et_register_password");
		// The offered name is h followed by 8 digits, for example h12345678, and the password is 8
		// characters long.
		assertTrue(name, name.matches("h\\d{8}"));
		assertEquals(8, pw.length());

		click(register, "hc_tv_register_account_agree_protocol2");
		Intent agreement = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.ixtano.hc.a.BrowserActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("https://api.gamesdk.example/page/agreement", agreement.getStringExtra("url"));

		click(register, "hc_tv_register_account_register");
		Dialog tip = dialogWith("hc_btn_dialog_cancel");
		assertEquals("注册成功", text(tip, "hc_tv_dialog_title"));
		Map<String, String> sent = SdkServer.received("/v1/user/register").get(0);
		// The server must receive exactly the name and password shown in the fields.
		assertEquals(name + "/" + pw, sent.get("username") + "/" + sent.get("password"));
		// the account image, saved where the gallery picks it up
		String image = name + "_" + activity.getPackageName() + ".png";
		String camera = SOFileUtil.getSDPath(activity, false) + "/DCIM/Camera/" + image;
		File saved = new File(camera).isFile() ? new File(camera) : new File(SOFileUtil.obtainFilePath(activity, "sysgem", image));
		// the title, the name and the password are the image's three lines in the dark font
		byte[] png = java.nio.file.Files.readAllBytes(saved.toPath());
		assertEquals(3, darkLines(BitmapFactory.decodeByteArray(png, 0, png.length)));

		click(tip, "hc_btn_dialog_cancel");
		waitForLogin("u100001");
		assertFalse(register.isShowing());
		assertEquals(name, HCUtils.getUserModelList().get(0).getUsername());
	}

	private static int darkLines(Bitmap image) {
		// rows with dark pixels less than 8 px apart are one line (the dot of an i stands apart)
		int lines = 0;
		// Starting at -100 makes the first dark row always open a line, because y - lastDark is
		// then at least 100.
		int lastDark = -100;
		for (int y = 0; y < image.getHeight(); y++) {
			boolean dark = false;
			for (int x = 0; x < image.getWidth() && !dark; x++) {
				int c = image.getPixel(x, y);
				// Takes the brightest of R, G and B, so a pixel counts only when it is dark in
				// every channel. For example 0x303030 is dark, but 0x305AFF is not.
				dark = Math.max(Math.max((c >> 16) & 0xff, (c >> 8) & 0xff), c & 0xff) < 0x60;
			}
			// A new line is counted only after a gap of more than 8 rows. Dark rows at 10 and 15
			// make one line (15-10=5), while rows at 10 and 30 make two (20>8).
			if (dark && y - lastDark > 8)
				lines++;
			if (dark)
				lastDark = y;
		}
		return lines;
	}
}
