/*
 * Checks that the game opens on the splash screen, then reaches the main menu with raw/s01.ogg
 * loaded and music playing.
 */
package com.pritenex.diggold;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.pritenex.diggold.screen.MainMenuScreen;
import com.pritenex.diggold.screen.SplashScreen;

public class StartTest extends GameTestBase {
	@Test
	public void startShowsTheSplashThenTheMainMenuWithItsMusic() throws Exception {
		assertTrue(firstScreen instanceof SplashScreen);
		waitForScreen(MainMenuScreen.class);
		assertTrue(call(new Callable<Boolean>() {
			public Boolean call() {
				return game.resourceLoader.isLoaded("raw/s01.ogg") && game.audio.music.isPlaying();
			}
		}));
	}
}
