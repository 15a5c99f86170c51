package com.weldenia.puzzlegame;

import android.app.Application;

import com.beardedhen.androidbootstrap.TypefaceProvider;

public class DefaultApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the icon sets before any activity starts, so Bootstrap views can use them.
        TypefaceProvider.registerDefaultIconSets();
    }
}
