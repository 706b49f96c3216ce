/*
 * Turns touchpad knob movement into walk commands for the player of a GameScreen2, ignoring it
 * while the screen's inputLocked is set. Each move marks a drag in the screen's dragState, which
 * PressListener.touchUp resets to 0. It then picks one of four walk codes by which sector between
 * the diagonals the knob lies in.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.pritenex.diggold.input.KnobTracker;

final class DirectionDragListener
  extends KnobTracker
{
  final GameScreen2 screen;
  
  DirectionDragListener(GameScreen2 screen, Touchpad pad)
  {
    super(pad);
    this.screen = screen;
  }
  

  public final void onKnobMoved(float skewHorizontal, float skewVertical)
  {
    if (!this.screen.inputLocked)
    {
      // Only a count of 0 or less is raised, so repeated moves during one drag do not keep
      // counting up.
      if (this.screen.dragState.count <= 0) {
        this.screen.dragState.count += 1;
      }
      

      // The two diagonals split the knob area into four directions
      boolean rightOfDiagonal = 0.0F < skewHorizontal - skewVertical;
      if (rightOfDiagonal)
      {

        // Both tests passing means the horizontal skew beats the vertical's magnitude. For
        // example, (0.8, 0.2) gives 0.6 and 1.0, so walk code 3. A knob exactly on a diagonal goes
        // to the else side.
        if (0.0F < skewHorizontal + skewVertical) {
          this.screen.player.walk((byte)3);
        } else {
          this.screen.player.walk((byte)0);
        }
      } else if (0.0F < skewHorizontal + skewVertical) {
        this.screen.player.walk((byte)2);
      } else
        this.screen.player.walk((byte)1);
    }
  }
}
