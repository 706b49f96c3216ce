/*
 * Starts the GameScreen2 player's action on press and stops it on release, also resetting
 * dragState.count to 0, which DirectionDragListener raises. While inputLocked is set, presses and
 * releases are both ignored.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class PressListener
  extends InputListener
{
  final GameScreen2 screen;
  
  PressListener(GameScreen2 screen)
  {
    this.screen = screen;
  }
  
  public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    if (!this.screen.inputLocked)
    {
      this.screen.player.startAction();
    }
    // Returning true even when locked keeps scene2d sending this listener the rest of the touch,
    // including touchUp.
    return true;
  }
  

  public final void touchDragged(InputEvent event, float x, float y, int pointer)
  {
    super.touchDragged(event, x, y, pointer);
  }
  
  public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    if (!this.screen.inputLocked)
    {
      this.screen.dragState.count = 0;
      this.screen.player.stopAction();
      // The base touchUp runs only while unlocked.
      super.touchUp(event, x, y, pointer, button);
    }
  }
}
