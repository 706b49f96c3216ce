package com.pritenex.diggold;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.pritenex.diggold.store.UnpaidStore;

/** Opens the game in an 800x480 window, with the store stand-in. */
public final class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Dig Gold";
		config.width = 800;
		config.height = 480;
		config.useGL20 = true;
		// Quitting ends the game's thread and lets the JVM end by itself.
		config.forceExit = false;
		new LwjglApplication(new DigGoldGame(new UnpaidStore()), config);
	}
}
