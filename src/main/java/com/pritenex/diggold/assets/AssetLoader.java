/*
 * Builds asset paths and queues textures, music and sounds through the inherited libGDX
 * AssetManager. Images live under "img/" with ".png" as the default extension, and audio lives
 * under "raw/" with ".ogg". Each load or unload first checks isLoaded, so it only queues or
 * releases when needed. The load methods only queue work, so getImage, getMusic and getSound
 * succeed only after the manager has finished loading that path. Textures are returned through
 * GameUtils.applyLinearFilter.
 */
package com.pritenex.diggold.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.pritenex.diggold.util.GameUtils;

/**
 * Game asset helper class. Provides functionality to load/unload 
 * textures and sound files using libGDX's internal asset management framework.
 */
public final class AssetLoader extends AssetManager {

    /**
     * Default extension for the one-argument image overloads. An image loaded with another
     * extension must be fetched and unloaded with that same extension, or the path will not match.
     */
    private final String pngExtension = ".png"; // PNG extension name
    private final String oggExtension = ".ogg"; // OGG extension name
    public String jpgExtension = ".jpg";

    /**
     * Uses the untyped AssetManager.get by path and casts the result, so the path must name an
     * asset loaded as a Texture.
     */
    private Texture getCachedTexture(String path) {
        return GameUtils.applyLinearFilter((Texture) this.get(path));
    }

   
    public final void loadImage(String imageName) {
        loadImage(imageName, this.pngExtension);
    }
    
    public final void loadImage(String imageName, String extension) {
        // For example, "hero" with ".png" gives "img/hero.png".
        String path = "img/" + imageName + extension;
        if (!this.isLoaded(path, Texture.class)) {
            this.load(path, Texture.class);
        }
    }
    
    public final void unloadImage(String imageName) {
    	 unloadImage(imageName, this.pngExtension);
    }
    
    public final void unloadImage(String imageName, String extension) {
    	String path = "img/" + imageName + extension;
        if (this.isLoaded(path, Texture.class))
            this.unload(path);
    }
    
    public final Texture getImage(String imageName) {
        return getCachedTexture("img/" + imageName + this.pngExtension);
    }
    
    public final Texture getImage(String imageName, String extension) {
        return getCachedTexture("img/" + imageName + extension);
    }

    /**
     * Music and Sound share the same "raw/<name>.ogg" path and are told apart only by the type
     * passed to isLoaded and load.
     */
    public final void loadMusic(String soundName) {
        if (!this.isLoaded("raw/" + soundName + oggExtension, Music.class))
            this.load("raw/" + soundName + oggExtension, Music.class);
    }
    
    public final void  loadSound(String soundName) {
    	if (!this.isLoaded("raw/" + soundName + oggExtension, Sound.class))
            this.load("raw/" + soundName + oggExtension, Sound.class);
    }
    
    public final void unloadMusic(String soundName) {
        if (this.isLoaded("raw/" + soundName + oggExtension, Music.class))
            this.unload("raw/" + soundName + oggExtension);
    }

    /**
     * Only looks up the asset, so loadMusic must have been called and loading completed
     * beforehand.
     */
    public final Music getMusic(String soundName) {
        return this.get("raw/" + soundName + oggExtension, Music.class);
    }
    
    public final Sound getSound(String soundName) {
    	return this.get("raw/" + soundName + oggExtension, Sound.class);
    }

    public final void unloadSound(String soundName) {
        if (this.isLoaded("raw/" + soundName + oggExtension, Sound.class))
            this.unload("raw/" + soundName + oggExtension);
    }
}
