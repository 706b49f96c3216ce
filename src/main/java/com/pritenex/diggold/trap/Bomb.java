/*
 * Bomb item that onTap places on a grid cell when the cell is empty or holds a block of kind 3. It
 * centres itself there and sets disabled, which makes draw show the explosion frames. act then
 * advances one frame every framesPerTick+1 calls. On frame 1 it plays the sound and hits each
 * chaser and the player inside the 3 by 3 cells around the target. After the last frame the actor
 * removes itself. LevelData.maxValues[0] counts the remaining uses.
 */
package com.pritenex.diggold.trap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.pritenex.diggold.actor.Chaser;
import com.pritenex.diggold.assets.AssetLoader;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.util.GameUtils;

public final class Bomb extends TrapBase {
  public Bomb(GameScreen2 game, float x, float y, Texture baseTexture, Texture altTexture) {
    super(game, x, y, baseTexture, altTexture);
  }

  @Override
  public final void reset() { }

  private byte frame = 0;
  private int cellIndex, tick;
  /**
   * Counted in act calls, not seconds: tick must exceed 4, so each frame lasts 5 calls.
   */
  private int framesPerTick = 4;

  public final void setOffset(float x, float y) {
    this.offsetX = x;
    this.offsetY = y;
  }

  public final void act(float delta) {
    super.act(delta);

    if (this.disabled) {
      tick++;

      if (tick > framesPerTick) {
        tick = 0;

        // Advances the explosion animation; the bomb is gone after the last frame.
        frame++;

        if (frame >= game.bombFrames.length) {
          this.remove();
          this.setTexture(null);
        }

        if (frame == 1) {
          game.game.audio.playSound("boom");

          // o is one cell left of and below the target cell, so the 3-cell square covers the
          // target and its eight neighbours.
          Vector2 o = new Vector2(game.cellX(cellIndex) - game.cellSize.x,
              game.cellY(cellIndex) - game.cellSize.y);
          float[] explodeRect = { o.x, o.y, game.cellSize.x * 3, game.cellSize.y * 3 };
          Chaser chaser;

          // Hits chasers inside explodeRect.
          for (int i = 0; i < game.chasers.getChildren().size; i++) {
            chaser = (Chaser)game.chasers.getChildren().get(i);

            if (GameUtils.pointInRect(chaser.getCenter().x, chaser.getCenter().y, explodeRect)) {
              chaser.kill();

              i--; // The hit chaser leaves the group, so step back.
            }
          }

          // Kills player.
          if (GameUtils.rectsOverlap(game.player.getHitBox(), explodeRect)) {
            game.player.hit();
          }
        }
      }
    }
  }

  @Override
  public final void activate() {}

  private float offsetX, offsetY;

  public final void onTap(float x, float y) {
    // The target is the bomb position plus the current offset; -1 means that point is in no cell.
    int cellIndex = game.cellIndexAt(getX() + offsetX, getY() + offsetY);

    if (cellIndex != -1 &&
        (game.blocks.get(cellIndex) == null || game.blocks.get(cellIndex).getKind() == 3)) {
      // Last one used: release its textures and clear the slot.
      if (LevelData.maxValues[0] == 0) {
        AssetLoader resLoader = game.game.resourceLoader;

        resLoader.unloadImage("m46");
        resLoader.unloadImage("m36");
        LevelData.defaultSlots[this.slot] = -1;
      } else {
        LevelData.maxValues[0]--;
      }

      // Centres the first explosion frame on the target cell, using the cell size and that frame's
      // size.
      this.setPosition(game.cellX(cellIndex) + game.cellSize.x / 2 - game.bombFrames[0].getWidth() / 2,
          game.cellY(cellIndex) + game.cellSize.y / 2 - game.bombFrames[0].getHeight() / 2);
      this.disabled = true;
      this.cellIndex = cellIndex;
    } else {
      // On a rejected cell the offset is dropped, so the bomb is drawn back at its own position.
      this.offsetX = this.offsetY = 0;
    }
  }

  public final void draw (SpriteBatch batch, float parentAlpha) {
    if (this.disabled) {
      batch.draw(game.bombFrames[frame], getX(), getY());
    } else {
      batch.draw(this.getTexture(), getX() + this.offsetX, getY() + this.offsetY);
    }
  }
}
