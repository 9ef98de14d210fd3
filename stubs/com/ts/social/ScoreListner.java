// Replacement for the maker's ScoreListner: what the score service and the coin store report to the game.
package com.ts.social;

public interface ScoreListner {

	void updateScore(String score);

	void updateCoins(String coins, short op);

	void rankUpdate(boolean bNotification, String rank);

	void rankImproved(String rank);
}
