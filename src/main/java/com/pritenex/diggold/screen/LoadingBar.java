/*
 * Scene2d actor that draws a loading bar filled in proportion to the resource loader's progress.
 * Above the bar it draws a row of frames and lifts one of them. act moves the lifted frame along
 * every 0.05 seconds and wraps back to the first. draw reads progress on each call, so the bar
 * needs no updates from outside.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pritenex.diggold.DigGoldGame;

final class LoadingBar extends Actor {
  private DigGoldGame game;

  private TextureRegion[] frames;

  public LoadingBar(DigGoldGame game, TextureRegion[] frames,
      Texture barBackgroundTexture, Texture barFillTexture) {
    this.game = game;
    this.frames = frames;
    this.barBackground = barBackgroundTexture;
    this.barFill = barFillTexture;
  }

  private Texture barBackground, barFill;
  private float elapsed;
  private int frame = 0;

  @Override
  public final void act(float delta) {
    super.act(delta);

    // elapsed is reset to 0 rather than reduced by 0.05, so leftover time is dropped at each step.
    if (elapsed >= 0.05f) {
      frame++;

      if (frame >= frames.length) {
        frame = 0;
      }

      elapsed = 0;
    }

    elapsed += delta;
  }

  public final void draw (SpriteBatch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);

    final int y = 20, barX = 220;
    float barY = y;
    int offsetY;

    batch.draw(barBackground, barX, barY);
    // The drawn width and the source width both scale with progress, so the fill is cropped, not
    // stretched: at 0.5 progress a 200-pixel texture shows its left 100 pixels.
    batch.draw(barFill, barX, barY, game.resourceLoader.getProgress() * barFill.getWidth(),
        barFill.getHeight(), 0, 0, (int)(barFill.getWidth() * game.resourceLoader.getProgress()),
        barFill.getHeight(), false, false);

    // The current frame is drawn raised above the others.
    for (int i = 0; i < frames.length; i++) {
      offsetY = 0;

      if (i == frame) {
        offsetY = 10;
      }

      offsetY += y + 30;
      barY = offsetY;

      // Frames sit side by side from x 291 at y 50, and the lifted one is drawn at y 60.
      batch.draw(frames[i], frames[i].getRegionWidth() * i + 291, barY);
    }
  }
}
