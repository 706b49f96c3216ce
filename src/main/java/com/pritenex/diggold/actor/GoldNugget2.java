/*
 * Drives a grid nugget through two phases held in state. At 0 it waits until the player's hit box
 * touches it, shakes sideways for 100 acts, then drops one cell at a time until something below
 * stops it. settle() then switches it to 1, where it can be collected. The constructor picks the
 * look once: plain animated gold (variant -1) or, when GameUtils.randomUpTo(100) exceeds 90, one
 * of six images loaded up front. act() reads the screen's player, chasers, blocks and grid sizes.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.util.GameUtils;

/**
 * 金币块2
 */
public final class GoldNugget2 extends GridSprite {

    /**
     * 0 while waiting, shaking or falling; 1 after settle(), when touching it collects or removes
     * it.
     */
    private byte state;
    private final float fallSpeed = 3;
    /**
     * -1 selects the animated gold frames; 0 to 5 pick the images m46 to m51 and index
     * LevelData.maxValues on pickup.
     */
    private byte variant;
    private int frameIndex;
    /**
     * Counts shake acts up to 100, which fits in a byte.
     */
    private byte ticks;
    private float bobOffset;
    private boolean bobUp;
    /**
     * Y where the current fall leg stops; when getY() equals it, the next leg is worked out.
     */
    private float restY;
    private boolean waiting = true;
    private float frameDuration = 0.1f;
    private float frameTime;
    /**
     * Set once the nugget sinks into a partly dug dirt block, so a second such block below settles
     * it.
     */
    private boolean stacked;
    private float bobSpeed = 0.7f;

    /**
     * 金币块2 构造器
     * 
     * @param game    驱动游戏
     * @param index   方格索引
     * @param texture 材质
     * @param hitBox  碰撞盒
     */
    public GoldNugget2(GameScreen2 game, int index, Texture texture, float[] hitBox) {
        // 调用超类构造器
        super(game, index, texture, hitBox);

        // 概率召唤 %10
        if (GameUtils.randomUpTo(100) > 90) {
            // 随机矿物种类
            variant = (byte) GameUtils.randomInRange(0, 6);

            // 判断召唤矿物 加载
            switch (variant) {
                // Each variant loads its own image here, and finishLoading blocks until it is
                // ready so settle() can fetch it.
                case 0:
                    game.assets.loadImage("m46");
                    break;
                case 1:
                    game.assets.loadImage("m47");
                    break;
                case 2:
                    game.assets.loadImage("m48");
                    break;
                case 3:
                    game.assets.loadImage("m49");
                    break;
                case 4:
                    game.assets.loadImage("m50");
                    break;
                case 5:
                    game.assets.loadImage("m51");
                    break;
            }

            // 加载完成
            game.assets.finishLoading();
        } else {
            variant = -1;
        }
    }

    /**
     * Switches to the collectible state and fixes the texture: frame 0 of goldFrames for plain
     * gold, or the image the constructor loaded for the variant.
     */
    private void settle() {
        state = 1;

        if (variant == -1) {
            texture = game.goldFrames[0];
        } else {
            switch (variant) {
                case 0:
                    texture = game.assets.getImage("m46");
                    break;
                case 1:
                    texture = game.assets.getImage("m47");
                    break;
                case 2:
                    texture = game.assets.getImage("m48");
                    break;
                case 3:
                    texture = game.assets.getImage("m49");
                    break;
                case 4:
                    texture = game.assets.getImage("m50");
                    break;
                case 5:
                    texture = game.assets.getImage("m51");
                    break;
            }
        }

        restY = -1;
    }

    /**
     * Within one act the state-0 branch may call settle(), and the state-1 branch below then
     * handles animation and pickup at once.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);

        idle:
        if (state == 0) {
            // 被玩家碰到 开始触发
            if (waiting && collidesWith(game.player.getHitBox())) {
                waiting = false;
                // Starting restY at the current Y makes the first falling act look up the cell
                // below before moving.
                restY = getY();
            }

            // 已触发
            if (!waiting) {
                // Above tick 90, which covers the end of the shake and the whole fall, contact
                // hurts the player and kills chasers.
                if (ticks > 90) {

                    if (collidesWith(game.player.getHitBox())) {
                        game.player.hit();
                    }

                    for (int i = 0; i < game.chasers.getChildren().size; i++) {
                        Chaser chaser = (Chaser) game.chasers.getChildren().get(i);

                        if (collidesWith(chaser.getHitBox())) {
                            chaser.kill();
                        }
                    }

                }

                // 抖动阶段
                if (ticks < 100) {
                    ticks++;

                    // The offset moves by bobSpeed each act and reverses at ±3: 0.7, 1.4, 2.1,
                    // 2.8, then 3.5 is clamped to 3 and the motion turns; draw() adds it to X, so
                    // the shake is sideways.
                    if (bobUp) {
                        bobOffset += bobSpeed;
                    } else {
                        bobOffset -= bobSpeed;
                    }

                    // 金币和钻石 抖动
                    if (Math.abs(bobOffset) >= 3) {
                        bobOffset = Math.signum(bobOffset) * 3;
                        bobUp = !bobUp;
                    }
                }
                // 抖动结束 开始下落
                else {

                    // 已落到停留位置 计算下一个停留位置
                    if (getY() == restY) {

                        int cellIndex = game.cellIndexAt(getX() + getWidth() / 2, getY() + getHeight() / 2);
                        if (cellIndex == -1) {
                            settle();
                            // break idle leaves the state-0 block without a fall step, so the
                            // state-1 check below runs in this same act.
                            break idle;
                        }
                        else {
                            // Adding one row width to the index gives the cell this code treats as
                            // directly underneath.
                            int belowIndex = (int) (cellIndex + game.gridSize.x);

                            // 已在最下一行
                            if (belowIndex >= game.gridSize.x * game.gridSize.y) {
                                settle();
                                break idle;
                            } else {

                                DirtBlock dirtBlock = game.blocks.get(belowIndex);

                                // 下方有阻挡
                                if (dirtBlock != null && dirtBlock.getKind() != 0 && dirtBlock.getKind() != 3) {
                                    // 被砖头拦住 或是可以存在两个小金币
                                    if (stacked || dirtBlock.getKind() != 1
                                            || !(dirtBlock.getClipHeight() + dirtBlock.getOffsetY() < game.cellSize.y)) {
                                        settle();
                                        break idle;
                                    } else {
                                        // Kinds 0 and 3 let it pass. A kind-1 block whose clip
                                        // height plus offset is less than one cell height leaves a
                                        // gap, and restY drops by that gap: with cellSize.y 40,
                                        // clip 30 and offset 0, restY is lowered by 10.
                                        restY -= game.cellSize.y - dirtBlock.getClipHeight() - dirtBlock.getOffsetY();
                                        stacked = true;
                                    }
                                } else {
                                    // An empty or passable cell below means the next leg ends at
                                    // that cell's Y.
                                    restY = game.cellY(belowIndex);
                                }
                            }
                        }

                    }

                    // Falls fallSpeed per act, not per second, since delta is not used here.
                    float newY = getY() - fallSpeed;

                    // newY会过冲的话 就到restY就行了
                    if (newY - restY <= fallSpeed) {
                        // Snaps once newY is within fallSpeed of restY: Y 100 and restY 94 give
                        // newY 97, and 97 - 94 = 3, so it lands on 94.
                        setY(restY);
                    } else {
                        setY(newY);
                    }
                }
            }
        }

        if (state == 1) {
            if (variant == -1) {
                // Only plain gold animates, moving through goldFrames every frameDuration seconds
                // and wrapping back to 0.
                frameTime += delta;

                if (frameTime >= frameDuration) {
                    frameTime = 0;
                    frameIndex++;

                    if (frameIndex >= game.goldFrames.length) {
                        frameIndex = 0;
                    }

                    texture = game.goldFrames[frameIndex];
                }
            }

            if (collidesWith(game.player.getHitBox())) {
                // Pickup adds score, coins and a sound, counts image variants in
                // LevelData.maxValues, and then removes the actor from its parent.
                game.hud.setScore(game.hud.getScore() + 5);
                DigGoldGame.coins += GameUtils.randomInRange(3, 10);

                // 播放音效
                game.game.audio.playSound("eatgold");

                if (variant != -1) {
                    LevelData.maxValues[variant]++;
                }

                this.remove();
            }

            // A chaser touching the settled nugget removes it without any reward.
            for (int i = 0; i < game.chasers.getChildren().size; i++) {
                Chaser chaser = (Chaser) game.chasers.getChildren().get(i);

                if (collidesWith(chaser.getHitBox())) {
                    this.remove();
                }
            }

        }
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        // Only X takes the shake offset, and the superclass draw is not called.
        batch.draw(texture, getX() + bobOffset, getY());
    }

}
