package com.pritenex.diggold.save;

/**
 * The progress tables that GameSaver keeps, with the values of a new player, and the fixed tables
 * of the screens.
 */
public final class LevelData {
	/** Level state per world: 0 open, 1 passed, 2 locked. */
	public static int[][] gridCounts = {
			{ 0, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2 } };
	/** World state: 0 open, 1 locked. */
	public static int[] worldStates = { 0, 1, 1 };
	/** Teach state by flat level index: 0 to be shown, -1 done or none. */
	public static int[] teachStates = { 0, 0, 0, 0, -1, 0, 0, 0, 0 };
	/** Role owned: 1 yes, 0 no. */
	public static int[] startValues = { 1, 0, 0 };
	/** Stock of items 0 to 5, and of revives at 6. */
	public static int[] maxValues = { 0, 0, 0, 0, 0, 0, 0 };
	/** Item in each slot, -1 for none. */
	public static int[] defaultSlots = { -1, -1 };
	/** Item state: -1 locked, 0 unlocked. */
	public static int[] itemStates = { -1, -1, -1, -1, -1, -1 };
	/** Story shown: 0 not yet, -1 shown. */
	public static int[] storyStates = { 0, 0, 0 };
	/** Item prices in coins. */
	public static int[] timeLimits = { 50, 40, 40, 60, 80, 30 };
	/** Gold, role 1, role 2, revive, lives, full version. */
	public static String[] productIds = { "gold", "role1", "role2", "revive", "lives", "full" };
	/** Per role: speed and step, shown as markers in the role shop. */
	public static int[][] roleStats = { { 2, 3 }, { 3, 4 }, { 4, 5 } };
	/** Position of the back buttons. */
	public static int[] backButtonPos = { 700, 400 };
	/** Position of the level select's back button. */
	public static int[] levelSelectBackPos = { 700, 400 };
	/** Mark positions of the first story. */
	public static int[][] firstStoryMarks = { { 60, 300 }, { 300, 300 }, { 540, 300 }, { 60, 80 },
			{ 300, 80 }, { 540, 80 } };
	/** Mark positions of the other stories. */
	public static int[][] storyMarks = { { 60, 300 }, { 300, 300 }, { 540, 300 }, { 180, 80 },
			{ 420, 80 } };
	public static String code101 = "m101", code102 = "m102", code103 = "m103", code104 = "m104";
	public static String shopInfoName = code102, smallShopInfoName = code104,
			exchangeButtonName = code103;
}
