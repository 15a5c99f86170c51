/*
 * Stores and reads per-level progress in the private SharedPreferences file "GAME_DATA", keyed
 * "gameCode_level" with the value "stars~score". saveGameLevel merges a new result into the stored
 * one, and the two getters parse the same string back, each returning 0 when the level has never
 * been saved.
 */
package com.weldenia.puzzlegame.LevelsActivity;

import android.content.Context;
import android.content.SharedPreferences;

public class GameDataPersistanceUtil {


    /**
     * Keeps the larger of the stored and new values for each field independently: stored "3~100"
     * plus a new result of 2 stars and 150 points writes "3~150". apply() writes asynchronously.
     */
    public static void saveGameLevel(Context context, int gameCode, int level, int stars, long score)
    {
        int existingStars=0;
        int existingScore=0;
        SharedPreferences sharedpreferences = context.getSharedPreferences("GAME_DATA", Context.MODE_PRIVATE);
        String recentlyFetchedData = sharedpreferences.getString(gameCode+"_"+ level, null);
        if(null!=recentlyFetchedData)
        {
              String stats[]=recentlyFetchedData.split("~");
                  existingStars=Integer.parseInt(stats[0]);
                  existingScore=Integer.parseInt(stats[1]);

                     //Always save the maximum of stored and new values
                    if(existingStars>=stars)
                    {
                        stars=existingStars;
                    }
                    if(existingScore>=score)
                    {
                        score=existingScore;
                    }


        }

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(gameCode+"_"+ level,String.valueOf(stars) + "~" + String.valueOf(score));
            editor.apply();



    }


    /**
     * Returns the part before "~", or 0 for a level with no entry.
     */
    public static int getGameStars(Context context, int gameCode, int level)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("GAME_DATA", Context.MODE_PRIVATE);
        String recentlyFetchedData = sharedpreferences.getString(gameCode+"_"+ level, null);
        if(null!=recentlyFetchedData)
        {
            String stats[]=recentlyFetchedData.split("~");
            return Integer.parseInt(stats[0]);
        }

        return 0;
    }


    /**
     * Returns the part after "~", or 0 for a level with no entry.
     */
    public static int getGameScore(Context context, int gameCode, int level)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("GAME_DATA", Context.MODE_PRIVATE);
        String recentlyFetchedData = sharedpreferences.getString(gameCode+"_"+ level, null);
        if(null!=recentlyFetchedData)
        {
            String stats[]=recentlyFetchedData.split("~");
            return Integer.parseInt(stats[1]);
        }

        return 0;
    }





}
