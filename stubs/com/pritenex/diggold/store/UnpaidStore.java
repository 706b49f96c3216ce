package com.pritenex.diggold.store;

import com.badlogic.gdx.Gdx;
import com.pritenex.diggold.DigGoldGame;
import com.pritenex.diggold.PayCallback;

/**
 * Stand-in for the app store, which a desktop build does not have: every purchase comes back
 * unpaid, so nothing is granted, and the game is resumed as the store would resume it.
 */
public final class UnpaidStore implements PayCallback {
	@Override
	public void purchase(int type, String productId) {
		DigGoldGame.purchasePending = false;
		((DigGoldGame) Gdx.app.getApplicationListener()).currentScreen.resume();
	}
}
