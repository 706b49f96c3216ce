/*
 * Starts the game on the LWJGL thread through DesktopLauncher, and the test thread steers it only
 * by posting work to that thread. call posts a Callable and blocks on a latch until the game
 * thread has run it; run, frames, waitFor, click, touch and shows are all built on call. The
 * LevelData tables are captured before the game starts, so newPlayer can copy those first values
 * back into the same arrays between tests. The static game field is shared by every subclass, so
 * startGame must run before any helper.
 */
package com.pritenex.diggold;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.BaseScreen;
import com.pritenex.diggold.screen.MainMenuScreen;
import com.pritenex.diggold.store.UnpaidStore;

/**
 * Starts the game once per test class (Surefire gives each class its own JVM) with no saved
 * progress, and drives it on its own thread.
 */
public abstract class GameTestBase {
	protected static DigGoldGame game;
	/** The screen the game opened with. */
	protected static BaseScreen firstScreen;
	private static final List<int[]> tables = new ArrayList<int[]>();
	private static final List<int[]> defaults = new ArrayList<int[]>();

	@BeforeClass
	public static void startGame() throws Exception {
		// The field is static on this base class, so a second test class in the same JVM reuses
		// the running game instead of opening another window.
		if (game != null) {
			return;
		}
		// Removes the desktop backend's preferences folder, so GameSaver.load in create finds no
		// saved progress.
		delete(new File(System.getProperty("user.home"), ".prefs"));
		for (int[] table : new int[][] { LevelData.worldStates, LevelData.teachStates, LevelData.startValues,
				LevelData.maxValues, LevelData.defaultSlots, LevelData.itemStates, LevelData.storyStates }) {
			tables.add(table);
		}
		// The rows of gridCounts are added one by one because cloning the outer array would copy
		// only the row references.
		for (int[] row : LevelData.gridCounts) {
			tables.add(row);
		}
		// The copies are taken before the game starts, so no load can have changed them. The
		// originals stay in tables, so newPlayer writes into the very arrays the game reads.
		for (int[] table : tables) {
			defaults.add(table.clone());
		}
		DesktopLauncher.main(new String[0]);
		// The application comes up on its own thread, so Gdx.app and its listener appear later,
		// and currentScreen is set only once create has run. The loop polls every 20 ms and fails
		// after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (game == null || game.currentScreen == null) {
			assertTrue("the game did not start", System.currentTimeMillis() < end);
			Thread.sleep(20);
			game = Gdx.app == null ? null : (DigGoldGame) Gdx.app.getApplicationListener();
		}
		// Taken before the wait below, while the splash screen set up by create is still current.
		firstScreen = game.currentScreen;
		waitForScreen(MainMenuScreen.class);
	}

	/** Quits the game and waits for it to release its window and sound device. */
	@AfterClass
	public static void stopGame() throws Exception {
		// With forceExit off, exit ends only the game's thread, and the join waits up to 20
		// seconds for it to release the window and sound.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("LWJGL Application")) {
				Gdx.app.exit();
				thread.join(20000);
			}
		}
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children go first because a folder that still has entries can't be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Puts back the progress of a new player. */
	protected static void newPlayer() throws Exception {
		// Runs on the game thread, so no frame reads half-reset tables. arraycopy keeps the array
		// objects, so references the game holds see the new values.
		run(new Runnable() {
			public void run() {
				for (int i = 0; i < tables.size(); i++) {
					System.arraycopy(defaults.get(i), 0, tables.get(i), 0, tables.get(i).length);
				}
				DigGoldGame.role = 0;
				DigGoldGame.lives = 6;
				DigGoldGame.coins = 0;
				DigGoldGame.firstInGame = true;
				DigGoldGame.fullVersion = false;
				DigGoldGame.hasBigVersion = false;
				DigGoldGame.purchasePending = false;
				DigGoldGame.lastPurchase = -1;
				game.selectedRow = 0;
				game.selectedCol = 0;
				// Puts back the unpaid store in case a previous test installed a paying one.
				game.payCallback = new UnpaidStore();
			}
		});
	}

	protected static <T> T call(final Callable<T> task) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		// The runnable runs on the game thread between frames. Anything it throws is kept and
		// rethrown here, so the failure shows on the test thread: Exceptions are thrown as they
		// are, while Errors such as a failed assertion are wrapped in a RuntimeException.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					result.set(task.call());
				} catch (Throwable e) {
					error.set(e);
				}
				done.countDown();
			}
		});
		// A game thread that is stuck or gone fails the test after 20 seconds instead of blocking
		// it.
		assertTrue("the game thread did not answer", done.await(20, TimeUnit.SECONDS));
		if (error.get() instanceof Exception) {
			throw (Exception) error.get();
		} else if (error.get() != null) {
			throw new RuntimeException(error.get());
		}
		return result.get();
	}

	protected static void run(final Runnable task) throws Exception {
		call(new Callable<Object>() {
			public Object call() {
				task.run();
				return null;
			}
		});
	}

	/** Lets the game run the given number of frames. */
	protected static void frames(int count) throws Exception {
		// A posted runnable runs once per pass of the game loop, so each empty one waits for a
		// pass to come round.
		for (int i = 0; i < count; i++) {
			run(new Runnable() {
				public void run() {
				}
			});
		}
	}

	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked on the game thread every 20 ms; "what" becomes the failure
		// message once 20 seconds pass.
		while (!call(condition)) {
			assertTrue(what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until a screen of the type is current and shown. */
	protected static <T extends BaseScreen> T waitForScreen(final Class<T> type) throws Exception {
		waitFor("no " + type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// Both checks are needed: right after a switch, currentScreen is already the new
				// screen, but the loading screen stays shown until its assets are in.
				return type.isInstance(game.currentScreen) && game.getScreen() == game.currentScreen;
			}
		});
		return type.cast(game.currentScreen);
	}

	/** Switches the screen as the game does and waits for it. */
	protected static <T extends BaseScreen> T show(final int id, Class<T> type) throws Exception {
		run(new Runnable() {
			public void run() {
				game.changeScreen(id);
			}
		});
		// changeScreen acts only on the next render, so the two frames make sure the switch has
		// happened. Without them, waitForScreen could accept the old screen when it has the same
		// type, as with show(2, ...) from the level select.
		frames(2);
		return waitForScreen(type);
	}

	/** Presses and releases the named button through the game's input. */
	protected static void click(final int tag) throws Exception {
		run(new Runnable() {
			public void run() {
				BaseScreen screen = game.currentScreen;
				// A button is found by its name, the tag as text, on the dialog stage first, then
				// on the overlay and main stages.
				for (Stage stage : new Stage[] { screen.dialogStage, screen.overlayStage, screen.mainStage }) {
					Actor actor = stage.getRoot().findActor(String.valueOf(tag));
					if (actor != null) {
						// The button's middle is turned into window coordinates and sent through
						// inputMux, so the touch takes the same path as a real one.
						Vector2 point = actor.localToStageCoordinates(
								new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
						stage.stageToScreenCoordinates(point);
						game.inputMux.touchDown((int) point.x, (int) point.y, 0, 0);
						game.inputMux.touchUp((int) point.x, (int) point.y, 0, 0);
						return;
					}
				}
				throw new AssertionError("no button " + tag);
			}
		});
	}

	/** A store that takes the payment: grants what the test says, then resumes as the store would. */
	protected static void payingStore(final Runnable grant) {
		game.payCallback = new PayCallback() {
			public void purchase(int type, String productId) {
				grant.run();
				// lastPurchase becomes the product's index in LevelData.productIds, or -1 where
				// the id is absent, as with "". resume is called at once, on the game thread,
				// inside purchase.
				DigGoldGame.purchasePending = true;
				DigGoldGame.lastPurchase = java.util.Arrays.asList(LevelData.productIds).indexOf(productId);
				game.currentScreen.resume();
			}
		};
	}

	protected static boolean shows(final int button) throws Exception {
		return call(new Callable<Boolean>() {
			public Boolean call() {
				BaseScreen screen = game.currentScreen;
				for (Stage stage : new Stage[] { screen.dialogStage, screen.overlayStage, screen.mainStage }) {
					// An actor with that name anywhere on the three stages counts, whether or not
					// it is visible.
					if (stage.getRoot().findActor(String.valueOf(button)) != null) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Touches the screen at stage coordinates, as a finger would. */
	protected static void touch(final int x, final int y) throws Exception {
		run(new Runnable() {
			public void run() {
				// Input takes window coordinates counted down from the top, so a stage y of 100 in
				// the 480-high window becomes 380.
				game.inputMux.touchDown(x, 480 - y, 0, 0);
				game.inputMux.touchUp(x, 480 - y, 0, 0);
			}
		});
	}
}
