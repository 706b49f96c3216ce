/*
 * Drives the first level's play screen and checks the grid, walking and digging, chasers and path
 * finding, falling gold, winning and losing, the menu, slot items and resource loading. Input
 * comes through the game's input multiplexer or through direct calls on the screen's objects. Each
 * test shows a fresh player's screen 3 through play or trap. Most tests then clear the waiting
 * chasers, so only chasers let out by chaserAt appear. Changes go through run or call, and frames
 * advances the game between checks; lives, role, fullVersion and the LevelData arrays are shared
 * statics, so a test that sets fullVersion sets it back at its end.
 */
package com.pritenex.diggold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pritenex.diggold.actor.Chaser;
import com.pritenex.diggold.actor.DirtBlock;
import com.pritenex.diggold.actor.GoldNugget;
import com.pritenex.diggold.actor.Indicator;
import com.pritenex.diggold.audio.AudioManager;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.screen.LevelSelectScreen;
import com.pritenex.diggold.trap.TrapBase;
import com.pritenex.diggold.util.GameUtils;

/**
 * The play screen on the first level: king at cell 6, gold at 24 and 39, a diamond at 31, rock at
 * 48, the player at 67 in a tunnel 66..70, a chaser waiting at 65 in a pocket 64, 65, 75, 76.
 */
public class PlayScreenTest extends GameTestBase {
	/**
	 * The screen under test, set by play and trap; every helper below needs it set first.
	 */
	private GameScreen2 screen;

	/**
	 * Starts a new player with the level chosen by its row and column in the level select, then
	 * shows screen 3 as a GameScreen2.
	 */
	private GameScreen2 play(int row, int col) throws Exception {
		newPlayer();
		game.selectedRow = row;
		game.selectedCol = col;
		screen = show(3, GameScreen2.class);
		return screen;
	}

	/**
	 * Cells are numbered row by row, 11 to a row: cell(6, 1) is 6 * 11 + 1 = 67, the player's
	 * start, and cell(5, 10) is 65, the waiting chaser.
	 */
	private int cell(int row, int col) {
		return row * 11 + col;
	}

	private void place(final int cell) throws Exception {
		run(new Runnable() {
			public void run() {
				screen.player.placeAtCell(cell);
			}
		});
	}

	/** Walks as the touchpad makes the player walk, for the given frames. */
	private void walk(final int direction, int frames) throws Exception {
		// startAction before the frames and stopAction after them bracket one walk call per frame.
		// In these tests direction 1 moves left, 2 up and 3 right.
		run(new Runnable() {
			public void run() {
				screen.player.startAction();
			}
		});
		for (int i = 0; i < frames; i++) {
			run(new Runnable() {
				public void run() {
					screen.player.walk((byte) direction);
				}
			});
		}
		run(new Runnable() {
			public void run() {
				screen.player.stopAction();
			}
		});
	}

	/** Lets out a chaser at the cell, held still when asked. */
	private Chaser chaserAt(final int cell, final boolean still) throws Exception {
		// The waiting list is replaced by this one cell, so releaseChaser lets out that chaser.
		// peek takes the last child of the chaser group, which the test takes as the one just
		// added.
		return call(new Callable<Chaser>() {
			public Chaser call() {
				screen.waitingChasers = new IntArray(new int[] { cell });
				screen.releaseChaser();
				Chaser chaser = (Chaser) screen.chasers.getChildren().peek();
				// A paused chaser holds still, which keeps a target in place for the gold and item
				// tests.
				chaser.setPaused(still);
				return chaser;
			}
		});
	}

	private void dig(final int... cells) throws Exception {
		run(new Runnable() {
			public void run() {
				for (int cell : cells) {
					screen.blocks.get(cell).dig();
				}
			}
		});
	}

	/**
	 * True only when the game's dialog sits on this screen's dialog stage and holds an actor named
	 * by the button number.
	 */
	private boolean dialogShows(final int button) throws Exception {
		return call(new Callable<Boolean>() {
			public Boolean call() {
				return game.dialog.getStage() == screen.dialogStage
						&& game.dialog.findActor(String.valueOf(button)) != null;
			}
		});
	}

	/**
	 * Clears the waiting chasers, so the only chasers are the ones a test lets out.
	 */
	private void noChasers() throws Exception {
		run(new Runnable() {
			public void run() {
				screen.waitingChasers = null;
			}
		});
	}

	@Test
	public void eachLevelIsBuiltFromItsOwnGridInTheDataFile() throws Exception {
		play(0, 0);
		assertEquals(2, screen.blocks.get(cell(0, 6)).getKind());
		assertEquals(1, screen.blocks.get(cell(1, 6)).getKind());
		assertNull(screen.blocks.get(cell(6, 2)));
		// The cell (6, 2) has no block, yet its grid value is 1, while the rock cell (4, 4) reads
		// 0.
		assertEquals(1, screen.grid[6][2]);
		assertEquals(0, screen.grid[4][4]);
		assertEquals(screen.cellX(cell(6, 1)), screen.player.getX(), 0);
		assertEquals(screen.cellY(cell(6, 1)), screen.playerStart[1], 0);
		assertEquals(cell(5, 10), screen.waitingChasers.get(0));
		Set<String> grids = new HashSet<String>();
		// The 24 levels sit in three rows of eight, so level 13 is row 1, column 5. Each level is
		// restarted on the same screen and written as block kinds, '.' for no block, plus the
		// player's start. 24 distinct strings mean no two levels share both grid and start.
		for (int level = 0; level < 24; level++) {
			final int row = level / 8, col = level % 8;
			grids.add(call(new Callable<String>() {
				public String call() {
					game.selectedRow = row;
					game.selectedCol = col;
					screen.resetLevel();
					screen.startLevel();
					StringBuilder grid = new StringBuilder();
					for (DirtBlock block : screen.blocks) {
						grid.append(block == null ? '.' : (char) ('0' + block.getKind()));
					}
					return grid.append(screen.playerStart[0]).append(screen.playerStart[1]).toString();
				}
			}));
		}
		assertEquals(24, grids.size());
	}

	@Test
	public void theTouchpadWalksThePlayerWhoDigsTheDirtAhead() throws Exception {
		play(0, 0);
		noChasers();
		final float startX = screen.player.getX();
		run(new Runnable() {
			public void run() {
				// Touch y counts down from the top of a 480-pixel-high screen, so 480 - 62 is 62
				// pixels above the bottom. Dragging from x 48 to 90 pushes the touchpad right.
				game.inputMux.touchDown(48, 480 - 62, 0, 0);
				game.inputMux.touchDragged(90, 480 - 62, 0);
			}
		});
		frames(150);
		run(new Runnable() {
			public void run() {
				game.inputMux.touchUp(90, 480 - 62, 0, 0);
			}
		});
		// In 150 frames the player covers over 200 pixels and digs (6, 5), which becomes kind 3
		// and opens in the grid.
		assertTrue(screen.player.getX() > startX + 200);
		assertEquals(3, screen.blocks.get(cell(6, 5)).getKind());
		assertEquals(1, screen.grid[6][5]);
		final float stopX = screen.player.getX();
		// Once touched up, the player stays put for 10 frames.
		frames(10);
		assertEquals(stopX, screen.player.getX(), 0);
	}

	@Test
	public void thePlayerStopsAtRockAndAtTheEdgeAndIgnoresLockedInput() throws Exception {
		play(0, 0);
		noChasers();
		place(cell(6, 4));
		// Walking up from (6, 4) stops on row 5, under the rock at (4, 4), which stays kind 2.
		walk(2, 120);
		assertEquals(screen.cellY(cell(5, 4)), screen.player.getY(), 0.01);
		assertEquals(2, screen.blocks.get(cell(4, 4)).getKind());
		place(cell(6, 0));
		// Walking left from column 0 keeps the player on the grid's left edge.
		walk(1, 30);
		assertEquals(screen.gridOrigin.x, screen.player.getX(), 0);
		run(new Runnable() {
			public void run() {
				// With input locked, the same drag must not move the player. The lock is lifted
				// only after touchUp has released the touchpad.
				screen.inputLocked = true;
				game.inputMux.touchDown(48, 480 - 62, 0, 0);
				game.inputMux.touchDragged(90, 480 - 62, 0);
			}
		});
		frames(30);
		assertEquals(screen.gridOrigin.x, screen.player.getX(), 0);
		run(new Runnable() {
			public void run() {
				game.inputMux.touchUp(90, 480 - 62, 0, 0);
				screen.inputLocked = false;
			}
		});
	}

	@Test
	public void aChaserFindsThePlayerThroughDugCellsAndKillsHim() throws Exception {
		play(0, 0);
		noChasers();
		// Digging (6, 5) to (6, 8) joins the player's tunnel to the pocket at (6, 9), which gives
		// the chaser a path.
		dig(cell(6, 5), cell(6, 6), cell(6, 7), cell(6, 8));
		place(cell(6, 6));
		final Chaser chaser = chaserAt(cell(5, 10), false);
		final float startX = chaser.getX();
		frames(30);
		// Within 30 frames the chaser has moved left or down.
		assertTrue(chaser.getX() < startX || chaser.getY() < screen.cellY(cell(5, 10)));
		waitFor("the player was not caught", new Callable<Boolean>() {
			public Boolean call() {
				// A catch takes one of the new player's six lives.
				return DigGoldGame.lives == 5;
			}
		});
		waitFor("the level did not start again", new Callable<Boolean>() {
			public Boolean call() {
				// The restart puts the player back at the start and refills the dug cell (6, 6)
				// with kind 1.
				return screen.player.getX() == screen.playerStart[0] && screen.blocks.get(cell(6, 6)) != null
						&& screen.blocks.get(cell(6, 6)).getKind() == 1;
			}
		});
	}

	@Test
	public void aChaserWithNoPathWandersThroughOpenCellsOnly() throws Exception {
		play(0, 0);
		noChasers();
		Chaser chaser = chaserAt(cell(5, 10), false);
		// With no way to the player, the chaser's centre is checked every 10 frames for 200
		// frames. It must stay in the pocket cells (5, 9), (5, 10), (6, 9) and (6, 10).
		for (int i = 0; i < 20; i++) {
			frames(10);
			int at = screen.cellIndexAt(chaser.getCenter());
			assertTrue("the chaser left its pocket: " + at,
					at == cell(5, 9) || at == cell(5, 10) || at == cell(6, 9) || at == cell(6, 10));
		}
	}

	@Test
	public void thePathFinderKeepsToOpenCells() throws Exception {
		play(0, 0);
		noChasers();
		// From (6, 0) to (6, 4) the path holds 5 cells, both ends counted. The cut-off pocket
		// gives 0, and (3, 3) and (8, 0) give -1.
		assertEquals(1, screen.pathFinder.findPath(6, 0, 6, 4));
		assertEquals(5, screen.pathFinder.getPath().size());
		assertEquals(0, screen.pathFinder.findPath(6, 0, 5, 10));
		assertEquals(-1, screen.pathFinder.findPath(6, 0, 3, 3));
		assertEquals(-1, screen.pathFinder.findPath(6, 0, 8, 0));
		// Open cells on both sides of the rock at (4, 4): the path found is a shortest one.
		dig(cell(3, 3), cell(3, 4), cell(4, 3), cell(5, 3), cell(5, 4), cell(7, 3), cell(7, 4));
		// The shortest way runs (7, 3), (6, 3), (5, 3), (4, 3), (3, 3), (3, 4): 6 cells. The way
		// by (5, 4) would need the rock cell.
		assertEquals(1, screen.pathFinder.findPath(7, 3, 3, 4));
		assertEquals(6, screen.pathFinder.getPath().size());
		dig(cell(6, 5), cell(6, 6), cell(6, 7), cell(6, 8));
		// Joining the tunnel to the pocket turns its 0 into 1.
		assertEquals(1, screen.pathFinder.findPath(6, 0, 5, 10));
	}

	@Test
	public void touchedGoldFallsCrushingAChaserThenPaysWhenCollected() throws Exception {
		play(0, 0);
		noChasers();
		// The column from (3, 2) to (5, 2) is dug below the gold at (2, 2), and a still chaser
		// waits at its foot.
		dig(cell(3, 2), cell(4, 2), cell(5, 2));
		Chaser chaser = chaserAt(cell(5, 2), true);
		final GoldNugget gold = call(new Callable<GoldNugget>() {
			public GoldNugget call() {
				// The gold is searched for among the children of the stage's top-level groups.
				for (Actor layer : screen.mainStage.getActors()) {
					for (Actor actor : layer instanceof Group ? ((Group) layer).getChildren() : new Array<Actor>()) {
						if (actor instanceof GoldNugget) {
							return (GoldNugget) actor;
						}
					}
				}
				return null;
			}
		});
		assertNotNull(gold);
		// Standing two frames on the gold's cell touches it, and moving to (6, 1) clears its way
		// down.
		place(cell(2, 2));
		frames(2);
		place(cell(6, 1));
		waitFor("the chaser was not crushed", new Callable<Boolean>() {
			public Boolean call() {
				return screen.chasers.getChildren().size == 0;
			}
		});
		frames(40);
		// The crushed chaser costs no life, and the gold rests on (6, 2).
		assertEquals(6, DigGoldGame.lives);
		assertEquals(screen.cellY(cell(6, 2)), gold.getY(), 0);
		// Stepping onto the resting gold collects it: it leaves the stage, the score reaches 5 and
		// coins end between 3 and 10.
		place(cell(6, 2));
		frames(3);
		assertNull(gold.getParent());
		assertEquals(5, screen.hud.getScore());
		assertTrue(DigGoldGame.coins >= 3 && DigGoldGame.coins <= 10);
	}

	@Test
	public void aDiamondGivesAGemAndScore() throws Exception {
		play(0, 0);
		noChasers();
		place(cell(2, 9));
		frames(3);
		assertEquals(1, screen.getDiamonds());
		assertEquals(5, screen.hud.getScore());
	}

	@Test
	public void reachingTheKingFromBelowWinsAndOpensTheNextLevel() throws Exception {
		play(0, 0);
		noChasers();
		// (1, 6) lies under the king at (0, 6), and turning up (2) from there reaches him.
		place(cell(1, 6));
		run(new Runnable() {
			public void run() {
				screen.player.turn((byte) 2);
			}
		});
		frames(3);
		assertTrue(dialogShows(55));
		// The win marks the first level 1 and the second 0. The saved rankStatus01 reads 0 rather
		// than its default 2.
		assertEquals(1, LevelData.gridCounts[0][0]);
		assertEquals(0, LevelData.gridCounts[0][1]);
		assertEquals(0, Gdx.app.getPreferences("Digger").getInteger("rankStatus01", 2));
		// Button 54 closes the dialog and restarts the level; 40 then 43 go to the level select.
		click(54);
		frames(2);
		assertFalse(dialogShows(55));
		assertEquals(screen.playerStart[0], screen.player.getX(), 0);
		click(40);
		click(43);
		waitForScreen(LevelSelectScreen.class);
	}

	@Test
	public void theTrialKeepsTheSixthLevelClosed() throws Exception {
		play(0, 4);
		noChasers();
		run(new Runnable() {
			public void run() {
				// Ending the fifth level with result 1 marks it 1, while the sixth stays 2, the
				// value these tests read as closed.
				screen.endPlay((byte) 1);
			}
		});
		assertEquals(1, LevelData.gridCounts[0][4]);
		assertEquals(2, LevelData.gridCounts[0][5]);
	}

	@Test
	public void theHudCountsDownAndTheLastDeathOffersLivesThenStartsOver() throws Exception {
		play(0, 0);
		noChasers();
		run(new Runnable() {
			public void run() {
				// With one HUD life, the time-out leaves the game running and the six game lives
				// unchanged.
				screen.hud.setLives(1);
				screen.hud.setTimeLeft(0.01f);
			}
		});
		frames(30);
		assertTrue(screen.state == screen.runningState);
		assertEquals(6, DigGoldGame.lives);
		run(new Runnable() {
			public void run() {
				// With no lives anywhere, the time-out brings up the dialog with button 57.
				DigGoldGame.lives = 0;
				screen.hud.setLives(0);
				screen.hud.setTimeLeft(0.01f);
			}
		});
		waitFor("no dialog 1005", new Callable<Boolean>() {
			public Boolean call() {
				return game.dialog.findActor("57") != null;
			}
		});
		// Button 56 goes to the store, which grants nothing here, so lives stay 0 and dialog 57
		// remains.
		click(56);
		assertEquals(0, DigGoldGame.lives);
		assertTrue(dialogShows(57));
		// Setting the second level to 1 shows that starting over by 57 puts it back to 2, the
		// first level to 0 and lives to 6.
		LevelData.gridCounts[0][1] = 1;
		click(57);
		waitForScreen(LevelSelectScreen.class);
		assertEquals(6, DigGoldGame.lives);
		assertEquals(2, LevelData.gridCounts[0][1]);
		assertEquals(0, LevelData.gridCounts[0][0]);

		// The third role dodges the last time-out when the dice say so: the time starts again.
		newPlayer();
		// GameUtils.random is swapped by reflection for a Random whose nextInt always returns 100,
		// so role 2 is certain to dodge. It is put back before the check, so later tests use the
		// shared generator.
		DigGoldGame.role = 2;
		screen = show(3, GameScreen2.class);
		noChasers();
		final Field dice = GameUtils.class.getDeclaredField("random");
		dice.setAccessible(true);
		final Object fair = dice.get(null);
		run(new Runnable() {
			public void run() {
				try {
					dice.set(null, new Random() {
						public int nextInt() {
							return 100;
						}
					});
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
				DigGoldGame.lives = 0;
				screen.hud.setLives(0);
				screen.hud.setTimeLeft(0.01f);
			}
		});
		// The sleep and two frames let the dodge happen before the state is read.
		Thread.sleep(1500);
		frames(2);
		dice.set(null, fair);
		assertTrue(screen.state == screen.runningState);
	}

	@Test
	public void theMenuPausesRestartsSwitchesAndGoesHome() throws Exception {
		play(0, 0);
		noChasers();
		// Button 40 opens the menu with 41. While it shows, walking does not move the player, and
		// 41 closes it.
		click(40);
		assertTrue(dialogShows(41));
		final float x = screen.player.getX();
		walk(3, 20);
		assertEquals(x, screen.player.getX(), 0);
		click(41);
		assertFalse(dialogShows(41));
		walk(3, 20);
		assertNotEquals(x, screen.player.getX(), 0);
		click(40);
		// Button 42 restarts the level. 45 and 46 turn music and sound off, mark both indicators,
		// and then turn them back on. 44 closes the menu and 43 goes home.
		click(42);
		frames(2);
		assertEquals(screen.playerStart[0], screen.player.getX(), 0);
		click(40);
		click(45);
		assertFalse(AudioManager.musicEnabled);
		assertFalse(game.audio.music.isPlaying());
		click(46);
		assertFalse(AudioManager.soundEnabled);
		assertTrue(call(new Callable<Boolean>() {
			public Boolean call() {
				return ((Indicator) game.dialog.findActor("45")).isMarkerVisible()
						&& ((Indicator) game.dialog.findActor("46")).isMarkerVisible();
			}
		}));
		click(45);
		click(46);
		assertTrue(game.audio.music.isPlaying());
		click(44);
		click(40);
		click(43);
		waitForScreen(LevelSelectScreen.class);
	}

	private TrapBase trap(int slotItem, int stock) throws Exception {
		return trap(slotItem, stock, 1);
	}

	/** Starts the first level with the item in the first slots and its stock; returns one trap. */
	private TrapBase trap(int slotItem, int stock, int slots) throws Exception {
		newPlayer();
		// The slots and stock are set before the screen is shown. The first TrapBase among the
		// stage's top-level actors is returned.
		for (int slot = 0; slot < slots; slot++) {
			LevelData.defaultSlots[slot] = slotItem;
		}
		LevelData.maxValues[slotItem] = stock;
		screen = show(3, GameScreen2.class);
		noChasers();
		return call(new Callable<TrapBase>() {
			public TrapBase call() {
				for (Actor actor : screen.mainStage.getActors()) {
					if (actor instanceof TrapBase) {
						return (TrapBase) actor;
					}
				}
				return null;
			}
		});
	}

	private void tap(TrapBase trap) throws Exception {
		// Taps the trap's centre, turning its stage y into a touch y from the top of the 480-pixel
		// screen.
		final float x = trap.getX() + trap.getWidth() / 2, y = trap.getY() + trap.getHeight() / 2;
		run(new Runnable() {
			public void run() {
				game.inputMux.touchDown((int) x, (int) (480 - y), 0, 0);
				game.inputMux.touchUp((int) x, (int) (480 - y), 0, 0);
			}
		});
	}

	@Test
	public void itemsInTheSlotsWorkAndSpendTheirStock() throws Exception {
		// Bomb: dragged onto an open cell next to a chaser, it blows the chaser up.
		final TrapBase bomb = trap(0, 1);
		Chaser chaser = chaserAt(cell(6, 9), true);
		final float toX = screen.cellX(cell(6, 10)) + 10, toY = screen.cellY(cell(6, 10)) + 10;
		run(new Runnable() {
			public void run() {
				// Picks up the bomb 5 pixels in from its corner and drops it 10 pixels into (6,
				// 10), next to the still chaser at (6, 9).
				float x = bomb.getX() + 5, y = bomb.getY() + 5;
				game.inputMux.touchDown((int) x, (int) (480 - y), 0, 0);
				game.inputMux.touchDragged((int) toX, (int) (480 - toY), 0);
				game.inputMux.touchUp((int) toX, (int) (480 - toY), 0, 0);
			}
		});
		frames(20);
		assertNull(chaser.getParent());
		// Stock 1 falls to 0 and the slot keeps item 0. With stock already 0, as for the freeze, a
		// use empties the slot to -1.
		assertEquals(0, LevelData.maxValues[0]);
		assertEquals(0, LevelData.defaultSlots[0]);

		// Freeze: holds the chasers for three seconds.
		TrapBase freeze = trap(2, 0);
		chaser = chaserAt(cell(6, 9), false);
		tap(freeze);
		assertEquals(-1, LevelData.defaultSlots[0]);
		float x = chaser.getX(), y = chaser.getY();
		frames(60);
		assertEquals(x, chaser.getX(), 0);
		assertEquals(y, chaser.getY(), 0);

		// Stopper: holds the player; tapped again while it holds, it spends nothing more.
		TrapBase stopper = trap(1, 2);
		// Three taps spend one of the stock of 2, and the slot keeps item 1. Walking right for 30
		// frames then leaves the player in place.
		tap(stopper);
		tap(stopper);
		tap(stopper);
		assertEquals(1, LevelData.maxValues[1]);
		assertEquals(1, LevelData.defaultSlots[0]);
		x = screen.player.getX();
		walk(3, 30);
		assertEquals(x, screen.player.getX(), 0);

		// Drop: fires along the player's way and kills the first chaser it meets; the drop in the
		// other slot flies in the same level too, and hits by its centre a chaser half way up to
		// the row above.
		trap(3, 3, 2);
		// The player at (6, 4) faces right (3) toward the chasers at (6, 10). The second chaser is
		// raised by 20 pixels.
		place(cell(6, 4));
		run(new Runnable() {
			public void run() {
				screen.player.turn((byte) 3);
			}
		});
		for (int i = 0; i < 2; i++) {
			final Chaser target = chaserAt(cell(6, 10), true);
			final int up = i * 20;
			run(new Runnable() {
				public void run() {
					target.setY(target.getY() + up);
				}
			});
			chaser = target;
			tap((TrapBase) call(new Callable<Actor>() {
				public Actor call() {
					return screen.mainStage.getRoot().findActor("39");
				}
			}));
			frames(80);
			assertNull(chaser.getParent());
		}

		// Bonus: one more life on the HUD.
		TrapBase bonus = trap(4, 0);
		tap(bonus);
		// The six lives become seven.
		assertEquals(7, DigGoldGame.lives);
		assertEquals(-1, LevelData.defaultSlots[0]);

		// Flag: the HUD's flag changes.
		TrapBase flag = trap(5, 0);
		final Object before = screen.flagImage.getDrawable();
		tap(flag);
		assertNotEquals(before, screen.flagImage.getDrawable());
	}

	@Test
	public void theTimeWarningOffersARevive() throws Exception {
		play(0, 0);
		noChasers();
		// fullVersion is set back at the end; maxValues[6] holds one revive.
		DigGoldGame.fullVersion = true;
		LevelData.maxValues[6] = 1;
		run(new Runnable() {
			public void run() {
				screen.hud.setLives(0);
				screen.hud.setTimeLeft(9);
				screen.player.placeAtCell(cell(6, 3));
			}
		});
		// With no lives and 9 seconds left, two frames bring button 47.
		frames(2);
		click(47);
		// The revive by 48 spends the one in stock, restarts at the start, and removes the dialog
		// and button 47.
		assertTrue(dialogShows(48));
		click(48);
		assertEquals(0, LevelData.maxValues[6]);
		assertEquals(screen.playerStart[0], screen.player.getX(), 0);
		assertFalse(dialogShows(48));
		assertNull(screen.dialogStage.getRoot().findActor("47"));

		// With no revive in stock, 47 offers 58. Buying through the unpaid store leaves the stock
		// at 0, and 59 closes the dialog.
		play(0, 0);
		noChasers();
		DigGoldGame.fullVersion = true;
		run(new Runnable() {
			public void run() {
				screen.hud.setLives(0);
				screen.hud.setTimeLeft(9);
			}
		});
		frames(2);
		click(47);
		assertTrue(dialogShows(58));
		click(58);
		assertEquals(0, LevelData.maxValues[6]);
		click(59);
		assertFalse(dialogShows(59));
		DigGoldGame.fullVersion = false;
	}

	@Test
	public void aPaidPurchaseOfLivesStartsOverAndAPaidReviveIsOffered() throws Exception {
		play(0, 0);
		noChasers();
		// The runnable passed to payingStore sets what the paid purchase leaves: 5 lives.
		payingStore(new Runnable() {
			public void run() {
				DigGoldGame.lives = 5;
			}
		});
		place(cell(6, 3));
		run(new Runnable() {
			public void run() {
				DigGoldGame.lives = 0;
				// endPlay(2) with no lives brings dialog 56. Buying there restarts the level
				// running, without the start-over dialog 57.
				screen.endPlay((byte) 2);
			}
		});
		click(56);
		assertFalse(dialogShows(57));
		assertEquals(screen.playerStart[0], screen.player.getX(), 0);
		assertTrue(screen.state == screen.runningState);

		payingStore(new Runnable() {
			public void run() {
				LevelData.maxValues[6] = 1;
			}
		});
		run(new Runnable() {
			public void run() {
				// Once a revive is in stock, onSelect(1) then 58 offers the revive dialog 48.
				screen.onSelect(1);
			}
		});
		click(58);
		assertTrue(dialogShows(48));
	}

	@Test
	public void leavingAndComingBackReloadsWhatTheScreenUses() throws Exception {
		// Firing a drop loads its image, and a restart keeps img/t100.png. Going home unloads the
		// dirt image and boom sound, and the next level loads them again.
		trap(3, 0);
		tap((TrapBase) call(new Callable<Actor>() {
			public Actor call() {
				return screen.mainStage.getRoot().findActor("39");
			}
		}));
		frames(80);
		click(40);
		click(42);
		frames(2);
		assertTrue(game.resourceLoader.isLoaded("img/t100.png"));
		click(40);
		click(43);
		waitForScreen(LevelSelectScreen.class);
		assertFalse(game.resourceLoader.isLoaded("img/dirt.png"));
		assertFalse(game.resourceLoader.isLoaded("raw/boom.ogg"));
		play(0, 1);
		assertTrue(game.resourceLoader.isLoaded("img/dirt.png"));
		assertTrue(game.resourceLoader.isLoaded("raw/boom.ogg"));
	}
}
