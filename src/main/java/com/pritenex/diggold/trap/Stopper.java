/*
 * Item that, on activate, pauses the player for five seconds. It sets disabled so it is no longer
 * drawn and removes the shared button listener so taps no longer reach it. act counts delta time
 * down, then removes the item and unpauses the player. LevelData.maxValues[1] counts the remaining
 * uses, and the last use unloads the item's images and clears its slot.
 */
package com.pritenex.diggold.trap;

import com.badlogic.gdx.graphics.Texture;
import com.pritenex.diggold.assets.AssetLoader;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;

public final class Stopper extends TrapBase {
  public Stopper(GameScreen2 game, float x, float y, Texture baseTexture, Texture altTexture) {
    super(game, x, y, baseTexture, altTexture);
  }

  public final void act(float delta) {
    super.act(delta);

    if (this.disabled) {
      timeLeft -= delta;

      if (timeLeft <= 0) {
        this.remove();
        game.player.setPaused(false);
      }
    }
  }

  /** in seconds */
  private float timeLeft = 5f;

  @Override
  public final void activate() {
    this.disabled = true;

    // Pauses the player.
    game.player.setPaused(true);

    // Unbinds self.
    this.removeListener(game.game.buttonListener);

    // Last one used: release its textures and clear the slot.
    if (LevelData.maxValues[1] == 0) {
      AssetLoader resLoader = game.game.resourceLoader;

      resLoader.unloadImage("m47");
      resLoader.unloadImage("m37");
      LevelData.defaultSlots[this.slot] = -1;
    } else {
      LevelData.maxValues[1]--;
    }
  }
}
