/*
 * Drives the path-finder game under Robolectric, with image server and AppHost rules. open unlocks
 * the card with stars saved on game 1, opens level 1 of game 4 and waits for five maze loads plus
 * the get-ready time. option reads the activity's private question pool, drawn indices and current
 * sub-level by reflection to find the current maze's answer. It then picks a shown button whose
 * text does or does not match that answer. The tests cover a won round and each success-panel
 * button, a lost round, and the time running out.
 */
package com.weldenia.puzzlegame;

import android.app.Activity;
import android.view.View;

import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.PathFinderGame.PathFinderGameNewActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.weldenia.puzzlegame.AppHost.seconds;
import static com.weldenia.puzzlegame.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PathFinderGameTest {

    private static final int[] OPTIONS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option4, R.id.option_5};

    @ClassRule
    public static final ExternalResource images = AppHost.imageServer();

    @Rule
    public final AppHost host = new AppHost();

    /**
     * With the 20 stars that open the path-finder card saved, opens its level 1 and waits until
     * the round's five mazes are fetched and the get-ready time is over.
     */
    private static Activity open() throws Exception {
        // Seven levels at three stars make 21, enough for the 20 that open the card.
        for (int level = 1; level <= 7; level++) {
            GameDataPersistanceUtil.saveGameLevel(RuntimeEnvironment.getApplication(), 1, level, 3, 1000);
        }
        Activity game = AppHost.openLevel(AppHost.startApp(), 4, 1);
        assertTrue(game instanceof PathFinderGameNewActivity);
        assertTrue(AppHost.await(() -> PathFinderGameNewActivity.loadingCount >= 5));
        AppHost.idle(3000);
        return game;
    }

    /**
     * A shown button whose number is the current maze's answer (right) or one that is not
     * (wrong); as many buttons are shown as the maze has options.
     */
    private static int option(Activity game, boolean right) {
        // Reflection reaches private fields: the full pool, the indices drawn for this round, and
        // subLevel, the position within those indices.
        PathFinderQuestionAndOptions[] all = ReflectionHelpers.getField(game, "questionsAndOptionsDynamicArray");
        List<Integer> round = ReflectionHelpers.getField(game, "rQuestions");
        // For example, drawn indices [7, 2, ...] with subLevel 1 select pool entry 2 as the maze
        // on screen.
        PathFinderQuestionAndOptions question = all[round.get(ReflectionHelpers.<Integer>getField(game, "subLevel"))];
        List<Integer> shown = new ArrayList<>();
        for (int id : OPTIONS) {
            // Only visible buttons count, because a maze with fewer options hides the rest; the
            // assert ties the shown count to the maze's option count.
            if (game.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(id);
            }
        }
        assertEquals(question.getNoOfOptions(), shown.size());
        for (int id : shown) {
            // Button text is compared with the answer as a string, so the text "3" matches answer
            // 3.
            if (text(game, id).equals(String.valueOf(question.getAnswer())) == right) {
                return id;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void aWonRoundSavesThreeStarsWithTheTimeTaken() throws Exception {
        Activity game = open();
        AppHost.tapTwice(game, option(game, true));
        AppHost.play(game, 2, 5, g -> option(g, true));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_case_root_layout).getVisibility());
        assertEquals("5/5", text(game, R.id.success_current_answers));
        assertEquals(View.VISIBLE, game.findViewById(R.id.success_active_star3).getVisibility());
        assertEquals(3, GameDataPersistanceUtil.getGameStars(game, 4, 1));
        // The time taken is what the countdown had used of the 90 s when the last maze was solved.
        long taken = GameDataPersistanceUtil.getGameScore(game, 4, 1);
        // For example, 70 s left means 20 s taken, so any saved score from 19000 to 21000 ms
        // passes.
        assertEquals(90 - seconds(game), taken / 1000.0, 1);
        assertTrue(AppHost.played(PathFinderGameNewActivity.class, "sucessSound"));

        // The three buttons are tapped in turn on the same success panel; next reports the
        // activity each one started before the following tap.
        AppHost.tap(game, R.id.success_butn_back);
        assertTrue(AppHost.next(game) instanceof HorizontalGamesActivity);
        AppHost.tap(game, R.id.success_butn_replay);
        assertTrue(AppHost.next(game) instanceof PathFinderGameNewActivity);
        assertEquals(1, PathFinderGameNewActivity.SELECTEDLEVEL);
        AppHost.tap(game, R.id.success_butn_next);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof PathFinderGameNewActivity);
        // Next moves on to level 2, read back from the static SELECTEDLEVEL.
        assertEquals(2, PathFinderGameNewActivity.SELECTEDLEVEL);
    }

    @Test
    public void aLostRoundCostsTenSecondsAWrongAnswerAndSavesNothing() throws Exception {
        Activity game = open();
        AppHost.idle(1000);
        AppHost.loseLevelOne(game, 4, g -> option(g, false));

        // After a loss, the fail panel's back button returns to HorizontalGamesActivity.
        AppHost.tap(game, R.id.fail_butn_back);
        assertTrue(game.isFinishing());
        assertTrue(AppHost.next(game) instanceof HorizontalGamesActivity);
    }

    @Test
    public void withNoAnswerTheTimeRunsOutOnTheFailPanel() throws Exception {
        Activity game = open();
        // The 90 s countdown has not run out 85 s after the get-ready wait but has by 95 s.
        AppHost.idle(85000);
        assertEquals(View.GONE, game.findViewById(R.id.fail_case_root_layout).getVisibility());

        AppHost.idle(10000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.fail_case_root_layout).getVisibility());
        assertEquals("Whoops! Time is up.", ShadowToast.getTextOfLatestToast());
        // Once time is up option_5 is disabled, so that button takes no more answers after the
        // fail panel shows.
        assertFalse(game.findViewById(R.id.option_5).isEnabled());
    }
}
