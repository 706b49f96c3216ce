/*
 * Lets the player browse three roles with left and right buttons and buy or pick the one shown.
 * Each role shows a picture, a name, two rows of stat markers and a five-frame animation.
 * refreshView rebuilds the header and marker groups from roleIndex and runs after every change: in
 * show, shiftRole, confirmRole and resume after a pending purchase of type 1 or 2. Buying goes
 * through game.payCallback with the role's product id. loadOverlay must run before refreshView,
 * since it creates the groups and the frame table that refreshView reads.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;
import com.pritenex.diggold.actor.FrameAnimation;
import com.pritenex.diggold.save.GameSaver;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.util.GameUtils;

/**
 * Shop screen for the three roles. roleIndex is the role being browsed, while DigGoldGame.role
 * holds the confirmed one.
 */
public final class RoleShopScreen extends BaseScreen {
	/**
	 * Created in show; refreshView swaps its frames to those of the browsed role.
	 */
	public FrameAnimation roleAnimation;
	
	private int roleIndex = 0;
	
	/**
	 * Cleared and refilled by refreshView: headerGroup holds picture, name and action button, the
	 * other two hold the upper and lower marker rows.
	 */
	private Group headerGroup,
					speedMarks,
					stepMarks;
	
	private String role0Key = "m59",
					role1Key = "m60",
					role2Key = "m61",
					role0NameKey = "m117",
					role1NameKey = "m118",
					role2NameKey = "m119",
					slotKey = "m58",
					backButtonKey = "m12",
					leftButtonKey = "m131",
					rightButtonKey = "m130",
					buyButtonKey = "m56",
					chooseButtonKey = "m57";
	
	/**
	 * slotImageKey holds the same key as slotKey, so m58 is loaded twice and unloaded twice in
	 * matching order.
	 */
	public final String slotImageKey = "m58",
						goldNumKey = "goldnum",
						titleKey = "m17",
						buyRoleInfoKey = "buyroleinfo";
						
	/**
	 * roleTextures[r][f] is frame f + 1 of role r, filled in loadOverlay and disposed in dispose.
	 */
	Texture[][] roleTextures;

	public RoleShopScreen(DigGoldGame g) {
		super(g, "m99");
	}
	
	@Override
	public final void initAssets() {
		super.initAssets();
		assets.loadImage("m99", assets.jpgExtension);
		assets.loadImage("m18");
		assets.loadImage(role0Key);
		assets.loadImage(role1Key);
		assets.loadImage(role2Key);
		assets.loadImage(role0NameKey);
		assets.loadImage(role1NameKey);
		assets.loadImage(role2NameKey);
		assets.loadImage(slotKey);
		assets.loadImage(backButtonKey);
		assets.loadImage(leftButtonKey);
		assets.loadImage(rightButtonKey);
		assets.loadImage(buyButtonKey);
		assets.loadImage(chooseButtonKey);
		assets.loadImage(slotImageKey);
		assets.loadImage(goldNumKey);
		assets.loadImage(titleKey);
		assets.loadImage(buyRoleInfoKey);
		assets.loadImage(LevelData.code101);
		assets.loadImage(LevelData.code102);
		assets.loadImage(LevelData.code103);
		
		// Load the animation frames of every role
		for (int r = 0; r < 3; r++) {
			// r * 100 + f gives 1..5, 101..105 and 201..205. loadOverlay and releaseAssets
			// must build the same numbers.
			for (int f = 1; f <= 5; f++) {
				assets.loadImage(GameUtils.padNumber("r", 3, r * 100 + f));
			}
		}
	}
	
	@Override
	public final void onSelect(int row) {
	}
	
	@Override
	public final void releaseAssets() {
		super.releaseAssets();
		assets.unloadImage("m99", assets.jpgExtension);
		assets.unloadImage("m18");
		assets.unloadImage(role0Key);
		assets.unloadImage(role1Key);
		assets.unloadImage(role2Key);
		assets.unloadImage(role0NameKey);
		assets.unloadImage(role1NameKey);
		assets.unloadImage(role2NameKey);
		assets.unloadImage(slotKey);
		assets.unloadImage(backButtonKey);
		assets.unloadImage(leftButtonKey);
		assets.unloadImage(rightButtonKey);
		assets.unloadImage(buyButtonKey);
		assets.unloadImage(chooseButtonKey);
		assets.unloadImage(slotImageKey);
		assets.unloadImage(goldNumKey);
		assets.unloadImage(titleKey);
		assets.unloadImage(buyRoleInfoKey);
		assets.unloadImage(LevelData.code101);
		assets.unloadImage(LevelData.code102);
		assets.unloadImage(LevelData.code103);
		
		// Release the animation frames of every role
		for (int r = 0; r < 3; r++) {
			for (int f = 1; f <= 5; f++) {
				assets.unloadImage(GameUtils.padNumber("r", 3, r * 100 + f));
			}
		}
	}
	
	// Cycle to the next or previous role
	public final void shiftRole(int direction) {
		// Values above 2 reset to 0 and below 0 to 2, so the wrap is exact for steps of 1: from 2,
		// +1 gives 0; from 0, -1 gives 2.
		roleIndex += direction;
		if(roleIndex > 2) {
			roleIndex = 0;
		} else if(roleIndex < 0) {
			roleIndex = 2;
		}
		refreshView();
	}
	
	@Override
	public final void loadOverlay() {
		super.loadOverlay();
		headerGroup = new Group();
		speedMarks = new Group();
		stepMarks = new Group();
		
		roleTextures = new Texture[3][5];
		for (int r = 0; r < 3; r++) {
			for (int f = 0; f < 5; f++) {
				// f + 1 because frames are numbered from 1 while the array starts at 0; r 1, f 0
				// reads number 101.
				roleTextures[r][f] = assets.getImage(GameUtils.padNumber("r", 3, r * 100 + f + 1));
			}
		}
	}
	
	public final void buyRole() {
		// Starts a purchase of type 2 with the browsed role's product id; resume refreshes the
		// view when a purchase of type 1 or 2 is pending.
		game.payCallback.purchase(2, LevelData.productIds[roleIndex]);
	}
	
	@Override
	public final void dispose() {
		super.dispose();
		// Disposes every frame texture and clears the header before the images are unloaded.
		for(int r = 0; r < roleTextures.length; r++) {
			for(int f = 0; f < roleTextures[r].length; f++) {
				roleTextures[r][f].dispose();
			}
		}
		headerGroup.clear();
		roleTextures = null;
		releaseAssets();
	}
	
	// Current selected role, confirm
	public final void confirmRole() {
		// Stores the browsed role as confirmed, redraws so its choose button goes away, then
		// saves.
		DigGoldGame.role = roleIndex;
		refreshView();
		GameSaver.save();
	}
	
	@Override
	public final void hide() {
	}
	
	@Override
	public final void pause() {
	}
	
	@Override
	public final void render(float dt) {
		// act runs before draw so mainStage actors get their per-frame update; dialogStage is only
		// drawn.
		mainStage.act();
		mainStage.draw();
		dialogStage.draw();
	}
	
	@Override
	public final void resize(int w, int h) {
	}
	
	@Override
	public final void resume() {
		if(DigGoldGame.purchasePending && (DigGoldGame.lastPurchase == 1 || DigGoldGame.lastPurchase == 2)) {
			refreshView();
		}
	}
	
	@Override
	public final void show() {
		super.show();
		loadOverlay();
		// Groups are added before the buttons and the animation, so they are drawn beneath them.
		mainStage.addActor(headerGroup);
		mainStage.addActor(speedMarks);
		mainStage.addActor(stepMarks);

		ButtonImage backButton = new ButtonImage(game, 30, LevelData.backButtonPos[0], LevelData.backButtonPos[1], backButtonKey);
		mainStage.addActor(backButton);

		ButtonImage leftButton = new ButtonImage(game, 31, 270, 260, leftButtonKey);
		mainStage.addActor(leftButton);

		ButtonImage rightButton = new ButtonImage(game, 32, 747, 260, rightButtonKey);
		mainStage.addActor(rightButton);

		roleAnimation = new FrameAnimation(70, 300);
		mainStage.addActor(roleAnimation);

		// Coins are drawn once here and not in refreshView, so the total stays as it was when the
		// screen opened.
		Group goldGroup = new Group();
		mainStage.addActor(goldGroup);
		GameUtils.drawDigits(goldGroup, new TextureRegion(assets.getImage(goldNumKey)), DigGoldGame.coins, 65, 50, 23);
		
		// refreshView sets roleAnimation's frames, so it must come after the animation is created.
		refreshView();
		game.audio.playMusic("s02");
	}
	
	private void refreshView() {
		// Clearing first keeps only the current role's actors; the previous action button goes
		// with the header.
		headerGroup.clear();
		speedMarks.clear();
		stepMarks.clear();
		
		// roleIndex 0..2 picks m59..m61, the keys loaded as role0Key, role1Key and
		// role2Key. It is centered in a 530-wide area starting at x 270, e.g. width 330 gives x
		// 370.
		Image roleBg = new Image(assets.getImage("m" + (59 + roleIndex)));
		roleBg.setPosition((530f - roleBg.getWidth()) / 2f + 270f, 156f);
		headerGroup.addActor(roleBg);
		
		// Name images follow the same offset by roleIndex as the pictures, from m117 to m119.
		Image roleName = new Image(assets.getImage("m" + (117 + roleIndex)));
		roleName.setPosition(280f, 60f);
		headerGroup.addActor(roleName);
		
		// roleStats[roleIndex] holds the marker counts for the upper row (y 190) and the lower row
		// (y 147), spaced 30 px from x 87.
		for(int i = 0; i < LevelData.roleStats[roleIndex][0]; i++) {
			Image slot = new Image(assets.getImage(slotImageKey));
			slot.setPosition(87 + i * 30, 190f);
			speedMarks.addActor(slot);
		}
		
		for(int i = 0; i < LevelData.roleStats[roleIndex][1]; i++) {
			Image slot = new Image(assets.getImage(slotImageKey));
			slot.setPosition(87 + i * 30, 147f);
			stepMarks.addActor(slot);
		}
		
		// Three cases: a 0 entry in startValues gives the buy button 33, a role other than
		// DigGoldGame.role gives the choose button 34, and the confirmed role gets no button.
		ButtonImage button = null;
		if(LevelData.startValues[roleIndex] == 0) {
			button = new ButtonImage(game, 33, 670, 30, buyButtonKey);
		} else if(DigGoldGame.role != roleIndex) {
			button = new ButtonImage(game, 34, 670, 30, chooseButtonKey);
		}
		
		if(button != null) {
			headerGroup.addActor(button);
		}
		
		// Reads the table built in loadOverlay, which must have run first.
		roleAnimation.setFrames(roleTextures[roleIndex]);
	}
}
