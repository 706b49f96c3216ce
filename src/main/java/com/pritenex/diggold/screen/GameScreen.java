/*
 * Builds the item screen: six item indicators in three columns and two rows, a lock marker on
 * items whose LevelData.itemStates entry is -1, and a digit count for every other item. Two slots,
 * left and right, show a chosen item with a frame and a close button, and they record the choice
 * in LevelData.defaultSlots. Clearing a slot gives one back to that item's LevelData.maxValues
 * count and redraws it. Keys loaded in initAssets are unloaded in the same order in releaseAssets.
 * show needs loadOverlay to have filled roleFrames and digitRegion first.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;
import com.pritenex.diggold.actor.FrameAnimation;
import com.pritenex.diggold.actor.Indicator;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.util.GameUtils;

public final class GameScreen
  extends BaseScreen
{
  Texture[] roleFrames;
  Group rightSlotGroup;
  Group leftSlotGroup;
  public FrameAnimation roleAnimation;
  private TextureRegion digitRegion;
  /**
   * Top-left positions of the left slot (index 0) and the right slot (index 1).
   */
  private int[][] slotPositions = { { 75, 40 }, { 170, 103 } };
  private String backButtonKey = "m12";
  public String itemDialogKey = "m89";
  private String slotKey = "m29";
  private String goldNumKey = "gnum";
  private String lockKey = "m10";
  /**
   * The item that updateSlot draws. Item n uses image key "m" + (n + 36), so items 0 to 5 map to
   * the six keys loaded in initAssets.
   */
  private int selectedItem;
  
  public GameScreen(DigGoldGame game) {
    super(game, "m28");
  }
  
  /**
   * Needs a group named "group" + itemIndex, which show creates only for items whose itemStates
   * entry is not -1.
   */
  public final void drawItemCount(int itemIndex) {
    Group slotGroup = (Group)this.mainStage.getRoot().findActor("group" + itemIndex);
    


    // Digits sit 80 to the right of the item's indicator in the same grid. For example, item 4
    // gives x = 464 + 1*130 = 594 and y = 287 - 1*140 = 147.
    GameUtils.drawDigits(slotGroup, this.digitRegion, LevelData.maxValues[itemIndex], 464 + itemIndex % 3 * 130, 287 - itemIndex / 3 * 140, 19);
  }
  



  public final void hide() {}
  




  /**
   * Uses selectedItem to carry each saved item into updateSlot. Afterwards selectedItem holds the
   * item of the last slot that was filled. An entry of -1 is an empty slot and is skipped.
   */
  private void restoreSlots()
  {
    // Refill every slot that still holds an item
    for (int i = 0; i < LevelData.defaultSlots.length; i++)
    {
      if (LevelData.defaultSlots[i] != -1) {
        this.selectedItem = LevelData.defaultSlots[i];
        updateSlot(i);
      }
    }
  }
  



  public final void initAssets()
  {
    super.initAssets();
    this.assets.loadImage("m28", this.assets.jpgExtension);
    this.assets.loadImage("m18");
    this.assets.loadImage(this.backButtonKey);
    this.assets.loadImage(this.itemDialogKey);
    this.assets.loadImage(this.slotKey);
    this.assets.loadImage(this.goldNumKey);
    this.assets.loadImage(this.lockKey);
    this.assets.loadImage(LevelData.code103);
    this.assets.loadImage(LevelData.code101);
    this.assets.loadImage(LevelData.code104);
    

    // Item images m36 to m41, one for each of the six items.
    for (int i = 0; i < 6; i++)
      this.assets.loadImage("m" + (i + 36));
    for (int j = 1; j <= 5; j++) {
      // Five frames for the current role, numbered role*100+1 to role*100+5 (role 2 gives 201
      // to 205); loadOverlay reads the same five.
      this.assets.loadImage(GameUtils.padNumber("r", 3, DigGoldGame.role * 100 + j));
    }
  }
  
  public final void pause() {}
  
  public final void render(float delta)
  {
    // Only dialogStage is advanced here. It is drawn after mainStage, so its actors appear on top.
    this.dialogStage.act();
    
    this.mainStage.draw();
    this.dialogStage.draw();
  }
  
  public final void resize(int width, int height) {}
  
  public final void resume() {}
  
  public final void show()
  {
    super.show();
    
    // Must run before the loop, because digitRegion and roleFrames are set there and used below.
    loadOverlay();
    
    int itemCount = 6;
    for (int i = 0; i < itemCount; i++)
    {

      Texture lockTexture = this.assets.getImage(this.lockKey);
      

      // Item i gets button ID 71 + i, column i % 3 and row i / 3. For example, i = 0 sits at (384,
      // 287) and i = 5 at (644, 147).
      Indicator itemIndicator = new Indicator(this.game, 71 + i, 384 + i % 3 * 130, 287 - i / 3 * 140, null, lockTexture);
      


      itemIndicator.setWidth(94.0F);
      itemIndicator.setHeight(92.0F);
      

      // An itemStates value of -1 marks a locked item, and locked items get no digit group.
      boolean locked = LevelData.itemStates[i] == -1;
      itemIndicator.setMarkerVisible(locked);
      
      itemIndicator.setOffset(15, 10);
      this.mainStage.addActor(itemIndicator);
      
      if (LevelData.itemStates[i] != -1)
      {
        Group countGroup = new Group();
        // The name is how drawItemCount finds this group later to redraw the count.
        countGroup.setName("group" + i);
        

        GameUtils.drawDigits(countGroup, this.digitRegion, LevelData.maxValues[i], 464 + i % 3 * 130, 287 - i / 3 * 140, 19);
        


        this.mainStage.addActor(countGroup);
      }
    }
    

    // Back button with ID 70 at the shared back-button position from LevelData.
    ButtonImage backButton = new ButtonImage(this.game, 70, LevelData.backButtonPos[0], LevelData.backButtonPos[1], this.backButtonKey);
    this.mainStage.addActor(backButton);
    

    this.roleAnimation = new FrameAnimation(160, 330);
    this.dialogStage.addActor(this.roleAnimation);
    this.roleAnimation.setFrames(this.roleFrames);
    
    // Slot groups are added to mainStage after the indicators, so they draw over them.
    restoreSlots();
    this.game.audio.playMusic("s02");
  }
  
  public final void releaseAssets()
  {
    super.releaseAssets();
    this.assets.unloadImage("m28", this.assets.jpgExtension);
    this.assets.unloadImage("m18");
    this.assets.unloadImage(this.backButtonKey);
    this.assets.unloadImage(this.itemDialogKey);
    this.assets.unloadImage(this.slotKey);
    this.assets.unloadImage(this.goldNumKey);
    this.assets.unloadImage(this.lockKey);
    this.assets.unloadImage(LevelData.code103);
    this.assets.unloadImage(LevelData.code101);
    this.assets.unloadImage(LevelData.code104);
    

    for (int i = 0; i < 6; i++)
      this.assets.unloadImage("m" + (i + 36));
    for (int j = 1; j <= 5; j++) {
      this.assets.unloadImage(GameUtils.padNumber("r", 3, DigGoldGame.role * 100 + j));
    }
  }
  

  public final void dispose()
  {
    super.dispose();
    releaseAssets();
  }
  
  public final void loadOverlay()
  {
    super.loadOverlay();
    // Frame i holds number role*100+i+1, matching the five keys loaded in initAssets.
    this.roleFrames = new Texture[5];
    for (int i = 0; i < 5; i++)
    {
      this.roleFrames[i] = this.assets.getImage(GameUtils.padNumber("r", 3, DigGoldGame.role * 100 + (i + 1)));
    }
    this.digitRegion = new TextureRegion(this.assets.getImage(this.goldNumKey));
  }
  
  public final void setSelected(int itemID) {
    this.selectedItem = itemID;
  }
  
  /**
   * A slot's group is created and positioned once, then cleared and refilled on later calls. The
   * item image goes in first and the frame second, so the frame draws over it. A 94x92 close
   * button (ID 80 for the left slot, 81 for the right) goes on top. Any slotID other than 0 or 1
   * changes nothing.
   */
  public final void updateSlot(int slotID) {
    if (slotID == 0)
    {
      if (this.leftSlotGroup != null)
      {
        this.leftSlotGroup.clear();
      }
      else {
        this.leftSlotGroup = new Group();
        this.leftSlotGroup.setPosition(this.slotPositions[0][0], this.slotPositions[0][1]);
        this.mainStage.addActor(this.leftSlotGroup);
      }
      
      Image gemImage = new Image(this.game.resourceLoader.getImage("m" + (this.selectedItem + 36)));
      
      this.leftSlotGroup.addActor(gemImage);
      
      Image slotFrame = new Image(this.game.resourceLoader.getImage(this.slotKey));
      
      this.leftSlotGroup.addActor(slotFrame);
      ButtonImage closeButton = new ButtonImage(this.game, 80, 0, 0, null);
      
      closeButton.setWidth(94.0F);
      closeButton.setHeight(92.0F);
      this.leftSlotGroup.addActor(closeButton);
      
      LevelData.defaultSlots[0] = this.selectedItem;
    } else if (slotID == 1)
    {
      if (this.rightSlotGroup != null)
      {
        this.rightSlotGroup.clear();
      }
      else {
        this.rightSlotGroup = new Group();
        this.rightSlotGroup.setPosition(this.slotPositions[1][0], this.slotPositions[1][1]);
        this.mainStage.addActor(this.rightSlotGroup);
      }
      
      Image gemImage = new Image(this.game.resourceLoader.getImage("m" + (this.selectedItem + 36)));
      
      this.rightSlotGroup.addActor(gemImage);
      
      Image slotFrame = new Image(this.game.resourceLoader.getImage(this.slotKey));
      
      this.rightSlotGroup.addActor(slotFrame);
      ButtonImage closeButton = new ButtonImage(this.game, 81, 0, 0, null);
      
      closeButton.setWidth(94.0F);
      closeButton.setHeight(92.0F);
      this.rightSlotGroup.addActor(closeButton);
      
      LevelData.defaultSlots[1] = this.selectedItem;
    }
  }
  
  /**
   * Expects the slot to hold an item. The saved defaultSlots entry is used as an index into
   * maxValues and is passed to drawItemCount before it is set to -1. The slot group must also
   * exist, or nothing happens.
   */
  public final void clearSlot(int slotID) {
    if ((slotID == 0) && (this.leftSlotGroup != null))
    {
      this.leftSlotGroup.clear();
      LevelData.maxValues[LevelData.defaultSlots[0]] += 1;
      drawItemCount(LevelData.defaultSlots[0]);
      LevelData.defaultSlots[0] = -1;
    }
    else if ((slotID == 1) && (this.rightSlotGroup != null))
    {
      this.rightSlotGroup.clear();
      LevelData.maxValues[LevelData.defaultSlots[1]] += 1;
      drawItemCount(LevelData.defaultSlots[1]);
      LevelData.defaultSlots[1] = -1;
    }
  }
  

  public final void onSelect(int itemID) {}
  
  public final int getSelected() {
    return this.selectedItem;
  }
}
