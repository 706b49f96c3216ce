/*
 * Pages through tutorial images one tap at a time. Eight base pages come first, followed by the
 * extra pages of each teaching that LevelData.teachStates marks finished. show builds the page
 * list through loadOverlay and registers the screen on the game's input multiplexer. Each
 * touchDown then loads the next page as a jpg, blocking until it is ready. After the last page the
 * screen changes to screen 1 and the music stops. The other input callbacks return false and do
 * nothing.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;
import com.pritenex.diggold.save.LevelData;

public final class TutorialScreen
  extends BaseScreen
  implements InputProcessor
{
  /**
   * The first eight keys are the base pages, then the pages of each teaching. loadOverlay moves
   * those of finished teachings up behind the base pages; they total 12, so stepCount never
   * exceeds 20, the array length.
   */
  public final String[] tutorialKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "teach1_1", "teach1_2", "teach2_1", "teach2_2", "teach3_1", "teach3_2", "teach5_1", "teach6_1", "teach7_1", "teach7_2", "teach8_1", "teach8_2" };
  

  /**
   * Index into tutorialKeys of the page on screen, starting at page 0.
   */
  private int currentStep;
  

  /**
   * Pages in play: 8 base pages, raised by addPages.
   */
  private int stepCount = 8;
  private String backButtonKey = "m12";
  
  public TutorialScreen(DigGoldGame game) {
    super(game, null);
  }
  
  public final boolean keyDown(int keycode) {
    return false;
  }
  
  public final boolean keyTyped(char character) {
    return false;
  }
  
  public final boolean keyUp(int keycode) {
    return false;
  }
  
  public final void hide() {}
  


  public final void initAssets()
  {
    super.initAssets();
    // Only the first page is loaded up front; later pages are loaded as they are reached.
    this.assets.loadImage(this.tutorialKeys[0], this.game.resourceLoader.jpgExtension);
    this.assets.loadImage(this.backButtonKey);
  }
  
  public final boolean mouseMoved(int screenX, int screenY) {
    return false;
  }
  
  public final void pause() {}
  
  public final void render(float delta)
  {
    this.mainStage.draw();
  }
  
  public final void resize(int width, int height) {}
  
  public final void resume() {}
  
  public final boolean scrolled(int amount)
  {
    return false;
  }
  
  public final void show()
  {
    super.show();
    
    loadOverlay();
    
    ButtonImage backButton = new ButtonImage(this.game, 25, LevelData.backButtonPos[0], LevelData.backButtonPos[1], this.backButtonKey);
    this.mainStage.addActor(backButton);
    
    // Registered so raw touches reach touchDown alongside the stage input.
    this.game.inputMux.addProcessor(this);
    this.game.audio.playMusic("s01");
  }
  
  public final boolean touchDown(int screenX, int screenY, int pointer, int button)
  {
    // For example, with no teachings finished stepCount is 8, so the eighth tap makes currentStep
    // 8 and leaves. With one two-page teaching finished, ten pages show.
    this.currentStep += 1;
    if (this.currentStep >= this.stepCount) {
      this.game.changeScreen(1);
      this.game.audio.stopMusic();
    }
    else {
      // Load the next page on demand and show it
      this.assets.loadImage(this.tutorialKeys[this.currentStep], this.game.resourceLoader.jpgExtension);
      // finishLoading blocks until the page is in memory, so getImage on the next line can return
      // it.
      this.assets.finishLoading();
      this.tutorialImage.setDrawable(new TextureRegionDrawable(new TextureRegion(this.assets.getImage(this.tutorialKeys[this.currentStep], this.game.resourceLoader.jpgExtension))));
    }
    

    // Returning false lets the multiplexer pass the same touch on to later processors.
    return false;
  }
  
  public final boolean touchDragged(int screenX, int screenY, int pointer) {
    return false;
  }
  
  public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
    return false;
  }
  
  public Image tutorialImage;
  public final void dispose()
  {
    super.dispose();
    releaseAssets();
  }
  
  public final void onSelect(int itemID) {}
  
  public final void releaseAssets()
  {
    super.releaseAssets();
    this.assets.unloadImage(this.backButtonKey);
    
    // Unloads keys 0 to stepCount - 1, the full set of pages that this pass through the tutorial
    // could have shown.
    for (int i = 0; i < this.stepCount; i++) {
      this.assets.unloadImage(this.tutorialKeys[i], this.game.resourceLoader.jpgExtension);
    }
  }
  
  public final void loadOverlay()
  {
    super.loadOverlay();
    // Extra pages for each teaching whose teachStates entry is -1 (done)
    if (LevelData.teachStates[1] == -1) {
      addPages(8, 2);
    }
    if (LevelData.teachStates[2] == -1) {
      addPages(10, 2);
    }
    if (LevelData.teachStates[3] == -1) {
      addPages(12, 2);
    }
    if (LevelData.teachStates[5] == -1) {
      addPages(14, 1);
    }
    if (LevelData.teachStates[6] == -1) {
      addPages(15, 1);
    }
    if (LevelData.teachStates[7] == -1) {
      addPages(16, 2);
    }
    if (LevelData.teachStates[8] == -1) {
      addPages(18, 2);
    }
    

    this.tutorialImage = new Image(this.assets.getImage(this.tutorialKeys[0], this.game.resourceLoader.jpgExtension));
    
    this.mainStage.addActor(this.tutorialImage);
  }
  
  /**
   * Moves a finished teaching's pages up behind the pages already counted, so touches show them in
   * order.
   */
  private void addPages(int first, int count) {
    // arraycopy handles overlapping ranges correctly, so a copy onto itself, as with addPages(8,
    // 2), leaves the keys unchanged.
    System.arraycopy(this.tutorialKeys, first, this.tutorialKeys, this.stepCount, count);
    this.stepCount += count;
  }
}
