/*
 * Level selection screen that first shows three tappable world areas and, once a world is chosen,
 * a paged grid of level tiles. initAssets loads every image the screen uses, including five reward
 * frames picked by the current role, and releaseAssets unloads the same image keys. show builds
 * the background, adds lock marks for locked worlds, places an animated role figure and then calls
 * buildLevelUi. buildLevelUi rebuilds all buttons from worldChosen and page each time it runs. The
 * ids given to ButtonImage, Indicator and TileButton are what their handlers receive.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.ButtonImage;
import com.pritenex.diggold.actor.FrameAnimation;
import com.pritenex.diggold.actor.Indicator;
import com.pritenex.diggold.actor.TileButton;
import com.pritenex.diggold.audio.AudioManager;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.util.GameUtils;

public final class LevelSelectScreen extends BaseScreen {
  /**
   * Switches buildLevelUi between the world map and the level grid, and picks back button id 10 or
   * 19.
   */
  public boolean worldChosen = false;
  private Group cellGroup, choiceGroup;
  public Texture[] roleFrames;
  /**
   * Tiles per world and tiles per page: page 0 holds 8 tiles and page 1 the remaining 5.
   */
  private final int pieceCount = 13;
  private final int pagePieces = 8;
  /** x, y, w, h */
  private final int[][] worldBounds = {
      { 445, 245, 175, 170 }, { 237, 60, 310, 125 }, { 155, 295, 200, 145 }
  };
  /**
   * Same order as worldBounds; entries 1 and 2 match the lock marks placed in loadOverlay.
   */
  private int[][] rolePositions = { { 500, 310 }, { 382, 114 }, { 258, 347 } };
  /**
   * Zero-based grid page; buildLevelUi shows tiles page*8 to page*8+7, capped at 13 in all.
   */
  public int page = 0;

  private String
    lockKey = "m10",
    backLabel = "m12", leftLabel = "m13", rightLabel = "m14", itemsLabel = "m15",
    lockedWorld1Key = "m127", lockedWorld2Key = "m128", lockMarkKey = "m129",
    extraKeyA = "m130", extraKeyB = "m131";

  private String
    keyTop3 = "m19", keyTop1 = "m20", keyTop2 = "m21",
    keyMid3 = "m22", keyMid1 = "m23", keyMid2 = "m24",
    keyBottom3 = "m25", keyBottom1 = "m26", keyBottom2 = "m27";
  /**
   * Read as keyGrid[world row][count], with count taken from LevelData.gridCounts, so each count
   * must lie in 0 to 2.
   */
  private String[][] keyGrid = {
      { keyTop1, keyTop2, keyTop3 },
      { keyMid1, keyMid2, keyMid3 },
      { keyBottom1, keyBottom2, keyBottom3 }
  };

  public LevelSelectScreen(DigGoldGame g) {
    // BaseScreen.show fetches this key with the jpg extension, which is why initAssets loads it
    // that way too.
    super(g, "m11");
  }

  public void initAssets() {
    super.initAssets();

    assets.loadImage("m11", assets.jpgExtension);

    // Loaded only when music is on and not already loaded, so coming back to this screen does not
    // queue s02 twice.
    if (AudioManager.musicEnabled && !assets.isLoaded("s02")) {
      assets.loadMusic("s02");
    }

    assets.loadImage(lockKey);
    assets.loadImage(backLabel);
    assets.loadImage(leftLabel);
    assets.loadImage(rightLabel);
    assets.loadImage(itemsLabel);
    assets.loadImage(lockedWorld1Key);
    assets.loadImage(lockedWorld2Key);
    assets.loadImage(lockMarkKey);
    assets.loadImage(extraKeyA);
    assets.loadImage(extraKeyB);
    assets.loadImage("m18");
    assets.loadImage(LevelData.code101);
    assets.loadImage(LevelData.code103);
    assets.loadImage(LevelData.code102);

    for (int row = 0; row < keyGrid.length; row++) {
      for (int col = 0; col < keyGrid[row].length; col++) {
        assets.loadImage(keyGrid[row][col]);
      }
    }

    // Reward images use role*100+1 to +5; role 2 gives 201 to 205.
    for (int i = 1; i <= 5; i++) {
      assets.loadImage(GameUtils.padNumber("r", 3, DigGoldGame.role * 100 + i));
    }
  }

  public void onSelect(int item) {
  }

  public void releaseAssets() {
    super.releaseAssets();

    // Unloads the same images initAssets loaded; music s02 is not unloaded here.
    assets.unloadImage("m11", assets.jpgExtension);
    assets.unloadImage(lockKey);
    assets.unloadImage(backLabel);
    assets.unloadImage(leftLabel);
    assets.unloadImage(rightLabel);
    assets.unloadImage(itemsLabel);
    assets.unloadImage(lockedWorld1Key);
    assets.unloadImage(lockedWorld2Key);
    assets.unloadImage(lockMarkKey);

    assets.unloadImage(LevelData.code101);
    assets.unloadImage(LevelData.code103);
    assets.unloadImage(LevelData.code102);
    assets.unloadImage("m18");

    assets.unloadImage(extraKeyA);
    assets.unloadImage(extraKeyB);

    for (int row = 0; row < keyGrid.length; row++) {
      for (int col = 0; col < keyGrid[row].length; col++) {
        assets.unloadImage(keyGrid[row][col]);
      }
    }

    for (int i = 1; i <= 5; i++) {
      assets.unloadImage(GameUtils.padNumber("r", 3, DigGoldGame.role * 100 + i));
    }
  }

  public void loadOverlay() {
    // Needs the images to be loaded already, since it calls getImage for each key; it also fills
    // roleFrames, which show and dispose depend on.
    super.loadOverlay();

    // A locked world (state 1) shows its image and lock mark.
    if (LevelData.worldStates[1] == 1) {
      Image image = new Image(assets.getImage(lockedWorld1Key)), lockMark = new Image(assets.getImage(lockMarkKey));
      image.setPosition(232, 37);
      mainStage.addActor(image);
      lockMark.setPosition(rolePositions[1][0], rolePositions[1][1]);
      mainStage.addActor(lockMark);
    }

    if (LevelData.worldStates[2] == 1) {
      Image image = new Image(assets.getImage(lockedWorld2Key)), lockMark = new Image(assets.getImage(lockMarkKey));
      image.setPosition(158, 287);
      mainStage.addActor(image);
      lockMark.setPosition(rolePositions[2][0], rolePositions[2][1]);
      mainStage.addActor(lockMark);
    }

    roleFrames = new Texture[5];

    for (int i = 0; i < roleFrames.length; i++) {
      // Frame i uses key number role*100+i+1, the same five keys initAssets loaded.
      roleFrames[i] = assets.getImage(GameUtils.padNumber("r", 3, DigGoldGame.role * 100 + i + 1));
    }
  }

  public final void render(float delta) {
    // Only the main stage advances its actors; the dialog stage is drawn on top without acting.
    mainStage.act();
    mainStage.draw();
    this.dialogStage.draw();
  }

  public final void buildLevelUi() {
    // Clearing and re-adding cellGroup lets this run again after worldChosen or page changes
    // without stacking old buttons; show must have created both groups first.
    cellGroup.clear();
    cellGroup.remove();
    mainStage.addActor(cellGroup);

    if (this.worldChosen) {
      Image backdrop = new Image(assets.getImage("m18"));
      cellGroup.addActor(backdrop);
    } else {
      int x, y, id;
      ButtonImage button;

      for (int i = 0; i < worldBounds.length; i++) {
        // World buttons get ids 16, 17 and 18 in worldBounds order, and each button's hit area
        // comes from the same row.
        id = 16 + i;
        x = worldBounds[i][0];
        y = worldBounds[i][1];
        button = new ButtonImage(game, id, x, y, null);
        button.setWidth(worldBounds[i][2]);
        button.setHeight(worldBounds[i][3]);
        cellGroup.addActor(button);
      }
    }

    // The back button sends id 10 on the world map and 19 inside a world.
    cellGroup.addActor(new ButtonImage(game, !worldChosen ? 10 : 19,
        LevelData.levelSelectBackPos[0], LevelData.levelSelectBackPos[1], backLabel));
    cellGroup.addActor(new ButtonImage(game, 11, 700, 20, itemsLabel));
    Indicator leftIndicator = new Indicator(game, 12, 10, 20,
        leftLabel, assets.getImage(lockKey));
    // Both paging indicators are visible only when DigGoldGame.fullVersion is false.
    leftIndicator.setVisible(!DigGoldGame.fullVersion);
    leftIndicator.setOffset(15, 5);
    cellGroup.addActor(leftIndicator);
    Indicator rightIndicator = new Indicator(game, 13, 110, 20,
        rightLabel, assets.getImage(lockKey));
    rightIndicator.setVisible(!DigGoldGame.fullVersion);
    rightIndicator.setOffset(15, 5);
    cellGroup.addActor(rightIndicator);

    choiceGroup.clear();
    choiceGroup.remove();

    if (this.worldChosen) {
      // Four columns 175 apart starting at x 55, and two rows 150 apart with the first at y 270.
      final int spaceX = 175, spaceY = 150, originX = 55, originY = 420 - spaceY;
      int x, y, id = game.selectedRow * 100, label, count, cellId;
      TileButton button;

      cellGroup.addActor(choiceGroup);

      // Tiles on this page: min(13 - page*8, 8), which is 8 on page 0 and 5 on page 1; page 2 or
      // higher gives a negative bound, so no tiles are shown.
      for (int i = 0; i < Math.min(pieceCount - page * pagePieces, pagePieces); i++) {
        cellId = id + i;
        count = LevelData.gridCounts[game.selectedRow][page * pagePieces + i];
        // Example: i 5 gives column 1 and row 1, so x = 55 + 175 = 230 and y = 270 - 150 = 120.
        x = originX + i % (pagePieces / 2) * spaceX;
        y = originY - i / (pagePieces / 2) * spaceY;
        // Packs row*100 plus the tile's index across pages; e.g. row 1, page 1, i 2 gives 110, so
        // label/100 is 1 and label%100 is 10.
        label = game.selectedRow * 100 + i + page * pagePieces;

        // The image comes from keyGrid[row][count], where count is the same gridCounts value
        // passed as the tile's count.
        button = new TileButton(game, cellId, count,
            1000 + i, x, y, this.keyGrid[label / 100][LevelData.gridCounts[label / 100][label % 100]]);
        choiceGroup.addActor(button);
      }
    }
  }

  public final void dispose() {
    super.dispose();

    // roleFrames is set only in loadOverlay, so dispose expects show to have run.
    for (int i = 0; i < roleFrames.length; i++) {
      roleFrames[i].dispose();
    }

    roleFrames = null;
    releaseAssets();
  }

  /**
   * These lifecycle hooks do nothing; all cleanup happens in dispose.
   */
  public final void hide() { }

  public final void pause() { }

  public final void resize(int width, int height) { }

  public final void resume() { }

  public final void show() {
    // The root and background are added first, so the overlay, the role figure and the buttons all
    // draw above them.
    super.show();

    cellGroup = new Group();
    choiceGroup = new Group();
    // Must run before setFrames below, because it fills roleFrames.
    this.loadOverlay();

    // Starts at rolePositions[0]; slot 2 is checked before slot 1 for the first one still at 0.
    FrameAnimation roleAnimation = new FrameAnimation(rolePositions[0][0], rolePositions[0][1]);

    if (LevelData.worldStates[2] == 0) {
      roleAnimation.setPosition(rolePositions[2][0], rolePositions[2][1]);
    } else if (LevelData.worldStates[1] == 0) {
      roleAnimation.setPosition(rolePositions[1][0], rolePositions[1][1]);
    }

    roleAnimation.setFrames(roleFrames);
    mainStage.addActor(roleAnimation);

    // Runs last, so the buttons sit above the overlay and the role figure.
    buildLevelUi();

    // Calls the audio manager directly, so the last-key check in playMusic does not apply here.
    game.audio.playMusic("s02");
  }

}
