package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.util.GameUtils;

/**
 * Mole that digs through dirt, stops at rock and only turns sideways after lining up with the
 * centre of its current cell.
 */
public final class Mole extends DirectionalActor {

    private boolean boosted;
    private Vector2 target = new Vector2();      // 目标点
    private boolean pathBlocked = false;         // 通路是否阻断
    private boolean turned = false;              // 是否转弯了（为了避免 转弯是不停的执行 所以添加此变量）
    private boolean pathFound = false;           // 是否找到路了（为了避免 找路是不停的执行 所以添加此变量）
    private boolean dying = false;               // 是否处于播放动画状态
    private int deathFrame;                      // 动画数组的指定索引
    private float deathFrameDuration = 0.3f;     // 动画播放间隔
    private float deathFrameTime;                // 动画播放累计时间
    private boolean waiting = false;             // 等待
    private int waitTicks = 0;                   // 等待节拍
    private int step;                            // 移动步长
    private boolean paused;                      // 被定住

    /**
     * 鼹鼠 构造器
     * 
     * @param game      游戏屏幕02
     * @param moveSpeed 移动速度
     * @param hitBox    碰撞盒
     */
    public Mole(GameScreen2 game, float moveSpeed, float[][] hitBox) {
        // 调用超类构造器
        super(game, 0, moveSpeed, game.playerFrames, hitBox[0]);
        // 初始化 移动大小
        this.step = LevelData.roleStats[DigGoldGame.role][1];
        // 初始化 Y轴偏移量
        this.offsetY = 5;
    }

    /**
     * 鼹鼠 计算Y方向的边缘偏移
     * 
     * @return 偏移量
     */
    private float edgeOffsetY() {
        // A point half a cell ahead on the Y axis when facing 0 or 2, so moveBy can test the next
        // cell. For example, cell height 40 facing 0 gives -20. Other directions use a fixed 5.
        return direction == 0 ? -game.cellSize.y / 2 : direction == 2 ? game.cellSize.y / 2 : 5;
    }

    /**
     * 鼹鼠 计算X方向的边缘偏移
     * 
     * @return 偏移量
     */
    private float edgeOffsetX() {
        // Same as edgeOffsetY on the X axis for directions 1 and 3. Other directions use a fixed
        // 5.
        return direction == 1 ? -game.cellSize.x / 2 : direction == 3 ? game.cellSize.x / 2 : 5;
    }

    /**
     * 鼹鼠 转向
     * 
     * @param direction 方向
     */
    @Override
    public final void turn(byte direction) {
        super.turn(direction);
    }

    /**
     * 鼹鼠 移动指定的距离
     * 
     * @param x X偏移
     * @param y Y偏移
     */
    @Override
    protected final void moveBy(float x, float y) {
        // 判断鼹鼠可以移动
        if (this.moveAndSnap(x + getX(), y + getY())) {

            // 获取 指定位置的碎片索引
            int index = game.cellIndexAt(getCenter());

            // cellIndexAt returns -1 off the grid, so the dirt list is only read for valid
            // indexes.
            if (index >= 0) {
                // 获取 泥土图块
                DirtBlock dirtBlock = game.blocks.get(index);

                if (dirtBlock != null && dirtBlock.getKind() == 1) {
                    // 鼹鼠碰到泥土 泥土挖一下
                    dirtBlock.dig();
                }
            }
        }

        // 未能移动到指定位置
        else {
            {
                // 前方是否岩石
                boolean rockStatus = false;
                {
                    // 获取 前方边缘的碎片索引
                    int index = game.cellIndexAt(getCenter().x + edgeOffsetX(), getCenter().y + edgeOffsetY());
                    // The cell ahead is looked up separately from the mole's own cell because the
                    // blocked move never entered it.
                    if (index >= 0) {
                        // 获取 泥土图块
                        DirtBlock dirtBlock = game.blocks.get(index);

                        // 前方是岩石
                        if (dirtBlock != null && dirtBlock.getKind() == 2) {
                            // 对齐到当前切片的中央
                            setPosition(game.cellX(game.cellIndexAt(getCenter())),
                                    game.cellY(game.cellIndexAt(getCenter())));

                            rockStatus = true;
                        }
                    }
                }

                // 前方不是岩石
                if (!rockStatus) {
                    {
                        // Not rock: the same edge point is looked up again, and dirt there has its
                        // edge shaved in the facing direction.
                        int index = game.cellIndexAt(getCenter().x + edgeOffsetX(), getCenter().y + edgeOffsetY());

                        if (index >= 0) {
                            DirtBlock dirtBlock = game.blocks.get(index);

                            if (dirtBlock != null && dirtBlock.getKind() == 1) {
                                // 削去泥土边缘
                                dirtBlock.clipEdge(direction, getCenter().x + edgeOffsetX(),
                                        getCenter().y + edgeOffsetY());
                            }
                        }
                    }

                    // The cursor is re-centred on the mole only after a blocked move that did not
                    // hit rock.
                    if (game.cursor != null) {
                        Vector2 center = getCenter();
                        game.cursor.setPosition(
                                center.x - game.cursor.getWidth() / 2,
                                center.y - game.cursor.getHeight() / 2);
                    }
                }
            }
        }
    }

    /**
     * 鼹鼠 是否加速
     * 
     * @param boosted 是否加速
     */
    public final void setBoosted(boolean boosted) {
        this.boosted = boosted;
    }

    /**
     * 鼹鼠 被触发事件
     * 
     * @param delta 距离上一次触发时间间隔(秒)
     */
    @Override
    public final void act(float delta) {
        super.act(delta);

        // 判断游戏模式
        if (game.state.mode == 1 && !paused) {
            // 动画播放累计时间
            frameTime += delta;

            // 角色移动
            moveByDirection();
        }

    }

    /**
     * 鼹鼠 获取速度
     * 
     * @return 速度
     */
    @Override
    public final float getSpeed() {
        // 获取 当前移动速度
        float speed = this.speed;

        // 判断是否 加速状态
        speed += boosted ? 2 : 0;

        // Boost adds 2 and the result is capped at 4. For example, speed 3 boosted gives 5, which
        // is capped to 4.
        return Math.min(speed, 4);
    }

    /**
     * 鼹鼠 行走
     * 
     * @param direction 方向
     */
    public final void walk(byte direction) {
        // 是否可以直接转向
        boolean canTurn = true;

        // A same or opposite direction turns at once. A perpendicular request first lines up with
        // the current cell centre, and the requested turn is held back until then.
        findPath: {
            // 通路未阻断
            if (!pathBlocked) {
                // 方向既不相同 也不相反
                if (this.direction != direction && Math.abs(this.direction - direction) != 2) {
                    // Resetting pathFound forces a fresh target cell for this perpendicular
                    // request.
                    pathFound = false;
                    pathBlocked = true;
                } else {
                    // 同向或反向 直接转向
                    break findPath;
                }
            }

            // 没找到路
            if (pathFound == false) {
                // 计算所在切片的索引
                int index = game.cellIndexAt(getCenter());

                // 切片索引 不合法
                if (index == -1) {
                    // Off the grid no target is set, pathFound stays false and the requested turn
                    // is dropped.
                    System.out.println("计算不到 正确轨道");
                } else {
                    // 计算切片中央坐标
                    float x = game.cellX(index);
                    float y = game.cellY(index);

                    // 设置目标点坐标
                    target.set(x, y);

                    // 找到路了
                    pathFound = true;

                    // 是否转弯了 还原
                    turned = false;
                }
            }

            // 找到路了
            if (pathFound == true) {

                // 计算距离目标的差值
                float vX = Math.abs(getX() - target.x);
                float vY = Math.abs(getY() - target.y);

                // 水平方向 与目标Y的差值 小于等于 当前速度 + 速度的1/10
                if ((direction == 1 || direction == 3) && vY <= getSpeed() + (getSpeed() / 10)) {
                    // 设置Y与目标相等
                    setY(target.y);

                    // 是否阻断归零
                    pathBlocked = false;
                }
                // 垂直方向 与目标X的差值 小于等于 当前速度 + 速度的1/10
                else if ((direction == 0 || direction == 2) && vX <= getSpeed() + (getSpeed() / 10)) {
                    // 设置X与目标相等
                    setX(target.x);

                    // 是否阻断归零
                    pathBlocked = false;
                }
                // 与目标相差过大
                else {
                    // The detour turn toward the target is made once per target. Later calls only
                    // wait until the position is within tolerance.
                    if (!turned) {
                        if (direction == 1 || direction == 3) {
                            // 判断 当前Y坐标 小于 目标Y坐标
                            if (getY() < target.y) {
                                // 转向上
                                super.turn((byte) 2);
                            } else {
                                // 转向下
                                super.turn((byte) 0);
                            }
                        } else {
                            // 判断 当前X坐标 小于 目标X坐标
                            if (getX() < target.x) {
                                // 转向右边
                                super.turn((byte) 3);
                            } else {
                                // 转向左边
                                super.turn((byte) 1);
                            }
                        }

                        // 已转弯
                        turned = true;
                    }

                    // 暂不可转向
                    canTurn = false;
                }
            } else {
                // 无法转向
                canTurn = false;
            }
        }

        if (canTurn) {
            super.turn(direction);
        }
    }

    /**
     * 鼹鼠 绘图
     * 
     * @param batch       绘图对象
     * @param parentAlpha 父透明度
     */
    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (this.game.cellIndexAt(getCenter()) == -1) {
            System.out.println("找不到切片啦~~~~~~~~~~~~~~~~~");
        }

        // 判断当前状态
        if (dying) {
            // 绘制鼹鼠动画
            batch.draw(
                    game.deathFrames[deathFrame],
                    getX() - (game.deathFrames[0].getWidth() - game.cellSize.x) / 2,
                    getY() + 15 - (game.deathFrames[0].getHeight() - game.cellSize.y) / 2);

            // 重新计算 动画播放累计时间
            deathFrameTime += 0.05f;

            // 判断当前动画索引有效
            if (deathFrame < game.deathFrames.length && deathFrameTime >= deathFrameDuration) {
                // 重置 动画播放累计时间
                deathFrameTime = 0;

                // 切换动画到下一个图像
                deathFrame++;

                // After the last frame, endPlay(2) runs once and dying is cleared, so the
                // index stops being read.
                if (deathFrame >= game.deathFrames.length) {
                    this.game.endPlay((byte) 2);
                    dying = false;
                }
            }
        }
    }

    /**
     * 鼹鼠 重新寻路
     */
    public final void findPathAgain() {
        // Forces the next walk call to pick a new target cell.
        pathBlocked = true;
        pathFound = false;
    }

    /**
     * 鼹鼠 边缘余量: a dug block is removed once no more than twice this is left of it.
     */
    public final float getEdgeMargin() {
        return hitBox.x;
    }

    /**
     * 鼹鼠 定住或放开
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 鼹鼠 开始行走, while the touchpad is held
     */
    public final void startAction() {
        game.runningState.mode = 1;
    }

    /**
     * 鼹鼠 停下
     */
    public final void stopAction() {
        game.runningState.mode = 0;
    }

    /**
     * 鼹鼠 动画从指定帧重新开始
     */
    public final void setFrame(int index) {
        frameIndex = index;
    }

    /**
     * 鼹鼠 方向设为 0
     */
    public final void faceDown() {
        setDirection((byte) 0);
    }

    /**
     * 鼹鼠 被击中
     */
    public final void hit() {
        // A dodge lets the next 30 calls pass.
        if (waiting && waitTicks < 30) {
            waitTicks++;
            waiting = waitTicks < 30;
        } else if (step == 5 && GameUtils.randomUpTo(100) > 80) {
            waiting = true;
            waitTicks = 0;
        } else {
            // 播放音效
            game.game.audio.playSound("s11");

            // 开始执行动画
            deathFrame = 0;
            dying = true;
            // The texture number is role*100+31, so role 2 gives 231.
            setTexture(game.assets
                    .getImage(GameUtils.padNumber("r", 3, DigGoldGame.role * 100 + 31)));

            // 鼹鼠 是否处于活动
            game.setInputLocked(true);

            // 刷新 游戏状态
            game.refreshState();

        }

    }

}
