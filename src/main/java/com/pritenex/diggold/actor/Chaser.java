/*
 * Drives a grid enemy that hunts the player by asking the shared path finder for a route from its
 * cell to the player's cell, walking part of it and then searching again. With no route left it
 * picks a random open neighbouring direction and slides until it reaches the cell before a block
 * of kind 1 or 2. Every act call moves a fixed distance through moveByDirection, and moveBy ends a
 * step by snapping onto targetX or targetY and setting readyToMove again. Contact with the
 * player's hit box calls hit on the player whether or not the chaser is paused.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.pritenex.diggold.pathfinding.Node;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

public final class Chaser extends DirectionalActor {
	/**
	 * Nodes still to walk, with the head as the next cell; a search returning -1 or 0 leaves the
	 * previous list in place.
	 */
	private List path;

	/**
	 * True at start and set again by advanceStep; act runs one search and clears it.
	 */
	private boolean needPath = true;

	/**
	 * False while heading for targetX or targetY; act only starts a new step while it is true.
	 */
	private boolean readyToMove = true;

	private float targetX;
	private float targetY;
	private boolean paused;

	private ArrayList candidates = new ArrayList();
	int[] neighbors = new int[4];
	/**
	 * Maps the neighbour slots north, south, west and east (index minus width, plus width, minus
	 * 1, plus 1) to the codes that moveByDirection turns into +y, -y, -x and +x movement.
	 */
	byte[] neighborDirections = { 2, 0, 1, 3 };

	/**
	 * A walked path node counts twice, once when act takes it and once when advanceStep runs on
	 * arrival, so with maxSteps 5 a new search starts on reaching the third node.
	 */
	private int stepCount;
	private int maxSteps = 5;

	public Chaser(GameScreen2 game, int startCellIndex, Texture[][] frames,
			float[][] offsets) {
		// offsets[0] is the first hit box; the whole table is kept so setDirection can swap boxes
		// by direction. The offsets centre the frame in a cell, e.g. a 40-wide cell and 30-wide
		// frame give offsetX 5.
		super(game, startCellIndex, 1.3F, frames, offsets[0]);
		this.offsets = offsets;
		offsetX = game.cellSize.x / 2.0F - getWidth() / 2.0F;
		offsetY = game.cellSize.y / 2.0F - getHeight() / 2.0F;
	}

	/**
	 * Lets act pick the next step, and asks for a new search once stepCount reaches maxSteps or
	 * the path has run out.
	 */
	private void advanceStep() {
		readyToMove = true;
		stepCount++;
		if (stepCount >= maxSteps || (path != null && path.size() == 0)) {
			needPath = true;
			stepCount = 0;
		}
	}

	@Override
	public final void turn(byte newDirection) {
		// setDirection may change width and height to the new frame's size, so the centring
		// offsets must be recomputed after it.
		super.turn(newDirection);
		offsetX = game.cellSize.x / 2.0F - getWidth() / 2.0F;
		offsetY = game.cellSize.y / 2.0F - getHeight() / 2.0F;
	}

	@Override
	protected final void moveBy(float deltaX, float deltaY) {
		float candidateX = getX() + deltaX;
		float candidateY = getY() + deltaY;

		// A true result means the move left the grid and was clamped, which also ends the step.
		boolean moved = moveAndSnap(candidateX, candidateY);
		if (moved) {
			readyToMove = true;
		} else {
			// Only the axis of travel is compared; a step ends within speed plus a tenth of it,
			// e.g. 1.43 for speed 1.3, and the position is then set exactly onto the target.
			switch (direction) {
			case 0:
			case 2:
				if (Math.abs(targetY - candidateY) <= (speed + speed / 10F)) {
					setY(targetY);
					advanceStep();
				}
				break;
			case 1:
			case 3:
				if (Math.abs(targetX - candidateX) <= (speed + speed / 10F)) {
					setX(targetX);
					advanceStep();
				}
			}

		}
	}

	/**
	 * Only searching and movement stop; animation time keeps advancing.
	 */
	public final void setPaused(boolean pause) {
		paused = pause;
	}

	@Override
	public final void act(float delta) {
		// super.act checks frameTime before it grows here, so a frame change lands one call after
		// frameDuration passes.
		super.act(delta);
		frameTime += delta;

		if (!paused) {
			boolean moved = false;
			if (needPath) {
				int startIndex = game.cellIndexAt(getCenter());
				int goalIndex = game.cellIndexAt(game.player.getCenter());

				// Indices are split into row and column: with a width of 10, index 23 is row 2,
				// column 3.
				int result = game.pathFinder.findPath(
						startIndex / (int) game.gridSize.x, startIndex
								% (int) game.gridSize.x,
						goalIndex / (int) game.gridSize.x, goalIndex
								% (int) game.gridSize.x);

				if ((result != -1) && (result != 0)) {
					path = game.pathFinder.getPath();
					// The first node is dropped, so walking starts with the node after it.
					path.remove(0);
				}
				needPath = false;
			}

			if (readyToMove) {
				if (path != null && path.size() != 0) {
					stepCount++;

					Node node = (Node) path.get(0);
					// Rebuilds the cell index from row and column, the reverse of the split above.
					int nx = node.getRow() * (int) game.gridSize.x
							+ node.getColumn();
					float moveX = game.cellX(nx);
					float moveY = game.cellY(nx);

					// X is compared before Y, so only one axis turns per step; a node at the
					// current position turns nothing but is still consumed.
					if (moveX < getX()) {
						turn((byte) 1);
						targetX = moveX;
						readyToMove = false;
					} else if (moveX > getX()) {
						turn((byte) 3);
						targetX = moveX;
						readyToMove = false;
					} else if (moveY < getY()) {
						turn((byte) 0);
						targetY = moveY;
						readyToMove = false;
					} else if (moveY > getY()) {
						turn((byte) 2);
						targetY = moveY;
						readyToMove = false;
					}
					path.remove(0);
					moved = true;
				}

				// With no path to follow, picks a random open direction among the four
				// neighbouring cells.
				if (!moved) {
					candidates.clear();
					int centerIndex = game.cellIndexAt(getCenter());

					int n = centerIndex - (int) game.gridSize.x;
					int s = centerIndex + (int) game.gridSize.x;
					int w = centerIndex - 1;
					int ea = centerIndex + 1;

					neighbors[0] = n;
					neighbors[1] = s;
					neighbors[2] = w;
					neighbors[3] = ea;

					// Edge cells lose neighbours that would fall off the grid or wrap into another
					// row; those slots are marked -1.
					if (centerIndex < game.gridSize.x) {
						neighbors[0] = -1;
					}
					if (centerIndex >= game.gridSize.x * (game.gridSize.y - 1.0F)) {
						neighbors[1] = -1;
					}
					if (centerIndex % game.gridSize.x == 0.0F) {
						neighbors[2] = -1;
					}
					if ((centerIndex + 1) % game.gridSize.x == 0.0F) {
						neighbors[3] = -1;
					}

					for (int i = 0; i < neighbors.length; i++) {
						if (neighbors[i] != -1) {
							DirtBlock db = game.blocks
									.get(neighbors[i]);
							// A missing block or a block of kind 0 or 3 counts as open.
							if ((db == null) || db.getKind() == 3
									|| db.getKind() == 0) {
								candidates.add(Byte.valueOf(neighborDirections[i]));
							}
						}

					}

					// With nothing open the chaser still turns to direction 2.
					if (candidates.size() == 0) {
						turn((byte) 2);
					} else {
						turn(((Byte) candidates.get(GameUtils
								.randomUpTo(candidates.size() - 1))).byteValue());
					}

					// Both targets are reset; the scan below sets the one for the new axis to the
					// cell just before the first block of kind 1 or 2 in that direction.
					targetX = (targetY = -1.0F);
					DirtBlock db;
					switch (direction) {
					case 0:
						for (int i = 1; i < game.gridSize.y; i++) {
							int index = centerIndex + (int) game.gridSize.x
									* i;
							if (index > game.gridSize.x * game.gridSize.y - 1.0F) {
								break;
							}
							db = game.blocks.get(index);
							if ((db != null) && db.getKind() != 0
									&& db.getKind() != 3
									&& ((db.getKind() == 2) || (db.getKind() == 1))) {
								targetY = game.cellY(index - (int) game.gridSize.x);
								break;
							}
						}
						break;
					case 1:
						// Stops at the row start: with width 10 and index 23 the scan covers 22,
						// 21 and 20.
						for (int i = 1; i < game.gridSize.x; i++) {
							int index = centerIndex - i;
							if (index < centerIndex
									/ (int) game.gridSize.x
									* game.gridSize.x) {
								break;
							}
							db = game.blocks.get(index);
							if ((db != null) && db.getKind() != 0
									&& db.getKind() != 3
									&& ((db.getKind() == 2) || (db.getKind() == 1))) {
								targetX = game.cellX(index + 1);
								break;
							}
						}
						break;
					case 2:
						for (int i = 1; i < game.gridSize.y; i++) {
							int index = centerIndex
									- (int) game.gridSize.x * i;
							if (index < 0) {
								break;
							}
							db = game.blocks.get(index);
							if ((db != null) && db.getKind() != 0
									&& db.getKind() != 3
									&& ((db.getKind() == 2) || (db.getKind() == 1))) {
								targetY = game.cellY(index
										+ (int) game.gridSize.x);
								break;
							}
						}
						break;
					case 3:
						// Stops at the row end: with width 10 and index 23 the scan covers 24 to
						// 29.
						for (int i = 1; i < game.gridSize.x; i++) {
							int index = centerIndex + i;
							if (index >= (centerIndex
									/ (int) game.gridSize.x + 1)
									* game.gridSize.x) {
								break;
							}
							db = game.blocks.get(index);
							if ((db != null) && db.getKind() != 0
									&& db.getKind() != 3
									&& ((db.getKind() == 2) || (db.getKind() == 1))) {
								targetX = game.cellX(index - 1);
								break;
							}
						}
						break;
					}
					// readyToMove stays false until moveBy ends the step.
					readyToMove = false;
				}
			}
			moveByDirection();
		}
		// Runs even while paused, so a paused chaser still hits the player on contact.
		if (collidesWith(game.player.getHitBox())) {
			game.player.hit();
		}
	}

	@Override
	protected final float getSpeed() {
		return speed;
	}

	public final void kill() {
		// Also drops the frame table, so the chaser must not act or turn again, since both read
		// frames.
		remove();
		frames = null;
	}
}
