package com.pritenex.diggold.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pritenex.diggold.DigGoldGame;

/**
 * An image whose name carries its numeric tag. game.buttonListener receives its input events and can
 * tell buttons apart by that name.
 */
public class ButtonImage extends Image {
	protected DigGoldGame game;
	
	public ButtonImage(DigGoldGame game, int tag, int x, int y, String image){
		this.game = game;
		this.setPosition(x, y);
		this.setName(String.valueOf(tag));
		this.addListener(game.buttonListener);
		// With a null image the button has no drawable and zero size until the caller sizes it.
		if (image != null) {
            Texture go = game.resourceLoader.getImage(image);
            this.setDrawable(new TextureRegionDrawable(new TextureRegion(go)));
            this.setWidth(go.getWidth());
            this.setHeight(go.getHeight());
        }
	}
}
