package com.pritenex.diggold;

/**
 * The app store. A purchase returns to the game through the current screen's resume, with
 * DigGoldGame.purchasePending and lastPurchase telling what was paid.
 */
public interface PayCallback {
	/**
	 * @param type 1 the full version, 2 a consumable or a role, 3 more games
	 * @param productId one of LevelData.productIds, or "" where none is bought
	 */
	void purchase(int type, String productId);
}
