/*
 * Drives the missing-pieces game under Robolectric, with an image server class rule and an AppHost
 * rule for each test. Each test calls open, which saves stars on another game to unlock the card,
 * opens a level and waits until the round's images have loaded and the get-ready time has passed.
 * The option helper picks a piece by comparing view tags, and the tests pass it to AppHost's play
 * and lose helpers. They then check the success or fail panel, the saved stars and score, the
 * toasts, and the activity each panel button starts.
 */
package com.weldenia.puzzlegame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.MissingPiecesGame.MissingPiecesGameNewActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.weldenia.puzzlegame.AppHost.seconds;
import static com.weldenia.puzzlegame.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MissingPiecesGameTest {

    private static final int[] OPTIONS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};

    @ClassRule
    public static final ExternalResource images = AppHost.imageServer();

    @Rule
    public final AppHost host = new AppHost();

    /**
     * With the 30 stars that open the missing-pieces card saved, opens that level and waits until
     * the round's pictures and pieces are fetched and the get-ready time is over.
     */
    private static Activity open(int level) throws Exception {
        // Ten levels of game 1 at three stars each make up the 30 stars.
        for (int shadowLevel = 1; shadowLevel <= 10; shadowLevel++) {
            GameDataPersistanceUtil.saveGameLevel(RuntimeEnvironment.getApplication(), 1, shadowLevel, 3, 1000);
        }
        Activity game = AppHost.openLevel(AppHost.startApp(), 5, level);
        assertTrue(game instanceof MissingPiecesGameNewActivity);
        // questionsCount is read from the activity so the wait scales with the level: five loads
        // per question, so level 10's eight questions wait for 40.
        int questions = ReflectionHelpers.getField(game, "questionsCount");
        // The wait's result is asserted, so loads that never reach the count fail here rather than
        // in a later check.
        assertTrue(AppHost.await(() -> MissingPiecesGameNewActivity.loadingCount >= questions * 5));
        AppHost.idle(3000);
        return game;
    }

    /**
     * The piece the game takes for the picture's missing one (right) or one it does not (wrong).
     */
    private static int option(Activity game, boolean right) {
        // The right piece is the option whose tag equals the tag of question_1; with right false,
        // the first option whose tag differs is returned instead.
        Object picture = game.findViewById(R.id.question_1).getTag();
        for (int id : OPTIONS) {
            if (picture.equals(game.findViewById(id).getTag()) == right) {
                return id;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void aWonLastLevelSavesThreeStarsAndCongratulates() throws Exception {
        GameDataPersistanceUtil.saveGameLevel(RuntimeEnvironment.getApplication(), 5, 9, 3, 1000);
        Activity game = open(10);
        // The first piece is tapped twice and the round then runs on through questions 2 to 8, and
        // the panel must still read 8/8.
        AppHost.tapTwice(game, option(game, true));
        AppHost.play(game, 2, 8, g -> option(g, true));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_case_root_layout).getVisibility());
        assertEquals("8/8", text(game, R.id.success_current_answers));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_active_star3).getVisibility());
        assertEquals(3, GameDataPersistanceUtil.getGameStars(game, 5, 10));
        // The time taken is what the countdown had used of the 90 s when the last piece was found.
        long taken = GameDataPersistanceUtil.getGameScore(game, 5, 10);
        // For example, 62 s left on the countdown means 28 s taken, so any saved score from 27000
        // to 29000 ms passes.
        assertEquals(90 - seconds(game), taken / 1000.0, 1);

        // On the last level the success panel hides its next button and shows a custom toast whose
        // text sits in its second child.
        assertEquals(View.GONE, game.findViewById(R.id.success_butn_next).getVisibility());
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("Congratulations! You finished all levels.", ((TextView) toast.getChildAt(1)).getText().toString());

        // Replay finishes this activity and starts a new one on the same level, read back from the
        // static SELECTEDLEVEL.
        AppHost.tap(game, R.id.success_butn_replay);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof MissingPiecesGameNewActivity);
        assertEquals(10, MissingPiecesGameNewActivity.SELECTEDLEVEL);
    }

    @Test
    public void aLostRoundCostsTenSecondsAWrongAnswerAndSavesNothing() throws Exception {
        Activity game = open(1);
        AppHost.idle(1000);
        AppHost.loseLevelOne(game, 5, g -> option(g, false));

        AppHost.tap(game, R.id.fail_butn_replay);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof MissingPiecesGameNewActivity);
        assertEquals(1, MissingPiecesGameNewActivity.SELECTEDLEVEL);
    }

    @Test
    public void withNoAnswerTheTimeRunsOutOnTheFailPanel() throws Exception {
        Activity game = open(1);
        // Level 1's countdown has not ended 55 s after the get-ready time but has by 65 s, when
        // the fail panel shows with the time-up toast.
        AppHost.idle(55000);
        assertEquals(View.GONE, game.findViewById(R.id.fail_case_root_layout).getVisibility());

        AppHost.idle(10000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.fail_case_root_layout).getVisibility());
        assertEquals("Whoops! Time is up.", ShadowToast.getTextOfLatestToast());
    }
}
