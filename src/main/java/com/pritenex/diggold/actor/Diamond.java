/*
 * A pickup that bobs up and down; on touching the player's hit box it adds one diamond and 5
 * points, plays a sound and removes itself.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pritenex.diggold.screen.GameScreen2;

public final class Diamond extends GridSprite {
	private final int amplitude = 3;
	private boolean movingUp;

	public Diamond(GameScreen2 game, int index, Texture tile,
			float[] bounds) {
		super(game, index, tile, bounds);
		offsetY = 3F;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		if (movingUp) {
			offsetY += 25.0F * delta;
		} else {
			offsetY -= 20.0F * delta;
		}

		// offsetY rises at 25 per second and falls at 20, flipping at plus or minus 3; starting at
		// 3, it falls first. getHitBox includes offsetY, so the hit box bobs with the sprite.
		if (Math.abs(offsetY) >= amplitude) {
			offsetY = Math.signum(offsetY) * amplitude;
			movingUp = !movingUp;
		}

		if (collidesWith(game.player.getHitBox())) {
			game.setDiamonds(game.getDiamonds() + 1);
			remove();
			game.game.audio.playSound("eatDiamond");
			game.hud.setScore(game.hud.getScore() + 5);
		}
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		batch.draw(texture, getX(), getY() + offsetY);
	}
}
