/*
 * Base for animated actors that move on the grid in four directions. Frames are indexed by
 * direction and frame, and direction 3 is drawn from row 1 flipped horizontally, so the table
 * needs rows 0 to 2. A subclass supplies moveBy and getSpeed and must advance frameTime itself,
 * since act only switches frames once frameTime reaches frameDuration. setDirection resets the
 * animation and, when offsets is set, swaps in the hit box for the new direction.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.pritenex.diggold.screen.GameScreen2;

public abstract class DirectionalActor extends BoundedActor {
	protected float elapsedTime;
	protected GameScreen2 game;
	protected float[][] offsets;
	private Texture currentFrame;

	protected byte direction;
	protected int frameIndex;
	protected float frameTime;

	protected float speed;
	protected float frameDuration = 0.08F;

	protected Texture[][] frames;
	/**
	 * A shared vector that getCenter overwrites on every call.
	 */
	Vector2 center = new Vector2();

	public DirectionalActor(GameScreen2 game, int startCellIndex, float speed,
			Texture[][] frames, float[] hitBox) {
		super(hitBox);
		// game must be set before placeAtCell, which reads the grid geometry from it.
		this.game = game;
		this.speed = speed;
		this.frames = frames;
		currentFrame = frames[0][frameIndex];
		placeAtCell(startCellIndex);
		setWidth(frames[0][frameIndex].getWidth());
		setHeight(frames[0][frameIndex].getHeight());
	}

	private byte mirroredDirection() {
		return direction == 3 ? (byte) 1 : direction;
	}

	/**
	 * Direction codes become deltas: 0 is -y, 1 is -x, 2 is +y, 3 is +x.
	 */
	protected final void moveByDirection() {
		float deltaX = 0.0F;
		float deltaY = 0.0F;
		switch (direction) {
		case 0:
			deltaY = -getSpeed();
			break;
		case 1:
			deltaX = -getSpeed();
			break;
		case 2:
			deltaY = getSpeed();
			break;
		case 3:
			deltaX = getSpeed();
			break;
		}
		moveBy(deltaX, deltaY);
	}

	protected void turn(byte newDirection) {
		// Turning to the current direction is ignored, so the running animation is not reset.
		if (direction == newDirection) {
			return;
		}
		setDirection(newDirection);
	}

	protected abstract void moveBy(float deltaX, float deltaY);

	public final void placeAtCell(int cellIndex) {
		// Cells are numbered row by row downward from the origin: with width 10 and 40-pixel
		// cells, index 23 is column 3, row 2, placed at origin x + 120 and origin y - 120.
		float x = game.gridOrigin.x + cellIndex % game.gridSize.x * game.cellSize.x;
		float y = game.gridOrigin.y - (cellIndex / (int) game.gridSize.x + 1)
				* game.cellSize.y;
		setPosition(x, y);
	}

	public final void setTexture(Texture texture) {
		currentFrame = texture;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (frameTime >= frameDuration) {
			frameTime = 0.0F;
			frameIndex++;
			// Wrapping uses row 0's length, so every row must hold the same number of frames.
			if (frameIndex >= frames[0].length) {
				frameIndex = 0;
			}
			currentFrame = frames[mirroredDirection()][frameIndex];
		}
	}

	protected abstract float getSpeed();

	protected final void setDirection(byte newDirection) {
		direction = newDirection;
		frameTime = 0.0F;
		frameIndex = 0;
		currentFrame = frames[mirroredDirection()][frameIndex];
		setWidth(currentFrame.getWidth());
		setHeight(currentFrame.getHeight());

		if (offsets != null) {
			switch (direction) {
			case 0:
			case 2:
				setHitBox(offsets[0]);
				break;
			case 1:
				setHitBox(offsets[1]);
				break;
			case 3:
				setHitBox(offsets[2]);
				break;
			}
		}
	}

	// Moves to the given position and clamps it back onto the grid when it
	// leaves it (-1: before the first cell, -2: past the last one).
	protected final boolean moveAndSnap(float newX, float newY) {
		// X is checked first, so if both axes leave the grid in one move, only X is clamped in
		// this call; the result is true only when a clamp was applied.
		boolean moved = true;
		byte gridX = game.boundsCheckX(newX);
		byte gridY = game.boundsCheckY(newY);
		setPosition(newX, newY);

		if (game.boundsCheckX(newX) != 0) {
			if (gridX == -2) {
				setX(game.gridOrigin.x + game.cellSize.x
						* game.gridSize.x - game.cellSize.x);
			} else if (gridX == -1) {
				setX(game.gridOrigin.x);
			}
		} else if (gridY != 0) {
			if (gridY == -2) {
				setY(game.gridOrigin.y - game.cellSize.y
						* game.gridSize.y);
			} else if (gridY == -1) {
				setY(game.gridOrigin.y - game.cellSize.y);
			}
		} else {
			moved = false;
		}

		return moved;
	}

	public final Vector2 getCenter() {
		// Uses the cell size, not the actor size, so this is the centre of a cell-sized square at
		// the actor's position.
		center.set(getX() + game.cellSize.x / 2.0F, getY()
				+ game.cellSize.y / 2.0F);
		return center;
	}

	public final byte getDirection() {
		return direction;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// flipX is true only for direction 3, which mirrors the row-1 frame.
		batch.draw(currentFrame, getX() + offsetX, getY() + offsetY,
				currentFrame.getWidth(), currentFrame.getHeight(), 0, 0,
				currentFrame.getWidth(), currentFrame.getHeight(),
				direction == 3, false);
	}
}
