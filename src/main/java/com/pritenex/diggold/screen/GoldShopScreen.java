/*
 * Shows a shop of six items on mainStage with the player's coin count, plus a detail panel on
 * dialogStage for the picked item. selectItem builds that panel lazily in itemGroup with a title,
 * the item image and an action button. The button's id depends on whether DigGoldGame.coins covers
 * the item's LevelData.timeLimits entry. showBuyButton and showBuyGoldInfo swap the image and
 * button inside the same panel. purchaseItem, and resume with a matching pending purchase, tear
 * the panel down and reset selectedItem to -1 so the next selectItem rebuilds it.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;
import com.pritenex.diggold.actor.Indicator;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.util.GameUtils;

public final class GoldShopScreen extends BaseScreen {
	/**
	 * Holds the digit actors of the coin count; created in loadOverlay and filled by drawCoins.
	 */
	private Group coinGroup;
	
	/**
	 * Detail panel on dialogStage, null until the first selectItem and again after a purchase or
	 * reset, which is why selectItem tests it before use.
	 */
	Group itemGroup;
	
	/**
	 * Picture in the middle of the panel: the item image, the price image or the buy-gold info,
	 * replaced rather than updated on each change.
	 */
	Image selectedImage;
	
	/**
	 * Action button of the panel; the old one is always removed before a new one with a different
	 * id is added.
	 */
	ButtonImage purchaseButton;
	
	private final String goldNumKey = "goldnum";
	
	/**
	 * Index into itemImages and the LevelData arrays; -1 means nothing is selected, so a first
	 * selectItem(0) still counts as a change.
	 */
	private int selectedItem = -1;
	
	private String backButtonKey = "m12",
					shopTitleKey = "m43";

	/**
	 * Background key passed to BaseScreen; initAssets loads the same key with the jpg extension.
	 */
	public GoldShopScreen(DigGoldGame g) {
		super(g, "m42");
	}
	
	@Override
	public final void initAssets() {
		super.initAssets();
		assets.loadImage("m42", assets.jpgExtension);
		assets.loadImage(goldNumKey);
		assets.loadImage(backButtonKey);
		assets.loadImage("m10");
		assets.loadImage("m18");
		assets.loadImage(LevelData.code103);
		assets.loadImage(LevelData.code101);
		assets.loadImage(LevelData.code104);
		// Loads m36 to m41, the six indicator images that show builds with the same 36 + i
		// formula.
		for(int i = 0; i < 6; i++) {
			assets.loadImage("m" + (36 + i));
		}
		assets.loadImage(shopTitleKey);
		
		for(int i = 0; i < itemImages.length; i++) {
			assets.loadImage(itemImages[i]);
		}
		
		assets.loadImage(purchasePriceKey);
		assets.loadImage(buyGoldInfoKey);
	}

	@Override
	public final void onSelect(int row) {
	}
	
	@Override
	public final void releaseAssets() {
		super.releaseAssets();
		assets.unloadImage("m42", assets.jpgExtension);
		assets.unloadImage(goldNumKey);
		assets.unloadImage(backButtonKey);
		assets.unloadImage("m10");
		assets.unloadImage("m18");
		assets.unloadImage(LevelData.code101);
		assets.unloadImage(LevelData.code103);
		assets.unloadImage(LevelData.code104);
		for(int i = 0; i < 6; i++) {
			assets.unloadImage("m" + (36 + i));
		}
		assets.unloadImage(shopTitleKey);
		
		for(int i = 0; i < itemImages.length; i++) {
			assets.unloadImage(itemImages[i]);
		}
		
		assets.unloadImage(purchasePriceKey);
		assets.unloadImage(buyGoldInfoKey);
	}
	
	// User selects an item
	public final void selectItem(int id) {
		// Picking the item already shown does nothing, so repeated taps don't rebuild the button
		// and image.
		if(id != selectedItem) {
			selectedItem = id;
			if(itemGroup == null) {
				itemGroup = new Group();
				dialogStage.addActor(itemGroup);
				
				Image itemTitle = new Image(game.resourceLoader.getImage(shopTitleKey));
				// Puts the panel so the title's top edge is at y 480; a title 100 px tall places
				// the group at y 380.
				itemGroup.setPosition(0, 480 - itemTitle.getHeight());
				itemGroup.addActor(itemTitle);
			}
			
			if(purchaseButton != null) {
				purchaseButton.remove();
			}
			
			// Affordable when the price is at most the coins: with 50 coins a price of 50 gets
			// button 67, a price of 51 gets 69.
			if(LevelData.timeLimits[selectedItem] <= DigGoldGame.coins) {
				purchaseButton = new ButtonImage(game, 67, 300, 30, null);
				purchaseButton.setWidth(100f);
				purchaseButton.setHeight(60f);
				itemGroup.addActor(purchaseButton);
			} else {
				purchaseButton = new ButtonImage(game, 69, 300, 30, null);
				purchaseButton.setWidth(100f);
				purchaseButton.setHeight(60f);
				itemGroup.addActor(purchaseButton);
			}
			
			if(selectedImage != null) {
				selectedImage.remove();
			}
			
			selectedImage = new Image(game.resourceLoader.getImage(itemImages[selectedItem]));
			// Centers the image in a 392 by 126 box whose bottom is at y 70; a 192 by 100 image
			// lands at x 100, y 83.
			selectedImage.setPosition((392f - selectedImage.getWidth()) / 2f, 70f + (126f - selectedImage.getHeight()) / 2f);
			itemGroup.addActor(selectedImage);
		}
	}
	
	@Override
	public final void loadOverlay() {
		super.loadOverlay();
		coinGroup = new Group();
		mainStage.addActor(coinGroup);
	}
	
	// Add one of the selected item and pay its price
	public final void purchaseItem() {
		// Precondition: an item must be selected, as selectedItem -1 indexes out of range. One
		// more of the item is counted and its price is taken from the coins before the total is
		// redrawn.
		LevelData.maxValues[selectedItem]++;
		DigGoldGame.coins -= LevelData.timeLimits[selectedItem];
		drawCoins();
		// Clears and detaches the panel and drops every reference to it, so the next selectItem
		// creates a fresh one.
		itemGroup.clear();
		itemGroup.remove();
		itemGroup = null;
		selectedImage = null;
		purchaseButton = null;
		selectedItem = -1;
	}
	
	/**
	 * Switches the open panel to the price image with button 68; itemGroup must exist, so a
	 * selectItem has to come first.
	 */
	public final void showBuyButton() {
		if(purchaseButton != null) {
			purchaseButton.remove();
		}
		
		purchaseButton = new ButtonImage(game, 68, 300, 30, null);
		purchaseButton.setWidth(100f);
		purchaseButton.setHeight(60f);
		itemGroup.addActor(purchaseButton);
		
		if(selectedImage != null) {
			selectedImage.remove();
		}
		
		selectedImage = new Image(game.resourceLoader.getImage(purchasePriceKey));
		selectedImage.setPosition((392f - selectedImage.getWidth()) / 2f, 70f + (126f - selectedImage.getHeight()) / 2f);
		itemGroup.addActor(selectedImage);
	}
	
	/**
	 * Same swap as showBuyButton, with button 100 and the buy-gold info image.
	 */
	public final void showBuyGoldInfo() {
		if(purchaseButton != null) {
			purchaseButton.remove();
		}

		purchaseButton = new ButtonImage(game, 100, 300, 30, null);
		purchaseButton.setWidth(100f);
		purchaseButton.setHeight(60f);
		itemGroup.addActor(purchaseButton);

		if(selectedImage != null) {
			selectedImage.remove();
		}

		selectedImage = new Image(game.resourceLoader.getImage(buyGoldInfoKey));
		selectedImage.setPosition((392f - selectedImage.getWidth()) / 2f, 70f + (126f - selectedImage.getHeight()) / 2f);
		itemGroup.addActor(selectedImage);
	}
	
	/**
	 * Draws DigGoldGame.coins from the goldnum digit image into coinGroup, starting at x 115, y
	 * 230.
	 */
	private void drawCoins() {
		GameUtils.drawDigits(coinGroup, new TextureRegion(game.resourceLoader.getImage(goldNumKey)), DigGoldGame.coins, 115, 230, 23);
	}
	
	/**
	 * Unloads this screen's images after BaseScreen's own cleanup.
	 */
	@Override
	public final void dispose() {
		super.dispose();
		releaseAssets();
	}
	
	@Override
	public final void hide() {
	}
	
	@Override
	public final void pause() {
	}
	
	@Override
	public final void render(float dt) {
		// No act call, so stage actors get no per-frame update here; dialogStage is drawn last so
		// the panel covers the shop.
		mainStage.draw();
		dialogStage.draw();
	}
	
	@Override
	public final void resize(int w, int h) {
	}
	
	@Override
	public final void resume() {
		// Reset shop page after resuming
		if(DigGoldGame.purchasePending && DigGoldGame.lastPurchase == 0) {
			// Reached only with a pending purchase whose lastPurchase is 0; RoleShopScreen reacts
			// to 1 and 2. It does purchaseItem's teardown without changing counts or coins, and
			// needs the panel to exist.
			drawCoins();
			itemGroup.clear();
			itemGroup.remove();
			itemGroup = null;
			selectedImage = null;
			purchaseButton = null;
			selectedItem = -1;
		}
	}
	
	/**
	 * Detail image per item, indexed by selectedItem; six entries to match the six indicators.
	 */
	public String[] itemImages = new String[] { "m120", "m121", "m122", "m123", "m124", "m125" };
	
	public String purchasePriceKey = "m44",
					buyGoldInfoKey = "buygoldinfo",
					lockKey = "m10";
	
	@Override
	public final void show() {
		super.show();
		loadOverlay();
		game.audio.playMusic("s02");
		
		// Two rows of three: item 4 gets x 1 * 180 + 134 = 314 and y 107 - 82 = 25, and its
		// indicator id is 64.
		for(int item = 0; item < 6; item++) {
			Indicator indicator = new Indicator(game, item + 60, (item % 3) * 180 + 134, 107 - item / 3 * 82, "m" + (36 + item), assets.getImage(lockKey));
			// An item whose itemStates entry is -1 shows locked. TeachScreen sets entries to 0
			// to unlock them.
			indicator.setMarkerVisible(LevelData.itemStates[item] == -1);
			indicator.setOffset(15, 10);
			mainStage.addActor(indicator);
		}
		
		drawCoins();
		
		// Back button with id 66 at the shared position from LevelData.
		ButtonImage backButton = new ButtonImage(game, 66, LevelData.backButtonPos[0], LevelData.backButtonPos[1], backButtonKey);
		mainStage.addActor(backButton);
	}
}
