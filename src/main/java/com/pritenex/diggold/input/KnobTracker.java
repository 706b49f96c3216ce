/*
 * Samples a Touchpad's knob position on demand and forwards it to onKnobMoved, which is empty
 * here, so a subclass supplies the reaction.
 */
package com.pritenex.diggold.input;

import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

public class KnobTracker {

	private Touchpad touchpad;

	/**
	 * @param touchpad
	 *            被追踪的触摸面板.
	 */
	public KnobTracker(Touchpad touchpad) {
		this.touchpad = touchpad;
	}

	/**
	 * 在这个方法(<code>onKnobMoved</code>)实现对滑块移动状态的监听.<br>
	 * 
	 * @param knobPercentX
	 *            触摸板上滑块水平方向相对本身盘宽度的百分比.
	 * @param knobPercentY
	 *            触摸板上滑块垂直方向相对本身盘高度的百分比.
	 */
	public void onKnobMoved(float knobPercentX, float knobPercentY) {
	}

	/**
	 * 监听方法(<code>onKnobMoved</code>)的主要抽样方法.
	 * 
	 * @return 没有触摸面板时为false
	 */
	public final boolean poll() {
		// A null touchpad skips the callback entirely.
		if (touchpad == null)
			return false;
		float knobX = touchpad.getKnobPercentX(), knobY = touchpad
				.getKnobPercentY();
		onKnobMoved(knobX, knobY);
		return true;
	}
}
