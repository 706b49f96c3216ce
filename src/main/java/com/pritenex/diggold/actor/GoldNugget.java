/*
 * Drives a gold nugget that sits still until the player touches it, then wobbles sideways and
 * drops cell by cell until something stops it; after that it animates and waits to be collected.
 * act() runs a two-state machine on state. A settle() inside the falling logic switches to state
 * 1, so the collection checks run in the same frame. Collisions use collidesWith() against the
 * player's and each chaser's hit box.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.util.GameUtils;

public final class GoldNugget extends GridSprite {
    /**
     * Pixels moved down per act() call; motion here is per frame and is not scaled by delta.
     */
    private final float fallSpeed = 3f;
    private float bobSpeed = 0.7f;
    private boolean waiting = true;
    private float restY;
    private float bobOffset;
    /**
     * Counts wobble frames up to 100, then stays at 100 for the rest of the drop.
     */
    private byte bobCount;
    private boolean bobUp;
    private boolean hasBumped;
    private byte state; //0: falling 1: settled
    private int frameIndex;
    private float frameTime;
    private float frameDuration = 0.1f;

    public GoldNugget(GameScreen2 g, int index, Texture t, float[] edge) {
        super(g, index, t, edge);
    }

    /**
     * restY is read only by the falling code, which no longer runs once state is 1.
     */
    private void settle() {
        state = 1;
        texture = game.goldFrames[0];
        restY = -1.f;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // The label lets each settle() skip the rest of the falling code and go straight to the
        // state 1 check.
        idle:
        if (state == 0) {
            // While waiting is true, the nugget has not been touched. The first contact with the
            // player starts the wobble and records the current height as the rest position.
            if (waiting) {
                //hits the player
                if (this.collidesWith(game.player.getHitBox())) {
                    waiting = false;
                    restY = getY();
                }
            }

            if (!waiting) {
                // From wobble frame 91 on, and for the whole drop (bobCount stays at 100), contact
                // kills the player and the chasers.
                if (bobCount > 90) {
                    if (this.collidesWith(game.player.getHitBox())) {
                        game.player.hit();
                    }

                    for (int i = 0; i < game.chasers.getChildren().size; i++) {
                        Chaser c = (Chaser) game.chasers.getChildren().get(i);
                        if (this.collidesWith(c.getHitBox())) {
                            c.kill();
                        }
                    }
                }

                if (bobCount < 100) {

                    bobCount++;
                    // bobOffset moves by 0.7 per frame and turns at ±3: 0, -0.7, -1.4, -2.1, -2.8,
                    // then -3.5 is clamped to -3 and the direction flips; draw() adds it to x, so
                    // the wobble is sideways.
                    if (bobUp) bobOffset += bobSpeed;
                    else bobOffset -= bobSpeed;

                    if (Math.abs(bobOffset) >= 3f) {
                        bobOffset = Math.signum(bobOffset) * 3f;
                        bobUp = !bobUp;
                    }
                } else {
                    // A new landing target is chosen only once the nugget has reached the last
                    // one; the first target is the height recorded at first contact.
                    if (getY() == restY) {

                        int landingBlockIndex = game.cellIndexAt(getX() + getWidth() / 2, getY() + getHeight() / 2);

                        if (landingBlockIndex == -1) {
                            settle();
                            break idle;
                        }

                        //>= last row
                        if ((int) (landingBlockIndex + game.gridSize.x) >= game.gridSize.x * game.gridSize.y) {
                            // With a 10 by 8 grid, cell 75 has cell 85 below it, which is past the
                            // 80 cells, so the nugget settles on the bottom row.
                            settle();
                            break idle;
                        }

                        // The block one row below the nugget's centre cell decides the outcome:
                        // only kinds 1 and 2 can stop the fall, while a missing, kind 0 or kind 3
                        // block makes that cell the next target.
                        DirtBlock landingBlock = game.blocks.get((int) (landingBlockIndex + game.gridSize.x));

                        //台阶
                        if (!(landingBlock == null || landingBlock.getKind() == 0 || landingBlock.getKind() == 3)) {
                            // A kind 1 block is passed over once: if its remaining top is below
                            // the cell top, the target drops by the gap, so cell height 48 with
                            // clipHeight 30 and offsetY 0 lowers restY by 18; a full-height or
                            // second kind 1 block, or a kind 2 block, settles the nugget.
                            if (landingBlock.getKind() == 1
                                    && !hasBumped) {
                                //上台阶
                                if (landingBlock.getClipHeight()
                                        + landingBlock.getOffsetY() < game.cellSize.y) {
                                    //current restY - extrusion
                                    restY -= (game.cellSize.y
                                            - landingBlock.getClipHeight()
                                            - landingBlock.getOffsetY());

                                    hasBumped = true;
                                } else {
                                    //停住
                                    settle();
                                    break idle;
                                }
                            } else {
                                //停住
                                settle();
                                break idle;
                            }
                        } else {
                            restY = game.cellY((int) (landingBlockIndex + game.gridSize.x));
                        }
                    }
                    // Falls 3 pixels per frame and snaps once within 3 of the target: from 110
                    // toward 100 it goes 107, 104, then 100.
                    float posY = getY() - fallSpeed;
                    if (posY - restY <= fallSpeed) {
                        setY(restY);
                    } else {
                        setY(posY);
                    }
                }
            }
        }

        if (state == 1) {
            // Frames advance every 0.1 s of accumulated delta and wrap back to the first.
            frameTime += delta;
            if (frameTime >= frameDuration) {
                frameTime = 0.f;
                frameIndex++;
                if (frameIndex >= game.goldFrames.length) frameIndex = 0;
                texture = game.goldFrames[frameIndex];
            }

            //hits the player
            if (this.collidesWith(game.player.getHitBox())) {
                // Collection adds 5 to the score and a random amount from randomInRange(3, 10) to
                // the shared coin total.
                game.hud.setScore(game.hud.getScore() + 5);
                DigGoldGame.coins += GameUtils.randomInRange(3, 10);
                game.game.audio.playSound("eatgold");
                this.remove();
            }

            //hits chasers
            for (int i = 0; i < game.chasers.getChildren().size; i++) {
                Chaser c = (Chaser) game.chasers.getChildren().get(i);
                if (this.collidesWith(c.getHitBox())) {
                    this.remove();
                }
            }
        }
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        // The last wobble offset stays applied after the wobble ends.
        batch.draw(texture, getX() + bobOffset, getY());
    }
}
