/*
 * Shows two full-screen logos in turn: the first from show, the second once more than 3 seconds
 * have passed, and then it changes to screen 1 after 6 seconds. The logos are read straight from
 * internal files. backgroundImageTexture always holds the logo currently on screen, so
 * releaseAssets disposes exactly one texture. releaseAssets expects show to have run.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.util.GameUtils;

public final class SplashScreen
  extends BaseScreen
{
  Image logoImage;
  
  private String firstLogoFile = "logo1.jpg";
  private String secondLogoFile = "logo2.jpg";
  /**
   * Seconds since the first rendered frame, summed from each delta. At 60 frames a second, about
   * 181 frames pass before it exceeds 3.
   */
  private float elapsed = 0.0F;
  private boolean showingFirstLogo = true;
  
  public SplashScreen(DigGoldGame game)
  {
    super(game, null);
  }
  

  public final void initAssets()
  {
    super.initAssets();
  }
  
  public final void hide() {}
  
  public final void pause() {}
  
  public final void render(float delta)
  {
    this.mainStage.act();
    this.mainStage.draw();
    
    this.elapsed += delta;
    
    // Second logo after 3 seconds, next screen after 6 seconds
    if ((this.showingFirstLogo) && (this.elapsed > 3.0F))
    {
      // Runs only once, because clearing showingFirstLogo stops the texture from being rebuilt on
      // every later frame. The first logo is freed; releaseAssets frees the second.
      this.backgroundImageTexture.dispose();
      this.logoImage.setDrawable(new TextureRegionDrawable(new TextureRegion(this.backgroundImageTexture = GameUtils.applyLinearFilter(new Texture(Gdx.files.internal("img/" + this.secondLogoFile)))))); this.showingFirstLogo = false;
    }
    else if (this.elapsed > 6.0F) {
      this.game.changeScreen(1);
    }
  }
  
  public final void resize(int width, int height) {}
  
  public final void resume() {}
  
  public final void show() {
    // The logo is stretched to fill 800x480, whatever the file's own size.
    this.logoImage = new Image(this.backgroundImageTexture = GameUtils.applyLinearFilter(new Texture(Gdx.files.internal("img/" + this.firstLogoFile))));
    
    this.logoImage.setWidth(800.0F);
    this.logoImage.setHeight(480.0F);
    this.mainStage.addActor(this.logoImage);
  }
  
  public final void releaseAssets()
  {
    this.backgroundImageTexture.dispose();
    // Set to null after disposal so the texture is not used again.
    this.backgroundImageTexture = null;
    super.releaseAssets();
  }
  

  public final void dispose()
  {
    super.dispose();
    releaseAssets();
  }
  

  public final void onSelect(int itemID) {}
}
