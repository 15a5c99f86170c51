/*
 * Tests the level screen reached from a game card, and the saving rules of
 * GameDataPersistanceUtil. A completed level, or the one right after the completed ones, starts
 * its game and leaves the level and game code in the game activity's static fields. Later levels
 * start nothing. Back from the level screen returns to the games screen. Saving a level again
 * keeps the larger stars and, separately, the larger score.
 */
package com.weldenia.puzzlegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.LevelsActivity.GameLevelActivity;
import com.weldenia.puzzlegame.OddOneOutGame.OddObjectOutGameNewActivity;
import com.weldenia.puzzlegame.ShadowMatchingGame.ShadowMatchingGameNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * Starts the app and taps the card at game − 1, so game 2 is position 1; returns the level
     * screen it opens.
     */
    private static Activity levelScreen(int game) throws Exception {
        Activity games = AppHost.startApp();
        AppHost.card(games, game - 1).performClick();
        return AppHost.next(games);
    }

    @Test
    public void completedLevelsAndTheNextOneStartTheGameAndOthersDoNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GameDataPersistanceUtil.saveGameLevel(app, 1, 1, 3, 40000);
        GameDataPersistanceUtil.saveGameLevel(app, 1, 2, 2, 50000);

        Activity levels = levelScreen(1);
        // 3 + 2 saved stars give 5, out of 30.
        assertEquals("5/30", ((TextView) levels.findViewById(R.id.num_of_stars_won_text)).getText().toString());
        ImageView level3 = levels.findViewById(R.id.level3);
        ImageView level1Stars = levels.findViewById(R.id.level1_stars);
        // Level images load in the background, so the test waits until level 3's image and level
        // 1's stars are drawn before tapping.
        assertTrue(AppHost.await(() -> level3.getDrawable() != null && level1Stars.getDrawable() != null));
        // With levels 1 and 2 done, level 3 is the next one, so level 5 starts nothing.
        AppHost.tap(levels, R.id.level5);
        assertNull(shadowOf(levels).getNextStartedActivity());
        assertFalse(levels.isFinishing());

        AppHost.tap(levels, R.id.level3);
        Intent game = shadowOf(levels).getNextStartedActivity();
        assertEquals(ShadowMatchingGameNewActivity.class.getName(), game.getComponent().getClassName());
        // Game code 1 opens the shadow-matching game with the tapped level.
        assertEquals(3, ShadowMatchingGameNewActivity.SELECTEDLEVEL);
        assertEquals(1, ShadowMatchingGameNewActivity.GAME_CODE);
        assertTrue(levels.isFinishing());
    }

    @Test
    public void levelOneAlwaysStartsAndBackReturnsToTheGamesScreen() throws Exception {
        Activity levels = levelScreen(2);
        assertEquals(2, GameLevelActivity.GAME_CODE);
        assertEquals("0/30", ((TextView) levels.findViewById(R.id.num_of_stars_won_text)).getText().toString());
        // With nothing saved for game 2, level 2 is past the next one and starts nothing.
        AppHost.tap(levels, R.id.level2);
        assertNull(shadowOf(levels).getNextStartedActivity());

        levels.onBackPressed();
        assertTrue(levels.isFinishing());
        assertEquals(HorizontalGamesActivity.class.getName(),
                shadowOf(levels).getNextStartedActivity().getComponent().getClassName());

        // Launched with no intent, this screen still sees GAME_CODE 2 from earlier, so level 1
        // opens the odd-one-out game.
        levels = AppHost.launch(GameLevelActivity.class, null);
        AppHost.tap(levels, R.id.level1);
        assertTrue(levels.isFinishing());
        assertEquals(1, OddObjectOutGameNewActivity.SELECTEDLEVEL);
    }

    @Test
    public void aSavedLevelKeepsTheLargerStarsAndTheLargerScore() {
        Context app = RuntimeEnvironment.getApplication();
        GameDataPersistanceUtil.saveGameLevel(app, 2, 5, 2, 500);
        // Stars 3 beat 2 and are kept; score 400 is below 500, so 500 stays.
        GameDataPersistanceUtil.saveGameLevel(app, 2, 5, 3, 400);
        assertEquals(3, GameDataPersistanceUtil.getGameStars(app, 2, 5));
        assertEquals(500, GameDataPersistanceUtil.getGameScore(app, 2, 5));

        // Stars 1 lose to 3, but score 900 beats 500, so each value is compared on its own.
        GameDataPersistanceUtil.saveGameLevel(app, 2, 5, 1, 900);
        assertEquals(3, GameDataPersistanceUtil.getGameStars(app, 2, 5));
        assertEquals(900, GameDataPersistanceUtil.getGameScore(app, 2, 5));
        // A level never saved reads 0 stars.
        assertEquals(0, GameDataPersistanceUtil.getGameStars(app, 2, 6));
    }
}
