package com.weldenia.puzzlegame;

import android.app.Activity;
import android.widget.TextView;

import com.weldenia.puzzlegame.SplashActivity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashOpensGames() throws Exception {
        AppHost.boot();
        Activity splash = AppHost.launch(SplashScreenActivity.class, null);
        AppHost.idle(2000);
        Activity games = AppHost.next(splash);
        AppHost.idle(1000);
        System.out.println("games: " + games + " finished splash " + splash.isFinishing());
        System.out.println("stars: " + ((TextView) games.findViewById(R.id.total_stars_achieved_value)).getText());
    }
}
