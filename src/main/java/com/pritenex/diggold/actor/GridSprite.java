/*
 * A still textured actor placed in a grid cell, sized to its texture and drawn at its position
 * without offsets.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pritenex.diggold.screen.GameScreen2;

public class GridSprite extends BoundedActor {
	protected GameScreen2 game;
	protected Texture texture;

	public GridSprite(GameScreen2 game, int index, Texture texture, float[] bounds) {
		super(bounds);
		this.game = game;
		this.texture = texture;
		int texWidth = texture.getWidth();
		int texHeight = texture.getHeight();
		setWidth(texWidth);
		setHeight(texHeight);
		// Same cell layout as placeAtCell, shifted 3 pixels right and up: width 10 and 40-pixel
		// cells put index 23 at origin x + 123 and origin y - 117.
		float x = game.gridOrigin.x + index % game.gridSize.x * game.cellSize.x + 3;
		float y = game.gridOrigin.y - (index / (int) game.gridSize.x + 1)
				* game.cellSize.y + 3;
		setPosition(x, y);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(texture, getX(), getY());
	}
}
