/*
 * Writes and reads progress and settings through the libGDX Preferences store named Digger, using
 * static arrays in LevelData and static fields in DigGoldGame and AudioManager as the live state.
 * save stores each array entry under a fixed prefix plus its index, then flushes once at the end.
 * load reads back the same keys and passes each field's current value as the default, so a key
 * that was never saved leaves that value unchanged. Both loops take their bounds from the arrays,
 * so the arrays must already have their final lengths before either call.
 */
package com.pritenex.diggold.save;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.audio.AudioManager;

public final class GameSaver {
	public static boolean loaded = false;

	public static void save() {
		Preferences preferences = Gdx.app.getPreferences("Digger");
		for (int i = 0; i < LevelData.gridCounts.length; i++) {
			for (int j = 0; j < LevelData.gridCounts[i].length; j++) {
				// Row and column are appended with no separator, e.g. row 2, column 5 gives
				// rankStatus25.
				preferences.putInteger("rankStatus" + i + j,
						LevelData.gridCounts[i][j]);
			}
		}
		for (int i = 0; i < LevelData.worldStates.length; i++) {
			preferences.putInteger("bigRankStatus" + i, LevelData.worldStates[i]);
		}
		for (int i = 0; i < LevelData.teachStates.length; i++) {
			preferences.putInteger("teachStatus" + i, LevelData.teachStates[i]);
		}
		for (int i = 0; i < LevelData.startValues.length; i++) {
			// Prefixes differ from the field names, e.g. startValues is stored as roleBuy and
			// maxValues as funCNum.
			preferences.putInteger("roleBuy" + i, LevelData.startValues[i]);
		}
		for (int i = 0; i < LevelData.maxValues.length; i++) {
			preferences.putInteger("funCNum" + i, LevelData.maxValues[i]);
		}

		preferences.putBoolean("music_on", AudioManager.musicEnabled);
		preferences.putBoolean("sound_on", AudioManager.soundEnabled);

		preferences.putInteger("roleIndex", DigGoldGame.role);
		preferences.putInteger("life", DigGoldGame.lives);
		// DigGoldGame.firstInGame is stored under the key "firstInGame"; load reads that key back
		// into the same field.
		preferences.putBoolean("firstInGame", DigGoldGame.firstInGame);
		preferences.putInteger("gold", DigGoldGame.coins);
		for (int i = 0; i < LevelData.defaultSlots.length; i++) {
			preferences.putInteger("bagItemIndex" + i,
					LevelData.defaultSlots[i]);
		}
		for (int i = 0; i < LevelData.itemStates.length; i++) {
			preferences.putInteger("goodStatus" + i, LevelData.itemStates[i]);
		}
		for (int i = 0; i < LevelData.storyStates.length; i++) {
			preferences
					.putInteger("storyStatus" + i, LevelData.storyStates[i]);
		}
		preferences.putBoolean("activate", DigGoldGame.fullVersion);
		// The puts above only change the in-memory preferences until this call writes them out.
		preferences.flush();
	}

	public static void load() {
		Preferences preferences = Gdx.app.getPreferences("Digger");
		for (int i = 0; i < LevelData.gridCounts.length; i++) {
			for (int j = 0; j < LevelData.gridCounts[i].length; j++) {
				// Keys here must be built exactly as in save; changing a prefix in only one method
				// leaves the saved values unread.
				LevelData.gridCounts[i][j] = preferences
						.getInteger("rankStatus" + i + j, LevelData.gridCounts[i][j]);
			}
		}
		for (int i = 0; i < LevelData.worldStates.length; i++) {
			LevelData.worldStates[i] = preferences.getInteger("bigRankStatus" + i, LevelData.worldStates[i]);
		}
		for (int i = 0; i < LevelData.teachStates.length; i++) {
			LevelData.teachStates[i] = preferences.getInteger("teachStatus" + i, LevelData.teachStates[i]);
		}
		for (int i = 0; i < LevelData.startValues.length; i++) {
			LevelData.startValues[i] = preferences.getInteger("roleBuy" + i, LevelData.startValues[i]);
		}
		for (int i = 0; i < LevelData.maxValues.length; i++) {
			LevelData.maxValues[i] = preferences.getInteger("funCNum" + i, LevelData.maxValues[i]);
		}
		AudioManager.musicEnabled = preferences.getBoolean("music_on",
				AudioManager.musicEnabled);
		AudioManager.soundEnabled = preferences.getBoolean("sound_on",
				AudioManager.soundEnabled);

		DigGoldGame.role = preferences.getInteger("roleIndex", DigGoldGame.role);
		DigGoldGame.lives = preferences.getInteger("life", DigGoldGame.lives);
		DigGoldGame.firstInGame = preferences.getBoolean("firstInGame", DigGoldGame.firstInGame);
		DigGoldGame.coins = preferences.getInteger("gold", DigGoldGame.coins);
		for (int i = 0; i < LevelData.defaultSlots.length; i++) {
			LevelData.defaultSlots[i] = preferences
					.getInteger("bagItemIndex" + i,
							LevelData.defaultSlots[i]);
		}
		for (int i = 0; i < LevelData.itemStates.length; i++) {
			LevelData.itemStates[i] = preferences.getInteger("goodStatus" + i, LevelData.itemStates[i]);
		}
		for (int i = 0; i < LevelData.storyStates.length; i++) {
			LevelData.storyStates[i] = preferences.getInteger("storyStatus" + i, LevelData.storyStates[i]);
		}
		DigGoldGame.fullVersion = preferences.getBoolean("activate",
				DigGoldGame.fullVersion);
	}
}
