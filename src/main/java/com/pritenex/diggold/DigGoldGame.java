package com.pritenex.diggold;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
import com.pritenex.diggold.assets.AssetLoader;
import com.pritenex.diggold.audio.AudioManager;
import com.pritenex.diggold.dialog.DialogPanel;
import com.pritenex.diggold.save.GameSaver;
import com.pritenex.diggold.screen.BaseScreen;
import com.pritenex.diggold.screen.GameScreen;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.screen.GoldShopScreen;
import com.pritenex.diggold.screen.LevelSelectScreen;
import com.pritenex.diggold.screen.LoadingScreen;
import com.pritenex.diggold.screen.MainMenuScreen;
import com.pritenex.diggold.screen.PassScreen;
import com.pritenex.diggold.screen.RoleShopScreen;
import com.pritenex.diggold.screen.SplashScreen;
import com.pritenex.diggold.screen.StoryScreen;
import com.pritenex.diggold.screen.TeachScreen;
import com.pritenex.diggold.screen.TutorialScreen;
import com.pritenex.diggold.ui.ButtonListener;

/**
 * Holds the progress shared by every screen and switches the screens by id: 1 main menu, 2 level
 * select, 3 play, 4 items, 5 pass, 6 help, 7 story, 8 teach, 9 gold shop, 10 role shop.
 */
public final class DigGoldGame extends Game {
	/** The confirmed role, 0 to 2. */
	public static int role;
	public static int lives = 6;
	public static int coins;
	/** Index into LevelData.productIds of the last purchase. */
	public static int lastPurchase = -1;
	/** Set until the first story has been shown; saved as "firstInGame". */
	public static boolean firstInGame = true;
	/** Saved as "activate". */
	public static boolean fullVersion;
	public static boolean hasBigVersion;
	public static boolean paused;
	public static boolean purchasePending;

	public AssetLoader resourceLoader;
	public AudioManager audio;
	/** The one dialog, shown on the current screen's dialog stage. */
	public DialogPanel dialog;
	public BaseScreen currentScreen;
	public InputMultiplexer inputMux;
	/** The one listener of every button. */
	public ButtonListener buttonListener;
	public PayCallback payCallback;
	public int selectedRow, selectedCol;

	private LoadingScreen loadingScreen;
	private int nextScreen;

	public DigGoldGame(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	@Override
	public void create() {
		resourceLoader = new AssetLoader();
		audio = new AudioManager(this);
		buttonListener = new ButtonListener(this);
		dialog = new DialogPanel(this);
		inputMux = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMux);
		GameSaver.load();
		GameSaver.loaded = true;
		loadingScreen = new LoadingScreen(this);
		currentScreen = new SplashScreen(this);
		currentScreen.initAssets();
		setScreen(currentScreen);
	}

	/**
	 * The switch is made on the next frame, so a caller may still stop or pause the music of the
	 * screen it leaves.
	 */
	public void changeScreen(int id) {
		nextScreen = id;
	}

	@Override
	public void render() {
		if (nextScreen != 0) {
			BaseScreen old = currentScreen;
			currentScreen = createScreen(nextScreen);
			nextScreen = 0;
			// The old screen unloads its assets before the new one loads, as the counts are shared.
			old.dispose();
			inputMux.clear();
			inputMux.addProcessor(currentScreen.dialogStage);
			inputMux.addProcessor(currentScreen.overlayStage);
			currentScreen.initAssets();
			setScreen(loadingScreen);
		}
		if (getScreen() == loadingScreen && resourceLoader.update()) {
			setScreen(currentScreen);
		}
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		super.render();
	}

	private BaseScreen createScreen(int id) {
		switch (id) {
		case 1:
			return new MainMenuScreen(this);
		case 2:
			return new LevelSelectScreen(this);
		case 3:
			return new GameScreen2(this);
		case 4:
			return new GameScreen(this);
		case 5:
			return new PassScreen(this);
		case 6:
			return new TutorialScreen(this);
		case 7:
			return new StoryScreen(this);
		case 8:
			return new TeachScreen(this);
		case 9:
			return new GoldShopScreen(this);
		default:
			return new RoleShopScreen(this);
		}
	}
}
