package com.weldenia.puzzlegame;

import android.app.Activity;
import android.widget.TextView;

import com.weldenia.puzzlegame.OddOneOutGame.OddObjectOutGameNewActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OddOneOutGameTest {

    @ClassRule
    public static final ExternalResource images = AppHost.imageServer();

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void roundStarts() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 2, 1);
        assertTrue(game instanceof OddObjectOutGameNewActivity);
        assertTrue(AppHost.await(() -> OddObjectOutGameNewActivity.loadingCount >= 10));
        AppHost.idle(3000);
        assertEquals("1/5", ((TextView) game.findViewById(R.id.game_num_text)).getText().toString());
    }
}
