/*
 * Drives the odd-one-out game under Robolectric, with an image server class rule and an AppHost
 * rule. Tests open a level from the games screen, then call start to wait for the round's image
 * loads and the get-ready time before answering. The option helper reads each option's Integer
 * tag, where 1 marks the odd picture, and the answers go through AppHost's play and lose helpers.
 * The checks cover saved stars and score, the panel buttons and the activities they start, the
 * time-out panel, and how level 1 keeps starting rounds after repeated replays.
 */
package com.weldenia.puzzlegame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.OddOneOutGame.OddObjectOutGameNewActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.weldenia.puzzlegame.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OddOneOutGameTest {

    private static final int[] OPTIONS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4,
            R.id.option_5, R.id.option_6, R.id.option_7, R.id.option_8, R.id.option_9};

    @ClassRule
    public static final ExternalResource images = AppHost.imageServer();

    @Rule
    public final AppHost host = new AppHost();

    /**
     * Waits until the round's pictures are fetched and the get-ready screen has passed.
     */
    private static void start(int questions) throws InterruptedException {
        // Two loads are awaited per question, so the eight-question rounds of levels 9 and 10 wait
        // for 16 and level 1's five questions wait for 10.
        assertTrue(AppHost.await(() -> OddObjectOutGameNewActivity.loadingCount >= 2 * questions));
        AppHost.idle(3000);
    }

    /**
     * The option the game counts as the odd picture (right) or one it does not (wrong).
     */
    private static int option(Activity game, boolean right) {
        for (int id : OPTIONS) {
            // The cast unboxes the tag, so every option must hold an Integer tag; right picks the
            // first tag equal to 1, wrong the first that is not.
            if (((Integer) game.findViewById(id).getTag() == 1) == right) {
                return id;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void aWonRoundSavesThreeStarsAndTheLastLevelHasNoNext() throws Exception {
        // Levels 1 to 8 of this game are saved at three stars before level 9 is opened, and its
        // next button then leads on to level 10.
        for (int level = 1; level <= 8; level++) {
            GameDataPersistanceUtil.saveGameLevel(RuntimeEnvironment.getApplication(), 2, level, 3, 1000);
        }
        Activity game = AppHost.openLevel(AppHost.startApp(), 2, 9);
        assertTrue(game instanceof OddObjectOutGameNewActivity);
        start(8);
        AppHost.tapTwice(game, option(game, true));
        AppHost.play(game, 2, 8, g -> option(g, true));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_case_root_layout).getVisibility());
        assertEquals("8/8", text(game, R.id.success_current_answers));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_active_star3).getVisibility());
        assertEquals(3, GameDataPersistanceUtil.getGameStars(game, 2, 9));
        // The milliseconds shown on the success panel must match the score saved for level 9
        // exactly.
        long taken = Long.parseLong(text(game, R.id.success_score_value));
        assertTrue(taken > 0 && taken < 90000);
        assertEquals(taken, GameDataPersistanceUtil.getGameScore(game, 2, 9));
        assertTrue(AppHost.played(OddObjectOutGameNewActivity.class, "sucessSound"));

        // Next finishes this activity, and its successor fetches its own images, so start is
        // called again before level 10 is played through all eight answers.
        AppHost.tap(game, R.id.success_butn_next);
        assertTrue(game.isFinishing());
        game = AppHost.next(game);
        assertEquals(10, OddObjectOutGameNewActivity.SELECTEDLEVEL);
        start(8);
        AppHost.play(game, 1, 8, g -> option(g, true));
        assertEquals(3, GameDataPersistanceUtil.getGameStars(game, 2, 10));
        // Level 10 is the last level: its success panel hides next, and the toast's second child
        // must hold the congratulations string resource.
        assertEquals(View.GONE, game.findViewById(R.id.success_butn_next).getVisibility());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(game.getString(R.string.congrats_you_finished_all_levels),
                ((TextView) ((ViewGroup) toast).getChildAt(1)).getText().toString());

        // Back on the success panel leaves the game for the games screen, HorizontalGamesActivity.
        AppHost.tap(game, R.id.success_butn_back);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof HorizontalGamesActivity);
    }

    @Test
    public void aLostRoundCostsTenSecondsAWrongAnswerAndSavesNothing() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 2, 1);
        start(5);
        AppHost.loseLevelOne(game, 2, g -> option(g, false));

        // After a loss, the fail panel's back button also returns to HorizontalGamesActivity.
        AppHost.tap(game, R.id.fail_butn_back);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof HorizontalGamesActivity);
    }

    @Test
    public void withNoAnswerTheTimeRunsOutOnTheFailPanel() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 2, 1);
        start(5);
        // The 60 s countdown started in the last 3 s.
        AppHost.idle(55000);
        assertEquals(View.GONE, game.findViewById(R.id.fail_case_root_layout).getVisibility());

        // Between 62 and 65 s have now passed since the countdown began, which is past its 60 s.
        AppHost.idle(7000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.fail_case_root_layout).getVisibility());
        assertEquals("Whoops! Time is up.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelOneRoundsKeepStartingOnceTheHistoryIsFull() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 2, 1);
        // Each round draws five of the 19 level-1 indices: the fourth finds the history full.
        for (int round = 1; round <= 3; round++) {
            // Round 2 is lost so that both the success and the fail replay buttons get used; won
            // chooses the answers and the button alike.
            boolean won = round != 2;
            start(5);
            AppHost.play(game, 1, 5, g -> option(g, won));
            AppHost.tap(game, won ? R.id.success_butn_replay : R.id.fail_butn_replay);
            assertTrue(game.isFinishing());
            // Each replay finishes the activity, and the next round is played on its successor.
            game = AppHost.next(game);
        }
        // Three rounds have drawn 15 of the 19 indices, leaving only four fresh ones, yet the
        // fourth round must still start at question 1 of 5.
        start(5);
        assertEquals("1/5", text(game, R.id.game_num_text));
    }
}
