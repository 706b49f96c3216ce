/*
 * Keeps and draws the heads-up display: gem icons, a five-digit score, lives and a countdown, all
 * as sprite digits aligned to the top of a 480-pixel-high screen. act() counts the timer down,
 * takes lives when it runs out and paces chaser release. In the full version it also raises a
 * one-time low-time warning that makes the lives and time blink. scoreDigits is filled only by
 * setScore(), so setScore() must run before the first draw().
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.util.GameUtils;

public final class HudPanel extends Actor {
    private GameScreen2 game;
    private int score;
    private float lives = 1.f;
    private float timeLeft = 40.f;
    char[] scoreDigits;
    char[] livesDigits;
    char[] timeDigits;
    /**
     * Digit images cut from the gamenum texture, indexed by digit value.
     */
    private TextureRegion[] digitFrames;
    private int frameCounter = 0;
    private int gemCount;

    public boolean noTimeWarned;
    public int frameIndex;
    public float frameTime;
    private float frameDelay = 0.1f;

    public HudPanel(GameScreen2 g) {
        game = g;
        Texture gamenum = game.assets.getImage("gamenum");
        TextureRegion t = new TextureRegion(gamenum);
        digitFrames = GameUtils.splitFrames(t, 10, 10);
    }

    public final int getScore() {
        return score;
    }

    public final void setLives(float v) {
        lives = v;
        livesDigits = GameUtils.padNumber(null, 2, (int) v).toCharArray();
    }

    public final void setGemCount(int v) {
        gemCount = v;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        if (game.waitingChasers != null) {
            frameCounter++;
            // The counter resets only after passing 50, so releaseChaser() runs on every 51st act()
            // call while waitingChasers is set.
            if (frameCounter > 50) {
                frameCounter = 0;
                game.releaseChaser();
            }
        }

        // Starting with one life, the first timeout leaves lives at 0 and shows 00; the second
        // makes lives -1, so it is clamped to 0 and the player is hit.
        timeLeft -= delta;
        // Running out of time costs one life, and on the last one it hits the player. Either way the
        // timer restarts at 60, not at the initial 40.
        if (timeLeft <= 0.f) {
            lives--;
            if (lives < 0.f) {
                lives = 0.f;
                timeLeft = 60.f;
                //游戏结束
                game.player.hit();
            } else {
                timeLeft = 60.f;
                livesDigits = GameUtils.padNumber(null, 2, (int) lives).toCharArray();
            }
        }
        // Refreshed every frame, so the time display follows timeLeft without a setter.
        timeDigits = GameUtils.padNumber(null, 2, (int) timeLeft).toCharArray();

        if (DigGoldGame.fullVersion) {
            // The warning starts once no lives are left and fewer than 10 seconds remain.
            if (lives == 0.f && timeLeft < 10.f) {
                if (!noTimeWarned) {
                    // The billboard has no image but is sized like a warning frame and carries tag
                    // 47, so input on the warning area reaches game.buttonListener; it sits where
                    // draw() paints the frames.
                    ButtonImage billboard = new ButtonImage(
                            game.game,
                            47,
                            600,
                            480 - game.warningFrames[0].getHeight(),
                            null);

                    billboard.setWidth(game.warningFrames[0].getWidth());
                    billboard.setHeight(game.warningFrames[0].getHeight());
                    game.hudLayer.addActor(billboard);
                    noTimeWarned = true;
                    game.game.audio.playSound("noTimeWarning");
                }

                //逐帧动画
                frameTime += delta;
                if (frameTime >= frameDelay) {
                    frameTime = 0.f;
                    frameIndex++;
                    if (frameIndex >= game.warningFrames.length) {
                        frameIndex = 0;
                    }
                }
            }
        }
    }

    public final void setTimeLeft(float v) {
        timeLeft = v;
        timeDigits = GameUtils.padNumber(null, 2, (int) v).toCharArray();
    }

    public final void setScore(int v) {
        score = v;
        scoreDigits = GameUtils.padNumber(null, 5, v).toCharArray();
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        //gem
        for (int i = 0; i < gemCount; i++) {
            batch.draw(game.gemIcon, 170 + i * game.gemIcon.getWidth(), 480 - game.gemIcon.getHeight());
        }

        //score
        for (int i = 0; i < scoreDigits.length; i++) {
            // Each digit character is turned back into an index into digitFrames; score digits are
            // 28 pixels apart, starting at x 415.
            batch.draw(digitFrames
                    [Integer.parseInt(String.valueOf(scoreDigits[i]))],
                    415 + i * 28,
                    480 - digitFrames[0].getRegionHeight());
        }

        //time and lives
        if (!noTimeWarned || !(frameTime < 0.04f)) {
            // Once the warning is up, lives and time are hidden during the first 0.04 s of each
            // 0.1 s frame, which makes them blink.
            for (int i = 0; i < livesDigits.length; i++) {
                batch.draw(digitFrames
                        [Integer.parseInt(String.valueOf(livesDigits[i]))],
                        670 + i * 23,
                        480 - digitFrames[0].getRegionHeight());
            }
            batch.draw(game.timeSeparator, 721.f, 480 - digitFrames[0].getRegionHeight());
            for (int i = 0; i < timeDigits.length; i++) {
                // Time digits start three slots right of the lives, at x 744, which leaves room
                // for the separator drawn at 721.
                batch.draw(digitFrames
                        [Integer.parseInt(String.valueOf(timeDigits[i]))],
                        675 + (3 + i) * 23,
                        480 - digitFrames[0].getRegionHeight());
            }
        }

        if (noTimeWarned) {
            batch.draw(game.warningFrames[frameIndex], 600.f, 480 - game.warningFrames[0].getHeight());
        }
    }
}
