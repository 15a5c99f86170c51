/*
 * Holds a sound flag copied once from HorizontalGamesActivity when this class is initialized.
 */
package com.weldenia.puzzlegame;

import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;

public class SettingsUtil
{
    public static boolean sound = HorizontalGamesActivity.isSound;
}
