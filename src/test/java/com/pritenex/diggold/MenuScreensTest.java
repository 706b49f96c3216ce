/*
 * Walks the menu screens by pressing buttons through GameTestBase's helpers, each button found by
 * its numeric name. The tests check which screen is current, which panels are shown, whether music
 * plays and what reaches the preferences. Each test starts from newPlayer and then sets only the
 * tables or statics its path needs, so its outcome does not depend on earlier tests. newPlayer
 * does not reset AudioManager's switches, so tests that turn them off put them back.
 */
package com.pritenex.diggold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.pritenex.diggold.actor.Indicator;
import com.pritenex.diggold.audio.AudioManager;
import com.pritenex.diggold.save.GameSaver;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.screen.GoldShopScreen;
import com.pritenex.diggold.screen.LevelSelectScreen;
import com.pritenex.diggold.screen.MainMenuScreen;
import com.pritenex.diggold.screen.PassScreen;
import com.pritenex.diggold.screen.RoleShopScreen;
import com.pritenex.diggold.screen.StoryScreen;
import com.pritenex.diggold.screen.TeachScreen;
import com.pritenex.diggold.screen.TutorialScreen;

public class MenuScreensTest extends GameTestBase {
	private boolean musicPlays() throws Exception {
		return call(new Callable<Boolean>() {
			public Boolean call() {
				return game.audio.music != null && game.audio.music.isPlaying();
			}
		});
	}

	/**
	 * True while the button's Indicator shows its marker; in the settings, the marker is shown
	 * while music or sound is off.
	 */
	private boolean marked(final int button) throws Exception {
		return call(new Callable<Boolean>() {
			public Boolean call() {
				return ((Indicator) game.currentScreen.dialogStage.getRoot().findActor(String.valueOf(button)))
						.isMarkerVisible();
			}
		});
	}

	/** Whether the story draws a mark at the point, rather than its darker background. */
	private boolean markAt(final StoryScreen story, final int x, final int y) throws Exception {
		return call(new Callable<Boolean>() {
			public Boolean call() {
				story.render(0);
				// The story is drawn first, so the pixel read is from this frame. "& 0xff" turns
				// the pixel's first (red) byte into 0 to 255 before it is compared with 150. x and
				// y are framebuffer coordinates, counted up from the bottom.
				return (ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false)[0] & 0xff) > 150;
			}
		});
	}

	/**
	 * "Digger" is the preferences name from which the game's saved values are read here.
	 */
	private Preferences prefs() {
		return Gdx.app.getPreferences("Digger");
	}

	private void win() throws Exception {
		run(new Runnable() {
			// Leaves no chaser waiting. endPlay with 1 then marks the level passed, opens the next
			// one where allowed, saves and shows the win dialog, whose button 55 goes on.
			public void run() {
				((GameScreen2) game.currentScreen).waitingChasers = null;
				((GameScreen2) game.currentScreen).endPlay((byte) 1);
			}
		});
	}

	/** A new player whose story is seen wins the fifth level, and the trial leads to the pass screen. */
	private void passAfterTheFifthLevel() throws Exception {
		newPlayer();
		// The story is marked as seen so the next button skips it. selectedCol 4 is the fifth
		// level; its next column, 5, stays locked while hasBigVersion is false, so 55 opens the
		// pass screen.
		LevelData.storyStates[0] = -1;
		game.selectedCol = 4;
		show(3, GameScreen2.class);
		win();
		click(55);
		waitForScreen(PassScreen.class);
	}

	@Test
	public void theMainMenuOpensTheLevelsTheSettingsTheHelpAndMoreGames() throws Exception {
		newPlayer();
		show(1, MainMenuScreen.class);
		// With UnpaidStore nothing is bought, so the more-games button leaves the menu current and
		// no purchase pending.
		click(9);
		frames(2);
		assertTrue(game.currentScreen instanceof MainMenuScreen);
		assertFalse(DigGoldGame.purchasePending);
		// Button 1 opens the settings panel, recognised by its button 3, and 7 closes it.
		click(1);
		assertTrue(shows(3));
		click(7);
		assertFalse(shows(3));
		click(2);
		waitForScreen(TutorialScreen.class);
		click(25);
		waitForScreen(MainMenuScreen.class);
		assertTrue(musicPlays());
		click(0);
		waitForScreen(LevelSelectScreen.class);
		// The level select loads only after the menu screen is disposed, and disposing unloads the
		// menu's assets, so s01 is no longer loaded.
		assertFalse(game.resourceLoader.isLoaded("raw/s01.ogg"));
	}

	@Test
	public void theSettingsSwitchMusicAndSoundShowAboutAndSaveOnQuit() throws Exception {
		newPlayer();
		show(1, MainMenuScreen.class);
		click(1);
		click(3);
		assertFalse(AudioManager.musicEnabled);
		assertFalse(musicPlays());
		assertTrue(marked(3));
		click(3);
		assertTrue(musicPlays());
		assertFalse(marked(3));
		click(4);
		assertFalse(AudioManager.soundEnabled);
		assertTrue(marked(4));
		click(5);
		assertTrue(shows(8));
		click(8);
		assertTrue(shows(3));
		assertTrue(marked(4));
		final boolean[] quit = { false };
		final Application app = Gdx.app;
		// On the game thread, Gdx.app is replaced by a proxy that records exit instead of quitting
		// and passes every other call to the real application. This lets quit button 6 be pressed
		// without closing the game for later tests.
		run(new Runnable() {
			public void run() {
				Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class[] { Application.class }, new InvocationHandler() {
							public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
								if (method.getName().equals("exit")) {
									quit[0] = true;
									return null;
								}
								return method.invoke(app, args);
							}
						});
			}
		});
		click(6);
		run(new Runnable() {
			public void run() {
				Gdx.app = app;
			}
		});
		// Quitting saved the sound switch, and load reads it back into AudioManager; it is then
		// switched on again for the tests that follow.
		assertTrue(quit[0]);
		assertFalse(prefs().getBoolean("sound_on", true));
		AudioManager.soundEnabled = true;
		GameSaver.load();
		assertFalse(AudioManager.soundEnabled);
		AudioManager.soundEnabled = true;
	}

	@Test
	public void theHelpShowsAPageATouchAndGoesBackAfterTheLast() throws Exception {
		newPlayer();
		// With the sixth level's teach marked done, the help includes that level's page.
		LevelData.teachStates[5] = -1;
		show(1, MainMenuScreen.class);
		click(2);
		final TutorialScreen help = waitForScreen(TutorialScreen.class);
		// Eight touches turn eight pages and stay on the help; the ninth page is the last one.
		for (int page = 1; page < 9; page++) {
			touch(400, 240);
			assertTrue(game.currentScreen instanceof TutorialScreen);
		}
		// The ninth page is the finished sixth level's, not the unfinished second level's.
		assertTrue(call(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextureRegionDrawable) help.tutorialImage.getDrawable()).getRegion().getTexture()
						== game.resourceLoader.getImage("teach5_1", ".jpg");
			}
		}));
		touch(400, 240);
		waitForScreen(MainMenuScreen.class);
	}

	@Test
	public void theLevelSelectOpensUnlockedWorldsAndItsScreens() throws Exception {
		newPlayer();
		show(2, LevelSelectScreen.class);
		// For a new player, 17 shows no level tile, while 16 shows tile 1000; pressing 1001 then
		// leaves the level select current.
		click(17);
		assertFalse(shows(1000));
		click(16);
		assertTrue(shows(1000));
		click(1001);
		frames(3);
		assertTrue(game.currentScreen instanceof LevelSelectScreen);
		// 19 brings back the panel with button 16. Buttons 11, 12 and 13 open the items screen,
		// role shop and gold shop, each left by its own back button.
		click(19);
		assertTrue(shows(16));
		click(11);
		waitForScreen(GameScreen.class);
		click(70);
		waitForScreen(LevelSelectScreen.class);
		click(12);
		waitForScreen(RoleShopScreen.class);
		click(30);
		waitForScreen(LevelSelectScreen.class);
		click(13);
		waitForScreen(GoldShopScreen.class);
		click(66);
		waitForScreen(LevelSelectScreen.class);
		// While button 12 shows its marker, pressing it opens panel 20 instead of the role shop,
		// and 20 closes that panel.
		run(new Runnable() {
			public void run() {
				((Indicator) game.currentScreen.mainStage.getRoot().findActor("12")).setMarkerVisible(true);
			}
		});
		click(12);
		assertTrue(shows(20));
		click(20);
		assertFalse(shows(20));
		click(10);
		waitForScreen(MainMenuScreen.class);
	}

	@Test
	public void aLevelTileLeadsToTheStoryTheTeachOrThePlay() throws Exception {
		newPlayer();
		show(2, LevelSelectScreen.class);
		// The same tile leads to the story while firstInGame is set, then to the first level's
		// teach while teachStates[0] is 0, and to the play once both are done.
		click(16);
		click(1000);
		waitForScreen(StoryScreen.class);
		DigGoldGame.firstInGame = false;
		show(2, LevelSelectScreen.class);
		click(16);
		click(1000);
		waitForScreen(TeachScreen.class);
		LevelData.teachStates[0] = -1;
		show(2, LevelSelectScreen.class);
		click(16);
		click(1000);
		waitForScreen(GameScreen2.class);
	}

	@Test
	public void theStoryShowsOneMoreMarkATouchThenGoesToTheFirstTeach() throws Exception {
		newPlayer();
		// A new player has selectedCol 0, so this is the first story, with six marks. At the start
		// a mark is drawn at (150, 360) but not yet at (630, 140).
		StoryScreen story = show(7, StoryScreen.class);
		assertTrue(markAt(story, 150, 360));
		assertFalse(markAt(story, 630, 140));
		// After 160 frames and four touches the story is still current and the mark at (630, 140)
		// is drawn. The next touch leaves for the teach and saves firstInGame as false.
		frames(160);
		for (int i = 0; i < 4; i++) {
			touch(400, 240);
			assertTrue(game.currentScreen == story);
		}
		assertTrue(markAt(story, 630, 140));
		touch(400, 240);
		waitForScreen(TeachScreen.class);
		assertFalse(DigGoldGame.firstInGame);
		assertFalse(prefs().getBoolean("firstInGame", true));

		newPlayer();
		// Column 5 uses the other stories' five marks. Five touches end it, and with hasBigVersion
		// false after newPlayer it leads to the pass screen.
		game.selectedCol = 5;
		story = show(7, StoryScreen.class);
		for (int i = 0; i < 5; i++) {
			touch(400, 240);
		}
		waitForScreen(PassScreen.class);
	}

	@Test
	public void theTeachUnlocksItsItemAndStartsTheLevel() throws Exception {
		newPlayer();
		// The third level's teach takes two touches. Leaving it marks it done, unlocks item 0,
		// puts that item in slot 0 and saves teachStatus2.
		game.selectedCol = 2;
		show(8, TeachScreen.class);
		touch(400, 240);
		assertTrue(game.currentScreen instanceof TeachScreen);
		touch(400, 240);
		waitForScreen(GameScreen2.class);
		assertEquals(-1, LevelData.teachStates[2]);
		assertEquals(0, LevelData.itemStates[0]);
		assertEquals(0, LevelData.defaultSlots[0]);
		assertEquals(-1, prefs().getInteger("teachStatus2", 0));
	}

	@Test
	public void thePassScreenAsksForTheFullVersionOrGoesBack() throws Exception {
		newPlayer();
		show(5, PassScreen.class);
		// Without payment, 50 leaves the pass screen current and hasBigVersion unset; 51 goes back
		// to the level select.
		click(50);
		frames(3);
		assertTrue(game.currentScreen instanceof PassScreen);
		assertFalse(DigGoldGame.hasBigVersion);
		click(51);
		waitForScreen(LevelSelectScreen.class);
		// Reached from the fifth level, whose music goes on until the level select's starts.
		passAfterTheFifthLevel();
		// Keeps the fifth level's music, to check that it stops once the store grants the full
		// version and the level select starts its own music.
		Music playMusic = game.audio.music;
		payingStore(new Runnable() {
			public void run() {
				DigGoldGame.hasBigVersion = true;
			}
		});
		click(50);
		waitForScreen(LevelSelectScreen.class);
		assertFalse(playMusic.isPlaying());
		assertTrue(musicPlays());
	}

	@Test
	public void nextLevelFollowsTheWorldsTheStoryThePassAndTheTeach() throws Exception {
		newPlayer();
		// After level 0 is won, 55 goes to the teach of level 1, whose teach state is still 0.
		LevelData.teachStates[0] = -1;
		show(3, GameScreen2.class);
		win();
		click(55);
		waitForScreen(TeachScreen.class);
		assertEquals(1, game.selectedCol);

		newPlayer();
		// Column 7 is the last of world 0, so the next level is row 1, column 0, and both its
		// world and its first level are opened.
		game.selectedCol = 7;
		show(3, GameScreen2.class);
		win();
		click(55);
		waitForScreen(TeachScreen.class);
		assertEquals(1, game.selectedRow);
		assertEquals(0, LevelData.worldStates[1]);
		assertEquals(0, LevelData.gridCounts[1][0]);

		newPlayer();
		// The fifth level's next column has a story, and reaching it marks storyStates[0] as
		// shown.
		game.selectedCol = 4;
		show(3, GameScreen2.class);
		win();
		click(55);
		waitForScreen(StoryScreen.class);
		assertEquals(-1, LevelData.storyStates[0]);

		passAfterTheFifthLevel();

		newPlayer();
		// Here 55 goes straight to another play screen, for column 3.
		game.selectedRow = 1;
		game.selectedCol = 2;
		show(3, GameScreen2.class);
		win();
		click(55);
		waitForScreen(GameScreen2.class);
		assertEquals(3, game.selectedCol);
	}

	@Test
	public void progressIsSavedAndReadBackAtTheNextStart() throws Exception {
		newPlayer();
		// One value in each saved table is changed and saved on the game thread. newPlayer then
		// resets memory, so load must bring every value back from the preferences.
		run(new Runnable() {
			public void run() {
				LevelData.gridCounts[2][7] = 1;
				LevelData.worldStates[2] = 0;
				LevelData.teachStates[8] = -1;
				LevelData.startValues[2] = 1;
				LevelData.maxValues[6] = 4;
				LevelData.defaultSlots[1] = 3;
				LevelData.itemStates[3] = 0;
				LevelData.storyStates[1] = -1;
				DigGoldGame.role = 2;
				DigGoldGame.lives = 3;
				DigGoldGame.coins = 77;
				DigGoldGame.firstInGame = false;
				AudioManager.musicEnabled = false;
				GameSaver.save();
			}
		});
		newPlayer();
		// newPlayer does not reset musicEnabled, so it is set separately here and switched back on
		// at the end for later tests.
		AudioManager.musicEnabled = true;
		run(new Runnable() {
			public void run() {
				GameSaver.load();
			}
		});
		assertEquals(1, LevelData.gridCounts[2][7]);
		assertEquals(0, LevelData.worldStates[2]);
		assertEquals(-1, LevelData.teachStates[8]);
		assertEquals(1, LevelData.startValues[2]);
		assertEquals(4, LevelData.maxValues[6]);
		assertEquals(3, LevelData.defaultSlots[1]);
		assertEquals(0, LevelData.itemStates[3]);
		assertEquals(-1, LevelData.storyStates[1]);
		assertEquals(2, DigGoldGame.role);
		assertEquals(3, DigGoldGame.lives);
		assertEquals(77, DigGoldGame.coins);
		assertFalse(DigGoldGame.firstInGame);
		assertFalse(AudioManager.musicEnabled);
		AudioManager.musicEnabled = true;
	}
}
