/*
 * Keeps game data as strings, ints and booleans, by key, in one private SharedPreferences file
 * behind a single instance that is created on first use. Writes go through apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.weldenia.puzzlegame;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SaveGameData {

    private static String filename = "Keys";

    private SharedPreferences SP;

    private static SaveGameData store;

    private SaveGameData(Context context) {
        // The application context is kept because the single instance outlives any Activity passed
        // in.
        SP = context.getApplicationContext().getSharedPreferences(filename,
                Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used, and later contexts are ignored.
     */
    public static SaveGameData getInstance(Context context) {
        if (store == null) {
            Log.v("SaveGameData", "NEW STORE");
            store = new SaveGameData(context);
        }
        return store;
    }

    public void put(String Key, String Data) {
        SharedPreferences.Editor editor = SP.edit();
        editor.putString(Key, Data);
        editor.apply();

    }

    public String get(String Key) {
        return SP.getString(Key, null);

    }

    public int getInt(String Key) {
        return SP.getInt(Key, 0);
    }

    public void putInt(String Key, int Data) {
        SharedPreferences.Editor editor = SP.edit();
        editor.putInt(Key, Data);
        editor.apply();
    }

    public void putBoolean(String Key, boolean value) {
        SharedPreferences.Editor editor = SP.edit();
        editor.putBoolean(Key, value);
        editor.apply();
    }

    /**
     * A missing key reads as true, where getInt gives 0 and get gives null.
     */
    public boolean getBoolean(String Key) {
        return SP.getBoolean(Key, true);
    }

    /**
     * Empties the whole file, not one key.
     */
    public void clear() {
        SharedPreferences.Editor editor = SP.edit();
        editor.clear();
        editor.apply();
    }

    public void remove() {
        SharedPreferences.Editor editor = SP.edit();
        editor.remove(filename);
        editor.apply();
    }
}
