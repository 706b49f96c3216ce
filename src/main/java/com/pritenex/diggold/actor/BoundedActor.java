/*
 * Gives an actor a rectangular hit box kept relative to its position plus offsetX and offsetY, and
 * turns it into world coordinates for overlap tests against other boxes.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pritenex.diggold.util.GameUtils;

public abstract class BoundedActor extends Actor {

	protected float offsetX;

	protected float offsetY;

	protected Rectangle hitBox = new Rectangle();

	public BoundedActor(float[] bounds) {
		setHitBox(bounds);
	}

	public final void setHitBox(float[] set) {
		// A null array keeps the previous box; otherwise the array must hold x, y, width and
		// height in that order.
		if (set != null) {
			hitBox.x = set[0];
			hitBox.y = set[1];
			hitBox.width = set[2];
			hitBox.height = set[3];
		}
	}

	public final boolean collidesWith(float[] other) {
		return GameUtils.rectsOverlap(getHitBox(), other);
	}

	public final float[] getHitBox() {
		// A new array is built on every call.
		return new float[] { getX() + offsetX + hitBox.x,
				getY() + offsetY + hitBox.y, hitBox.width, hitBox.height };
	}
}
