/*
 * Shows a centred dialog image with yes and no buttons (IDs 50 and 51) over a stage that is drawn
 * but never advanced. When the app resumes with a purchase pending and the last purchase equal to
 * 5, it switches to screen 2. Its three image keys are loaded in initAssets and unloaded in
 * releaseAssets.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;

public final class PassScreen
  extends BaseScreen
{
  public PassScreen(DigGoldGame game)
  {
    super(game, null);
  }
  




  private final String keyPassBackground = "passgame";
  



  private final String keyPassYes = "passyes";
  



  private final String keyPassNo = "passno";
  



  public final void initAssets()
  {
    super.initAssets();
    this.assets.loadImage("passgame");
    this.assets.loadImage("passyes");
    this.assets.loadImage("passno");
  }
  





  public final void hide() {}
  





  public final void pause() {}
  





  public final void render(float delta)
  {
    this.mainStage.draw();
  }
  





  public final void resize(int width, int height) {}
  





  public final void resume()
  {
    // Both conditions must hold; a pending purchase with any other code leaves this screen in
    // place.
    if ((DigGoldGame.purchasePending) && (DigGoldGame.lastPurchase == 5)) {
      this.game.changeScreen(2);
    }
  }
  





  public final void show()
  {
    super.show();
    

    Group topLayer = new Group();
    this.mainStage.addActor(topLayer);
    
    Image imgBackground = new Image(this.assets.getImage("passgame"));
    // Centres the image in an 800x480 area. For example, an image 400 wide and 240 high lands at
    // (200, 120).
    imgBackground.setPosition((800.0F - imgBackground.getWidth()) / 2.0F, (480.0F - imgBackground.getHeight()) / 2.0F);
    
    topLayer.addActor(imgBackground);
    

    topLayer.addActor(new ButtonImage(this.game, 50, 235, 20, "passyes"));
    
    topLayer.addActor(new ButtonImage(this.game, 51, 505, 20, "passno"));
  }
  





  public final void dispose()
  {
    super.dispose();
    releaseAssets();
  }
  





  public final void onSelect(int itemID) {}
  





  public final void releaseAssets()
  {
    super.releaseAssets();
    
    this.assets.unloadImage("passgame");
    this.assets.unloadImage("passyes");
    this.assets.unloadImage("passno");
  }
}
