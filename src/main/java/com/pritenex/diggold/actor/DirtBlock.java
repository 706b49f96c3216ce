/*
 * Renders one destructible cell of the dig grid as a texture that can be trimmed from any side,
 * plus up to four edge strips that outline the parts exposed to open cells. The constructor places
 * the block from its cell index. updateNeighbors() must then run once all blocks are in
 * game.blocks, so that the neighbour links and border indices exist. After that, clipEdge() is
 * called whenever something cuts into the block: it trims the visible rectangle, calls dig() once
 * too little is left, and rewrites the edge strips of this block and its neighbours for draw() to
 * paint.
 */
package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pritenex.diggold.screen.GameScreen2;

public final class DirtBlock extends Actor {
    /**
     * Edge strips in draw order top, bottom, left, right, each row holding {x, y, crop x, crop y,
     * width, height}; a row is drawn only when both width and height are non-zero, so an all-zero
     * row means no strip on that side.
     */
    public int[][] sprites;

    /**
     * Assigned by updateNeighbors(); a side past the grid border is never assigned and never read,
     * since every use first checks its index against -1.
     */
    DirtBlock upNeighbor;
    DirtBlock downNeighbor;
    DirtBlock leftNeighbor;
    DirtBlock rightNeighbor;

    private GameScreen2 game;
    private byte kind; //0: dirt 1: stair 2: frame 3: dug

    /**
     * Row-major cell index: row = index / gridSize.x, column = index % gridSize.x.
     */
    private int index;
    /**
     * Neighbour cell indices, or -1 on a grid border; they are 0 until updateNeighbors() runs.
     */
    private int upIndex;
    private int downIndex;
    private int leftIndex;
    private int rightIndex;

    /**
     * How far the left and bottom sides have been cut inward, in pixels from the cell corner.
     */
    private float offsetX;
    private float offsetY;

    private float posX;
    private float posY;

    /**
     * Size of the remaining texture rectangle, and how much has been cut off its top, which is
     * also the crop y, since texture rows count down from the top.
     */
    private float clipWidth;
    private float clipHeight;
    private float clipTop;

    private Texture texture;

    public DirtBlock(GameScreen2 g, int gid, int i, Texture dirtTexture) {
        texture = dirtTexture;
        game = g;

        // Row 0 is the top row: with gridSize.x 10 and i 23 the block is in column 3, row 2, at x
        // = originX + 3 * cellW and y = originY - 3 * cellH, the bottom of that cell.
        posX = game.gridOrigin.x + (i % game.gridSize.x) * game.cellSize.x;
        posY = (game.gridOrigin.y
                - game.cellSize.y
                - (i / (int) game.gridSize.x) * game.cellSize.y);

        //向外的四条边 上右下左
        sprites = new int[4][6];

        index = i;
        offsetX = 0.f;
        clipTop = 0.f;
        clipWidth = dirtTexture.getWidth();
        clipHeight = dirtTexture.getHeight();

        // gid ranges pick the kind: below 700 gives kind 0, which also marks the cell in
        // game.grid; 700 to 799 gives kind 1; 800 and above gives kind 2.
        if (gid < 700) {
            this.kind = 0;
            game.grid[i / (int) game.gridSize.x][i % (int) game.gridSize.x] = 1;
        } else if (gid < 800) {
            this.kind = 1;
        } else {
            this.kind = 2;
        }

    }

    /**
     * A missing block counts as dug, so open cells and dug cells both expose this block's edge.
     */
    private static boolean isDug(DirtBlock neighbor) {
        if (neighbor == null || neighbor.kind == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 四个指针
     * 上: 同列 index-row 不能等于 -1
     * 下: index+row 不能等于 row*(row-1)
     * 左: index-1 商不能变
     * 右: index+1 商不能变
     */
    public final void updateNeighbors() {
        upIndex = (int) (index - game.gridSize.x);
        downIndex = (int) (index + game.gridSize.x);
        leftIndex = index - 1;
        rightIndex = index + 1;

        // With gridSize.x 10, index 20 has no left neighbour (20 % 10 == 0) and index 29 has no
        // right one ((29 + 1) % 10 == 0), because 19 and 30 lie on other rows.
        if (index < game.gridSize.x) {
            upIndex = -1;
        }
        if (index >= game.gridSize.x * (game.gridSize.y - 1)) {
            downIndex = -1;
        }
        if (index % game.gridSize.x == 0) {
            leftIndex = -1;
        }
        if ((index + 1) % game.gridSize.x == 0) {
            rightIndex = -1;
        }

        //根据4个指针在4个方向上按贴图尺寸更新扩增范围
        if (upIndex != -1) {
            // Only a missing neighbour gets a strip here, at full edge-texture size with zero
            // crop; the top strip starts at posY + clipHeight, which is still the full texture
            // height at this point.
            upNeighbor = game.blocks.get(upIndex);
            if (upNeighbor == null) {
                sprites[0][0] = (int) posX;
                sprites[0][1] = (int) (posY + clipHeight);
                sprites[0][4] = game.topEdge.getWidth();
                sprites[0][5] = game.topEdge.getHeight();
            }
        }
        if (downIndex != -1) {
            downNeighbor = game.blocks.get(downIndex);
            if (downNeighbor == null) {
                sprites[1][0] = (int) posX;
                sprites[1][1] = (int) (posY - game.bottomEdge.getHeight());
                sprites[1][4] = game.bottomEdge.getWidth();
                sprites[1][5] = game.bottomEdge.getHeight();
            }
        }
        if (leftIndex != -1) {
            leftNeighbor = game.blocks.get(leftIndex);
            if (leftNeighbor == null) {
                sprites[2][0] = (int) posX - game.leftEdge.getWidth();
                sprites[2][1] = (int) posY;
                sprites[2][4] = game.leftEdge.getWidth();
                sprites[2][5] = game.leftEdge.getHeight();
            }
        }
        if (rightIndex != -1) {
            rightNeighbor = game.blocks.get(rightIndex);
            if (rightNeighbor == null) {
                sprites[3][0] = (int) (posX + clipWidth);
                sprites[3][1] = (int) posY;
                sprites[3][4] = game.leftEdge.getWidth();
                sprites[3][5] = game.leftEdge.getHeight();
            }
        }
    }

    /**
     * @param clippingEdge 0:TOP 1:RIGHT 2:BOTTOM 3:LEFT
     */
    public final void clipEdge(byte clippingEdge, float worldX, float worldY) {
        // Each case moves one side of the remaining rectangle to the world coordinate, but only
        // when that coordinate lies inside it; the cut is truncated to whole pixels except on the
        // right side.
        switch (clippingEdge) {
            case 0:
                if (posY + offsetY + clipHeight - worldY > 0.f) {
                    // Example: posY 100, offsetY 0, clipHeight 48 and worldY 140 give a cut of 8,
                    // leaving clipHeight 40 and cropping 8 more rows off the texture top.
                    float clip = (int) (posY + offsetY + clipHeight - worldY);
                    clipHeight -= clip;
                    clipTop += clip;
                }
                break;

            case 1:
                if (posX + offsetX + clipWidth - worldX > 0.f) {
                    clipWidth -= (posX + offsetX + clipWidth - worldX);
                }
                break;

            case 2:
                if (posY + offsetY - worldY < 0.f) {
                    float clip = (int) (worldY - posY - offsetY);
                    //set bottom correspondingly!
                    offsetY += clip;
                    clipHeight -= clip;
                }
                break;

            case 3:
                if (posX + offsetX - worldX < 0.f) {
                    float clip = (int) (worldX - posX - offsetX);
                    //set left correspondingly!
                    offsetX += clip;
                    clipWidth -= clip;
                }
                break;

            default:
                break;
        }

        // The whole block is dug once the remaining strip is no wider or taller than twice the
        // player's edge margin, or once a cut from the top or left is that close to the far side;
        // with a margin of 4, a clipWidth of 8 is dug.
        if ((int) clipWidth <= game.player.getEdgeMargin() * 2 || (int) clipHeight <= game.player.getEdgeMargin() * 2
                || (int) clipTop >= game.cellSize.y - game.player.getEdgeMargin() * 2
                || (int) offsetX >= game.cellSize.x - game.player.getEdgeMargin() * 2) {
            dig();
        }

        //邻居的扩增范围
        if (upIndex != -1) {
            // Edges facing open cells now follow the trimmed rectangle: top and bottom strips span
            // clipWidth from offsetX, and side strips span clipHeight from offsetY.
            if (isDug(upNeighbor)) {
                sprites[0][0] = (int) (posX + offsetX);
                sprites[0][1] = (int) (posY + offsetY + clipHeight);
                sprites[0][2] = (int) offsetX;
                sprites[0][4] = (int) clipWidth;
                sprites[0][5] = game.topEdge.getHeight();
            } else if (upNeighbor.kind == 1) {
                // Next to a kind 1 neighbour, only the part of this top edge left of the
                // neighbour's cut is exposed, e.g. offsetX 5 and neighbour offsetX 20 give a
                // 15-pixel strip; neighbours of other kinds leave the strip as it was.
                if (offsetX <= upNeighbor.offsetX) {
                    sprites[0][0] = (int) (posX + offsetX);
                    sprites[0][1] = (int) (posY + offsetY + clipHeight);
                    sprites[0][2] = (int) offsetX;
                    sprites[0][4] = (int) (upNeighbor.offsetX - offsetX);
                    sprites[0][5] = game.topEdge.getHeight();
                }
            }
        }
        if (downIndex != -1) {
            if (isDug(downNeighbor)) {
                sprites[1][0] = (int) (posX + offsetX);
                sprites[1][1] = (int) (posY + offsetY - game.bottomEdge.getHeight());
                sprites[1][2] = (int) offsetX;
                sprites[1][4] = (int) clipWidth;
                sprites[1][5] = game.bottomEdge.getHeight();
            } else if (downNeighbor.kind == 1) {
                if (offsetX <= downNeighbor.offsetX) {
                    sprites[1][0] = (int) (posX + offsetX);
                    sprites[1][1] = (int) (posY + offsetY - game.bottomEdge.getHeight());
                    sprites[1][2] = (int) offsetX;
                    sprites[1][4] = (int) (downNeighbor.offsetX - offsetX);
                    sprites[1][5] = game.bottomEdge.getHeight();
                }
            }
        }
        if (leftIndex != -1) {
            if (isDug(leftNeighbor)) {
                sprites[2][0] = (int) (posX + offsetX - game.leftEdge.getWidth());
                sprites[2][1] = (int) (posY + offsetY);
                // The edge texture is cropped from its top by the height cut away above this
                // block's remaining top, measured against cellSize.y.
                sprites[2][3] = (int) (game.cellSize.y - offsetY - clipHeight);
                sprites[2][4] = game.leftEdge.getWidth();
                sprites[2][5] = (int) clipHeight;
            } else if (leftNeighbor.kind == 1) {
                // Beside a kind 1 neighbour, the side strip covers only the height from the
                // neighbour's remaining top up to this block's top, and it is skipped when this
                // block is lower.
                if (offsetY + clipHeight >= (leftNeighbor.offsetY + leftNeighbor.clipHeight)) {
                    sprites[2][0] = (int) (posX + offsetX - game.leftEdge.getWidth());
                    sprites[2][1] = (int) (posY + leftNeighbor.offsetY + leftNeighbor.clipHeight);
                    sprites[2][3] = (int) (game.cellSize.y - offsetY - clipHeight);
                    sprites[2][4] = game.leftEdge.getWidth();
                    sprites[2][5] = (int) (offsetY + clipHeight - (leftNeighbor.offsetY + leftNeighbor.clipHeight));
                }
            }
        }

        if (rightIndex != -1) {
            if (isDug(rightNeighbor)) {
                sprites[3][0] = (int) (posX + offsetX + clipWidth);
                sprites[3][1] = (int) (posY + offsetY);
                sprites[3][3] = (int) (game.cellSize.y - offsetY - clipHeight);
                sprites[3][4] = game.rightEdge.getWidth();
                sprites[3][5] = (int) clipHeight;
            } else if (rightNeighbor.kind == 1) {
                if (offsetY + clipHeight >= (rightNeighbor.offsetY + rightNeighbor.clipHeight)) {
                    sprites[3][0] = (int) (posX + offsetX + clipWidth);
                    sprites[3][1] = (int) (posY + rightNeighbor.offsetY + rightNeighbor.clipHeight);
                    sprites[3][3] = (int) (game.cellSize.y - offsetY - clipHeight);
                    sprites[3][4] = game.rightEdge.getWidth();
                    sprites[3][5] = (int) (offsetY + clipHeight - (rightNeighbor.offsetY + rightNeighbor.clipHeight));
                }
            }
        }

        //更新邻居的扩增
        if (upIndex != -1) {
            // Neighbours get the reverse update, whatever their kind: the part of their facing
            // edge that this block's cuts have uncovered is exposed.
            if (upNeighbor != null) {
                if (offsetX >= upNeighbor.offsetX) {
                    upNeighbor.sprites[1][0] = (int) (upNeighbor.posX + upNeighbor.offsetX);
                    upNeighbor.sprites[1][1] = (int) (upNeighbor.posY + upNeighbor.offsetY - game.bottomEdge.getHeight());
                    upNeighbor.sprites[1][2] = (int) upNeighbor.offsetX;
                    // The width is how far this block's left cut has passed the neighbour's, e.g.
                    // 30 - 10 gives 20 pixels of its bottom edge.
                    upNeighbor.sprites[1][4] = (int) (offsetX - upNeighbor.offsetX);
                    upNeighbor.sprites[1][5] = game.bottomEdge.getHeight();
                }
            }
        }

        if (downIndex != -1) {
            if (downNeighbor != null) {
                if (offsetX >= downNeighbor.offsetX) {
                    downNeighbor.sprites[0][0] = (int) (downNeighbor.posX + downNeighbor.offsetX);
                    downNeighbor.sprites[0][1] = (int) (downNeighbor.posY + downNeighbor.offsetY + downNeighbor.clipHeight);
                    downNeighbor.sprites[0][2] = (int) downNeighbor.offsetX;
                    downNeighbor.sprites[0][4] = (int) (offsetX - downNeighbor.offsetX);
                    downNeighbor.sprites[0][5] = game.topEdge.getHeight();
                }
            }
        }

        if (leftIndex != -1) {
            if (leftNeighbor != null) {
                // The neighbour's facing strip runs from this block's remaining top up to the
                // neighbour's own top; both are in one row, so the neighbour's posY plus this
                // block's top gives the start.
                if (offsetY + clipHeight <= (leftNeighbor.offsetY + leftNeighbor.clipHeight)) {
                    leftNeighbor.sprites[3][0] = (int) (leftNeighbor.posX + leftNeighbor.offsetX + leftNeighbor.clipWidth);
                    leftNeighbor.sprites[3][1] = (int) (leftNeighbor.posY + offsetY + clipHeight);
                    leftNeighbor.sprites[3][3] = (int) (game.cellSize.y - leftNeighbor.offsetY - leftNeighbor.clipHeight);
                    leftNeighbor.sprites[3][4] = game.rightEdge.getWidth();
                    leftNeighbor.sprites[3][5] = (int) (leftNeighbor.offsetY + leftNeighbor.clipHeight - (offsetY + clipHeight));
                }
            }
        }
        if (rightIndex != -1) {
            if (rightNeighbor != null) {
                if (offsetY + clipHeight <= (rightNeighbor.offsetY + rightNeighbor.clipHeight)) {
                    rightNeighbor.sprites[2][0] = (int) (rightNeighbor.posX + rightNeighbor.offsetX - game.leftEdge.getWidth());
                    rightNeighbor.sprites[2][1] = (int) (rightNeighbor.posY + offsetY + clipHeight);
                    rightNeighbor.sprites[2][3] = (int) (game.cellSize.y - rightNeighbor.offsetY - rightNeighbor.clipHeight);
                    rightNeighbor.sprites[2][4] = game.leftEdge.getWidth();
                    rightNeighbor.sprites[2][5] = (int) (rightNeighbor.offsetY + rightNeighbor.clipHeight - (offsetY + clipHeight));
                }
            }
        }
    }

    public final byte getKind() {
        return kind;
    }

    /**
     * Setting offsetX to the full cell width lets the neighbour updates in clipEdge(), which run
     * after this call, expose the whole remaining bottom edge of the block above and top edge of
     * the block below.
     */
    public final void dig() {
        kind = 3;
        clipWidth = clipHeight = 0.f;
        clipTop = game.cellSize.y;
        offsetX = game.cellSize.x;
        game.grid[index / (int) game.gridSize.x][index % (int) game.gridSize.x] = 1;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final float getClipHeight() {
        return clipHeight;
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Dug blocks draw nothing, not even their edge strips.
        if (kind == 3) {
            return;
        }

        //{position x, position y, crop x, crop y, width, height}
        batch.draw(texture,
                posX + (int) offsetX,
                posY + (int) offsetY,
                (int) offsetX,
                (int) clipTop,
                (int) clipWidth,
                (int) clipHeight);

        if (sprites[0][4] != 0 && sprites[0][5] != 0) {
            batch.draw(game.topEdge,
                    sprites[0][0],
                    sprites[0][1],
                    sprites[0][2],
                    sprites[0][3],
                    sprites[0][4],
                    sprites[0][5]);
        }
        if (sprites[1][4] != 0 && sprites[1][5] != 0) {
            batch.draw(game.bottomEdge,
                    sprites[1][0],
                    sprites[1][1],
                    sprites[1][2],
                    sprites[1][3],
                    sprites[1][4],
                    sprites[1][5]);
        }

        if (sprites[2][4] != 0 && sprites[2][5] != 0) {
            batch.draw(game.leftEdge,
                    sprites[2][0],
                    sprites[2][1],
                    sprites[2][2],
                    sprites[2][3],
                    sprites[2][4],
                    sprites[2][5]);
        }
        if (sprites[3][4] != 0 && sprites[3][5] != 0) {

            batch.draw(game.rightEdge,
                    sprites[3][0],
                    sprites[3][1],
                    sprites[3][2],
                    sprites[3][3],
                    sprites[3][4],
                    sprites[3][5]);
        }
    }

    /**
     * Reports the cell corner instead of the Actor position, which this class never sets.
     */
    @Override
    public final float getX() {
        return posX;
    }

    @Override
    public final float getY() {
        return posY;
    }
}
