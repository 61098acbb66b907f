/*
 * Checks how the launcher's WebView client handles links from the game page, calling
 * shouldOverrideUrlLoading directly through follow. Starts of other apps go through the activity
 * task manager service, so RecordingTaskManager shadows it and keeps each intent it is asked to
 * start.
 */
package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Config(shadows = GameLinksTest.RecordingTaskManager.class)
public class GameLinksTest extends AppTest {

	/** The game page's .apk links open for download, kwsdk://refresh_window reloads it, other schemes go to their app. */
	@Test
	public void gamePageLinksAreHandledByTheLauncher() {
		startGame();
		String gameUrl = lastUrl();

		// True means the client took the link itself; here it started a VIEW intent for the .apk.
		assertTrue(follow("https://api.gamesdk.example/dl/game-2.apk"));
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://api.gamesdk.example/dl/game-2.apk", download.getDataString());

		// An ordinary page returns false, so the WebView keeps it, and nothing is started.
		assertFalse(follow("https://api.gamesdk.example/h5/next.php"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Loading another page first shows that the refresh really reloaded the game URL.
		webView.loadUrl("about:blank");
		assertTrue(follow("kwsdk://refresh_window"));
		assertEquals(gameUrl, lastUrl());

		assertTrue(follow("weixin://dl/business/?t=abc"));
		// The list is static and never cleared here, so the newest entry is the one just started.
		Intent app = RecordingTaskManager.started.get(RecordingTaskManager.started.size() - 1);
		assertEquals("weixin://dl/business/?t=abc", app.getDataString());
		assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	private boolean follow(String url) {
		boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
		idle();
		return handled;
	}

	/** Activity.startActivityIfNeeded goes to the task manager service directly: record what it is asked to start. */
	@Implements(ActivityTaskManager.class)
	public static class RecordingTaskManager {
		static final List<Intent> started = new ArrayList<>();

		@Implementation
		protected static IActivityTaskManager getService() {
			// The deep proxy answers every other call with default values.
			IActivityTaskManager deep = ReflectionHelpers.createDeepProxy(IActivityTaskManager.class);
			return (IActivityTaskManager) Proxy.newProxyInstance(IActivityTaskManager.class.getClassLoader(),
					new Class<?>[] { IActivityTaskManager.class }, (proxy, method, args) -> {
						if (method.getName().equals("startActivity")) {
							// Takes the fourth argument as the Intent and answers 0 without
							// forwarding the call.
							started.add((Intent) args[3]);
							return 0;
						}
						return method.invoke(deep, args);
					});
		}
	}
}
