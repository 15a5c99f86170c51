package com.weldenia.puzzlegame;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.weldenia.puzzlegame.MissingPiecesGame.MissingPiecesGameNewActivity;
import com.weldenia.puzzlegame.OddOneOutGame.OddObjectOutGameNewActivity;
import com.weldenia.puzzlegame.PathFinderGame.PathFinderGameNewActivity;
import com.weldenia.puzzlegame.ShadowMatchingGame.ShadowMatchingGameNewActivity;
import com.weldenia.puzzlegame.SplashActivity.SplashScreenActivity;
import com.weldenia.puzzlegame.SpotTheDifferencesGame.SpotTheDiffGameNewActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host side of the app under Robolectric: what Android does around the app (a new process for
 * each test, the manifest's content providers created at start, media playback) and a user's way
 * through it (launch, wait, tap, follow the activity the app starts).
 */
public final class AppHost {

    private static final Class<?>[] GAMES = {ShadowMatchingGameNewActivity.class,
            OddObjectOutGameNewActivity.class, SpotTheDiffGameNewActivity.class,
            PathFinderGameNewActivity.class, MissingPiecesGameNewActivity.class};

    private AppHost() {
    }

    /**
     * A new process: the app's static state from an earlier test is set back to what a new
     * process starts with, the manifest's content providers are created and the media player
     * knows the app's sounds.
     */
    public static void boot() throws Exception {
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
     * Boots and starts the app from its launcher activity, then waits out the splash: returns the
     * games screen.
     */
    public static Activity startApp() throws Exception {
        boot();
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
        idle(10);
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
}
