/*
 * Shows the ten-level map for the game selected by the static GAME_CODE, which must be set before
 * this activity starts. onCreate loads the game's banner art and reads each level's stars through
 * GameDataPersistanceUtil. It makes level 1, every starred level and the level after each starred
 * one clickable, then paints locked, unlocked and star-badge images, highlights the next level to
 * play and scrolls toward it after a delay. A click maps the view id to a level, launches the
 * matching game activity with level and code passed through its static fields, and closes this
 * screen.
 */
package com.weldenia.puzzlegame.LevelsActivity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldenia.puzzlegame.Animations.FlipAnimation;
import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.MissingPiecesGame.MissingPiecesGameNewActivity;
import com.weldenia.puzzlegame.OddOneOutGame.OddObjectOutGameNewActivity;
import com.weldenia.puzzlegame.PathFinderGame.PathFinderGameNewActivity;
import com.weldenia.puzzlegame.R;
import com.weldenia.puzzlegame.ShadowMatchingGame.ShadowMatchingGameNewActivity;
import com.weldenia.puzzlegame.SpotTheDifferencesGame.SpotTheDiffGameNewActivity;

public class GameLevelActivity extends AppCompatActivity{

    ImageView banner;
    private ImageView star;
    private TextView numOfStarsWon;
    /**
     * Only values 1 to 5 are handled; they choose the banner art here and the game activity in
     * redirectGameActivity.
     */
    public static int GAME_CODE;
    /**
     * The three drawable tables are indexed by level minus one, so index 0 is level 1 and index 9
     * is level 10.
     */
    int unlockedLevels[]={R.drawable.level_1_unlocked, R.drawable.level_2_unlocked, R.drawable.level_3_unlocked, R.drawable.level_4_unlocked,
            R.drawable.level_5_unlocked, R.drawable.level_6_unlocked, R.drawable.level_7_unlocked, R.drawable.level_8_unlocked,
            R.drawable.level_9_unlocked, R.drawable.level_10_unlocked};

    int lockedLevels[]={R.drawable.level_1_lock, R.drawable.level_2_lock, R.drawable.level_3_lock, R.drawable.level_4_lock,
            R.drawable.level_5_lock, R.drawable.level_6_lock, R.drawable.level_7_lock, R.drawable.level_8_lock,
            R.drawable.level_9_lock, R.drawable.level_10_lock};


    int currentLevels[]={R.drawable.level_1_current, R.drawable.level_2_current, R.drawable.level_3_current, R.drawable.level_4_current,
            R.drawable.level_5_current, R.drawable.level_6_current, R.drawable.level_7_current, R.drawable.level_8_current,
            R.drawable.level_9_current, R.drawable.level_10_current};

    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_level);
        // Hides the status bar so the map fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView bg = findViewById(R.id.layout_background);

        // override makes Glide decode the background at 500x900 pixels instead of its full size,
        // keeping the bitmap small.
        Glide.with(getApplicationContext())
                .load(R.drawable.shadow_level_bg)
                .asBitmap()
                .override(500,900)
                .into(bg);

        //setting up banner background
        bg = findViewById(R.id.banner_bg);
        Glide.with(getApplicationContext())
                .load(R.drawable.banner_bg)
                .asBitmap()
                .override(500,400)
                .into(bg);

        numOfStarsWon = findViewById(R.id.num_of_stars_won_text);
        // The star total is drawn in the custom font loaded from assets.
        applyCalabooseFont(numOfStarsWon);

        star = findViewById(R.id.star_shape_icon);
        // Runs the flip animation on the star icon with a 3600 ms duration, repeating
        // indefinitely.
        FlipAnimation.create().with(star).setDuration(3600).setRepeatCount(ValueAnimator.INFINITE).start();

        // Each branch loads the selected game's logo into the top banner holder and its title
        // image into the banner title view.
        bg = findViewById(R.id.top_banner_holderer);
        if(GAME_CODE == 1){ //Shadow game selected
                Glide.with(getApplicationContext())
                        .load(R.drawable.shadow_matching_logo)
                        .asBitmap()
                        .override(500,400)
                        .into(bg);
            bg = findViewById(R.id.banner_title);
            Glide.with(getApplicationContext())
                    .load(R.drawable.shadow_matching_title)
                    .asBitmap()
                    .override(500,400)
                    .into(bg);
            } else if (GAME_CODE == 2) { //Odd one game selected
                bg = findViewById(R.id.top_banner_holderer);
                Glide.with(getApplicationContext())
                        .load(R.drawable.odd_one_out_logo)
                        .asBitmap()
                        .override(500, 400)
                        .into(bg);
                bg = findViewById(R.id.banner_title);
                Glide.with(getApplicationContext())
                        .load(R.drawable.odd_one_out_title)
                        .asBitmap()
                        .override(500, 400)
                        .into(bg);

        } else if(GAME_CODE == 3){ //Spot the difference game selected
            bg = findViewById(R.id.top_banner_holderer);
            Glide.with(getApplicationContext())
                    .load(R.drawable.spot_the_difference_logo)
                    .asBitmap()
                    .override(500,400)
                    .into(bg);
            bg = findViewById(R.id.banner_title);
            Glide.with(getApplicationContext())
                    .load(R.drawable.spot_the_difference_title)
                    .asBitmap()
                    .override(500,400)
                    .into(bg);

        } else if(GAME_CODE == 4){ //Pathfinder game selected
            bg = findViewById(R.id.top_banner_holderer);
            Glide.with(getApplicationContext())
                    .load(R.drawable.path_finding_logo)
                    .asBitmap()
                    .override(500,400)
                    .into(bg);
            bg = findViewById(R.id.banner_title);
            Glide.with(getApplicationContext())
                    .load(R.drawable.path_finding_title)
                    .asBitmap()
                    .override(500,400)
                    .into(bg);

        } else if(GAME_CODE == 5){ //Missing pieces game selected
            bg = findViewById(R.id.top_banner_holderer);
            Glide.with(getApplicationContext())
                    .load(R.drawable.missing_pieces_logo)
                    .asBitmap()
                    .override(500,400)
                    .into(bg);
            bg = findViewById(R.id.banner_title);
            Glide.with(getApplicationContext())
                    .load(R.drawable.missing_pieces_title)
                    .asBitmap()
                    .override(500,400)
                    .into(bg);

        }
        getIntent();

        ImageView level1 = findViewById(R.id.level1);
        ImageView level2 = findViewById(R.id.level2);
        ImageView level3 = findViewById(R.id.level3);
        ImageView level4 = findViewById(R.id.level4);
        ImageView level5 = findViewById(R.id.level5);
        ImageView level6 = findViewById(R.id.level6);
        ImageView level7 = findViewById(R.id.level7);
        ImageView level8 = findViewById(R.id.level8);
        ImageView level9 = findViewById(R.id.level9);
        ImageView level10 = findViewById(R.id.level10);

        ImageView level1_stars = findViewById(R.id.level1_stars);
        ImageView level2_stars = findViewById(R.id.level2_stars);
        ImageView level3_stars = findViewById(R.id.level3_stars);
        ImageView level4_stars = findViewById(R.id.level4_stars);
        ImageView level5_stars = findViewById(R.id.level5_stars);
        ImageView level6_stars = findViewById(R.id.level6_stars);
        ImageView level7_stars = findViewById(R.id.level7_stars);
        ImageView level8_stars = findViewById(R.id.level8_stars);
        ImageView level9_stars = findViewById(R.id.level9_stars);
        ImageView level10_stars = findViewById(R.id.level10_stars);

        // Grouping the views lets the loops below address level i+1 by index i.
        ImageView[] levels = new ImageView[]{level1, level2, level3, level4, level5, level6, level7, level8, level9, level10};
        ImageView[] stars_shown = new ImageView[]{level1_stars, level2_stars, level3_stars, level4_stars, level5_stars,
                level6_stars, level7_stars, level8_stars, level9_stars, level10_stars};


        // Sized 15 though only indexes 0 to 9 are filled; the rest stay 0, so getCurrentLevel
        // always stops by index 10.
        final int stars[] = new int[15];
        // Level 1 is always playable; the literal 1 passed here matches no view id, so
        // redirectGameActivity falls back to its default level 1.
        levels[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectGameActivity(1,GAME_CODE);
            }
        });


        int totalStarsWon = 0;
        for(int i=0; i< 10; i++)
        {
            // A level with no saved entry counts as 0 stars, which leaves it locked unless the
            // previous level has stars.
            stars[i] = GameDataPersistanceUtil.getGameStars(getApplicationContext(),GAME_CODE,i+1) ;
            totalStarsWon = totalStarsWon + stars[i];
            if(stars[i]> 0)
            {
                // Uses v.getId() so one listener body serves any level view; redirectGameActivity
                // turns the id back into the level number.
                levels[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectGameActivity(v.getId(), GAME_CODE);
                    }
                });
                // A completed level also unlocks the next one
                if(i < 9) {
                    // If level i+2 also has stars it receives the same listener again on the next
                    // pass, which just replaces this one. Example: stars {3,1,0,...} makes levels
                    // 1, 2 and 3 clickable but not level 4.
                    levels[i+1].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            redirectGameActivity(v.getId(), GAME_CODE);
                        }
                    });
                }
            }

        }

        // The maximum shown is 10 levels times 3 stars; the total adds the raw stored counts.
        numOfStarsWon.setText(String.valueOf(totalStarsWon) + "/30");

        for(int i=0;i<10;i++)
        {
            // updateImages paints levels 1 to 9 from their stars; level 10 always starts with its
            // locked image here.
            if(i < 9)
                updateImages(i, stars[i], levels[i], stars_shown[i],levels[i+1]);
            else  // Last level is shown locked
                Glide.with(getApplicationContext())
                        .load(lockedLevels[i])
                        .asBitmap()
                        .override(300,300)
                        .into(levels[i]);
        }

        //highlight the level to be played next

        final int currentLevel = getCurrentLevel(stars);
        // Writes to standard output rather than the Android log.
        System.out.print("Current level " + currentLevel);
        // currentLevel is the index of the last level in the unbroken run of starred levels from
        // level 1. -1 highlights level 1, 0 to 8 highlight the level after it, and 9 highlights
        // level 10 itself; for example stars {2,3,0,...} gives 1, so level 3 gets its current
        // image. These loads come after the loop above, so Glide replaces the image already
        // requested for that view.
        if(currentLevel == -1 ){
            Glide.with(getApplicationContext())
                    .load(currentLevels[0])
                    .asBitmap()
                    .override(300,300)
                    .into(levels[0]);
        } else if(currentLevel<=8)
        {
            Glide.with(getApplicationContext())
                    .load(currentLevels[currentLevel+1])
                    .asBitmap()
                    .override(300,300)
                    .into(levels[currentLevel+1]);
        }
        else
        {
            Glide.with(getApplicationContext())
                    .load(currentLevels[currentLevel])
                    .asBitmap()
                    .override(300,300)
                    .into(levels[currentLevel]);
        }

        // Final copies let the anonymous Runnable below capture these locals.
        final ScrollView scroll = findViewById(R.id.scroll);
        final ImageView[] finalLevels = levels;

        // Created on the main thread, so the posted Runnable runs there too, where touching views
        // is allowed.
        Handler handler = new Handler();

        // Scroll towards the current level once the layout is ready
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // The bound keeps currentLevel + 2 within the ten views; it scrolls two levels
                // past the last completed one, so 3 scrolls to the top of level 6 and -1 to level
                // 2. From 8 on no scroll happens.
                if (currentLevel < 8) {
                    scroll.smoothScrollTo(0, finalLevels[currentLevel + 2].getTop());
                }
            }
        };

        // The 500 ms delay gives layout time to run so getTop() returns real positions instead of
        // 0.
        handler.postDelayed(runnableCode, 500);

    }
    /**
     * Maps a level view id to its number, leaving the default 1 when nothing matches, then starts
     * the activity chosen by the static GAME_CODE and finishes this one.
     */
    private void redirectGameActivity(int id,int gameCode) {
        int level=1;

        if(R.id.level1==id)
        {
            level=1;
        }
        else if(R.id.level2==id)
        {
            level=2;
        }
        else if(R.id.level2==id)
        {
            level=2;
        }
        else if(R.id.level3==id)
        {
            level=3;
        }
        else if(R.id.level4==id)
        {
            level=4;
        }
        else if(R.id.level5==id)
        {
            level=5;
        }
        else if(R.id.level6==id)
        {
            level=6;
        }
        else if(R.id.level7==id)
        {
            level=7;
        } else if(R.id.level8==id) {
            level=8;
        }
        else if(R.id.level9==id)
        {
            level=9;
        } else if(R.id.level10==id) {
            level = 10;
        }

        if(GAME_CODE == 1)
        {
            // startActivity only queues the launch, so the static fields set just after it are in
            // place before the target's onCreate runs on the main thread.
            Intent intent = new Intent(GameLevelActivity.this, ShadowMatchingGameNewActivity.class);
            startActivity(intent);

            ShadowMatchingGameNewActivity.SELECTEDLEVEL = level;
            ShadowMatchingGameNewActivity.GAME_CODE=GAME_CODE;
        } else if(GAME_CODE == 2){
            Intent intent = new Intent(GameLevelActivity.this, OddObjectOutGameNewActivity.class);
            startActivity(intent);

            OddObjectOutGameNewActivity.SELECTEDLEVEL = level;
            OddObjectOutGameNewActivity.GAME_CODE=GAME_CODE;
        } else if(GAME_CODE == 3){
            Intent intent = new Intent(GameLevelActivity.this, SpotTheDiffGameNewActivity.class);
            startActivity(intent);

            SpotTheDiffGameNewActivity.SELECTEDLEVEL = level;
            SpotTheDiffGameNewActivity.GAME_CODE=GAME_CODE;
        }else if(GAME_CODE == 4){
            Intent intent = new Intent(GameLevelActivity.this, PathFinderGameNewActivity.class);
            startActivity(intent);

            PathFinderGameNewActivity.SELECTEDLEVEL = level;
            PathFinderGameNewActivity.GAME_CODE=GAME_CODE;
        }else if(GAME_CODE == 5){
            Intent intent = new Intent(GameLevelActivity.this, MissingPiecesGameNewActivity.class);
            startActivity(intent);

            MissingPiecesGameNewActivity.SELECTEDLEVEL = level;
            MissingPiecesGameNewActivity.GAME_CODE=GAME_CODE;
        }

        // Finishing drops the level map from the back stack; reopening it recreates the screen and
        // rereads the saved stars.
        finish();
    }


    private void applyCalabooseFont(TextView textview) {
        // The font is loaded from assets on each call; createFromAsset throws if the file is not
        // in the assets folder.
        Typeface myBoldCaliboose = Typeface.createFromAsset(getAssets(), "fonts/calabooseDEMO.otf");
        textview.setTypeface(myBoldCaliboose);
    }
    /**
     * Scans from index 0 and stops at the first level with 0 stars, so stars {3,0,2,...} returns 0
     * and later stars are ignored; no stars at all returns -1.
     */
    private int getCurrentLevel(int stars[])
    {
        int currentLevel = -1;
        for(int i=0;i<stars.length;i++)
        {
            if(stars[i] == 0)
            {
                break;
            } else {
                currentLevel = i;
            }
        }
        return  currentLevel;
    }
    /**
     * level is the zero-based index into the drawable tables. Any positive star count shows the
     * unlocked image plus a badge, with counts above 3 shown as three stars; 0 or less shows the
     * locked image and an empty badge.
     */
    private void updateImages(int level, int stars, ImageView levelBtn, ImageView stars_shown, ImageView next_levelBtn) {

        if(stars > 0) //unlocked
        {
            Glide.with(getApplicationContext())
                    .load(unlockedLevels[level])
                    .asBitmap()
                    .override(300,300)
                    .into(levelBtn);
            if(stars == 1)
            {
                Glide.with(getApplicationContext())
                        .load(R.drawable.one_stars)
                        .asBitmap()
                        .override(300,300)
                        .into(stars_shown);
            } else if( stars == 2){
                Glide.with(getApplicationContext())
                        .load(R.drawable.two_stars)
                        .asBitmap()
                        .override(300,300)
                        .into(stars_shown);
            } else if(stars >= 3) {
                Glide.with(getApplicationContext())
                        .load(R.drawable.three_stars)
                        .asBitmap()
                        .override(300,300)
                        .into(stars_shown);
            }

        } else //locked
        {
            Glide.with(getApplicationContext())
                    .load(R.drawable.zero_stars)
                    .asBitmap()
                    .override(300,300)
                    .into(stars_shown);

            Glide.with(getApplicationContext())
                    .load(lockedLevels[level])
                    .asBitmap()
                    .override(300,300)
                    .into(levelBtn);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; the explicit start then opens the
        // games list with a slide-from-left transition.
        super.onBackPressed();
        Intent intent = new Intent(GameLevelActivity.this, HorizontalGamesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

}
