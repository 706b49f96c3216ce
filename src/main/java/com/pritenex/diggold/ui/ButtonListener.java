/*
 * Handles touches for UI actors whose names are integer action codes. touchDown records the
 * touched actor and parses its name into the code, so it must run before touchDragged and touchUp.
 * TrapBase actors are reset, dragged and released through their own methods. Other actors trigger
 * clicked only for pointer 0 released over the actor, followed by the "s13" sound and a vibration.
 * clicked maps each code to screen changes, dialogs, audio toggles, purchase requests, level
 * progression or item slot changes.
 */
package com.pritenex.diggold.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.actor.TileButton;
import com.pritenex.diggold.actor.Indicator;
import com.pritenex.diggold.trap.TrapBase;
import com.pritenex.diggold.audio.AudioManager;
import com.pritenex.diggold.save.GameSaver;
import com.pritenex.diggold.save.LevelData;
import com.pritenex.diggold.screen.GameScreen;
import com.pritenex.diggold.screen.GameScreen2;
import com.pritenex.diggold.screen.GoldShopScreen;
import com.pritenex.diggold.screen.LevelSelectScreen;
import com.pritenex.diggold.screen.RoleShopScreen;
import com.pritenex.diggold.util.GameUtils;

public final class ButtonListener extends ClickListener{
	private DigGoldGame game;
	
	/**
	 * Set on every touchDown and read by the later drag, up and clicked calls for the same touch.
	 */
	private int action;
	private Actor curr;
		
	public ButtonListener(DigGoldGame _game){
		this.game = _game;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Most cases cast currentScreen to the screen owning the button; a code used on another
		// screen raises ClassCastException.
		switch(action) {
			// stopMusic also unloads the current track, unlike the pauseMusic used by other codes.
			case 0: {
				game.changeScreen(2);
				game.audio.stopMusic();
				break;
			}
			case 1: {
				// Builds the shared dialog with id 1000 and content "m04", then shows
				// it on the dialog stage.
				game.dialog.build(1000, "m04");
				game.currentScreen.dialogStage.addActor(game.dialog);
				break;
			}
			// Pausing keeps the current track loaded, so it can resume later.
			case 2: {
				game.changeScreen(6);
				game.audio.pauseMusic();
				break;
			}
			// The actor must be an Indicator. Turning music back on calls playMusic with "s01",
			// which either resumes that track or starts it.
			case 3: {
				Indicator musicIndicator = (Indicator)curr;
				AudioManager.musicEnabled = !AudioManager.musicEnabled;
				if (AudioManager.musicEnabled == false) {
					game.audio.pauseMusic();
				} else {
					game.audio.playMusic("s01");
				}
				// The marker is shown while music is off.
				musicIndicator.setMarkerVisible(!AudioManager.musicEnabled);
				break;
			}
			// Only flips the flag, and playSound checks it on every call.
			case 4: {
				Indicator soundIndicator = (Indicator)curr;
				AudioManager.soundEnabled = !AudioManager.soundEnabled;
				soundIndicator.setMarkerVisible(!AudioManager.soundEnabled);
				break;
			}
			case 5: {
				game.dialog.dismiss();
				game.dialog.build(1001, "aboutinfo");
				game.currentScreen.dialogStage.addActor(game.dialog);
				break;
			}
			// Saving happens before exit so that progress is written first.
			case 6:
				GameSaver.save();
				Gdx.app.exit();
				break;
			case 7:
				game.dialog.dismiss();
				break;
			// Same as code 1 except that any open dialog is dismissed first.
			case 8: {
				game.dialog.dismiss();
				game.dialog.build(1000, "m04");
				game.currentScreen.dialogStage.addActor(game.dialog);
				break;
			}
			case 9:
				game.payCallback.purchase(3, "");
				break;
			// Codes 10 and 25 both open screen 1, but this one stops and unloads the music while
			// code 25 only pauses it.
			case 10: {
				game.changeScreen(1);
				game.audio.stopMusic();
				break;
			}
			case 11: {
				game.changeScreen(4);
				game.audio.pauseMusic();
				break;
			}
			// A visible marker blocks navigation and shows dialog 1002 instead. The break inside
			// the if leaves the whole switch.
			case 12: {
				if (((Indicator) curr).isMarkerVisible()) {
					game.dialog.build(1002, LevelData.code101);
					game.currentScreen.dialogStage.addActor(game.dialog);
					break;
				}
				game.changeScreen(10);
				game.audio.pauseMusic();
				break;
			}
			case 13: {
				if (((Indicator) curr).isMarkerVisible()) {
					game.dialog.build(1002, LevelData.code101);
					game.currentScreen.dialogStage.addActor(game.dialog);
					break;
				}
				game.changeScreen(9);
				game.audio.pauseMusic();
				break;
			}
			// action - 16 maps codes 16, 17 and 18 to worlds 0, 1 and 2. A world is chosen only
			// when its worldStates entry is 0, and the index becomes game.selectedRow.
			case 16:
			case 17:
			case 18:
				//choose world 1,2 or 3
				if (LevelData.worldStates[action-16] == 0) {
					LevelSelectScreen levelSelect = (LevelSelectScreen)game.currentScreen;
					levelSelect.worldChosen = true;
					game.selectedRow = action - 16;
					levelSelect.buildLevelUi();
				}
				break;
			// Clears the world choice so that buildLevelUi redraws the world list.
			case 19: {
				LevelSelectScreen levelSelect = (LevelSelectScreen)game.currentScreen;
				levelSelect.worldChosen = false;
				levelSelect.buildLevelUi();
				break;
			}
			case 20:
				game.dialog.dismiss();
				break;
			case 25: {
				game.changeScreen(1);
				game.audio.pauseMusic();
				break;
			}
			// These three codes share the same steps: save, open screen 2, then pause the music.
			case 30:
			case 66:
			case 70: {
				GameSaver.save();
				game.changeScreen(2);
				game.audio.pauseMusic();
				break;
			}
			case 31:
				//role left arrow button
				((RoleShopScreen)game.currentScreen).shiftRole(-1);
				break;
			case 32:
				//role right arrow button
				((RoleShopScreen)game.currentScreen).shiftRole(1);
				break;
			// The cast runs before the version check, so the current screen must be a
			// RoleShopScreen.
			case 33: {
				RoleShopScreen screen = (RoleShopScreen)game.currentScreen;
				if (!DigGoldGame.hasBigVersion) {
					game.dialog.build(1002, LevelData.code101);
					game.currentScreen.dialogStage.addActor(game.dialog);
					break;
				}
				game.dialog.build(1009, "m17");
				game.currentScreen.dialogStage.addActor(game.dialog);
				break;
			}
			// With hasBigVersion false the click does nothing.
			case 34:
				if (DigGoldGame.hasBigVersion) {
					((RoleShopScreen)game.currentScreen).confirmRole();
				}
				break;
			// buyRole runs before the dialog is dismissed.
			case 35:
				//buy the browsed role
				((RoleShopScreen) game.currentScreen).buyRole();
				game.dialog.dismiss();
				break;
			case 36:
				game.dialog.dismiss();
				break;
			// Marks the GameScreen2 dialog flag as open once the dialog is on the stage, and codes
			// 41, 44, 49 and 59 clear it again.
			case 40: {
				GameScreen2 screen = (GameScreen2)game.currentScreen;
				game.dialog.build(1003, "m04");
				game.currentScreen.dialogStage.addActor(game.dialog);
				screen.setDialogOpen(true);
				break;
			}
			case 41:
			case 44: {
				GameScreen2 screen = (GameScreen2)game.currentScreen;
				game.dialog.dismiss();
				screen.setDialogOpen(false);
				break;
			}
			// The level is reset before it is started.
			case 42: {
				game.dialog.dismiss();
				GameScreen2 screen = (GameScreen2)game.currentScreen;
				screen.resetLevel();
				screen.startLevel();
				break;
			}
			// Codes 43 and 53 behave the same: they set paused, open screen 2 and stop the music.
			case 43: {
				DigGoldGame.paused = true;
				game.changeScreen(2);
				game.audio.stopMusic();
				break;
			}
			// Same as code 3, but re-enabling music plays "s03".
			case 45: {
				Indicator musicIndicator = (Indicator)curr;
				AudioManager.musicEnabled = !AudioManager.musicEnabled;
				
				if (AudioManager.musicEnabled == false) {
					game.audio.pauseMusic();
				} else {
					game.audio.playMusic("s03");
				}
				musicIndicator.setMarkerVisible(!AudioManager.musicEnabled);
				break;
			}
			case 46: {
				Indicator soundIndicator = (Indicator)curr;
				AudioManager.soundEnabled = !AudioManager.soundEnabled;				
				soundIndicator.setMarkerVisible(!AudioManager.soundEnabled);
				break;
			}
			case 47:
				game.currentScreen.onSelect(1);
				break;
			// Restores the player to frame 0 at playerStart, removes the dialog-stage actor named
			// "47", stops the player's action, dismisses the dialog, takes one from maxValues[6]
			// and clears the dialog flag.
			case 48: {
				GameScreen2 screen = (GameScreen2)game.currentScreen;
				//kill old player
				screen.player.setFrame(0);				
				//restore player position
				screen.player.setX(screen.playerStart[0]);
				screen.player.setY(screen.playerStart[1]);
				game.currentScreen.dialogStage.getRoot().findActor(String.valueOf(47)).remove();
				
				screen.player.stopAction();
				
				game.dialog.dismiss();
				
				LevelData.maxValues[6]--;
				screen.setDialogOpen(false);
				break;
			}
			case 49:
				((GameScreen2)game.currentScreen).setDialogOpen(false);
				game.dialog.dismiss();
				break;
			// A purchase is requested only when hasBigVersion is false.
			case 50:
				if (!DigGoldGame.hasBigVersion) {
					game.payCallback.purchase(1, LevelData.productIds[5]);
				}
				break;
			case 51: {
				game.changeScreen(2);
				game.audio.stopMusic();
				break;
			}
			case 53: {
				DigGoldGame.paused = true;
				game.changeScreen(2);
				game.audio.stopMusic();
				break;
			}
			case 54: {
				GameScreen2 screen = (GameScreen2)game.currentScreen;
				screen.resetLevel();
				screen.startLevel();
				break;
			}
			// Advances to the next level. For example, row 0 column 7 becomes column 8, and 8 % 8
			// == 0 rolls it over to row 1 column 0 with paused set.
			case 55: {
				game.selectedCol++;
				if (game.selectedCol % 8 == 0) {
					//jump to next row
					game.selectedRow++;						
					game.selectedCol = 0;
					DigGoldGame.paused = true;
					// Only rows 0 to 2 get their worldStates and first gridCounts entries reset.
					if (game.selectedRow < 3) {
						LevelData.worldStates[game.selectedRow] = 0;
						LevelData.gridCounts[game.selectedRow][game.selectedCol] = 0;
					}							
				}
				
				// && binds tighter than ||, so the three row and column checks stay separate. A
				// matching story with state 0 opens screen 7 and is marked -1 so it opens only
				// once, and the change is saved.
				if (game.selectedRow == 0 && game.selectedCol == 5 && LevelData.storyStates[0] == 0
				|| 	(game.selectedRow == 2 && game.selectedCol == 0 && LevelData.storyStates[1] == 0) 
			    ||  (game.selectedRow == 3 && game.selectedCol == 0 && LevelData.storyStates[2] == 0)) {
					DigGoldGame.paused = true;
					game.changeScreen(7);
					if (game.selectedRow == 0) {
						LevelData.storyStates[0] = -1;
					} else if (game.selectedRow == 2) {
						LevelData.storyStates[1] = -1;
					} else {
						LevelData.storyStates[2] = -1;
					}
					GameSaver.save();
					break;
				}
				// Without hasBigVersion, column 5 of any row leads to screen 5.
				if (!DigGoldGame.hasBigVersion && game.selectedCol == 5) {
					DigGoldGame.paused = true;
					game.changeScreen(5);
					break;
				}
				// Flat level index, e.g. row 1, column 2 gives 10; teachStates is read only up to
				// index 8.
				int level = game.selectedRow * 8 + game.selectedCol;
				if (level <= 8 && LevelData.teachStates[level] == 0) {
					game.changeScreen(8);
					break;
				}
				// Row 3 goes to screen 2. Every other level that reaches this point goes to screen
				// 3.
				if (game.selectedRow == 3) {
					game.changeScreen(2);
					break;
				}
				game.changeScreen(3);
				break;
			}
			case 56:
				game.payCallback.purchase(2, LevelData.productIds[4]);
				break;
			// Resets progress: lives become 6, gridCounts[0][0] becomes 0 and every other
			// gridCounts entry becomes 2, then the state is saved before the dialog is dismissed.
			case 57: {
				DigGoldGame.paused = true;
				game.changeScreen(2);
				game.audio.stopMusic();
				DigGoldGame.lives = 6;
				//clear all values
				for (int i=0; i<LevelData.gridCounts.length; i++) {
					for (int j=0; j<LevelData.gridCounts[i].length; j++)
					{
						if (i == 0 && j == 0) {
							LevelData.gridCounts[i][j] = 0;
						} else {
							LevelData.gridCounts[i][j] = 2;
						}
												
					}
				}
				GameSaver.save();
				//dismiss current dialog
				game.dialog.dismiss();
				break;
			}
			case 58:
				game.payCallback.purchase(2, LevelData.productIds[3]);
				break;
			case 59:
				((GameScreen2)game.currentScreen).setDialogOpen(false);
				game.dialog.dismiss();
				break;
			// action - 60 maps codes 60 to 65 to items 0 to 5. A visible marker shows dialog 1010
			// on the shop's stage instead of selecting.
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65: {
				GoldShopScreen shop = (GoldShopScreen)game.currentScreen;
				if (((Indicator) curr).isMarkerVisible()) {
					game.dialog.build(1010, LevelData.code101);
					shop.dialogStage.addActor(game.dialog);
					break;
				}
				shop.selectItem(action - 60);
				break;
			}
			case 67:
				((GoldShopScreen)game.currentScreen).purchaseItem();
				break;
			case 68:
				((GoldShopScreen)game.currentScreen).showBuyGoldInfo();
				break;
			case 69:
				((GoldShopScreen)game.currentScreen).showBuyButton();
				break;
			// action - 71 maps codes 71 to 76 to items 0 to 5. Item state -1 shows dialog 1010.
			// Otherwise the dialog opens only when maxValues is above 0, with setSelected run
			// before itemDialogKey is read.
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
			case 76:
				if (LevelData.itemStates[action-71] == -1) {
					game.dialog.build(1010, LevelData.code101);
					game.currentScreen.dialogStage.addActor(game.dialog);
					break;
				}
				if (LevelData.maxValues[action-71] > 0) {
					GameScreen itemScreen = (GameScreen)game.currentScreen;
					itemScreen.setSelected(action-71);
					game.dialog.build(1006, itemScreen.itemDialogKey);
					game.currentScreen.dialogStage.addActor(game.dialog);
				}
				break;
			// Codes 77 and 78 fill slots 0 and 1. For example, with defaultSlots[0] = 2 and item 4
			// selected, maxValues[2] goes up by one, maxValues[4] goes down by one, and slot 0 is
			// updated. A default of -1 means nothing is returned to stock.
			case 77:
			case 78: {
				//close dialog
				game.dialog.dismiss();
                //swap item
				GameScreen itemScreen = (GameScreen)game.currentScreen;
				if (itemScreen.getSelected() != LevelData.defaultSlots[action-77]) {						
						//restore default slot
						if (LevelData.defaultSlots[action-77] != -1) {
							LevelData.maxValues[LevelData.defaultSlots[action-77]]++;						
							itemScreen.drawItemCount(LevelData.defaultSlots[action-77]);
						}
						LevelData.maxValues[itemScreen.getSelected()]--;						
						itemScreen.drawItemCount(itemScreen.getSelected());
						itemScreen.updateSlot(action-77);					
				    }
				break;
			}
			case 79:
				//close dialog
				game.dialog.dismiss();
				break;
			// Codes 80 and 81 clear slots 0 and 1.
			case 80:
			case 81:
				((GameScreen)game.currentScreen).clearSlot(action-80);
				break;
			case 100:
				game.payCallback.purchase(2, LevelData.productIds[0]);
				break;
			// The touched actor must be a TileButton, which handles codes 1000 to 1007 itself.
			case 1000:
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1006:
			case 1007:
				((TileButton) curr).onClick();
				break;
			// Any unlisted code is ignored.
			default:
				break;
		}
	}

	/**
	 * Returning true makes scene2d deliver touchDragged and touchUp for this touch to this
	 * listener. Non-trap actors accept only pointer 0.
	 */
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		curr = event.getListenerActor();
		// The actor's name must be a decimal integer, otherwise Integer.parseInt throws
		// NumberFormatException.
		action = Integer.parseInt(curr.getName());
		
		if (curr instanceof TrapBase) {// draggable actors accept every pointer
			TrapBase t = (TrapBase)curr;
			t.reset();
			return true;
		}

		return pointer == 0;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		//just for TrapBase
		if (curr instanceof TrapBase) {
			TrapBase t = (TrapBase)curr;
			// x and y are passed as given in the event's local coordinates.
			t.setOffset(x, y);
		}
	}

	/**
	 * ClickListener's own touchUp is not called, so clicked runs only through the explicit call
	 * below.
	 */
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (curr instanceof TrapBase) {			
			TrapBase trap = (TrapBase)curr;
			trap.onTap(x, y);
		} else {
			// The click counts only when pointer 0 is released while still over the touched actor.
			if (pointer == 0 
					&& isOver(curr, x, y)) {
				clicked(event, x, y);

				
				// Runs after clicked, so every counted click plays "s13", subject to soundEnabled,
				// even when it changes the screen.
				game.audio.playSound("s13");
				GameUtils.vibrate();
			}
		}
	}

}
