/*
 * Holds one picker card: drawable resource ids for the logo, title and lock overlay, plus an int
 * high score. The adapter reads the three ids to load images with Glide, and the setters let a
 * card change after creation.
 */
package com.weldenia.puzzlegame.HorizontalGames;

public class ListItemHorizontalGames {

    private int gameLogo, gameTitle, highScore, gameLockedOverlay;


    /**
     * The parameter order differs from the field order: the overlay comes third and the high score
     * last, matching the provider's calls.
     */
    public ListItemHorizontalGames(int gameLogo, int gameTitle, int gameLockedOverlay, int highScore) {
        this.gameLogo = gameLogo;
        this.gameLockedOverlay = gameLockedOverlay;
        this.highScore = highScore;
        this.gameTitle = gameTitle;

    }

    public int getGameLockedOverlay() {
        return gameLockedOverlay;
    }

    public void setGameLockedOverlay(int gameLockedOverlay) {
        this.gameLockedOverlay = gameLockedOverlay;
    }

    public int getGameLogo() {
        return gameLogo;
    }

    public int getHighScore() {
        return highScore;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }

    public void setGameLogo(int gameLogo) {
        this.gameLogo = gameLogo;
    }

    public int getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(int gameTitle) {
        this.gameTitle = gameTitle;
    }

}
