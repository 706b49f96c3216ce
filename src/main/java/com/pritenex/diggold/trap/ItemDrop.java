/*
 * Item that, on activate, spawns a MovingHazard at the player's centre, heading in the player's
 * current direction, adds it to the main stage and removes itself. LevelData.maxValues[3] counts
 * the remaining uses.
 */
package com.pritenex.diggold.trap;

import com.badlogic.gdx.graphics.Texture;
import com.pritenex.diggold.actor.MovingHazard;
import com.pritenex.diggold.assets.AssetLoader;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;

public final class ItemDrop extends TrapBase {
  public ItemDrop(GameScreen2 game, float x, float y, Texture baseTexture, Texture altTexture) {
    super(game, x, y, baseTexture, altTexture);
  }

  @Override
  public final void activate() {
    byte direction = game.player.getDirection();

    // A direction of -10 is replaced by 0 before the hazard receives it.
    if (direction == -10) direction = 0;

    MovingHazard hazard = new MovingHazard(game, game.player.getCenter().x,
        game.player.getCenter().y, direction);
    game.mainStage.addActor(hazard);
    this.remove();

    // Last one used: release its textures and clear the slot.
    if (LevelData.maxValues[3] == 0) {
      AssetLoader resLoader = game.game.resourceLoader;

      resLoader.unloadImage("m49");
      resLoader.unloadImage("m39");
      LevelData.defaultSlots[this.slot] = -1;
    } else {
      LevelData.maxValues[3]--;
    }
  }
}
