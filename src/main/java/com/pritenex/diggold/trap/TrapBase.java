/*
 * Shared base for the placeable items. The constructor sizes the actor from its base texture,
 * centres it on the given point and attaches the game's shared button listener. onTap calls
 * activate when the tap is over the actor and otherwise restores the base texture. setTexture
 * keeps the actor's centre fixed while its size changes, and draw stops once disabled is set.
 */
package com.pritenex.diggold.trap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pritenex.diggold.screen.GameScreen2;

public abstract class TrapBase extends Actor {
  /**
   * Index into LevelData.defaultSlots, which subclasses set to -1 on their last use; setSlot casts
   * it to a byte.
   */
  protected byte slot;
  protected boolean disabled = false;
  protected GameScreen2 game;

  public TrapBase(GameScreen2 game, float x, float y,
      Texture baseTexture, Texture altTexture) {

    this.game = game;
    this.texture = baseTexture;
    this.baseTexture = baseTexture;
    this.altTexture = altTexture;
    this.setHeight(baseTexture.getHeight());
    this.setWidth(baseTexture.getWidth());
    this.setPosition(x - this.getWidth() / 2, y - this.getHeight() / 2);
    this.addListener(game.game.buttonListener);
  }

  private Texture texture;
  protected Texture baseTexture;
  protected Texture altTexture;

  public void reset() {
    this.setTexture(this.altTexture);
  }

  public void setOffset(float x, float y) { }

  public final void setSlot(int slot) {
    this.slot = (byte)slot;
  }

  public final void setTexture(Texture newTexture) {
    // The centre comes from the old texture, so one must already be set. Example: x 100 with a
    // 40-wide texture gives centre 120, and a 60-wide replacement then sits at x 90. A null
    // replacement keeps the old size and position.
    float centerX = getX() + texture.getWidth() / 2, centerY = getY() + texture.getHeight() / 2;
    texture = newTexture;

    if (newTexture != null) {
      this.setWidth(newTexture.getWidth());
      this.setHeight(newTexture.getHeight());
      this.setPosition(centerX - newTexture.getWidth() / 2, centerY - newTexture.getHeight() / 2);
    }
  }

  public abstract void activate();

  public void onTap(float x, float y) {
    if (game.game.buttonListener.isOver(this, x, y)) {
      this.activate();
    } else {
      this.setTexture(this.baseTexture);
    }
  }

  public final Texture getTexture() {
    return texture;
  }

  public void draw (SpriteBatch batch, float parentAlpha) {
    if (!this.disabled) batch.draw(texture, getX(), getY());
  }
}
