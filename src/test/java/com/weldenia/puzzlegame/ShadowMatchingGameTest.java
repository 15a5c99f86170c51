/*
 * Drives the shadow-matching game under Robolectric with the AppHost rule and no image server
 * rule. Each test opens level 1 of game 1 straight from the games screen and waits out the
 * get-ready time with idle rather than with a load count. option matches an option to the question
 * by the baseline of its ImageView. The tests cover a won round and next, a lost round with the
 * volume button tapped, the time running out with the fail sound, and level 1 rounds after nine
 * replays.
 */
package com.weldenia.puzzlegame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.ShadowMatchingGame.ShadowMatchingGameNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.weldenia.puzzlegame.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShadowMatchingGameTest {

    private static final int[] OPTIONS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};

    @Rule
    public final AppHost host = new AppHost();

    /**
     * The option whose picture is the question's shadow (right) or one that is not (wrong).
     */
    private static int option(Activity game, boolean right) {
        // The question's baseline is the key: the right option is the first whose ImageView
        // reports the same baseline, and the wrong one is the first that differs.
        int question = ((ImageView) game.findViewById(R.id.question_1)).getBaseline();
        for (int id : OPTIONS) {
            if ((((ImageView) game.findViewById(id)).getBaseline() == question) == right) {
                return id;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void aWonRoundSavesThreeStarsWithTheTimeTaken() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 1, 1);
        assertTrue(game instanceof ShadowMatchingGameNewActivity);
        // Before the get-ready time ends, the screen shows the target score and keeps the question
        // hidden.
        assertEquals("TARGET SCORE : 3", text(game, R.id.text_given_time));
        assertEquals(View.GONE, game.findViewById(R.id.question_1).getVisibility());

        AppHost.idle(3000);
        AppHost.tapTwice(game, option(game, true));
        AppHost.play(game, 2, 5, g -> option(g, true));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_case_root_layout).getVisibility());
        assertEquals("5/5", text(game, R.id.success_current_answers));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_active_star3).getVisibility());
        assertEquals(3, GameDataPersistanceUtil.getGameStars(game, 1, 1));
        // The milliseconds shown on the panel must match the saved score exactly.
        long taken = Long.parseLong(text(game, R.id.success_score_value));
        assertTrue(taken > 0 && taken < 90000);
        assertEquals(taken, GameDataPersistanceUtil.getGameScore(game, 1, 1));
        assertTrue(AppHost.played(ShadowMatchingGameNewActivity.class, "sucessSound"));

        // Next finishes the game and starts level 2, read back from the static SELECTEDLEVEL.
        AppHost.tap(game, R.id.success_butn_next);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof ShadowMatchingGameNewActivity);
        assertEquals(2, ShadowMatchingGameNewActivity.SELECTEDLEVEL);
    }

    @Test
    public void aLostRoundCostsTenSecondsAWrongAnswerAndSavesNothing() throws Exception {
        Activity games = AppHost.startApp();
        // The volume button on the games screen is tapped before the level opens, and with it the
        // lost round plays no fail sound, unlike the time-out test.
        AppHost.tap(games, R.id.volume_btn);
        Activity game = AppHost.openLevel(games, 1, 1);
        AppHost.idle(4000);
        AppHost.loseLevelOne(game, 1, g -> option(g, false));
        assertFalse(AppHost.played(ShadowMatchingGameNewActivity.class, "failSound"));

        AppHost.tap(game, R.id.fail_butn_back);
        assertTrue(game.isFinishing());
    }

    @Test
    public void withNoAnswerTheTimeRunsOutOnTheFailPanel() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 1, 1);
        // The countdown has not ended 80 s after the 3 s get-ready time but has by 95 s, and with
        // the volume left as it starts, the fail sound plays.
        AppHost.idle(3000 + 80000);
        assertEquals(View.GONE, game.findViewById(R.id.fail_case_root_layout).getVisibility());

        AppHost.idle(15000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.fail_case_root_layout).getVisibility());
        assertEquals("Whoops! Time is up.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.played(ShadowMatchingGameNewActivity.class, "failSound"));
    }

    @Test
    public void levelOneRoundsKeepStartingOnceTheHistoryIsFull() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 1, 1);
        // The splash drew the first round; each replay draws five more of the 40 level-1 indices.
        for (int round = 1; round <= 9; round++) {
            AppHost.idle(3000);
            // All five answers are wrong, so each round ends on the fail panel, whose replay
            // button starts the next round.
            AppHost.play(game, 1, 5, g -> option(g, false));
            AppHost.tap(game, R.id.fail_butn_replay);
            game = AppHost.next(game);
        }
        AppHost.idle(3000);
        assertEquals("1/5", text(game, R.id.game_num_text));
    }
}
