package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.util.GameUtils;

/**
 * Projectile that moves 6 units per act call, not scaled by delta, and removes itself at the grid
 * edge or on hitting a chaser.
 */
public final class MovingHazard extends Actor {
	private GameScreen2 game;
	private byte direction;
	private int frame;
	private Texture[] frames;
	private final float frameDuration = 0.15F;
	private float frameTimer;
	private final int speed = 6;

	public MovingHazard(GameScreen2 game, float x, float y, byte direction) {
		this.game = game;
		frames = new Texture[4];
		for (int i = 0; i < 4; i++) {
			frames[i] = game.assets.getImage(GameUtils.padNumber("t", 3,
					i + 100));
		}
		// Centres the first frame on (x, y).
		setPosition(x - frames[0].getWidth() / 2, y - frames[0].getHeight()
				/ 2);
		setSize(frames[0].getWidth(), frames[0].getHeight());
		this.direction = direction;
	}

	/**
	 * After this, frames is null, so the hazard must not be drawn again. The play screen keeps the
	 * four textures loaded for the whole level.
	 */
	private void destroy() {
		remove();
		frames = null;
	}

	@Override
	public final void act(float delta) {
		float x = 0.0F;
		float y = 0.0F;
		super.act(delta);
		frameTimer += delta;
		if (frameTimer > frameDuration) {
			frameTimer = 0.0F;
			frame++;
			if (frame >= frames.length) {
				frame = 0;
			}
		}
		switch (direction) {
		case 0:
			y = -speed;
			break;
		case 1:
			x = -speed;
			break;
		case 2:
			y = speed;
			break;
		case 3:
			x = speed;
			break;
		}
		float destX = getX() + x;
		float destY = getY() + y;

		// The grid spans x from origin.x to origin.x + columns*cellWidth and y from origin.y -
		// rows*cellHeight up to origin.y.
		if (destX < game.gridOrigin.x
				|| destX > game.gridOrigin.x + game.gridSize.x * game.cellSize.x) {
			destroy();
			return;
		}
		if (destY > game.gridOrigin.y
				|| (destY < game.gridOrigin.y - game.gridSize.y * game.cellSize.y)) {
			destroy();
			return;
		}

		setPosition(destX, destY);

		// Tests the hazard's centre point against each chaser's full actor bounds, not its hit
		// box; the first chaser hit ends the hazard.
		for (int i = 0; i < game.chasers.getChildren().size; i++) {
			Chaser chaser = (Chaser) game.chasers.getChildren().get(i);
			float[] rect = { chaser.getX(), chaser.getY(), chaser.getWidth(),
					chaser.getHeight() };
			if (GameUtils.pointInRect(getX() + getWidth() / 2.0F, getY()
					+ getHeight() / 2.0F, rect)) {
				destroy();
				chaser.kill();
				return;
			}
		}
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(frames[frame], getX(), getY());
	}
}
