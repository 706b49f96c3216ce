package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 顺序图片动画
 */
public final class FrameAnimation extends Actor {

    private Texture currentFrame;
    Texture[] frames;
    private float duration = 0.08f;
    private int index;
    private float frameTime;

    /**
     * 顺序图片动画 构造器
     * 
     * @param x X坐标
     * @param y Y坐标
     */
    public FrameAnimation(int x, int y) {
        setPosition(x, y);
    }

    /**
     * 设置动画图片
     * 
     * @param frames 图片数据
     */
    public final void setFrames(Texture[] frames) {
        // 参数初始化
        this.frameTime = 0;
        this.index = 0;
        this.frames = frames;
        // Needs a non-empty array, since frame 0 is shown immediately.
        this.currentFrame = frames[this.index];
    }

    /**
     * 作出执行动作
     * 
     * @param delta 距离上一次呼叫事件时间间隔(秒)
     */
    @Override
    public final void act(float delta) {
        super.act(delta);

        // 重新计算 累计时间
        frameTime += delta;

        if (frameTime >= duration) {

            // 切换到下一帧
            frameTime = 0;
            index++;

            // Always wraps after five frames, so the frames array needs at least five entries.
            if (index >= 5) {
                index = 0;
            }

            currentFrame = frames[index];
        }

    }

    /**
     * 父Actor 开始绘制
     * 
     * @param batch       绘图对象
     * @param parentAlpha 父透明度
     */
    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(currentFrame, getX(), getY());
    }

}
