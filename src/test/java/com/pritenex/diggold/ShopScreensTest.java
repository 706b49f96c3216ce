/*
 * Drives the item, gold and role shops opened from the level select. It checks slots, stock, coins
 * and role in LevelData and DigGoldGame, and the values saved to the Digger preferences on
 * leaving. Purchases are first left unpaid, then repeated through payingStore, whose runnable sets
 * what the paid purchase leaves.
 */
package com.pritenex.diggold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.BaseScreen;
import com.pritenex.diggold.screen.GameScreen;
import com.pritenex.diggold.screen.GoldShopScreen;
import com.pritenex.diggold.screen.LevelSelectScreen;
import com.pritenex.diggold.screen.RoleShopScreen;

public class ShopScreensTest extends GameTestBase {
	/** Opens the screen from the level select, as its button does. */
	private static <T extends BaseScreen> void open(int button, Class<T> type)
			throws Exception {
		show(2, LevelSelectScreen.class);
		click(button);
		waitForScreen(type);
	}

	@Test
	public void theItemScreenPutsItemsIntoSlotsAndBack() throws Exception {
		newPlayer();
		// Items 0 and 2 start with stock 2 and 1.
		LevelData.itemStates[0] = 0;
		LevelData.itemStates[2] = 0;
		LevelData.maxValues[0] = 2;
		LevelData.maxValues[2] = 1;
		open(11, GameScreen.class);
		click(72);
		assertTrue(shows(20));
		click(20);
		click(71);
		assertTrue(shows(77));
		// Button 77 puts item 0 in slot 0 and takes its stock from 2 to 1. Putting item 2 in that
		// slot returns item 0 (back to 2) and takes item 2's one.
		click(77);
		assertEquals(0, LevelData.defaultSlots[0]);
		assertEquals(1, LevelData.maxValues[0]);
		click(73);
		click(77);
		assertEquals(2, LevelData.defaultSlots[0]);
		assertEquals(2, LevelData.maxValues[0]);
		assertEquals(0, LevelData.maxValues[2]);
		click(71);
		click(78);
		assertEquals(0, LevelData.defaultSlots[1]);
		// Button 80 empties slot 0 to -1 and returns item 2 to stock.
		click(80);
		assertEquals(-1, LevelData.defaultSlots[0]);
		assertEquals(1, LevelData.maxValues[2]);
		click(71);
		click(79);
		assertFalse(shows(79));
		click(70);
		waitForScreen(LevelSelectScreen.class);
		// Leaving saves slot 1 as bagItemIndex1.
		assertEquals(0, Gdx.app.getPreferences("Digger").getInteger("bagItemIndex1", -1));
	}

	@Test
	public void theGoldShopSellsForCoinsOrPointsToTheStore() throws Exception {
		newPlayer();
		LevelData.itemStates[0] = 0;
		DigGoldGame.coins = 60;
		open(13, GoldShopScreen.class);
		click(61);
		assertTrue(shows(20));
		click(20);
		click(60);
		// Item 0 costs 50 of the 60 coins.
		click(67);
		assertEquals(1, LevelData.maxValues[0]);
		assertEquals(10, DigGoldGame.coins);
		assertFalse(shows(67));
		click(60);
		click(69);
		click(68);
		// Unpaid, button 100 leaves coins at 10 and its dialog stays; once paid, it closes.
		click(100);
		assertEquals(10, DigGoldGame.coins);
		assertTrue(shows(100));
		payingStore(new Runnable() {
			public void run() {
				DigGoldGame.coins += 500;
			}
		});
		click(100);
		assertFalse(shows(100));
		click(60);
		assertTrue(shows(67));
		click(66);
		waitForScreen(LevelSelectScreen.class);
		// Leaving saves the 510 coins as gold.
		assertEquals(510, Gdx.app.getPreferences("Digger").getInteger("gold", 0));
	}

	@Test
	public void theRoleShopBrowsesBuysAndConfirmsRoles() throws Exception {
		newPlayer();
		open(12, RoleShopScreen.class);
		assertFalse(shows(33));
		assertFalse(shows(34));
		click(31);
		click(32);
		click(32);
		assertTrue(shows(33));
		click(33);
		assertTrue(shows(20));
		click(20);
		DigGoldGame.hasBigVersion = true;
		// With hasBigVersion set, 33 shows 35 instead of message 20. Unpaid, 35 closes without
		// giving role 1 its start value.
		click(33);
		assertTrue(shows(35));
		click(36);
		click(33);
		click(35);
		assertFalse(shows(35));
		assertEquals(0, LevelData.startValues[1]);
		payingStore(new Runnable() {
			public void run() {
				LevelData.startValues[1] = 1;
			}
		});
		click(33);
		click(35);
		// Once paid, 34 picks role 1 and saves it as roleIndex.
		assertTrue(shows(34));
		click(34);
		assertEquals(1, DigGoldGame.role);
		assertFalse(shows(34));
		assertEquals(1, Gdx.app.getPreferences("Digger").getInteger("roleIndex", 0));
		click(30);
		waitForScreen(LevelSelectScreen.class);
	}
}
