package com.weldenia.puzzlegame;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weldenia.imagehost.ImageServer;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.MissingPiecesGame.MissingPiecesGameNewActivity;
import com.weldenia.puzzlegame.OddOneOutGame.OddObjectOutGameNewActivity;
import com.weldenia.puzzlegame.PathFinderGame.PathFinderGameNewActivity;
import com.weldenia.puzzlegame.ShadowMatchingGame.ShadowMatchingGameNewActivity;
import com.weldenia.puzzlegame.SplashActivity.SplashScreenActivity;
import com.weldenia.puzzlegame.SpotTheDifferencesGame.SpotTheDiffGameNewActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.ToIntFunction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host side of the app under Robolectric, used as a rule: what Android does around the app
 * (the manifest's content providers created at start, media playback, a new process for each
 * test) and a user's way through it (launch, wait, tap, follow the activity the app starts).
 */
public final class AppHost extends ExternalResource {

    private static final Class<?>[] GAMES = {ShadowMatchingGameNewActivity.class,
            OddObjectOutGameNewActivity.class, SpotTheDiffGameNewActivity.class,
            PathFinderGameNewActivity.class, MissingPiecesGameNewActivity.class};

    /**
     * The app's process has started: the manifest's content providers are created and the media
     * player knows the app's sounds.
     */
    @Override
    protected void before() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                    .create(info);
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * The process ends: the app's static state is set back to what a new process starts with.
     */
    @Override
    protected void after() {
        ReflectionHelpers.setStaticField(SaveGameData.class, "store", null);
        ReflectionHelpers.setStaticField(AnalyticsTrackers.class, "instance", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        // A new process with no saved data starts with sound on.
        SettingsUtil.sound = true;
        for (Class<?> game : GAMES) {
            ReflectionHelpers.<List<?>>getStaticField(game, "randomQuestions").clear();
            ReflectionHelpers.setStaticField(game, "sucessSound", null);
            ReflectionHelpers.setStaticField(game, "failSound", null);
        }
        ReflectionHelpers.setStaticField(ShadowMatchingGameNewActivity.class, "isFirstTime", true);
    }

    /**
     * Starts the app from its launcher activity, then waits out the splash: returns the
     * games screen.
     */
    public static Activity startApp() throws Exception {
        Activity splash = launch(SplashScreenActivity.class, null);
        idle(2000);
        return next(splash);
    }

    /**
     * Lets the main thread run for that long, as a user waiting.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle(100);
        return started;
    }

    /**
     * Opens the activity that the given one started last, or returns null if it started none.
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Taps the view with that id.
     */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The text of the TextView with that id.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The seconds left that a game's countdown bar shows.
     */
    public static int seconds(Activity game) {
        return Integer.parseInt(text(game, R.id.progressBarinsideText).replace(" SEC", ""));
    }

    /**
     * Answers a round's questions from that one to the last of that many, each by tapping the
     * option that choose picks, and lets the next question slide in.
     */
    public static void play(Activity game, int from, int questions, ToIntFunction<Activity> choose) {
        for (int i = from; i <= questions; i++) {
            assertEquals(i + "/" + questions, text(game, R.id.game_num_text));
            tap(game, choose.applyAsInt(game));
            idle(700);
        }
    }

    /**
     * Taps that option twice within the 600 ms that the next question takes to show, as a hurried
     * player might, and lets the transition end.
     */
    public static void tapTwice(Activity game, int id) {
        tap(game, id);
        tap(game, id);
        idle(700);
    }

    /**
     * Taps a wrong option of a game: "WRONG" shows, and a second later the countdown has lost ten
     * seconds besides the time that passed.
     */
    public static void tapWrong(Activity game, int option) {
        int secondsLeft = seconds(game);
        long tapped = SystemClock.uptimeMillis();
        tap(game, option);
        assertEquals(View.VISIBLE, game.findViewById(R.id.wrong_ans_text).getVisibility());
        assertEquals("WRONG", text(game, R.id.wrong_ans_text));
        idle(1000);
        long elapsed = (SystemClock.uptimeMillis() - tapped) / 1000;
        assertEquals(secondsLeft - 10 - elapsed, seconds(game), 1);
    }

    /**
     * Loses a five-question level-1 round of that game (1–5) by answering each question with the
     * option that wrong picks: the fail panel shows 0/5, and no stars are saved.
     */
    public static void loseLevelOne(Activity game, int gameCode, ToIntFunction<Activity> wrong) {
        tapWrong(game, wrong.applyAsInt(game));
        idle(700);
        play(game, 2, 5, wrong);
        assertEquals(View.VISIBLE, game.findViewById(R.id.fail_case_root_layout).getVisibility());
        assertEquals("0/5", text(game, R.id.fail_current_answers));
        assertEquals(0, GameDataPersistanceUtil.getGameStars(game, gameCode, 1));
    }

    /**
     * The card at that position of the games screen's picker, scrolled into view.
     */
    public static View card(Activity games, int position) {
        DiscreteScrollView picker = games.findViewById(R.id.picker);
        picker.scrollToPosition(position);
        idle(100);
        return picker.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * From the games screen, taps the card of that game (1–5) and its level on the level screen:
     * returns the game's activity, or null where nothing opened.
     */
    public static Activity openLevel(Activity games, int game, int level) throws Exception {
        card(games, game - 1).performClick();
        Activity levels = next(games);
        tap(levels, levels.getResources().getIdentifier("level" + level, "id", levels.getPackageName()));
        return next(levels);
    }

    /**
     * Lets time pass in steps of 50 ms while background work (picture fetches) goes on, until the
     * condition holds or ten seconds of real time have passed; returns the condition.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Whether that game's sound player ("sucessSound" or "failSound") has played.
     */
    public static boolean played(Class<?> game, String sound) {
        MediaPlayer player = ReflectionHelpers.getStaticField(game, sound);
        ShadowMediaPlayer.State state = shadowOf(player).getState();
        return state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
    }

    /**
     * For a test class: the image server stand-in on a free loopback port, with the app's
     * image.server setting pointing at it.
     */
    public static ExternalResource imageServer() {
        return new ExternalResource() {
            private ImageServer server;

            @Override
            protected void before() throws IOException {
                server = new ImageServer(0);
                System.setProperty("image.server", server.baseUrl());
            }

            @Override
            protected void after() {
                System.clearProperty("image.server");
                server.stop();
            }
        };
    }
}
