/*
 * Draws the king with a blinking help sign in one grid cell, and ends play with result 1 when the
 * player reaches him while facing direction 2. act() advances the blink timer and runs the
 * proximity test, and draw() shows the sign during only part of each cycle.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pritenex.diggold.screen.GameScreen2;

/**
 * 国王及闪烁的求救提示
 */
public final class KingHint extends Actor {

    private GameScreen2 game;
    private Texture kingTexture;
    private Texture helpTexture;
    private float blinkTimer;

    public KingHint(GameScreen2 g, int indexOnLevel) {
        game = g;
        kingTexture = game.assets.getImage("king");
        helpTexture = game.assets.getImage("help");

        // Placed at the bottom-left corner of cell indexOnLevel, with rows counting down from
        // gridOrigin.y.
        setPosition(game.gridOrigin.x + (indexOnLevel % game.gridSize.x) * game.cellSize.x,
                (game.gridOrigin.y
                        - (1 + (indexOnLevel / (int) game.gridSize.x)) * game.cellSize.y));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        blinkTimer += delta;

        // The help sign shows for the first 0.8 s of every 1.5 s cycle.
        if (blinkTimer > 1.5f) {
            blinkTimer = 0.f;
        }

        if (game.state == game.runningState) {

            if (game.canInteract()) {
                // The player must be within 5 pixels horizontally and within one cell height plus
                // 5 vertically.
                if (Math.abs(game.player.getX() - getX()) <= 5.f
                        && Math.abs(game.player.getY() - getY()) <= game.cellSize.y + 5.f) {

                    if (game.player.getDirection() == 2) {
                        game.endPlay((byte) 1);
                        game.game.audio.playSound("s05");
                    }
                }
            }
        }
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        batch.draw(kingTexture, getX() - 15.f, getY() + 15.f);

        if (blinkTimer < 0.8f) {
            batch.draw(helpTexture, getX() - 50.f, getY() + 70.f);
        }

    }
}
