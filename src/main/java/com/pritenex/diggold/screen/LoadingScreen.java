/*
 * Shows one LoadingBar actor, built from spinner frames and two bar textures, and clears, advances
 * and draws it every frame. The textures are read from internal files during construction, so the
 * constructor can hand them to the actor at once. Every lifecycle method except render does
 * nothing, including dispose.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.util.GameUtils;

public final class LoadingScreen
  extends BaseScreen
{
  private Texture barBackground = GameUtils.applyLinearFilter(new Texture(Gdx.files.internal("img/loadingslot1.png")));
  
  private Texture barFill = GameUtils.applyLinearFilter(new Texture(Gdx.files.internal("img/loadingslot2.png")));
  
  /**
   * The spinner sheet is split by GameUtils.splitFrames into the frames the LoadingBar cycles
   * through.
   */
  private TextureRegion[] spinnerFrames = GameUtils.splitFrames(GameUtils.applyLinearFilter(new TextureRegion(new Texture(Gdx.files.internal("img/loading.png")))), 7, 7);
  
  public LoadingScreen(DigGoldGame game) {
    super(game, null);
    
    LoadingBar actor = new LoadingBar(game, this.spinnerFrames, this.barBackground, this.barFill);
    this.mainStage.addActor(actor);
  }
  
  public final void dispose() {}
  
  public final void hide() {}
  
  public final void pause() {}
  
  public final void render(float delta)
  {
    // Clearing each frame keeps earlier spinner frames from showing through.
    Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    // act lets the bar's actions run before it is drawn.
    this.mainStage.act();
    this.mainStage.draw();
  }
  
  public final void resize(int width, int height) {}
  
  public final void resume() {}
  
  public final void show() {}
  
  public final void onSelect(int itemID) {}
}
