/*
 * Freeze item that, on activate, pauses every chaser and sets disabled, so it is no longer drawn.
 * It also removes the shared button listener, so it stops reacting to taps. act then counts down
 * three seconds of delta time. When the time runs out it refreshes the game state, removes itself
 * and unpauses all chasers. LevelData.maxValues[2] counts the remaining uses.
 */
package com.pritenex.diggold.trap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pritenex.diggold.actor.Chaser;
import com.pritenex.diggold.assets.AssetLoader;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;

public final class Freeze extends TrapBase {
  public Freeze(GameScreen2 game, float x, float y, Texture baseTexture, Texture altTexture) {
    super(game, x, y, baseTexture, altTexture);
  }

  private float timeLeft = 3f; // seconds

  public final void act(float delta) {
    super.act(delta);

    if (this.disabled) {
      timeLeft -= delta;

      // The unpause loop still runs in the same call after remove; once removed, the actor gets no
      // further act calls from the stage.
      if (timeLeft <= 0) {
        game.refreshState();
        this.remove();

        // Enables chasers.
        for (Actor chaser : game.chasers.getChildren()) {
          ((Chaser)chaser).setPaused(false);
        }
      }
    }
  }

  @Override
  public final void activate() {
    // Disables chasers only.
    for (Actor chaser : game.chasers.getChildren()) {
      ((Chaser)chaser).setPaused(true);
    }

    this.disabled = true;

    // Unbinds self.
    this.removeListener(game.game.buttonListener);

    // Last one used: release its textures and clear the slot.
    if (LevelData.maxValues[2] == 0) {
      AssetLoader resLoader = game.game.resourceLoader;

      resLoader.unloadImage("m48");
      resLoader.unloadImage("m38");
      LevelData.defaultSlots[this.slot] = -1;
    } else {
      LevelData.maxValues[2]--;
    }
  }
}
