/*
 * Builds a modal panel on top of the current screen: a fixed background image, then a content
 * group centered in an 800 by 480 area that holds a content image and a set of buttons, indicators
 * or digit images chosen by a numeric type. build fills the panel and detaches the current
 * screen's main and overlay stages from the game's input multiplexer. dismiss removes the panel
 * and attaches those stages again, so the two calls are expected in pairs, build first. The
 * indicators read AudioManager flags, and the shop and purchase layouts read names and values from
 * LevelData.
 */
package com.pritenex.diggold.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;
import com.pritenex.diggold.actor.Indicator;
import com.pritenex.diggold.audio.AudioManager;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.util.GameUtils;

/**
 * 对话框, 按类型构建不同的按钮与内容<br>
 *
 */
public final class DialogPanel extends Group {

	/**
	 * Image for resourceName, recreated on every build; its size decides where content is
	 * centered.
	 */
	private Image contentImage;
	private Image background;
	/**
	 * Holds every type-specific actor; it is created once, emptied at each build and re-added
	 * after the background so it draws above it.
	 */
	private Group content;

	private DigGoldGame game;

	/**
	 * 创建对话框
	 */
	public DialogPanel(DigGoldGame game) {
		this.game = game;
		content = new Group();
	}

	/**
	 * 取消显示
	 */
	public final void dismiss() {
		// Detaches the panel from its parent, then restores input. overlayStage is added before
		// mainStage, and a multiplexer offers events in order of addition, so the overlay gets
		// touches first.
		remove();
		game.inputMux.addProcessor(game.currentScreen.overlayStage);
		game.inputMux.addProcessor(game.currentScreen.mainStage);
	}

	/**
	 * 创建对话框
	 * 
	 * @param type
	 *            窗口类型
	 * @param resourceName
	 *            窗口内容图片
	 */
	public final void build(int type, String resourceName) {
		// Both the panel and content are emptied so that repeated builds on the same instance do
		// not stack actors.
		clear();
		content.clear();
		Texture txrBackground = game.resourceLoader.getImage("m18");
		// 默认背景图
		background = new Image(txrBackground);
		addActor(background);
		addActor(content);
		Texture txrContent = game.resourceLoader.getImage(resourceName);
		contentImage = new Image(txrContent);
		// Centers content from the content image size; a 400 by 300 image, for example, lands at
		// (200, 90).
		content.setPosition((800 - contentImage.getWidth()) / 2,
				(480 - contentImage.getHeight()) / 2);
		// 加入
		content.addActor(contentImage);
		// Type 1004 needs currentScreen to be a GameScreen2; the cast throws otherwise. Unknown
		// types show only the background and content image.
		switch (type) {
		case 1000:
			// 主菜单界面: 音乐/音效开关与菜单按钮
			Indicator musicIndicatorMenu = new Indicator(game, 3, 45, 210,
					"m05", game.resourceLoader.getImage("m07"));
			musicIndicatorMenu.setOffset(23, 23);
			// The marker shows when the setting is off, so it reflects the AudioManager state at
			// the moment build runs.
			musicIndicatorMenu.setMarkerVisible(!AudioManager.musicEnabled);
			content.addActor(musicIndicatorMenu);
			Indicator soundIndicatorMenu = new Indicator(game, 4, 150, 210,
					"m06", game.resourceLoader.getImage("m07"));
			soundIndicatorMenu.setOffset(23, 23);
			soundIndicatorMenu.setMarkerVisible(!AudioManager.soundEnabled);
			content.addActor(soundIndicatorMenu);
			ButtonImage btnAbout = new ButtonImage(game, 5, 60, 120, "m08");
			content.addActor(btnAbout);
			ButtonImage btnExit = new ButtonImage(game, 6, 60, 35, "m09");
			content.addActor(btnExit);
			ButtonImage btnMenuClose = new ButtonImage(game, 7, 245, 300,
					"m04c");
			content.addActor(btnMenuClose);
			break;
		case 1001:
			ButtonImage btnAboutClose = new ButtonImage(game, 8, 326, 396, "m04c");
			content.addActor(btnAboutClose);
			break;
		case 1002:
			// The shop picture and the exchange button image come from LevelData names, so this
			// layout follows whatever those fields hold when build runs.
			Texture txrShop = game.resourceLoader
					.getImage(LevelData.shopInfoName);
			Image imgShopInfo = new Image(txrShop);
			imgShopInfo.setPosition(210, 110);
			content.addActor(imgShopInfo);
			ButtonImage btnExchange = new ButtonImage(game, 20, 453, 48,
					LevelData.exchangeButtonName);
			content.addActor(btnExchange);
			break;
		case 1003:
			// 游戏界面: 音乐/音效开关与菜单按钮
			Indicator musicIndicator = new Indicator(game, 45, 45, 210, "m05",
					game.resourceLoader.getImage("m07"));
			musicIndicator.setOffset(23, 23);
			musicIndicator.setMarkerVisible(!AudioManager.musicEnabled);
			content.addActor(musicIndicator);
			Indicator soundIndicator = new Indicator(game, 46, 150, 210,
					"m06", game.resourceLoader.getImage("m07"));
			soundIndicator.setOffset(23, 23);
			soundIndicator.setMarkerVisible(!AudioManager.soundEnabled);
			content.addActor(soundIndicator);
			ButtonImage btnResume = new ButtonImage(game, 41, 80, 150, "m109");
			content.addActor(btnResume);
			ButtonImage btnReplay = new ButtonImage(game, 42, 80, 85,
					"m111");
			content.addActor(btnReplay);
			ButtonImage btnHome = new ButtonImage(game, 43, 80, 20, "m110");
			content.addActor(btnHome);
			ButtonImage btnMenuClose2 = new ButtonImage(game, 44, 245, 300,
					"m04c");
			content.addActor(btnMenuClose2);
			break;
		case 1004:
			GameScreen2 gameScreen = (GameScreen2) game.currentScreen;
			int count = 3;
			// Lays out three choice buttons numbered 53 to 55 at x 40, 160 and 280. Each uses the
			// matching entry of choiceImageNames, which must hold at least three names.
			for (int i = 0; i < count; i++) {
				ButtonImage btnChoice = new ButtonImage(game, 53 + i,
						40 + i * 120, 30, gameScreen.choiceImageNames[i]);
				content.addActor(btnChoice);
			}
			break;
		case 1005:
			ButtonImage btnContinueOk = new ButtonImage(game, 56, 309, 123,
					"lifesure");
			content.addActor(btnContinueOk);
			ButtonImage btnContinueCancel = new ButtonImage(game, 57, 423,
					128, "lifecancel");
			content.addActor(btnContinueCancel);
			break;
		case 1006:
			// These buttons get no image name, so their size is set by hand to 71 by 53; the three
			// differ only in number and x.
			ButtonImage btnFirst = new ButtonImage(game, 77, 198,
					55, null);
			btnFirst.setWidth(71);
			btnFirst.setHeight(53);
			content.addActor(btnFirst);
			ButtonImage btnSecond = new ButtonImage(game, 78, 298, 55,
					null);
			btnSecond.setWidth(71);
			btnSecond.setHeight(53);
			content.addActor(btnSecond);
			ButtonImage btnThird = new ButtonImage(game, 79, 408, 55,
					null);
			btnThird.setWidth(71);
			btnThird.setHeight(53);
			content.addActor(btnThird);
			break;
		case 1007:
			// btnFirst and btnSecond were declared in case 1006. A switch body is one scope, so
			// here and in case 1008 they are only reassigned, and moving or renaming those
			// declarations breaks compilation.
			btnFirst = new ButtonImage(game, 48, 176, 54, null);
			btnFirst.setWidth(70);
			btnFirst.setHeight(70);
			content.addActor(btnFirst);
			btnSecond = new ButtonImage(game, 49, 429, 55, null);
			btnSecond.setWidth(70);
			btnSecond.setHeight(70);
			content.addActor(btnSecond);
			Group group = new Group();
			TextureRegion regionGold = new TextureRegion(
					game.resourceLoader.getImage("gnum"));
			// 用数字图片显示数值
			GameUtils.drawDigits(group, regionGold, LevelData.maxValues[6],
					317, 112, 19);
			content.addActor(group);
			break;
		case 1008:
			btnFirst = new ButtonImage(game, 58, 176, 54, null);
			btnFirst.setWidth(70);
			btnFirst.setHeight(70);
			content.addActor(btnFirst);
			btnSecond = new ButtonImage(game, 59, 429, 55, null);
			btnSecond.setWidth(70);
			btnSecond.setHeight(70);
			content.addActor(btnSecond);
			break;
		case 1009:
			Texture txrRole = game.resourceLoader.getImage("buyroleinfo");
			Image imgRoleBuyInfo = new Image(txrRole);
			imgRoleBuyInfo.setPosition(210, 98);
			content.addActor(imgRoleBuyInfo);
			ButtonImage btnRoleBuyConfirm = new ButtonImage(game, 35, 163, 44,
					null);
			btnRoleBuyConfirm.setWidth(90);
			btnRoleBuyConfirm.setHeight(70);
			content.addActor(btnRoleBuyConfirm);
			ButtonImage btnRoleBuyCancel = new ButtonImage(game, 36, 425, 44,
					null);
			btnRoleBuyCancel.setWidth(90);
			btnRoleBuyCancel.setHeight(70);
			content.addActor(btnRoleBuyCancel);
			break;
		case 1010:
			Texture txrSmallShop = game.resourceLoader
					.getImage(LevelData.smallShopInfoName);
			Image imgSmallShopInfo = new Image(txrSmallShop);
			imgSmallShopInfo.setPosition(210, 110);
			content.addActor(imgSmallShopInfo);
			// Reuses the btnExchange variable declared in case 1002, with the same number 20 and
			// position; this case differs from 1002 only in its info image.
			btnExchange = new ButtonImage(game, 20, 453, 48,
					LevelData.exchangeButtonName);
			content.addActor(btnExchange);
			break;
		default:
			break;
		}
		// Runs after every type, unknown ones included. With both stages out of the multiplexer,
		// the screen behind the panel gets no input until dismiss restores it.
		game.inputMux.removeProcessor(game.currentScreen.mainStage);
		game.inputMux.removeProcessor(game.currentScreen.overlayStage);
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
