package com.tencent.tmgp.zylyry;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {

	/** Job 1: the app starts, the SDK checks for an upgrade, reads its config and channel, and the game page loads. */
	@Test
	public void startsAndLoadsTheGamePage() {
		startGame();
		System.out.println("WebView loaded: " + lastUrl());
		assertTrue(lastUrl(), lastUrl().startsWith("https://api.gamesdk.example/h5/play.php?app_id=YOUR_APP_ID&"));
	}
}
