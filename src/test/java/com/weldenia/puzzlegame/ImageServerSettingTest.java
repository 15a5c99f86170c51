/*
 * Tests the games' error path when pictures cannot load. A class rule points image.server at a
 * loopback port that was free and then closed. The single test opens level 1 of game 2 and waits
 * for the error toast. It then checks that the game finishes and starts the games screen two
 * seconds after the toast.
 */
package com.weldenia.puzzlegame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image.server setting pointing at a port where nothing listens: the games' error path.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageServerSettingTest {

    @ClassRule
    public static final ExternalResource deadServer = new ExternalResource() {
        @Override
        protected void before() throws Exception {
            // Port 0 asks the system for a free port; try-with-resources closes it at once, so
            // connections there are refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("image.server", "http://127.0.0.1:" + socket.getLocalPort());
            }
        }

        @Override
        protected void after() {
            System.clearProperty("image.server");
        }
    };

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void unreachablePicturesShowTheErrorToastAndGoBackToTheGamesScreen() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 2, 1);
        // Picture fetches run in the background, so await lets time pass until the failure toast
        // shows, for up to ten seconds.
        assertTrue(AppHost.await(() -> ShadowToast.getLatestToast() != null));
        long shown = SystemClock.uptimeMillis();
        Toast toast = ShadowToast.getLatestToast();
        // Reads child 1 of the toast's own view, where this toast's message text sits.
        assertTrue(((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString()
                .startsWith("You are not connected"));
        assertFalse(game.isFinishing());

        // Idles to two seconds after the toast was seen, however long await took.
        AppHost.idle(shown + 2000 - SystemClock.uptimeMillis());
        assertTrue(game.isFinishing());
        assertEquals(HorizontalGamesActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
