/*
 * Item that, on activate, adds one to DigGoldGame.lives, shows the new count on the HUD and
 * removes itself. LevelData.maxValues[4] counts the remaining uses.
 */
package com.pritenex.diggold.trap;

import com.badlogic.gdx.graphics.Texture;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.assets.AssetLoader;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;

public final class BonusTrap extends TrapBase {
  public BonusTrap(GameScreen2 game, float x, float y, Texture baseTexture, Texture altTexture) {
    super(game, x, y, baseTexture, altTexture);
  }

  @Override
  public final void activate() {
    // Pre-increment updates the shared count before the HUD receives it.
    game.hud.setLives(++DigGoldGame.lives);
    this.remove();

    // Last one used: release its textures and clear the slot.
    if (LevelData.maxValues[4] == 0) {
      AssetLoader resLoader = game.game.resourceLoader;

      resLoader.unloadImage("m50");
      resLoader.unloadImage("m40");
      // A slot of -1 marks that no item of this kind is left.
      LevelData.defaultSlots[this.slot] = -1;
    } else {
      LevelData.maxValues[4]--;
    }
  }
}
