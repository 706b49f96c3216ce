/*
 * Handles a tap on a level tile by recording the column, pausing the game, choosing the next
 * screen and stopping the music.
 */
package com.pritenex.diggold.actor;

import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.save.LevelData;

public final class TileButton extends ButtonImage {
	private byte type;
	private int index;

	public TileButton(DigGoldGame game, int index, int type,
			int tag, int x, int y, String image) {
		super(game, tag, x, y, image);
		
		this.type = (byte) type;
		this.index = index;
	}

	public final void onClick() {
		if (type == 2) {
			return;
		}

		game.selectedCol = index % 100;
		DigGoldGame.paused = true;

		// The level number is row times 8 plus column, so row 1, column 0 is level 8 and still
		// goes to screen 8 while its teachStates entry is 0.
		if (DigGoldGame.firstInGame && game.selectedCol == 0) {
			game.changeScreen(7);
		} else if ((game.selectedRow * 8 + game.selectedCol < 9)
				&& (LevelData.teachStates[(game.selectedRow * 8 + game.selectedCol)] == 0)) {
			game.changeScreen(8);
		} else {
			game.changeScreen(3);
		}
		game.audio.stopMusic();
	}
}
