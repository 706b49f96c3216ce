/*
 * Base for the game's screens. It builds three 800 by 480 stages and keeps the parent game and its
 * asset loader. On show it puts the background image into a fresh root group on the main stage and
 * adds that stage to the game's input multiplexer. initAssets must run before show, because show
 * reads the background through assets. dispose frees all three stages.
 */
package com.pritenex.diggold.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.assets.AssetLoader;

public abstract class BaseScreen implements Screen {
  /**
   * Set only by initAssets, and it must be set before show runs with a non-null background key.
   */
  public AssetLoader assets;

  /** key for background image, no extension. */
  public String backgroundImage;

  public DigGoldGame game;
  public Stage mainStage, overlayStage, dialogStage;
  protected Group root;
  protected Texture backgroundImageTexture;

  public BaseScreen(DigGoldGame parent, String backgroundImage) {
    this.backgroundImage = backgroundImage;
    this.game = parent;
    this.mainStage = new Stage (800f, 480f, false);
    this.overlayStage = new Stage(800f, 480f, false);
    this.dialogStage = new Stage(800f, 480f, false);
  }

  public void initAssets () {
    this.assets = game.resourceLoader;
  }

  public abstract void onSelect(int item);
  public final void playMusic(String key) {
    // Remembers the last key passed on, so asking again for the current key does not call the
    // audio manager a second time.
    if (key != this.currentMusic) {
      this.currentMusic = key;
      this.game.audio.playMusic(key);
    }
  }
  /**
   * Drops only the background's reference; subclasses unload what their initAssets loaded.
   */
  public void releaseAssets() {
    if (this.backgroundImageTexture != null) {
      this.backgroundImageTexture = null;
    }
  }
  public void loadOverlay() {
  }

  private String currentMusic;

  @Override
  public void dispose() {
    this.mainStage.dispose();
    this.dialogStage.dispose();
    this.overlayStage.dispose();
  }
  @Override
  public void show() {
    this.root = new Group();
    String key;

    key = backgroundImage;

    if (root != null) {
      root.clear();
    }

    // With a null background key the root stays empty and no texture is fetched.
    if (key != null) {
      this.backgroundImageTexture = this.assets.getImage(key, this.assets.jpgExtension);
      Image background = new Image(this.backgroundImageTexture);
      this.root.addActor(background);
    }

    this.mainStage.addActor(this.root);
    this.game.inputMux.addProcessor(this.mainStage);
  }
}
