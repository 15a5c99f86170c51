/*
 * Robolectric tests for the splash screen and the games picker. Each test runs under the AppHost
 * rule, which resets the app's static state afterwards. Where a test needs progress, it first
 * saves stars through GameDataPersistanceUtil, then walks the app as a user would. The tests cover
 * splash timing, the star total and unlock texts, the rebinding of a recycled card, opening a
 * game's level screen, the saved sound toggle, the share chooser and the double back press.
 */
package com.weldenia.puzzlegame;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.LevelsActivity.GameLevelActivity;
import com.weldenia.puzzlegame.SplashActivity.SplashScreenActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesScreenTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * Saves before any screen starts, so the games screen reads the stars when it is created. The
     * score of 1000 is not checked here.
     */
    private static void saveStars(int game, int level, int stars) {
        GameDataPersistanceUtil.saveGameLevel(RuntimeEnvironment.getApplication(), game, level, stars, 1000);
    }

    /**
     * Gives the resource id the drawable was built from, so icons can be compared with R.drawable
     * values.
     */
    private static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashOpensTheGamesScreenAfterTwoSecondsAndLeaves() throws Exception {
        // Read before launch, so both the bound and the idle target count from the splash's
        // creation.
        long created = SystemClock.uptimeMillis();
        Activity splash = AppHost.launch(SplashScreenActivity.class, null);
        assertEquals("Picture Puzzle Games",
                ((TextView) splash.findViewById(R.id.puzzle_games_title_text)).getText().toString());
        // launch already idled 100 ms; this confirms the clock stayed short of the two-second
        // delay before checking that nothing was started.
        assertTrue(SystemClock.uptimeMillis() < created + 1990);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Idles up to 2100 ms after creation, just past the delay, however long launch took.
        AppHost.idle(created + 2100 - SystemClock.uptimeMillis());
        assertTrue(splash.isFinishing());
        assertTrue(AppHost.next(splash) instanceof HorizontalGamesActivity);
    }

    @Test
    public void gamesScreenTotalsTheSavedStarsAndOpensTheTappedGame() throws Exception {
        saveStars(1, 1, 3);
        saveStars(2, 4, 2);
        Activity games = AppHost.startApp();
        // 3 stars from game 1 plus 2 from game 2 give 5.
        assertEquals("5", ((TextView) games.findViewById(R.id.total_stars_achieved_value)).getText().toString());
        // With 5 stars, positions 2 to 4 stay locked and ask for (position − 1) × 10 stars: 10, 20
        // and 30.
        for (int position = 2; position < 5; position++) {
            TextView unlock = AppHost.card(games, position).findViewById(R.id.unlockTxt);
            assertEquals(View.VISIBLE, unlock.getVisibility());
            assertEquals("UNLOCKS \n \n AT \n\n" + (position - 1) * 10 + " STARS", unlock.getText().toString());
        }

        // The picker may hand the locked last card's holder to an open game, and back.
        DiscreteScrollView picker = games.findViewById(R.id.picker);
        RecyclerView.ViewHolder holder = picker.findViewHolderForAdapterPosition(4);
        // Binds the last card's holder to position 1's data, as the RecyclerView does when it
        // recycles a holder.
        picker.getAdapter().bindViewHolder(holder, 1);
        AppHost.idle(100);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.unlockTxt).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.game_lock_overlay).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.game_title).getVisibility());
        ImageView logo = holder.itemView.findViewById(R.id.game_logo);
        assertNotNull(logo.getDrawable());
        // Rebinding to the locked card must clear the logo, or the open game's image would stay on
        // it.
        picker.getAdapter().bindViewHolder(holder, 4);
        assertNull(logo.getDrawable());

        AppHost.card(games, 1).performClick();
        Activity levels = AppHost.next(games);
        assertTrue(levels instanceof GameLevelActivity);
        // Card position 1 opens game code 2; codes are positions plus one.
        assertEquals(2, GameLevelActivity.GAME_CODE);
        assertTrue(games.isFinishing());
    }

    @Test
    public void thirdCardUnlocksAtTenStars() throws Exception {
        // Three levels at 3 stars make 9, one short of the third card's 10.
        for (int level = 1; level <= 3; level++) {
            saveStars(1, level, 3);
        }
        Activity games = AppHost.startApp();
        View card = AppHost.card(games, 2);
        assertEquals(View.VISIBLE, card.findViewById(R.id.game_lock_overlay).getVisibility());
        card.performClick();
        // Tapping a locked card starts nothing and leaves the screen open.
        assertNull(shadowOf(games).getNextStartedActivity());
        assertFalse(games.isFinishing());

        // One more star makes 10; startApp builds a fresh games screen that reads the new total.
        saveStars(1, 4, 1);
        games = AppHost.startApp();
        card = AppHost.card(games, 2);
        assertEquals(View.GONE, card.findViewById(R.id.unlockTxt).getVisibility());
        card.performClick();
        assertTrue(AppHost.next(games) instanceof GameLevelActivity);
        assertEquals(3, GameLevelActivity.GAME_CODE);
    }

    @Test
    public void volumeButtonSwitchesTheSoundAndItsIconAndSavesIt() throws Exception {
        Activity games = AppHost.startApp();
        SaveGameData saved = SaveGameData.getInstance(games);
        assertTrue(saved.getBoolean("SOUND"));
        // After the first start, FIRSTTIME reads false and SOUND reads true.
        assertFalse(saved.getBoolean("FIRSTTIME"));
        assertEquals(R.drawable.volume_on, imageOf(games, R.id.volume_btn));

        AppHost.tap(games, R.id.volume_btn);
        assertFalse(SettingsUtil.sound);
        assertFalse(saved.getBoolean("SOUND"));
        assertEquals(R.drawable.volume_off, imageOf(games, R.id.volume_btn));

        // A new screen instance reads the saved setting and so shows the off icon.
        games = AppHost.launch(HorizontalGamesActivity.class, null);
        assertEquals(R.drawable.volume_off, imageOf(games, R.id.volume_btn));

        AppHost.tap(games, R.id.volume_btn);
        assertTrue(SettingsUtil.sound);
        assertTrue(saved.getBoolean("SOUND"));
        assertEquals(R.drawable.volume_on, imageOf(games, R.id.volume_btn));
    }

    @Test
    public void shareButtonOffersAPlainTextMessageWithTheAppName() throws Exception {
        Activity games = AppHost.startApp();
        AppHost.tap(games, R.id.share_btn);
        Intent chooser = shadowOf(games).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which holds the plain-text message.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Picture Puzzle Games", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backShowsTheSnackbarAndBackAgainCloses() throws Exception {
        Activity games = AppHost.startApp();
        // The first back only shows the snackbar; a second back while it shows finishes the
        // screen.
        games.onBackPressed();
        AppHost.idle(100);
        assertFalse(games.isFinishing());

        games.onBackPressed();
        assertTrue(games.isFinishing());
    }
}
