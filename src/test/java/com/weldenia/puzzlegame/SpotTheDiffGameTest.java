/*
 * Drives the spot-the-differences game under Robolectric, with image server and AppHost rules.
 * Before each test, stars are saved on game 1 to unlock the card. Each test then opens game 3 and
 * calls start, which waits for ten image loads and the get-ready time. option looks up the current
 * question's number of differences in the activity's private pool by reflection and picks an
 * option by its numeric text. The tests cover a won round and next, a lost round and back, the 60
 * s countdown running out, and level 1 rounds once the history is full.
 */
package com.weldenia.puzzlegame;

import android.app.Activity;
import android.view.View;

import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.SpotTheDifferencesGame.SpotTheDiffGameNewActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.weldenia.puzzlegame.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpotTheDiffGameTest {

    private static final int[] OPTIONS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};

    @ClassRule
    public static final ExternalResource images = AppHost.imageServer();

    @Rule
    public final AppHost host = new AppHost();

    /**
     * The games screen opens this game's card at 10 stars: 12 are saved for the shadow game.
     */
    @Before
    public void unlockTheGame() {
        // Four levels at three stars each make the 12 stars.
        for (int level = 1; level <= 4; level++) {
            GameDataPersistanceUtil.saveGameLevel(RuntimeEnvironment.getApplication(), 1, level, 3, 1000);
        }
    }

    /**
     * Waits until the round's pictures are fetched and the get-ready screen has passed.
     */
    private static void start() throws InterruptedException {
        // Every round in these tests is a five-question level 1 round, and the ten loads are
        // awaited again after each replay.
        assertTrue(AppHost.await(() -> SpotTheDiffGameNewActivity.loadingCount >= 10));
        AppHost.idle(3000);
    }

    /**
     * The option showing the number of differences the game holds for the current question
     * (right) or another number (wrong).
     */
    private static int option(Activity game, boolean right) {
        // rQuestions holds the pool indices drawn for this round and subLevel the position in
        // them, so pool[drawn.get(current)] is the question on screen.
        List<Integer> drawn = ReflectionHelpers.getField(game, "rQuestions");
        int current = ReflectionHelpers.<Integer>getField(game, "subLevel");
        SpotTheDiffQuestionAndOptions[] pool = ReflectionHelpers.getField(game, "questionsAndOptionsDynamicArray");
        int answer = pool[drawn.get(current)].getAnswer();
        for (int id : OPTIONS) {
            // Each option's text is parsed as an int, so every option must show a plain number;
            // right picks the first option equal to the answer, wrong the first that is not.
            if ((Integer.parseInt(text(game, id)) == answer) == right) {
                return id;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void aWonRoundSavesThreeStarsWithTheTimeTaken() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 3, 1);
        assertTrue(game instanceof SpotTheDiffGameNewActivity);
        start();
        AppHost.tapTwice(game, option(game, true));
        AppHost.play(game, 2, 5, g -> option(g, true));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_case_root_layout).getVisibility());
        assertEquals("5/5", text(game, R.id.success_current_answers));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_active_star3).getVisibility());
        assertEquals(3, GameDataPersistanceUtil.getGameStars(game, 3, 1));
        long taken = GameDataPersistanceUtil.getGameScore(game, 3, 1);
        // Only a range is checked here: a positive time within the 60 s countdown.
        assertTrue(taken > 0 && taken < 60000);
        assertTrue(AppHost.played(SpotTheDiffGameNewActivity.class, "sucessSound"));

        // Next finishes the game and starts level 2, read back from the static SELECTEDLEVEL.
        AppHost.tap(game, R.id.success_butn_next);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof SpotTheDiffGameNewActivity);
        assertEquals(2, SpotTheDiffGameNewActivity.SELECTEDLEVEL);
    }

    @Test
    public void aLostRoundCostsTenSecondsAWrongAnswerAndSavesNothing() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 3, 1);
        start();
        AppHost.loseLevelOne(game, 3, g -> option(g, false));

        // After a loss, the fail panel's back button returns to HorizontalGamesActivity.
        AppHost.tap(game, R.id.fail_butn_back);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof HorizontalGamesActivity);
    }

    @Test
    public void withNoAnswerTheTimeRunsOutOnTheFailPanel() throws Exception {
        Activity game = AppHost.openLevel(AppHost.startApp(), 3, 1);
        start();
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
        Activity game = AppHost.openLevel(AppHost.startApp(), 3, 1);
        // Each round draws five of the 19 level-1 indices: the fourth finds the history full.
        for (int round = 1; round <= 3; round++) {
            // Round 2 is lost so that both replay buttons get used; won chooses the answers and
            // the button alike.
            boolean won = round != 2;
            start();
            AppHost.play(game, 1, 5, g -> option(g, won));
            AppHost.tap(game, won ? R.id.success_butn_replay : R.id.fail_butn_replay);
            assertTrue(game.isFinishing());
            game = AppHost.next(game);
        }
        // Three rounds have drawn 15 of the 19 indices, leaving four fresh ones, yet the fourth
        // round must still start at question 1 of 5.
        start();
        assertEquals("1/5", text(game, R.id.game_num_text));
    }
}
