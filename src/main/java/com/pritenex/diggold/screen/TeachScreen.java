/*
 * Shows a tutorial as a series of full-screen jpg images chosen by selectedRow * 8 + selectedCol,
 * moving to the next image on each touch. After the last image it sets that tutorial's
 * LevelData.teachStates entry to -1, saves, and goes to screen 3. For some tutorials it also
 * unlocks an item and places it in defaultSlots[0]. initAssets, releaseAssets, show and touchDown
 * all compute the same index, so selectedRow and selectedCol must not change while the screen is
 * in use.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.save.GameSaver;
import com.pritenex.diggold.save.LevelData;

public final class TeachScreen extends BaseScreen implements InputProcessor {
	/**
	 * One image whose drawable is swapped per step, created in show.
	 */
	private Image teachImage;
	
	/**
	 * Current step, starting at 0 with the first image shown by show.
	 */
	private int stepIndex;
	
	// Tutorial steps
	public final String[][] teachSteps = new String[][] {
			new String[] { "1", "2", "3", "4", "5", "6", "7", "8" },
			new String[] { "teach1_1", "teach1_2" },
			new String[] { "teach2_1", "teach2_2" },
			new String[] { "teach3_1", "teach3_2" },
			new String[0],
			new String[] { "teach5_1" },
			new String[] { "teach6_1" },
			new String[] { "teach7_1", "teach7_2" },
			new String[] { "teach8_1", "teach8_2" }
	};

	public TeachScreen(DigGoldGame g) {
		super(g, null);
	}
	
	@Override
	public final void initAssets() {
		super.initAssets();
		for(int i = 0; i < teachSteps[game.selectedRow * 8 + game.selectedCol].length; i++) {
			// Loaded as jpg, which releaseAssets also passes when unloading.
			assets.loadImage(teachSteps[game.selectedRow * 8 + game.selectedCol][i], game.resourceLoader.jpgExtension);
		}
	}
	
	@Override
	public final void onSelect(int row) {
	}
	
	@Override
	public final void releaseAssets() {
		super.releaseAssets();
		// Drops the image reference before the textures are unloaded.
		teachImage = null;
		for(int i = 0; i < teachSteps[game.selectedRow * 8 + game.selectedCol].length; i++) {
			assets.unloadImage(teachSteps[game.selectedRow * 8 + game.selectedCol][i], game.resourceLoader.jpgExtension);
		}
	}
	
	@Override
	public final void dispose() {
		super.dispose();
		releaseAssets();
	}

	@Override
	public final void hide() {
	}

	@Override
	public final boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final void pause() {
	}
	
	@Override
	public final void render(float dt) {
		// Only the stage is drawn; the step image is an actor on it.
		mainStage.draw();
	}
	
	@Override
	public final void resize(int w, int h) {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final boolean scrolled(int amount) {
		return false;
	}

	@Override
	public final void show() {
		super.show();
		// Shows step 0; later steps are set by touchDown.
		teachImage = new Image(assets.getImage(teachSteps[game.selectedRow * 8 + game.selectedCol][0], game.resourceLoader.jpgExtension));
		mainStage.addActor(teachImage);
		game.inputMux.addProcessor(this);
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Steps on touch down while touchUp does nothing, so one tap moves one step.
		stepIndex++;
		// With two images, the second touch makes stepIndex 2 and ends the tutorial.
		if(stepIndex >= teachSteps[game.selectedRow * 8 + game.selectedCol].length) {
			LevelData.teachStates[game.selectedRow * 8 + game.selectedCol] = -1;
			// Cases 2, 3, 5, 6, 7 and 8 unlock items 0, 5, 4, 1, 2 and 3 and put that item in
			// defaultSlots[0]. An item already in the slot (not -1) first gets one added to its
			// maxValues entry. If the slot holds 4 when case 2 runs, maxValues[4] rises by one and
			// the slot becomes 0.
			switch(game.selectedRow * 8 + game.selectedCol) {
				case 2:
					LevelData.itemStates[0] = 0;
					if(LevelData.defaultSlots[0] != -1) {
						LevelData.maxValues[LevelData.defaultSlots[0]]++;
					}
					LevelData.defaultSlots[0] = 0;
					break;
				case 3:
					LevelData.itemStates[5] = 0;
					if(LevelData.defaultSlots[0] != -1) {
						LevelData.maxValues[LevelData.defaultSlots[0]]++;
					}
					LevelData.defaultSlots[0] = 5;
					break;
				case 5:
					LevelData.itemStates[4] = 0;
					if(LevelData.defaultSlots[0] != -1) {
						LevelData.maxValues[LevelData.defaultSlots[0]]++;
					}
					LevelData.defaultSlots[0] = 4;
					break;
				case 6:
					LevelData.itemStates[1] = 0;
					if(LevelData.defaultSlots[0] != -1) {
						LevelData.maxValues[LevelData.defaultSlots[0]]++;
					}
					LevelData.defaultSlots[0] = 1;
					break;
				case 7:
					LevelData.itemStates[2] = 0;
					if(LevelData.defaultSlots[0] != -1) {
						LevelData.maxValues[LevelData.defaultSlots[0]]++;
					}
					LevelData.defaultSlots[0] = 2;
					break;
				case 8:
					LevelData.itemStates[3] = 0;
					if(LevelData.defaultSlots[0] != -1) {
						LevelData.maxValues[LevelData.defaultSlots[0]]++;
					}
					LevelData.defaultSlots[0] = 3;
					break;
			}
			// Saves after all state changes so they persist, then goes to screen 3.
			GameSaver.save();
			game.changeScreen(3);
		} else {
			// Swaps the drawable instead of adding a new Image, so only one step image is on the
			// stage.
			teachImage.setDrawable(new TextureRegionDrawable(new TextureRegion(assets.getImage(teachSteps[game.selectedRow * 8 + game.selectedCol][stepIndex], game.resourceLoader.jpgExtension))));
		}
		// Returning false lets the touch continue to later processors.
		return false;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
}
