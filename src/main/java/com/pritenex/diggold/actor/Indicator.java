package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pritenex.diggold.DigGoldGame;

/**
 * 指示器
 */
public final class Indicator extends ButtonImage {

    private Texture image;
    private int offsetX;
    private int offsetY;
    private boolean markerVisible;

    /**
     * 指示器 构造器
     * 
     * @param game  驱动游戏
     * @param tag   按钮索引
     * @param x     X坐标
     * @param y     Y坐标
     * @param file  图片文件名
     * @param image 游戏材质
     */
    public Indicator(DigGoldGame game, int tag, int x, int y, String file, Texture image) {
        super(game, tag, x, y, file);
        this.image = image;
    }

    /**
     * 指示器 设置偏移量
     * 
     * @param offsetX X偏移量
     * @param offsetY Y偏移量
     */
    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        // The offset is relative to the button's position, not absolute screen coordinates.
        this.offsetY = offsetY;
    }

    /**
     * 指示器 设置标记是否可见
     * 
     * @param visible 是否可见
     */
    public final void setMarkerVisible(boolean visible) {
        // This flag only controls the marker. The button itself is always drawn by the superclass.
        this.markerVisible = visible;
    }

    /**
     * 指示器 判断标记是否可见
     * 
     * @return 是否可见
     */
    public final boolean isMarkerVisible() {
        return markerVisible;
    }

    /**
     * 指示器 绘图
     * 
     * @param batch       绘图对象
     * @param parentAlpha 父透明度
     */
    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // 判断 指示器可视
        if (markerVisible) {
            // 判断 当前材质有效
            if (image != null) {
                // 绘制材质图片
                batch.draw(image, getX() + offsetX, getY() + offsetY);
            }
        }
    }

}
