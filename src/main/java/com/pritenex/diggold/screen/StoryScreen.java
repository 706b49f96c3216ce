/*
 * Plays a story as a background with marks revealed one at a time over it, then moves on to
 * another screen. The constructor, initAssets, releaseAssets and loadOverlay all choose by the
 * same row 0, col 0 test. That test picks story_1 with marks 0 to 5 at LevelData.firstStoryMarks,
 * or otherwise story_2 with marks 6 to 10 at LevelData.storyMarks. render draws the first
 * shownMarks marks and calls advanceStory after 150 frames, and a touch release calls it too, so
 * the player can skip ahead.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.save.GameSaver;
import com.pritenex.diggold.save.LevelData;

public final class StoryScreen extends BaseScreen implements InputProcessor {
	private final String story1Key = "story_1",
							story2Key = "story_2";
	/**
	 * Textures of the chosen marks, indexed from 0 in both sets.
	 */
	Texture[] storyTextures;
	
	/**
	 * x and y pairs indexed like storyTextures.
	 */
	private int[][] storyPositions;
	
	/**
	 * shownMarks starts at 1 so the first mark is visible at once; frameCounter counts frames
	 * since the last advance.
	 */
	private int frameCounter = 0,
					shownMarks = 1;

	public StoryScreen(DigGoldGame g) {
		super(g, null);
		// initAssets, releaseAssets and loadOverlay branch on the same test and must agree
		// with it.
		if(g.selectedRow == 0 && g.selectedCol == 0) {
			backgroundImage = "story_1";
		} else {
			backgroundImage = "story_2";
		}
	}
	
	@Override
	public final void initAssets() {
		super.initAssets();
		if(game.selectedRow == 0 && game.selectedCol == 0) {
			assets.loadImage(story1Key, game.resourceLoader.jpgExtension);
			for(int i = 0; i < 6; i++) {
				assets.loadImage("story_mark_" + i);
			}
		} else {
			assets.loadImage(story2Key, game.resourceLoader.jpgExtension);
			// The bound 11 gives five marks, matching the array of size 5 in loadOverlay.
			for(int i = 6; i < 11; i++) {
				assets.loadImage("story_mark_" + i);
			}
		}
	}

	@Override
	public final void onSelect(int row) {
	}
	
	@Override
	public final void releaseAssets() {
		super.releaseAssets();
		if(game.selectedRow == 0 && game.selectedCol == 0) {
			assets.unloadImage(story1Key, game.resourceLoader.jpgExtension);
			for(int i = 0; i < 6; i++) {
				assets.unloadImage("story_mark_" + i);
			}
		} else {
			assets.unloadImage(story2Key, assets.jpgExtension);
			for(int i = 6; i < 11; i++) {
				assets.unloadImage("story_mark_" + i);
			}
		}
	}
	
	@Override
	public final void loadOverlay() {
		super.loadOverlay();
		if(game.selectedRow == 0 && game.selectedCol == 0) {
			storyTextures = new Texture[6];
			storyPositions = LevelData.firstStoryMarks;
			for(int i = 0; i < 6; i++) {
				storyTextures[i] = assets.getImage("story_mark_" + i);
			}
		} else {
			storyTextures = new Texture[5];
			storyPositions = LevelData.storyMarks;
			for(int i = 6; i < 11; i++) {
				// i - 6 maps marks 6 to 10 onto slots 0 to 4.
				storyTextures[i - 6] = assets.getImage("story_mark_" + i);
			}
		}
	}
	
	@Override
	public final void dispose() {
		super.dispose();
		for(int i = 0; i < storyTextures.length; i++) {
			storyTextures[i].dispose();
		}
		
		storyTextures = null;
		releaseAssets();
	}
	
	/**
	 * Runs on every touch release and after 150 rendered frames. Once shownMarks passes the mark
	 * count, it leaves the screen.
	 */
	private void advanceStory() {
		// With six marks, the sixth advance makes shownMarks 7 and leaves; resetting frameCounter
		// restarts the 150-frame wait after each advance.
		shownMarks++;
		frameCounter = 0;
		if(shownMarks > storyTextures.length) {
			if(game.selectedRow == 0 && game.selectedCol == 0) {
				// Only the row 0, col 0 story clears firstInGame and saves before going to screen
				// 8.
				DigGoldGame.firstInGame = false;
				GameSaver.save();
				game.changeScreen(8);
			} else if(game.selectedCol == 5 && !DigGoldGame.fullVersion) {
				game.changeScreen(5);
			} else if(game.selectedRow == 3) {
				game.changeScreen(2);
			} else {
				// Every remaining case sets DigGoldGame.paused before going to screen 3.
				DigGoldGame.paused = true;
				game.changeScreen(3);
			}
		}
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
		mainStage.draw();
		mainStage.getSpriteBatch().begin();
		// Draws the first shownMarks marks, so each advance shows one more.
		for(int i = 0; i < shownMarks; i++) {
			mainStage.getSpriteBatch().draw(storyTextures[i], storyPositions[i][0], storyPositions[i][1]);
		}
		mainStage.getSpriteBatch().end();
		
		frameCounter++;
		// Counted in frames, so the wait depends on frame rate; dt is not used.
		if(frameCounter >= 150) {
			advanceStory();
		}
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
		loadOverlay();
		// Registers with the input multiplexer so touchUp can reach advanceStory.
		game.inputMux.addProcessor(this);
	}
	
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	
	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Returning false lets the event continue to any later processors.
		advanceStory();
		return false;
	}
}
