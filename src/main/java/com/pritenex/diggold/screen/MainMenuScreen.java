/*
 * Main menu that adds start, menu, help and more-game buttons (IDs 0, 1, 2 and 9) in show and
 * starts music s01. The key fields name the images for the menu's other controls, and initAssets
 * loads all of them along with the background. releaseAssets unloads the same image keys.
 */
package com.pritenex.diggold.screen;

import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;

public final class MainMenuScreen
  extends BaseScreen
{
  public MainMenuScreen(DigGoldGame game)
  {
    super(game, "m00");
  }
  
  /**
   * Fields declared after show still get their values during construction, before show can run.
   */
  private final String keyButtonStart = "m03";
  private final String keyButtonMoreGame = "moregame";
  public final void show()
  {
    super.show();
    
    loadOverlay();
    
    // Positions are within an 800x480 layout. Start sits at lower right and help at upper right.
    ButtonImage startButton = new ButtonImage(this.game, 0, 550, 30, keyButtonStart);
    this.mainStage.addActor(startButton);
    

    ButtonImage menuButton = new ButtonImage(this.game, 1, 30, 30, keyButtonMenu);
    this.mainStage.addActor(menuButton);
    

    ButtonImage helpButton = new ButtonImage(this.game, 2, 650, 390, keyButtonHelp);
    this.mainStage.addActor(helpButton);
    
    ButtonImage moreGameButton = new ButtonImage(this.game, 9, 10, 380, keyButtonMoreGame);
    this.mainStage.addActor(moreGameButton);
    
    playMusic("s01");
  }
  
  private final String keyButtonMenu = "m01";
  private final String keyButtonHelp = "m02";
  public final String keyMenuInfo = "m04";
  public final String keyButtonClose = "m04c";
  public final String keyButtonMusic = "m05";
  public final String keyButtonSound = "m06";
  public final String keyButtonAbout = "m08";
  public final String keyButtonExit = "m09";
  public final String keyOffMark = "m07";
  public final String keyAboutInfo = "aboutinfo";
  
  /**
   * Each texture key loaded here has a matching unload in releaseAssets, so the two lists must
   * stay in step.
   */
  public final void initAssets() {
    super.initAssets();
    this.assets.loadMusic("s01");
    this.assets.loadSound("s13");
    // Loaded as jpg, which the unload call must repeat.
    this.assets.loadImage("m00", this.assets.jpgExtension);
    this.assets.loadImage("m18");
    this.assets.loadImage("m03");
    this.assets.loadImage("moregame");
    this.assets.loadImage("m01");
    this.assets.loadImage("m02");
    this.assets.loadImage("m05");
    this.assets.loadImage("m06");
    this.assets.loadImage("m08");
    this.assets.loadImage("m09");
    this.assets.loadImage("m04");
    this.assets.loadImage("m04c");
    this.assets.loadImage("m07");
    this.assets.loadImage("aboutinfo");
  }
  
  public final void dispose()
  {
    super.dispose();
    // The background texture is disposed here before releaseAssets unloads the keys.
    this.backgroundImageTexture.dispose();
    releaseAssets();
  }
  

  public final void hide() {}
  

  public final void pause() {}
  

  public final void render(float delta)
  {
    // Both stages are advanced with the frame's delta. dialogStage is drawn last, so its actors
    // cover the main stage.
    this.mainStage.act(delta);
    this.mainStage.draw();
    
    this.dialogStage.act(delta);
    this.dialogStage.draw();
  }
  
  public final void releaseAssets()
  {
    super.releaseAssets();
    this.assets.unloadImage("m00", this.assets.jpgExtension);
    this.assets.unloadImage("m18");
    this.assets.unloadImage("m03");
    this.assets.unloadImage("moregame");
    this.assets.unloadImage("m01");
    this.assets.unloadImage("m02");
    this.assets.unloadImage("m05");
    this.assets.unloadImage("m06");
    this.assets.unloadImage("m08");
    this.assets.unloadImage("m09");
    this.assets.unloadImage("m04");
    this.assets.unloadImage("m04c");
    this.assets.unloadImage("m07");
    this.assets.unloadImage("aboutinfo");
  }
  

  public final void resize(int width, int height) {}
  

  public final void resume() {}
  
  public final void onSelect(int itemID) {}
}
