package com.pritenex.diggold.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;
import com.pritenex.diggold.actor.Chaser;
import com.pritenex.diggold.actor.Diamond;
import com.pritenex.diggold.actor.DirtBlock;
import com.pritenex.diggold.actor.GoldNugget;
import com.pritenex.diggold.actor.GoldNugget2;
import com.pritenex.diggold.actor.HudPanel;
import com.pritenex.diggold.actor.KingHint;
import com.pritenex.diggold.actor.Mole;
import com.pritenex.diggold.input.ListenedTouchpad;
import com.pritenex.diggold.pathfinding.PathFinder;
import com.pritenex.diggold.save.GameSaver;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.trap.Bomb;
import com.pritenex.diggold.trap.BonusTrap;
import com.pritenex.diggold.trap.FlagTrap;
import com.pritenex.diggold.trap.Freeze;
import com.pritenex.diggold.trap.ItemDrop;
import com.pritenex.diggold.trap.Stopper;
import com.pritenex.diggold.trap.TrapBase;
import com.pritenex.diggold.util.GameUtils;

/**
 * The play screen: the level of (selectedRow, selectedCol) from data/levels.txt on a grid of 11
 * columns and 8 rows, counted down from gridOrigin. The HUD, the menu button and the dialogs lie on
 * the dialog stage; the grid, its actors, the touchpad and the items on the main stage.
 */
public final class GameScreen2 extends BaseScreen {
	/** A state of the play; the player walks while the running state's mode is 1. */
	public static final class State {
		public byte mode;
		public int count;
	}

	public final Vector2 gridOrigin = new Vector2(96, 430), gridSize = new Vector2(11, 8),
			cellSize = new Vector2(64, 52);
	/** DirtBlock by cell index, null where the cell is open. */
	public Array<DirtBlock> blocks;
	/** By row and column: 1 open, 0 blocked. */
	public int[][] grid;
	public Mole player;
	public Group chasers, hudLayer;
	public PathFinder pathFinder = new PathFinder(this);
	public HudPanel hud;
	public Image flagImage;
	/** Follows the player where a blocked move leaves him; none on this screen. */
	public Actor cursor;
	public Texture topEdge, bottomEdge, leftEdge, rightEdge, gemIcon, timeSeparator;
	public Texture[] goldFrames, deathFrames, bombFrames, warningFrames;
	/** The player's frames by direction row. */
	public Texture[][] playerFrames;
	public final State runningState = new State(), dragState = new State();
	private final State stoppedState = new State();
	public State state = stoppedState;
	public boolean inputLocked;
	/** The player's start. */
	public int[] playerStart = new int[2];
	public String[] choiceImageNames = { "winhome", "winreplay", "winnext" };
	/** Cells whose chasers are still to come out, one each time the HUD calls releaseChaser. */
	public IntArray waitingChasers;

	private Texture[][] chaserFrames;
	private final float[][] moleBounds = { { 10, 4, 36, 34 } },
			chaserBounds = { { 10, 6, 28, 30 }, { 10, 6, 28, 30 }, { 10, 6, 28, 30 } };
	private final float[] itemBounds = { 6, 6, 40, 30 };
	private int diamonds;
	private boolean dialogOpen;
	private byte result;

	private final String[] imageKeys = { "dirt", "rock", "goldbag", "gold1", "gold2", "dead1",
			"dead2", "bomb1", "bomb2", "bomb3", "warn1", "warn2", "gem", "timesep", "topedge",
			"bottomedge", "leftedge", "rightedge", "chaser1", "chaser2", "king", "help", "gamenum",
			"gnum", "mark1", "mark2", "m12", "padback", "padknob", "m18", "m04", "m04c", "m05", "m06",
			"m07", "m109", "m110", "m111", "wininfo", "winhome", "winreplay", "winnext", "loseinfo",
			"lifesure", "lifecancel", "reviveinfo", "buyreviveinfo", "t100", "t101", "t102", "t103" };
	private final String[] soundKeys = { "s05", "s11", "boom", "eatgold", "eatDiamond",
			"noTimeWarning" };

	public GameScreen2(DigGoldGame game) {
		super(game, "gamebg");
	}

	@Override
	public void initAssets() {
		super.initAssets();
		assets.loadImage(backgroundImage, assets.jpgExtension);
		for (String key : imageKeys) {
			assets.loadImage(key);
		}
		for (int i = 0; i < 6; i++) {
			assets.loadImage("m" + (36 + i));
			assets.loadImage("m" + (46 + i));
		}
		for (int i = 1; i <= 5; i++) {
			assets.loadImage(roleKey(i));
		}
		assets.loadImage(roleKey(31));
		assets.loadMusic("s03");
		for (String key : soundKeys) {
			assets.loadSound(key);
		}
	}

	@Override
	public void releaseAssets() {
		super.releaseAssets();
		assets.unloadImage(backgroundImage, assets.jpgExtension);
		for (String key : imageKeys) {
			assets.unloadImage(key);
		}
		for (int i = 0; i < 6; i++) {
			assets.unloadImage("m" + (36 + i));
			assets.unloadImage("m" + (46 + i));
		}
		for (int i = 1; i <= 5; i++) {
			assets.unloadImage(roleKey(i));
		}
		assets.unloadImage(roleKey(31));
		for (String key : soundKeys) {
			assets.unloadSound(key);
		}
	}

	private String roleKey(int frame) {
		return GameUtils.padNumber("r", 3, DigGoldGame.role * 100 + frame);
	}

	private Texture[] images(String... keys) {
		Texture[] textures = new Texture[keys.length];
		for (int i = 0; i < keys.length; i++) {
			textures[i] = assets.getImage(keys[i]);
		}
		return textures;
	}

	@Override
	public void show() {
		super.show();
		hudLayer = new Group();
		dialogStage.addActor(hudLayer);
		topEdge = assets.getImage("topedge");
		bottomEdge = assets.getImage("bottomedge");
		leftEdge = assets.getImage("leftedge");
		rightEdge = assets.getImage("rightedge");
		gemIcon = assets.getImage("gem");
		timeSeparator = assets.getImage("timesep");
		goldFrames = images("gold1", "gold2");
		deathFrames = images("dead1", "dead2");
		bombFrames = images("bomb1", "bomb2", "bomb3");
		warningFrames = images("warn1", "warn2");
		Texture[] walk = images(roleKey(1), roleKey(2), roleKey(3), roleKey(4), roleKey(5));
		playerFrames = new Texture[][] { walk, walk, walk };
		Texture[] chase = images("chaser1", "chaser2");
		chaserFrames = new Texture[][] { chase, chase, chase };
		startLevel();
		playMusic("s03");
	}

	/** Clears the level and reloads what its items unloaded, for startLevel to build it again. */
	public void resetLevel() {
		if (game.dialog.getStage() == dialogStage) {
			game.dialog.dismiss();
		}
		mainStage.clear();
		hudLayer.clear();
		result = 0;
		dialogOpen = false;
		runningState.mode = 0;
		setInputLocked(false);
		initAssets();
		assets.finishLoading();
	}

	/** Builds the level: its cells, the player, gold, diamonds, the king, chasers, HUD and items. */
	public void startLevel() {
		String[] rows = levelRows(game.selectedRow * 8 + game.selectedCol);
		int columns = (int) gridSize.x, cells = columns * (int) gridSize.y;
		blocks = new Array<DirtBlock>(cells);
		grid = new int[(int) gridSize.y][columns];
		Group blockLayer = new Group(), itemLayer = new Group();
		chasers = new Group();
		waitingChasers = new IntArray();
		mainStage.addActor(root);
		mainStage.addActor(blockLayer);
		mainStage.addActor(itemLayer);
		mainStage.addActor(chasers);
		player = new Mole(this, LevelData.roleStats[DigGoldGame.role][0], moleBounds);
		for (int i = 0; i < cells; i++) {
			char c = rows[i / columns].charAt(i % columns);
			// Rock takes gid 800 and dirt 700, as DirtBlock reads them; open cells hold no block.
			int gid = c == 'r' || c == 'K' ? 800 : c == '.' || c == 'P' || c == 'C' ? -1 : 700;
			blocks.add(gid < 0 ? null : new DirtBlock(this, gid, i, assets.getImage(gid == 800 ? "rock" : "dirt")));
			grid[i / columns][i % columns] = gid < 0 ? 1 : 0;
			if (c == 'P') {
				player.placeAtCell(i);
			} else if (c == 'C') {
				waitingChasers.add(i);
			} else if (c == 'G') {
				itemLayer.addActor(new GoldNugget(this, i, assets.getImage("goldbag"), itemBounds));
			} else if (c == 'g') {
				itemLayer.addActor(new GoldNugget2(this, i, assets.getImage("goldbag"), itemBounds));
			} else if (c == 'D') {
				itemLayer.addActor(new Diamond(this, i, gemIcon, itemBounds));
			} else if (c == 'K') {
				itemLayer.addActor(new KingHint(this, i));
			}
		}
		for (DirtBlock block : blocks) {
			if (block != null) {
				block.updateNeighbors();
				blockLayer.addActor(block);
			}
		}
		playerStart[0] = (int) player.getX();
		playerStart[1] = (int) player.getY();
		mainStage.addActor(player);

		Skin skin = new Skin();
		skin.add("default", new TouchpadStyle(
				new TextureRegionDrawable(new TextureRegion(assets.getImage("padback"))),
				new TextureRegionDrawable(new TextureRegion(assets.getImage("padknob")))));
		ListenedTouchpad pad = new ListenedTouchpad(skin);
		pad.setBounds(0, 14, 96, 96);
		pad.setListener(new DirectionDragListener(this, pad));
		pad.addListener(new PressListener(this));
		mainStage.addActor(pad);

		// Each filled slot puts its item's trap on the screen, slot 0 above slot 1.
		for (int slot = 0; slot < LevelData.defaultSlots.length; slot++) {
			int item = LevelData.defaultSlots[slot];
			if (item != -1) {
				TrapBase trap = createTrap(item, 48, 330 - slot * 100,
						assets.getImage("m" + (36 + item)), assets.getImage("m" + (46 + item)));
				trap.setName(String.valueOf(36 + item));
				trap.setSlot(slot);
				mainStage.addActor(trap);
			}
		}

		hud = new HudPanel(this);
		hud.setScore(0);
		hud.setLives(DigGoldGame.lives);
		hud.setTimeLeft(40);
		hudLayer.addActor(hud);
		setDiamonds(0);
		flagImage = new Image(assets.getImage("mark1"));
		flagImage.setPosition(110, 436);
		hudLayer.addActor(flagImage);
		hudLayer.addActor(new ButtonImage(game, 40, 4, 434, "m12"));
		refreshState();
	}

	private TrapBase createTrap(int item, float x, float y, Texture base, Texture alt) {
		switch (item) {
		case 0:
			return new Bomb(this, x, y, base, alt);
		case 1:
			return new Stopper(this, x, y, base, alt);
		case 2:
			return new Freeze(this, x, y, base, alt);
		case 3:
			return new ItemDrop(this, x, y, base, alt);
		case 4:
			return new BonusTrap(this, x, y, base, alt);
		default:
			return new FlagTrap(this, x, y, base, alt);
		}
	}

	/** The 8 rows of a level: data/levels.txt holds 24 grids of 8 lines, ';' starts a comment. */
	private static String[] levelRows(int level) {
		Array<String> rows = new Array<String>();
		for (String line : Gdx.files.internal("data/levels.txt").readString().split("\n")) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith(";")) {
				rows.add(line);
			}
		}
		String[] levelRows = new String[8];
		for (int i = 0; i < 8; i++) {
			levelRows[i] = rows.get(level * 8 + i);
		}
		return levelRows;
	}

	/** Lets out the next waiting chaser. */
	public void releaseChaser() {
		chasers.addActor(new Chaser(this, waitingChasers.removeIndex(0), chaserFrames, chaserBounds));
		if (waitingChasers.size == 0) {
			waitingChasers = null;
		}
	}

	/** The bottom-left corner an actor takes to stand in the cell. */
	public float cellX(int index) {
		return gridOrigin.x + index % (int) gridSize.x * cellSize.x;
	}

	public float cellY(int index) {
		return gridOrigin.y - (index / (int) gridSize.x + 1) * cellSize.y;
	}

	/** The index of the cell holding the point, -1 off the grid. */
	public int cellIndexAt(float x, float y) {
		int column = (int) Math.floor((x - gridOrigin.x) / cellSize.x);
		int row = (int) Math.floor((gridOrigin.y - y) / cellSize.y);
		if (column < 0 || row < 0 || column >= gridSize.x || row >= gridSize.y) {
			return -1;
		}
		return row * (int) gridSize.x + column;
	}

	public int cellIndexAt(Vector2 point) {
		return cellIndexAt(point.x, point.y);
	}

	/** For an actor's x: 0 on the grid, -1 before the first cell, -2 past the last. */
	public byte boundsCheckX(float x) {
		return x < gridOrigin.x ? (byte) -1 : x > cellX((int) gridSize.x - 1) ? (byte) -2 : 0;
	}

	/** For an actor's y: 0 on the grid, -1 above the top row, -2 below the bottom row. */
	public byte boundsCheckY(float y) {
		int last = (int) (gridSize.x * gridSize.y) - 1;
		return y > cellY(0) ? (byte) -1 : y < cellY(last) ? (byte) -2 : 0;
	}

	public void setDiamonds(int diamonds) {
		this.diamonds = diamonds;
		hud.setGemCount(diamonds);
	}

	public int getDiamonds() {
		return diamonds;
	}

	/** True while a dialog holds the play. */
	public void setDialogOpen(boolean open) {
		dialogOpen = open;
		refreshState();
	}

	/** True while the player's last moments play; input is locked meanwhile. */
	public void setInputLocked(boolean locked) {
		inputLocked = locked;
	}

	public void refreshState() {
		state = dialogOpen || inputLocked || result != 0 ? stoppedState : runningState;
	}

	public boolean canInteract() {
		return !inputLocked;
	}

	/** Ends the play: 1 the king is reached, 2 the player is lost. */
	public void endPlay(byte result) {
		this.result = result;
		refreshState();
		if (result == 1) {
			int row = game.selectedRow, next = game.selectedCol + 1;
			LevelData.gridCounts[row][game.selectedCol] = 1;
			// The trial keeps column 5 closed; ButtonListener 55 sends it to the pass screen.
			if (next < 8 && LevelData.gridCounts[row][next] == 2 && (DigGoldGame.hasBigVersion || next != 5)) {
				LevelData.gridCounts[row][next] = 0;
			}
			GameSaver.save();
			showDialog(1004, "wininfo");
		} else if (DigGoldGame.lives > 0) {
			DigGoldGame.lives--;
			resetLevel();
			startLevel();
		} else {
			showDialog(1005, "loseinfo");
		}
	}

	private void showDialog(int type, String content) {
		game.dialog.build(type, content);
		dialogStage.addActor(game.dialog);
	}

	/** The time warning's billboard: a revive when one is in stock, else the offer of one. */
	@Override
	public void onSelect(int item) {
		if (LevelData.maxValues[6] > 0) {
			showDialog(1007, "reviveinfo");
		} else {
			showDialog(1008, "buyreviveinfo");
		}
		setDialogOpen(true);
	}

	@Override
	public void render(float delta) {
		if (state == runningState) {
			mainStage.act(delta);
			dialogStage.act(delta);
		}
		mainStage.draw();
		dialogStage.draw();
	}

	@Override
	public void dispose() {
		super.dispose();
		releaseAssets();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resize(int width, int height) {
	}

	/** The store's return: bought lives start the level again, a bought revive is offered. */
	@Override
	public void resume() {
		if (DigGoldGame.purchasePending && DigGoldGame.lastPurchase == 4) {
			resetLevel();
			startLevel();
		} else if (DigGoldGame.purchasePending && DigGoldGame.lastPurchase == 3) {
			onSelect(1);
		}
	}
}
