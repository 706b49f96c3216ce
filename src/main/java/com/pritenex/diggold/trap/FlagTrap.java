/*
 * Flag item that, on activate, switches the game screen's flag image to the mark2 texture if that
 * image exists, then removes itself. LevelData.maxValues[5] counts the remaining uses, and the
 * last use unloads the item's two images and sets its slot to -1.
 */
package com.pritenex.diggold.trap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pritenex.diggold.assets.AssetLoader;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;

public final class FlagTrap extends TrapBase {
  public FlagTrap(GameScreen2 game, float x, float y, Texture baseTexture, Texture altTexture) {
    super(game, x, y, baseTexture, altTexture);
  }

  @Override
  public final void activate() {
    // When flagImage is null, only the removal and the use count take place.
    if (game.flagImage != null) {
      game.flagImage.setDrawable(new TextureRegionDrawable(
          new TextureRegion(game.game.resourceLoader.getImage("mark2"))));
    }

    this.remove();

    // Last one used: release its textures and clear the slot.
    if (LevelData.maxValues[5] == 0) {
      AssetLoader resLoader = game.game.resourceLoader;

      resLoader.unloadImage("m51");
      resLoader.unloadImage("m41");
      LevelData.defaultSlots[this.slot] = -1;
    } else {
      LevelData.maxValues[5]--;
    }
  }
}
