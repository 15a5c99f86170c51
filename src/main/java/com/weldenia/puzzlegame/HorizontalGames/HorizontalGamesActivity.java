/*
 * Hosts the game picker screen. onCreate goes fullscreen, initialises ads and analytics, totals
 * the player's stars over every game and level, restores the sound setting and fills a
 * DiscreteScrollView with the cards from GamesDataProvider. The star total is kept in the static
 * gameStarsCount, which GamesRecyclerAdapter reads to lock or unlock cards, so it is computed
 * before the adapter is set. onClick handles sharing and the volume toggle, and onBackPressed asks
 * for a second back press before leaving.
 */
package com.weldenia.puzzlegame.HorizontalGames;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.weldenia.puzzlegame.AnalyticsTrackers;
import com.weldenia.puzzlegame.Animations.FlipAnimation;
import com.weldenia.puzzlegame.GoogleAnalyticHelper;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.R;
import com.weldenia.puzzlegame.SaveGameData;
import com.weldenia.puzzlegame.SettingsUtil;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.List;

/**
 * This class is responsible to display type of games.
 */
public class HorizontalGamesActivity extends AppCompatActivity
        implements
        DiscreteScrollView.ScrollStateChangeListener<GamesRecyclerAdapter.ViewHolder>,
        DiscreteScrollView.OnItemChangedListener<GamesRecyclerAdapter.ViewHolder>,
        View.OnClickListener {

    /*** ActivityLogo view*/
    private ImageView topBanner;
    /*** Variables for the logic*/
    private List<ListItemHorizontalGames> listItemHorizontalGames;
    private int width, height;

    private LinearLayout recycleHolderLayout;
    /*** SnackBar to display press twice to exit the game*/
    private Snackbar mExitSnackbar;

    /**
     * Public and static, so it outlives this activity and can be read without an instance;
     * onCreate sets it from the "SOUND" preference.
     */
    public static boolean isSound = false;

    /**
     * Star total over all games, recomputed from zero in each onCreate and read by
     * GamesRecyclerAdapter for the unlock thresholds.
     */
    public static int gameStarsCount = 0;
    /*** Managing Sound*/
    private Snackbar mVolumeSnackBar;
    public boolean isFirstTime;
    private SaveGameData saveGameData;
    private ImageView volumeControl;
    private ImageView mainBG;
    private ImageView shareButton;
    private ImageView star;
    private TextView totalStarsAchievedValue, starsAchievedTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_horizontal_games);
        // init the SDK with the AdMob App id
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        // Tracking with Google Analytics
        AnalyticsTrackers.initialize(getApplicationContext());
        // Logs one analytics event each time this screen is created.
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        googleAnalyticHelper.trackEvent("HorizontalGamesActivity", "1", "1");

        mainBG = findViewById(R.id.main_bg);
        topBanner = findViewById(R.id.top_banner_img);
        volumeControl = findViewById(R.id.volume_btn);
        shareButton = findViewById(R.id.share_btn);
        volumeControl.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        starsAchievedTitle = findViewById(R.id.stars_achieved_title);
        totalStarsAchievedValue = findViewById(R.id.total_stars_achieved_value);

        star = findViewById(R.id.star_shape_icon);
        Glide.with(this)
                .load(R.drawable.star)
                .into(star);

        // Flips the star icon continuously, repeating a 3600 ms cycle with no end.
        FlipAnimation.create()
                .with(star)
                .setDuration(3600)
                .setRepeatCount(ValueAnimator.INFINITE)
                .start();

        starsAchievedTitle.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/calabooseDEMO.otf"));

        totalStarsAchievedValue.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/calabooseDEMO.otf"));
        int[] starsArray = new int[10];
        // The reset is required because the static field survives recreation of the activity;
        // without it a second onCreate would add the same stars again, so 12 stars would show as
        // 24.
        gameStarsCount = 0;
        // Games and levels are passed 1-based, so i=0, j=0 reads game 1 level 1. starsArray holds
        // only the current game's ten levels and is overwritten on each outer pass; only the
        // running sum is used.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 10; j++) {
                starsArray[j] = GameDataPersistanceUtil.getGameStars(getApplicationContext(), i + 1, j + 1);
                gameStarsCount += starsArray[j];
            }
        }

        totalStarsAchievedValue.setText(String.valueOf(gameStarsCount));





        RelativeLayout mainLayout = findViewById(
                R.id.main_layout);
        mExitSnackbar = Snackbar.make(mainLayout, R.string.press_back_again,
                Snackbar.LENGTH_SHORT);

        // On the first launch the "FIRSTTIME" flag is cleared, and sound is switched on and saved;
        // later launches read the saved "SOUND" value into isSound.
        saveGameData = SaveGameData.getInstance(this);
        isFirstTime = saveGameData.getBoolean("FIRSTTIME");
        if (isFirstTime) {
            //setting sound on default
            isFirstTime = false;
            saveGameData.putBoolean("FIRSTTIME", isFirstTime);
            isSound = true;
            saveGameData.putBoolean("SOUND", isSound);
        } else {
            isSound = saveGameData.getBoolean("SOUND");
        }

        // The icon follows SettingsUtil.sound, the same flag the volume button toggles.
        if (SettingsUtil.sound) {
            volumeControl.setImageResource(R.drawable.volume_on);
        } else {
            volumeControl.setImageResource(R.drawable.volume_off);
        }

        Glide.with(this)
                .load(R.drawable.main_bg)
                .into(mainBG);

        Glide.with(this)
                .load(R.drawable.title_logo)
                .into(topBanner);
        TextView gameModesTV = findViewById(R.id.gamemodesTV);
        gameModesTV.setTypeface(Typeface.createFromAsset(getAssets()
                , "fonts/calabooseDEMO.otf"));


        recycleHolderLayout = findViewById(R.id.recycle_holder_lin_layout);
        DiscreteScrollView discreteScrollView = findViewById(R.id.picker);


        // Card changes animate in 100 ms.
        discreteScrollView.setItemTransitionTimeMillis(100);
        listItemHorizontalGames = GamesDataProvider.get().listItemHorizontalGames();
        discreteScrollView.setSlideOnFling(true);
        // The activity itself is the adapter's context, which the adapter needs to start
        // GameLevelActivity and finish this screen.
        discreteScrollView.setAdapter(new GamesRecyclerAdapter(listItemHorizontalGames,
                HorizontalGamesActivity.this));
        discreteScrollView.addOnItemChangedListener(this);
        discreteScrollView.addScrollStateChangeListener(this);
        // Starts on the first card, the one that is always unlocked.
        discreteScrollView.scrollToPosition(0);
        // Cards away from the centre shrink down to 80% of their size.
        discreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

    }

    @Override
    public void onClick(View v) {

        // Only the share and volume buttons register this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.share_btn:
                // Builds a plain-text ACTION_SEND and shows a chooser; any exception is dropped
                // and the screen stays as it was.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                    StringBuilder builderShareIntent = new StringBuilder();
                    builderShareIntent.append("\nPicture Puzzle Games is collection of different type of puzzle games to train and test your brain skills.\n\n");
                    builderShareIntent.append("https://play.google.com/store/apps/details?id=com.weldenia.puzzlegame" +
                            " \n\n");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, builderShareIntent.toString());

                    startActivity(Intent.createChooser(sendIntent, "Choose an app to share"));
                } catch (Exception e) {
                }
                break;

            case R.id.volume_btn:


                // Flips SettingsUtil.sound, swaps the icon and saves the new value under "SOUND",
                // the key onCreate reads on later launches.
                if (SettingsUtil.sound) {
                    volumeControl.setImageResource(R.drawable.volume_off);
                    SettingsUtil.sound = false;
                    saveGameData.putBoolean("SOUND", false);
                } else {
                    volumeControl.setImageResource(R.drawable.volume_on);
                    SettingsUtil.sound = true;
                    saveGameData.putBoolean("SOUND", true);
                }
                break;
        }
    }

    /**
     * Exits only when back is pressed while the exit snackbar is shown.
     */
    @Override
    public void onBackPressed() {
        // The snackbar is LENGTH_SHORT, so the second press must come while it is still showing;
        // otherwise this press only shows it again.
        if (mExitSnackbar.isShown()) {
            super.onBackPressed();
            finish();
        } else {
            mExitSnackbar.show();
        }
    }

    /**
     * These four picker callbacks are registered in onCreate but have empty bodies.
     */
    @Override
    public void onCurrentItemChanged(@Nullable GamesRecyclerAdapter.ViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition,
                         @Nullable GamesRecyclerAdapter.ViewHolder currentHolder, @Nullable GamesRecyclerAdapter.ViewHolder newCurrent) {

    }

    @Override
    public void onScrollStart(@NonNull GamesRecyclerAdapter.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(@NonNull GamesRecyclerAdapter.ViewHolder currentItemHolder, int adapterPosition) {

    }

}
