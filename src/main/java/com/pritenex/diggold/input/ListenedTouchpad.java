/*
 * A Touchpad that, while pressed, polls its KnobTracker once per draw call before drawing, so knob
 * callbacks arrive at frame rate.
 */
package com.pritenex.diggold.input;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

public final class ListenedTouchpad extends Touchpad {
	public int mode = 0;

	private KnobTracker listener;

	public ListenedTouchpad(Skin skin) {
		// A dead zone radius of 0 makes any knob offset count.
		super(0, skin);
	}

	public final void setListener(KnobTracker listener) {
		this.listener = listener;
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		// 检查有无监听者，并且按下状态是否为真
		if (listener != null && isTouched())
			// 调用滑块监听者的抽样方法
			listener.poll();
		super.draw(batch, parentAlpha);
	}
}
