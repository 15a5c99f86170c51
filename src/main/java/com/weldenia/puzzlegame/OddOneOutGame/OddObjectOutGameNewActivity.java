/*
 * Runs one level of an odd-one-out picture game. Nine option tiles show the same image eight times
 * and a different image once, and the player must tap the different one before a countdown ends.
 * onCreate reads the static SELECTEDLEVEL to set the time limit, question count and pass mark,
 * draws question indices from the pool built by prepareQuestions, and prefetches every image of
 * the round through LongOperation. Play begins only after both a three-second intro delay and the
 * full prefetch; showQuestionAndOptions lays out each question, correctAnswer and wrongAnswer
 * advance subLevel, and the round ends in initSuccessCase, initFailCase or timeUp. A few static
 * fields outlive the activity and carry the level, the load count and the question history between
 * instances.
 */
package com.weldenia.puzzlegame.OddOneOutGame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.weldenia.puzzlegame.AnalyticsTrackers;
import com.weldenia.puzzlegame.GoogleAnalyticHelper;
import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.OddObjectQuestionsOptions;
import com.weldenia.puzzlegame.R;
import com.weldenia.puzzlegame.SettingsUtil;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener for the nine option tiles and for the result-screen buttons;
 * onClick tells them apart by view id.
 */
public class OddObjectOutGameNewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key passed to GameDataPersistanceUtil when the result is saved and the high score is read.
     * It is not assigned in this class, so it holds whatever value was stored in it before launch.
     */
    public static int GAME_CODE;

    /**
     * Level to play, read once in onCreate to pick the settings and the pool size. Because it is
     * static, onClick assigns it for Replay and Next before starting a fresh instance, which then
     * reads the new value.
     */
    public static int SELECTEDLEVEL;
    /**
     * Index of the current question within rQuestions and also the number of questions answered so
     * far. Both answer handlers increment it, and the round ends when it equals questionsCount.
     */
    int subLevel = 0;
    /**
     * Copy of SELECTEDLEVEL taken on every click. The analytics keys, the saved result and the
     * level for Replay and Next are all derived from it.
     */
    private static int CURRENT_LEVEL;
    /**
     * Number of this round's images fetched so far. It is static, so onCreate resets it to 0. Each
     * successful fetch callback adds one, and play starts once it reaches 2 * questionsCount.
     */
    public static int loadingCount;
    /**
     * Both image URLs of every drawn question, with the repeated image at even positions and the
     * odd image at odd positions. It is sized 2 * questionsCount in onCreate and then prefetched
     * by LongOperation.
     */
    String[] urls;
    Boolean loadAnotherLayout = false;
    private TextView getReadyText;
    /**
     * img1 to img9 are the tappable option tiles. img10 and img11 only receive a look-ahead image
     * load and get no click listener.
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11;
    private TextView timeDisplayText;
    private TextView secondsText;
    private TextView gameNumText;
    private ImageView checkMark;
    private TextView wrongAnsSeconds;
    private TextView descriptionText;
    private TextView givenTimeText;
    private TextView infoToClearLevelText;
    /**
     * Set to this activity in onCreate and used to build intents, toasts and the media players.
     */
    Context context;
    private ProgressBar spinner;

    /**
     * Result overlays. Both start hidden, and each end-of-round method shows one of them and hides
     * the other.
     */
    private LinearLayout successRootLayout;
    private LinearLayout failRootLayout;
    /**
     * Bar filled by the timer from 0 to 100 as time, including penalties, runs out. The value it
     * held on the previous tick decides when onTick calls timeUp.
     */
    private BootstrapProgressBar stripedProgressBar;
    private TextView progressBarinsideText;
    private int progressPercentage;
    private int progressStatus1;
    /**
     * Round length in milliseconds. Levels 1 to 6 keep 60 s, and levels 7 to 10 raise it to 70,
     * 80, 90 and 90 s.
     */
    private long timerLimit = 60 * 1000;
    MyCountDownTimer myCountDownTimer;
    /**
     * Questions per round and the score needed to pass. These defaults remain in force for any
     * level outside 1 to 10.
     */
    private int questionsCount = 5;
    private int targetScore = 3;
    /**
     * Set to level − 1 in showQuestionAndOptions and compared against 80 to gate the look-ahead
     * image load.
     */
    private int counter;
    /**
     * Pool of image pairs built by prepareQuestions. The indices stored in rQuestions select
     * entries from it.
     */
    private OddObjectQuestionsOptions[] questionsAndOptionsDynamicArray;
    private int score = 0;
    private int currentScore = 0;
    /**
     * Remaining time after penalties, in milliseconds, as of the last timer tick. initSuccessCase
     * turns it into the time taken.
     */
    private long timeFinished;
    /**
     * Limits checkNetworkGoHome to one toast and one redirect per instance. It is cleared in
     * onCreate.
     */
    boolean isInternetErrorDispalyed = false;
    private boolean showProgressBar;
    /**
     * Container that slides out and back in between questions.
     */
    LinearLayout quesDisplay1;
    LinearLayout quesDisplay2;
    boolean wrongAsn;

    /**
     * Pop animations shared by the check mark and the WRONG label. The six-float ScaleAnimation
     * constructor takes its pivot as absolute pixels, so scaling centres 50 by 50 pixels from the
     * view's top-left corner.
     */
    final ScaleAnimation growAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 50, 50);

    final ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 50, 50);
    /**
     * Set once the three-second intro has elapsed. The fetch callbacks start play only when it is
     * true, so the intro is never cut short.
     */
    boolean isReady = false;
    ArrayList<String[]> chunks = new ArrayList<>();
    int chunkIndex = 0;
    /**
     * Main-thread handler that sequences the 300 ms steps between an answer and the next question
     * or the result screen.
     */
    Handler handler = new Handler();

    /**
     * Image URLs in pairs. Each qN is the image repeated on eight tiles and the matching qNOpp is
     * the single odd image; prepareQuestions wraps each pair into one pool entry.
     */
    String q1 = "https://assets.example/odd_object_icon_1.png";
    String q1Opp = "https://assets.example/odd_object_icon_1_opp.png";
    String q2 = "https://assets.example/odd_object_icon_2.png";
    String q2Opp = "https://assets.example/odd_object_icon_2_opp.png";
    String q3 = "https://assets.example/odd_object_icon_3.png";
    String q3Opp = "https://assets.example/odd_object_icon_3_opp.png";
    String q4 = "https://assets.example/odd_object_icon_4.png";
    String q4Opp = "https://assets.example/odd_object_icon_4_opp.png";
    String q5 = "https://assets.example/odd_object_icon_5.png";
    String q5Opp = "https://assets.example/odd_object_icon_5_opp.png";
    String q6 = "https://assets.example/odd_object_icon_6.png";
    String q6Opp = "https://assets.example/odd_object_icon_6_opp.png";
    String q7 = "https://assets.example/odd_object_icon_7.png";
    String q7Opp = "https://assets.example/odd_object_icon_7_opp.png";
    String q8 = "https://assets.example/odd_object_icon_8.png";
    String q8Opp = "https://assets.example/odd_object_icon_8_opp.png";
    String q9 = "https://assets.example/odd_object_icon_9.png";
    String q9Opp = "https://assets.example/odd_object_icon_9_opp.png";
    String q10 = "https://assets.example/odd_object_icon_10.png";
    String q10Opp = "https://assets.example/odd_object_icon_10_opp.png";
    String q11 = "https://assets.example/odd_object_icon_11.png";
    String q11Opp = "https://assets.example/odd_object_icon_11_opp.png";
    String q12 = "https://assets.example/odd_object_icon_12.png";
    String q12Opp = "https://assets.example/odd_object_icon_12_opp.png";
    String q13 = "https://assets.example/odd_object_icon_13.png";
    String q13Opp = "https://assets.example/odd_object_icon_13_opp.png";
    String q14 = "https://assets.example/odd_object_icon_14.png";
    String q14Opp = "https://assets.example/odd_object_icon_14_opp.png";
    String q15 = "https://assets.example/odd_object_icon_15.png";
    String q15Opp = "https://assets.example/odd_object_icon_15_opp.png";
    String q16 = "https://assets.example/odd_object_icon_16.png";
    String q16Opp = "https://assets.example/odd_object_icon_16_opp.png";
    String q17 = "https://assets.example/odd_object_icon_17.png";
    String q17Opp = "https://assets.example/odd_object_icon_17_opp.png";
    String q18 = "https://assets.example/odd_object_icon_18.png";
    String q18Opp = "https://assets.example/odd_object_icon_18_opp.png";
    String q19 = "https://assets.example/odd_object_icon_19.png";
    String q19Opp = "https://assets.example/odd_object_icon_19_opp.png";
    String q20 = "https://assets.example/odd_object_icon_20.png";
    String q20Opp = "https://assets.example/odd_object_icon_20_opp.png";
    String q21 = "https://assets.example/odd_object_icon_21.png";
    String q21Opp = "https://assets.example/odd_object_icon_21_opp.png";
    String q22 = "https://assets.example/odd_object_icon_22.png";
    String q22Opp = "https://assets.example/odd_object_icon_22_opp.png";
    String q23 = "https://assets.example/odd_object_icon_23.png";
    String q23Opp = "https://assets.example/odd_object_icon_23_opp.png";
    String q24 = "https://assets.example/odd_object_icon_24.png";
    String q24Opp = "https://assets.example/odd_object_icon_24_opp.png";
    String q25 = "https://assets.example/odd_object_icon_25.png";
    String q25Opp = "https://assets.example/odd_object_icon_25_opp.png";
    String q26 = "https://assets.example/odd_object_icon_26.png";
    String q26Opp = "https://assets.example/odd_object_icon_26_opp.png";
    String q27 = "https://assets.example/odd_object_icon_27.png";
    String q27Opp = "https://assets.example/odd_object_icon_27_opp.png";
    String q28 = "https://assets.example/odd_object_icon_28.png";
    String q28Opp = "https://assets.example/odd_object_icon_28_opp.png";
    String q29 = "https://assets.example/odd_object_icon_29.png";
    String q29Opp = "https://assets.example/odd_object_icon_29_opp.png";
    String q30 = "https://assets.example/odd_object_icon_30.png";
    String q30Opp = "https://assets.example/odd_object_icon_30_opp.png";
    String q31 = "https://assets.example/odd_object_icon_31.png";
    String q31Opp = "https://assets.example/odd_object_icon_31_opp.png";
    String q32 = "https://assets.example/odd_object_icon_32.png";
    String q32Opp = "https://assets.example/odd_object_icon_32_opp.png";
    String q33 = "https://assets.example/odd_object_icon_33.png";
    String q33Opp = "https://assets.example/odd_object_icon_33_opp.png";
    String q34 = "https://assets.example/odd_object_icon_34.png";
    String q34Opp = "https://assets.example/odd_object_icon_34_opp.png";
    String q35 = "https://assets.example/odd_object_icon_35.png";
    String q35Opp = "https://assets.example/odd_object_icon_35_opp.png";
    String q36 = "https://assets.example/odd_object_icon_36.png";
    String q36Opp = "https://assets.example/odd_object_icon_36_opp.png";
    String q37 = "https://assets.example/odd_object_icon_37.png";
    String q37Opp = "https://assets.example/odd_object_icon_37_opp.png";
    String q38 = "https://assets.example/odd_object_icon_38.png";
    String q38Opp = "https://assets.example/odd_object_icon_38_opp.png";
    String q39 = "https://assets.example/odd_object_icon_39.png";
    String q39Opp = "https://assets.example/odd_object_icon_39_opp.png";
    String q40 = "https://assets.example/odd_object_icon_40.png";
    String q40Opp = "https://assets.example/odd_object_icon_40_opp.png";
    String q41 = "https://assets.example/odd_object_icon_41.png";
    String q41Opp = "https://assets.example/odd_object_icon_41_opp.png";
    String q42 = "https://assets.example/odd_object_icon_42.png";
    String q42Opp = "https://assets.example/odd_object_icon_42_opp.png";
    String q43 = "https://assets.example/odd_object_icon_43.png";
    String q43Opp = "https://assets.example/odd_object_icon_43_opp.png";
    String q44 = "https://assets.example/odd_object_icon_44.png";
    String q44Opp = "https://assets.example/odd_object_icon_44_opp.png";
    String q45 = "https://assets.example/odd_object_icon_45.png";
    String q45Opp = "https://assets.example/odd_object_icon_45_opp.png";
    String q46 = "https://assets.example/odd_object_icon_46.png";
    String q46Opp = "https://assets.example/odd_object_icon_46_opp.png";
    String q47 = "https://assets.example/odd_object_icon_47.png";
    String q47Opp = "https://assets.example/odd_object_icon_47_opp.png";
    String q48 = "https://assets.example/odd_object_icon_48.png";
    String q48Opp = "https://assets.example/odd_object_icon_48_opp.png";
    String q49 = "https://assets.example/odd_object_icon_49.png";
    String q49Opp = "https://assets.example/odd_object_icon_49_opp.png";
    String q50 = "https://assets.example/odd_object_icon_50.png";
    String q50Opp = "https://assets.example/odd_object_icon_50_opp.png";
    String q51 = "https://assets.example/odd_object_icon_51.png";
    String q51Opp = "https://assets.example/odd_object_icon_51_opp.png";
    String q52 = "https://assets.example/odd_object_icon_52.png";
    String q52Opp = "https://assets.example/odd_object_icon_52_opp.png";
    String q53 = "https://assets.example/odd_object_icon_53.png";
    String q53Opp = "https://assets.example/odd_object_icon_53_opp.png";
    String q54 = "https://assets.example/odd_object_icon_54.png";
    String q54Opp = "https://assets.example/odd_object_icon_54_opp.png";
    String q55 = "https://assets.example/odd_object_icon_55.png";
    String q55Opp = "https://assets.example/odd_object_icon_55_opp.png";
    String q56 = "https://assets.example/odd_object_icon_56.png";
    String q56Opp = "https://assets.example/odd_object_icon_56_opp.png";
    String q57 = "https://assets.example/odd_object_icon_57.png";
    String q57Opp = "https://assets.example/odd_object_icon_57_opp.png";
    String q58 = "https://assets.example/odd_object_icon_58.png";
    String q58Opp = "https://assets.example/odd_object_icon_58_opp.png";
    String q59 = "https://assets.example/odd_object_icon_59.png";
    String q59Opp = "https://assets.example/odd_object_icon_59_opp.png";
    String q60 = "https://assets.example/odd_object_icon_60.png";
    String q60Opp = "https://assets.example/odd_object_icon_60_opp.png";
    String q61 = "https://assets.example/odd_object_icon_61.png";
    String q61Opp = "https://assets.example/odd_object_icon_61_opp.png";
    String q62 = "https://assets.example/odd_object_icon_62.png";
    String q62Opp = "https://assets.example/odd_object_icon_62_opp.png";
    String q63 = "https://assets.example/odd_object_icon_63.png";
    String q63Opp = "https://assets.example/odd_object_icon_63_opp.png";
    String q64 = "https://assets.example/odd_object_icon_64.png";
    String q64Opp = "https://assets.example/odd_object_icon_64_opp.png";
    String q65 = "https://assets.example/odd_object_icon_65.png";
    String q65Opp = "https://assets.example/odd_object_icon_65_opp.png";
    String q66 = "https://assets.example/odd_object_icon_66.png";
    String q66Opp = "https://assets.example/odd_object_icon_66_opp.png";
    String q67 = "https://assets.example/odd_object_icon_67.png";
    String q67Opp = "https://assets.example/odd_object_icon_67_opp.png";
    String q68 = "https://assets.example/odd_object_icon_68.png";
    String q68Opp = "https://assets.example/odd_object_icon_68_opp.png";
    String q69 = "https://assets.example/odd_object_icon_69.png";
    String q69Opp = "https://assets.example/odd_object_icon_69_opp.png";
    String q70 = "https://assets.example/odd_object_icon_70.png";
    String q70Opp = "https://assets.example/odd_object_icon_70_opp.png";
    String q71 = "https://assets.example/odd_object_icon_71.png";
    String q71Opp = "https://assets.example/odd_object_icon_71_opp.png";
    String q72 = "https://assets.example/odd_object_icon_72.png";
    String q72Opp = "https://assets.example/odd_object_icon_72_opp.png";
    String q73 = "https://assets.example/odd_object_icon_73.png";
    String q73Opp = "https://assets.example/odd_object_icon_73_opp.png";
    String q74 = "https://assets.example/odd_object_icon_74.png";
    String q74Opp = "https://assets.example/odd_object_icon_74_opp.png";
    String q75 = "https://assets.example/odd_object_icon_75.png";
    String q75Opp = "https://assets.example/odd_object_icon_75_opp.png";
    String q76 = "https://assets.example/odd_object_icon_76.png";
    String q76Opp = "https://assets.example/odd_object_icon_76_opp.png";
    String q77 = "https://assets.example/odd_object_icon_77.png";
    String q77Opp = "https://assets.example/odd_object_icon_77_opp.png";
    String q78 = "https://assets.example/odd_object_icon_78.png";
    String q78Opp = "https://assets.example/odd_object_icon_78_opp.png";
    String q79 = "https://assets.example/odd_object_icon_79.png";
    String q79Opp = "https://assets.example/odd_object_icon_79_opp.png";
    String q80 = "https://assets.example/odd_object_icon_80.png";
    String q80Opp = "https://assets.example/odd_object_icon_80_opp.png";
    String q81 = "https://assets.example/odd_object_icon_81.png";
    String q81Opp = "https://assets.example/odd_object_icon_81_opp.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag is set before the layout is inflated by setContentView.
        super.onCreate(savedInstanceState);
        isInternetErrorDispalyed = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_odd_object_out_game_new);


        // Decodes the background gradient at 500 by 900 pixels rather than at the drawable's full
        // size.
        Glide.with(getApplicationContext())
                .load(R.drawable.main_gradient_bg)
                .asBitmap()
                .override(500, 900).into((ImageView) findViewById(R.id.main_bg));

        context = this;
        spinner = findViewById(R.id.progressBar);
        // Reset here because loadingCount is static and would otherwise carry a previous
        // instance's count into this round's start check.
        loadingCount = 0;
        isReady = false;

        img1 = findViewById(R.id.option_1);
        img2 = findViewById(R.id.option_2);
        img3 = findViewById(R.id.option_3);
        img4 = findViewById(R.id.option_4);
        img5 = findViewById(R.id.option_5);
        img6 = findViewById(R.id.option_6);
        img7 = findViewById(R.id.option_7);
        img8 = findViewById(R.id.option_8);
        img9 = findViewById(R.id.option_9);
        img10 = findViewById(R.id.option_10);
        img11 = findViewById(R.id.option_11);

        quesDisplay1 = findViewById(R.id.question_display);

        gameNumText = findViewById(R.id.game_num_text);

        getReadyText = findViewById(R.id.text_get_ready);
        timeDisplayText = findViewById(R.id.text_num);
        secondsText = findViewById(R.id.seconds);
        givenTimeText = findViewById(R.id.text_given_time);
        checkMark = findViewById(R.id.correct_answer_tick);
        wrongAnsSeconds = findViewById(R.id.wrong_ans_text);
        wrongAnsSeconds.setText("WRONG");

        applyCalabooseFont(wrongAnsSeconds);

        descriptionText = findViewById(R.id.description);

        stripedProgressBar = findViewById(R.id.progress_striped_animated);
        progressBarinsideText = findViewById(R.id.progressBarinsideText);

        infoToClearLevelText = findViewById(R.id.text_info_to_clear_level);

        successRootLayout = findViewById(R.id.success_case_root_layout);
        failRootLayout = findViewById(R.id.fail_case_root_layout);
        // Both result overlays stay hidden until the round ends.
        successRootLayout.setVisibility(View.GONE);
        failRootLayout.setVisibility(View.GONE);

        // A banner is requested only if the inflated layout contains the ad view.
        AdView mAdView = findViewById(R.id.adView);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Option tiles stay hidden until the images are ready and play starts; makeButtonsVisible
        // undoes this.
        makeButtonsGone();
        com.weldenia.puzzlegame.AnalyticsTrackers.initialize(this.getApplicationContext());
        // Records which level was opened, using the level number in the event name.
        new GoogleAnalyticHelper().trackEvent("ODDONE_" + SELECTEDLEVEL, "", "");


        // Per-level settings. For example, level 4 gives 60 s, 7 questions and a pass at 5, while
        // level 9 gives 90 s, 8 questions and a pass at 6.
        if (SELECTEDLEVEL == 1) {
            timerLimit = 60 * 1000;
            questionsCount = 5;
            targetScore = 3;


        } else if (SELECTEDLEVEL == 2) {

            timerLimit = 60 * 1000;
            questionsCount = 5;
            targetScore = 3;

        } else if (SELECTEDLEVEL == 3) {
            timerLimit = 60 * 1000;
            questionsCount = 6;
            targetScore = 4;
        } else if (SELECTEDLEVEL == 4) {
            timerLimit = 60 * 1000;
            questionsCount = 7;
            targetScore = 5;
        } else if (SELECTEDLEVEL == 5) {
            timerLimit = 60 * 1000;
            questionsCount = 7;
            targetScore = 5;
        } else if (SELECTEDLEVEL == 6) {
            timerLimit = 60 * 1000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 7) {
            timerLimit = 70 * 1000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 8) {
            timerLimit = 80 * 1000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 9) {
            timerLimit = 90 * 1000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 10) {
            timerLimit = 90 * 1000;
            questionsCount = 8;
            targetScore = 6;
        }
        // Shows questionsCount − 2, which equals targetScore for every level set above. For
        // example, levels 6 to 10 show 8 − 2 = 6.
        givenTimeText.setText(" TARGET SCORE : " + ((questionsCount - 2)));

        infoToClearLevelText.setVisibility(View.GONE);


        // Two URLs per question, so 5 questions give 10 entries.
        urls = new String[questionsCount * 2];
        // The pool must exist before the index draw below, which reads its length for level 3 and
        // up.
        prepareQuestions();
        // Levels 1 and 2 draw only from the first 20 pool entries; higher levels use the whole
        // array.
        int questionsArrLen = SELECTEDLEVEL < 3 ? 20 : questionsAndOptionsDynamicArray.length;

        // getRandomQuestions picks from questionsArrLen − 1 indices, so the shared history is
        // cleared once it holds more than questionsArrLen − 1 − questionsCount of them. With a
        // pool of 20 and 5 questions, that happens at 15 stored indices. It must run before
        // getRandomQuestions.
        if (randomQuestions.size() > (questionsArrLen - 1 - (questionsCount))) {
            randomQuestions.clear();
        }

        // rQuestions is null for a new instance, so the round's questions are drawn here exactly
        // once. showQuestionAndOptions then reuses the same list, so the questions shown are the
        // ones whose images were prefetched.
        if (rQuestions == null) {
            rQuestions = getRandomQuestions(questionsCount);
        }

        // Example: for question i = 2, the repeated image goes to urls[4] and the odd one to
        // urls[5].
        for (int i = 0; i < questionsCount; i++) {
            // load question
            urls[i * 2] = questionsAndOptionsDynamicArray[rQuestions.get(i)].getObject1();
            // load answer
            urls[i * 2 + 1] = questionsAndOptionsDynamicArray[rQuestions.get(i)].getObject2();
        }

        // Starts prefetching every URL of the round. Its callbacks raise loadingCount and may
        // start play.
        new LongOperation().execute("");

        // A new round starts at the first question with no points.
        subLevel = 0;
        score = 0;


        // The players are static, so they are created on the first onCreate of the process and
        // reused by later instances.
        if (sucessSound == null)
            sucessSound = MediaPlayer.create(context, R.raw.correct_sound);

        if (failSound == null)
            failSound = MediaPlayer.create(context, R.raw.fail_sound_1);


        // Levels 1 and up show the intro and start after the delay and the prefetch. A level below
        // 1 skips the intro and starts the timer and the first question at once, without waiting
        // for loadingCount.
        if (SELECTEDLEVEL >= 1) {
            showGameDescriptionLayout();

        } else {
            timeDisplayText.setVisibility(View.GONE);
            getReadyText.setVisibility(View.GONE);
            secondsText.setVisibility(View.GONE);
            givenTimeText.setVisibility(View.GONE);
            applyCalabooseFont(progressBarinsideText);
            applyCalabooseFont(descriptionText);
            // Rebuilds the pool before the first question is laid out on this path.
            prepareQuestions();
            startProgressBar();

            showQuestionAndOptions(SELECTEDLEVEL);

        }


        // Only the nine visible tiles get the listener here. The result-screen buttons are wired
        // when their overlay is shown.
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        img7.setOnClickListener(this);
        img8.setOnClickListener(this);
        img9.setOnClickListener(this);
    }

    /**
     * Shows the intro state with greyed tiles and the time limit, then after 3000 ms marks the
     * activity ready and starts play if the prefetch has already finished. If the prefetch is
     * still running, the fetch callback that completes the count starts play instead, so play
     * starts from whichever of the two finishes last.
     */
    private void showGameDescriptionLayout() {
        img1.setBackgroundResource(R.drawable.button_inactive);
        img2.setBackgroundResource(R.drawable.button_inactive);
        img3.setBackgroundResource(R.drawable.button_inactive);
        img4.setBackgroundResource(R.drawable.button_inactive);
        img5.setBackgroundResource(R.drawable.button_inactive);
        img6.setBackgroundResource(R.drawable.button_inactive);
        img7.setBackgroundResource(R.drawable.button_inactive);
        img8.setBackgroundResource(R.drawable.button_inactive);
        img9.setBackgroundResource(R.drawable.button_inactive);

        gameNumText.setVisibility(View.GONE);
        checkMark.setVisibility(View.GONE);
        wrongAnsSeconds.setVisibility(View.GONE);


        applyCalabooseFont(getReadyText);
        applyCalabooseFont(secondsText);
        applyCalabooseFont(timeDisplayText);
        applyCalabooseFont(givenTimeText);
        applyCalabooseFont(progressBarinsideText);
        applyCalabooseFont(descriptionText);
        applyCalabooseFont(infoToClearLevelText);


        // Example: a 90000 ms limit shows 90 Sec.
        progressBarinsideText.setText(String.valueOf(timerLimit / 1000) + " Sec");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                isReady = true;


                // start only once all question images are loaded
                if (loadingCount >= (2 * questionsCount)) {

                    // Uses the same start steps as the fetch callbacks in LongOperation: hide the
                    // spinner and intro texts, start the timer, show the first question and reveal
                    // the tiles.
                    spinner.setVisibility(View.GONE);
                    // The timer starts before the first question appears, so the countdown covers
                    // the whole round.
                    startProgressBar();

                    showQuestionAndOptions(SELECTEDLEVEL);


                    timeDisplayText.setVisibility(View.GONE);
                    getReadyText.setVisibility(View.GONE);
                    secondsText.setVisibility(View.GONE);
                    givenTimeText.setVisibility(View.GONE);

                    makeButtonsVisible();
                }


            }
        }, 3000);
    }

    /**
     * Shows question number subLevel + 1. It resets the tiles, builds nine options from the pool
     * entry at rQuestions.get(subLevel), shuffles them and loads each into a tile with its value
     * stored as the tile's tag. It is called for the first question at start and again after every
     * answer that is not the last.
     */
    public void showQuestionAndOptions(int level) {
        // Re-enables answering, which correctAnswer and wrongAnswer switched off so extra taps
        // during the transition are ignored.
        answered = false;

        wrongAnsSeconds.setVisibility(View.GONE);
        checkMark.setVisibility(View.GONE);
        infoToClearLevelText.setVisibility(View.GONE);
        applyCalabooseFont(gameNumText);
        gameNumText.setVisibility(View.VISIBLE);
        // Example: the third of eight questions shows 3/8.
        gameNumText.setText(String.valueOf(subLevel + 1) + "/" + String.valueOf(questionsCount));

        // Clears the correct or wrong highlight left on the tile tapped for the previous question.
        img1.setBackgroundResource(R.drawable.button_default);
        img2.setBackgroundResource(R.drawable.button_default);
        img3.setBackgroundResource(R.drawable.button_default);
        img4.setBackgroundResource(R.drawable.button_default);
        img5.setBackgroundResource(R.drawable.button_default);
        img6.setBackgroundResource(R.drawable.button_default);
        img7.setBackgroundResource(R.drawable.button_default);
        img8.setBackgroundResource(R.drawable.button_default);
        img9.setBackgroundResource(R.drawable.button_default);


        counter = level - 1;

        int questionsArrLen = SELECTEDLEVEL < 3 ? 20 : questionsAndOptionsDynamicArray.length;

        // onCreate has already added this round's draws to the shared history, so the history can
        // exceed this limit right away. For example, with a pool of 20 and 5 questions, 16 to 19
        // stored indices are cleared here. rQuestions is kept, so the current round is unaffected
        // and only later rounds may draw those indices again.
        if (randomQuestions.size() > (questionsArrLen - (questionsCount))) {
            randomQuestions.clear();
        }

        // Normally already set by onCreate, so no new draw happens in the middle of a round.
        if (rQuestions == null) {
            rQuestions = getRandomQuestions(questionsCount);
        }


        // one odd option (value 1) among eight identical ones (value 0)
        OddObjectQuestionsOptions options[] = {new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject1(), 0),
                new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject2(), 1),
                new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject1(), 0),
                new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject1(), 0),
                new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject1(), 0),
                new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject1(), 0),
                new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject1(), 0),
                new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject1(), 0),
                new OddObjectQuestionsOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getObject1(), 0)
        };

        // Arrays.asList returns a list backed by the array, so shuffling it reorders options
        // itself and the odd image lands on a random tile.
        shuffleArray(options);

        // Loads the two images of the pool entry after the current one into the hidden views img10
        // and img11. Drawn indices never exceed pool length − 2, so the + 1 stays inside the
        // array. Because counter is level − 1, this runs for every level below 81.
        if (counter < 80) {
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel) + 1].getObject1(), 1, img10, true);
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel) + 1].getObject2(), 1, img11, true);
        }

        // Each tile receives its option's value as its tag: 1 for the odd image and 0 otherwise.
        // onClick compares the tag to 1.
        imageLodingWithPicasso(options[0].getOption(), options[0].getValue(), img1, false);
        imageLodingWithPicasso(options[1].getOption(), options[1].getValue(), img2, false);
        imageLodingWithPicasso(options[2].getOption(), options[2].getValue(), img3, false);
        imageLodingWithPicasso(options[3].getOption(), options[3].getValue(), img4, false);
        imageLodingWithPicasso(options[4].getOption(), options[4].getValue(), img5, false);
        imageLodingWithPicasso(options[5].getOption(), options[5].getValue(), img6, false);
        imageLodingWithPicasso(options[6].getOption(), options[6].getValue(), img7, false);
        imageLodingWithPicasso(options[7].getOption(), options[7].getValue(), img8, false);
        imageLodingWithPicasso(options[8].getOption(), options[8].getValue(), img9, false);

    }

    /**
     * Indices handed out by getRandomQuestions in this process. Because it is static, replays and
     * later levels skip questions already seen until the history is cleared.
     */
    static ArrayList<Integer> randomQuestions = new ArrayList<>();
    /**
     * Pool indices for this round, in play order; subLevel selects the current one.
     */
    ArrayList<Integer> rQuestions;

    /**
     * Draws questionsCount distinct pool indices that are also absent from randomQuestions, and
     * records each one in randomQuestions so later rounds in the same process skip it. A rejected
     * draw is retried by stepping i back. The loop ends only if enough unused indices remain, so
     * onCreate clears randomQuestions once it has grown past the pool size minus one minus
     * questionsCount.
     */
    private ArrayList<Integer> getRandomQuestions(int questionsCount) {

        ArrayList<Integer> arrR = new ArrayList<>();
        Random rand = new Random();
        int questionsListSize = SELECTEDLEVEL < 3 ? 20 : questionsAndOptionsDynamicArray.length;
        for (int i = 0; i < questionsCount; i++) {
            // nextInt(size − 1) yields 0 to size − 2, so the last pool entry is never drawn. For
            // levels 1 and 2 that range is 0 to 18.
            int n = rand.nextInt(questionsListSize - 1);
            if (!arrR.contains(n) && !randomQuestions.contains(n)) {
                arrR.add(n);
                randomQuestions.add(n);
            } else {
                // Undoes the loop step so a rejected draw does not use up a question slot.
                i--;
            }
        }

        return arrR;
    }

    /**
     * Loads url into imageView from Picasso's cache only, and on a miss retries with network
     * access allowed, showing the error drawable if that also fails. A second failure on a visible
     * tile leaves the game through checkNetworkGoHome; look-ahead loads (isHiddenQuestion true)
     * only log the failure.
     */
    private void imageLodingWithPicasso(final String url, int value, final ImageView imageView, boolean isHiddenQuestion) {

        final boolean isOptionAnswer = isHiddenQuestion;

        Picasso.get().load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception ex) {

                        //Try again online if cache failed
                        Picasso.get()
                                .load(url)
                                .error(R.drawable.error)
                                .into(imageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Log.v("Picasso", "Could not fetch image");
                                        if (!isOptionAnswer) {
                                            checkNetworkGoHome();
                                        }
                                    }
                                });



                    }
                });
        // The tag is set at once rather than in the load callbacks, so a tap reads the right value
        // even while the image is still loading.
        imageView.setTag(value);

    }

    /**
     * Handles an image that cannot be fetched at all. It records the event with the level, shows a
     * toast, stops the timer and, two seconds later, replaces this activity with the games list.
     * It runs at most once per instance.
     */
    private void checkNetworkGoHome() {

        if (isInternetErrorDispalyed) {
            return;
        } else {
            com.weldenia.puzzlegame.AnalyticsTrackers.initialize(this.getApplicationContext());
            new GoogleAnalyticHelper().trackEvent("NETWORK_ERROR", CURRENT_LEVEL + "", "");

            isInternetErrorDispalyed = true;
            KToast.customBgTextToast(OddObjectOutGameNewActivity.this, getString(R.string.you_are_not_connected) + "\n" + getString(R.string.redirecting_to_games), Gravity.CENTER, 1000, R.drawable.background_error_toast, null, 18, R.drawable.error);

            // Stops the countdown so timeUp cannot open the fail overlay during the two-second
            // wait before the redirect.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }

            final Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(OddObjectOutGameNewActivity.this.context, HorizontalGamesActivity.class);
                    OddObjectOutGameNewActivity.this.startActivity(intent);
                    OddObjectOutGameNewActivity.this.finish();

                }
            }, 2000);
        }
    }

    /**
     * Shuffles in place through the backed list view. Nothing is returned because the caller's
     * array is already reordered.
     */
    private void shuffleArray(OddObjectQuestionsOptions[] options) {
        List<OddObjectQuestionsOptions> list = Arrays.asList(options);
        Collections.shuffle(list);
    }

    /**
     * Swaps each position with a randomly chosen index, possibly itself, and returns the same
     * array, now reordered in place.
     */
    public static int[] RandomizeArray(int[] array) {
        Random rand = new Random();
        for (int i = 0; i < array.length; i++) {
            int randomPosition = rand.nextInt(array.length);
            int temp = array[i];
            array[i] = array[randomPosition];
            array[randomPosition] = temp;
        }
        return array;
    }

    /**
     * Dispatches by view id. Option tiles are judged by their tag; result-screen buttons set
     * SELECTEDLEVEL where needed, then restart this activity or leave it.
     */
    @Override
    public void onClick(View v) {

        Intent intent;

        // Recorded on every click so the result buttons, which fire after the round has ended,
        // derive their level from the one just played.
        CURRENT_LEVEL = SELECTEDLEVEL;

        switch (v.getId()) {

            case R.id.option_1:

                // Tag 1 marks the odd image, as set in showQuestionAndOptions.
                if ((Integer) img1.getTag() == 1) {
                    correctAnswer(img1);
                } else
                    wrongAnswer(img1);

                break;
            case R.id.option_2:

                if ((Integer) img2.getTag() == 1) {

                    correctAnswer(img2);

                } else
                    wrongAnswer(img2);


                break;
            case R.id.option_3:

                if ((Integer) img3.getTag() == 1) {
                    correctAnswer(img3);

                } else
                    wrongAnswer(img3);


                break;
            case R.id.option_4:

                if ((Integer) img4.getTag() == 1) {
                    correctAnswer(img4);
                } else
                    wrongAnswer(img4);


                break;
            case R.id.option_5:

                if ((Integer) img5.getTag() == 1) {

                    correctAnswer(img5);
                } else
                    wrongAnswer(img5);


                break;
            case R.id.option_6:

                if ((Integer) img6.getTag() == 1) {
                    correctAnswer(img6);

                } else
                    wrongAnswer(img6);


                break;
            case R.id.option_7:
                if ((Integer) img7.getTag() == 1) {
                    correctAnswer(img7);

                } else
                    wrongAnswer(img7);


                break;
            case R.id.option_8:


                if ((Integer) img8.getTag() == 1) {
                    correctAnswer(img8);
                } else
                    wrongAnswer(img8);


                break;
            case R.id.option_9:
                if ((Integer) img9.getTag() == 1) {
                    correctAnswer(img9);
                } else
                    wrongAnswer(img9);


                break;

            case R.id.success_butn_back:
                intent = new Intent(context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(intent);
                finish();
                break;

            // A new instance re-reads SELECTEDLEVEL in onCreate, so it must be assigned before
            // startActivity.
            case R.id.success_butn_replay:
                intent = new Intent(context, OddObjectOutGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL;
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();

                break;

            // Advances the static level by one. initSuccessCase hides this button on level 10.
            case R.id.success_butn_next:
                intent = new Intent(context, OddObjectOutGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL + 1;
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

                break;

            case R.id.fail_butn_back:
                intent = new Intent(context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(intent);
                finish();
                break;

            case R.id.fail_butn_replay:

                intent = new Intent(context, OddObjectOutGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL;
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();

                break;

            default:
                break;
        }

    }

    /**
     * Loads the typeface from assets on every call and applies it to the given view.
     */
    private void applyCalabooseFont(TextView gameNumText) {
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/calabooseDEMO.otf");
        gameNumText.setTypeface(font2);
    }



    /**
     * Counts down the round and subtracts penalty from every reading, so each wrong answer makes
     * both the display and the bar jump ahead by 10 s.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The int cast applies to the difference before the division. Example: 45000 ms left
            // with a 20000 ms penalty gives 25000 and shows 25 SEC.
            timeFinished = millisUntilFinished - penalty;
            int secondsLeft = (int) (millisUntilFinished - penalty) / 1000;

            progressBarinsideText.setText(String.valueOf(secondsLeft) + " SEC");


            // set progress for bootstrap progress bar
            double progress = (timerLimit - (millisUntilFinished - penalty)) / (double) timerLimit * 100;
            // Example: a 60000 limit with 45000 left and a 20000 penalty gives (60000 − 25000) /
            // 60000 * 100 = 58.3, stored as 58. The check reads the bar set on the previous tick,
            // so timeUp runs on the first tick after the bar has reached 99 or more, and flag
            // limits it to one call.
            if (stripedProgressBar.getProgress() >= 99 && flag == false) {
                flag = true;
                timeUp();

            } else {
                // A large penalty can push progress past 100, so it is clamped to a full bar.
                if (progress > 100) {
                    progress = 100;
                }
                stripedProgressBar.setProgress((int) progress);
            }

        }


        @Override
        public void onFinish() {
            // Handles the case where the bar never reached 99 before the timer ran out; flag
            // prevents a second timeUp.
            if (!flag) {
                timeUp();
            }
        }
    }

    /**
     * Set once the round has ended, either by answering the last question or by timeUp, and blocks
     * any further timeUp call from the timer.
     */
    boolean flag;
    // Set by an answer and cleared when the next question shows, so a second tap in between
    // counts for nothing.
    boolean answered;

    /**
     * Handles a tap on the odd tile. It counts the answer and the point, then either ends the
     * round or moves to the next question. If answered is already set it returns at once, so a
     * double tap scores only once.
     */
    private void correctAnswer(View v) {
        if (answered)
            return;
        answered = true;
        v.setBackgroundResource(R.drawable.button_correct);
        subLevel++;
        score++;
        if (SettingsUtil.sound)
            correctSound();

        // The last question has been answered. A pass requires score >= targetScore; for example,
        // 8 questions with target 6 pass at 6, 7 or 8 correct.
        if (subLevel == questionsCount) {
            flag = true;
            if (score >= targetScore) {
                checkMark.setVisibility(View.VISIBLE);
                growShrinkAnim(checkMark);
                // The two nested 300 ms delays let the check mark animate for 600 ms before the
                // success overlay covers it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkMark.setVisibility(View.GONE);
                                initSuccessCase();
                            }
                        }, 300);
                    }
                }, 300);
            } else {
                // A failing round opens its overlay right away, without the check-mark delay.
                initFailCase();
            }
            // Cancelled after the end state is chosen so the remaining ticks cannot reach timeUp.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } else {

            // Not the last question: shows the check mark, slides the question area out after 300
            // ms, and slides it in again with the next question 300 ms later, which also clears
            // answered.
            checkMark.setVisibility(View.VISIBLE);
            growShrinkAnim(checkMark);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quesDisplay1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_center_to_right));

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            quesDisplay1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));
                            showQuestionAndOptions(SELECTEDLEVEL);
                            checkMark.setVisibility(View.GONE);
                        }
                    }, 300);

                }
            }, 300);

        }
    }

    /**
     * Accumulated time penalty in milliseconds, 10000 per wrong answer. onTick subtracts it from
     * the remaining time.
     */
    long penalty;

    /**
     * Handles a tap on any tile showing the repeated image. It adds 10 s of penalty and moves to
     * the next question without a point, and otherwise follows correctAnswer's flow, using the
     * WRONG label in place of the check mark.
     */
    private void wrongAnswer(View v) {
        if (answered)
            return;
        answered = true;

        v.setBackgroundResource(R.drawable.button_wrong);
        penalty = penalty + 10 * 1000;
        subLevel++;
        if (SettingsUtil.sound)
            failSound();
        if (subLevel == questionsCount) {
            flag = true;
            // A wrong final answer can still pass if enough points were already earned. For
            // example, 5 questions with target 3 pass after 4 correct answers and a final miss.
            if (score >= targetScore) {

                wrongAnsSeconds.setVisibility(View.VISIBLE);
                growShrinkAnim(wrongAnsSeconds);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wrongAnsSeconds.setVisibility(View.GONE);
                                initSuccessCase();
                            }
                        }, 300);
                    }
                }, 300);
            } else {
                initFailCase();
            }
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } else {
            wrongAnsSeconds.setVisibility(View.VISIBLE);
            growShrinkAnim(wrongAnsSeconds);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quesDisplay1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_center_to_right));

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            quesDisplay1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));
                            showQuestionAndOptions(SELECTEDLEVEL);
                            wrongAnsSeconds.setVisibility(View.GONE);
                        }
                    }, 300);

                }
            }, 300);
        }
    }

    /**
     * Ends the round when time is out: it stops the timer, fills the bar, plays the fail sound if
     * sound is enabled, shows a toast and opens the fail overlay. It is called from onTick or
     * onFinish, guarded by flag.
     */
    private void timeUp() {

        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        stripedProgressBar.setProgress(100);

        if (SettingsUtil.sound)
            failSound();


        Toast.makeText(context, getString(R.string.whoops_time_up), Toast.LENGTH_SHORT).show();
        initFailCase();
    }


    /**
     * Shows the fail overlay with the answer count, such as 2/5, disables the option tiles behind
     * it and wires Back and Replay. No level data is written here, only an analytics event
     * carrying the score.
     */
    private void initFailCase() {

        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }

        com.weldenia.puzzlegame.AnalyticsTrackers.initialize(this.getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("ODDONE_F_" + CURRENT_LEVEL, score + "", "");
        disableBackgroundButtons();
        successRootLayout.setVisibility(View.GONE);
        failRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        TextView levelFailed = findViewById(R.id.fail_level_failed_text);
        TextView currentAnswers = findViewById(R.id.fail_current_answers);
        TextView scoreValue = findViewById(R.id.fail_score_value);
        TextView scoreText = findViewById(R.id.fail_score_text);
        TextView highScoreValue = findViewById(R.id.fail_high_score_value);
        TextView highScoreText = findViewById(R.id.fail_high_score_text);

        applyCalabooseFont(levelFailed);
        applyCalabooseFont(currentAnswers);
        applyCalabooseFont(scoreValue);
        applyCalabooseFont(scoreText);
        applyCalabooseFont(highScoreValue);
        applyCalabooseFont(highScoreText);

        currentAnswers.setText(score + "/" + questionsCount);

        ImageView backButton = findViewById(R.id.fail_butn_back);
        ImageView replayButton = findViewById(R.id.fail_butn_replay);

        backButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);

    }

    /**
     * Shows the success overlay. It computes the time taken and the stars, saves them, reads back
     * the stored high score and wires Back, Replay and Next.
     */
    private void initSuccessCase() {

        // timeFinished already has penalties subtracted, so they add to the time taken. For
        // example, a 60000 limit with 30000 left after penalties gives 30000 ms.
        long timeTaken = (timerLimit - timeFinished);

        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }

        // Stars drop by one per wrong answer: 8 questions with 7 correct give 1 error and 2 stars.
        // Passing needs score >= targetScore, which for levels 1 to 10 allows at most 2 errors, so
        // at least 1 star is awarded.
        int errors = questionsCount - score;
        int starsWon = 3 - errors;

        com.weldenia.puzzlegame.AnalyticsTrackers.initialize(this.getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("ODDONE_S_" + CURRENT_LEVEL, starsWon + "", starsWon + "");

        // The high score is read only after this save.
        GameDataPersistanceUtil.saveGameLevel(this, GAME_CODE, CURRENT_LEVEL, starsWon, timeTaken);
        long highScore = GameDataPersistanceUtil.getGameScore(this, GAME_CODE, CURRENT_LEVEL);

        disableBackgroundButtons();
        successRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.setVisibility(View.GONE);
        successRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        TextView levelFailed = findViewById(R.id.success_level_complete_text);
        TextView currentAnswers = findViewById(R.id.success_current_answers);
        TextView scoreValue = findViewById(R.id.success_score_value);
        TextView scoreText = findViewById(R.id.success_score_text);
        TextView highScoreValue = findViewById(R.id.success_high_score_value);
        TextView highScoreText = findViewById(R.id.success_high_score_text);

        currentAnswers.setText(score + "/" + questionsCount);


        ImageView activeStar1 = findViewById(R.id.success_active_star1);
        ImageView inactiveStar1 = findViewById(R.id.success_inactive_star_1);

        ImageView activeStar2 = findViewById(R.id.success_active_star2);
        ImageView inactiveStar2 = findViewById(R.id.success_inactive_star_2);

        ImageView activeStar3 = findViewById(R.id.success_active_star3);
        ImageView inactiveStar3 = findViewById(R.id.success_inactive_star_3);

        // Three or more stars show all three active stars, and two stars hide the third. Otherwise
        // only the middle active star shows, flanked by inactive ones.
        if (starsWon > 2) {
            inactiveStar1.setVisibility(View.GONE);
            inactiveStar2.setVisibility(View.GONE);
            inactiveStar3.setVisibility(View.GONE);

            activeStar1.setVisibility(View.VISIBLE);
            activeStar2.setVisibility(View.VISIBLE);
            activeStar3.setVisibility(View.VISIBLE);

        } else if (starsWon > 1) {
            inactiveStar1.setVisibility(View.GONE);
            inactiveStar2.setVisibility(View.GONE);
            inactiveStar3.setVisibility(View.VISIBLE);

            activeStar1.setVisibility(View.VISIBLE);
            activeStar2.setVisibility(View.VISIBLE);
            activeStar3.setVisibility(View.GONE);
        } else {
            inactiveStar2.setVisibility(View.GONE);
            inactiveStar1.setVisibility(View.VISIBLE);
            inactiveStar3.setVisibility(View.VISIBLE);

            activeStar2.setVisibility(View.VISIBLE);
            activeStar1.setVisibility(View.GONE);
            activeStar3.setVisibility(View.GONE);
        }

        applyCalabooseFont(levelFailed);
        applyCalabooseFont(currentAnswers);
        applyCalabooseFont(scoreValue);
        applyCalabooseFont(scoreText);
        applyCalabooseFont(highScoreValue);
        applyCalabooseFont(highScoreText);

        // Displays the time taken as raw milliseconds.
        scoreValue.setText(String.valueOf(timeTaken));
        highScoreValue.setText(String.valueOf(highScore));

        ImageView backButton = findViewById(R.id.success_butn_back);
        ImageView nextButton = findViewById(R.id.success_butn_next);
        ImageView replayButton = findViewById(R.id.success_butn_replay);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);

        // Level 10 is the highest level configured in onCreate, so Next is hidden and a completion
        // toast is shown.
        if (SELECTEDLEVEL == 10) {
            nextButton.setVisibility(View.GONE);
            KToast.customBgTextToast(OddObjectOutGameNewActivity.this, getString(R.string.congrats_you_finished_all_levels), Gravity.BOTTOM, 4000, R.drawable.background_success_toast, null, 18, R.drawable.ic_success);
        }
    }

    /**
     * Prevents taps on the option tiles under the result overlay.
     */
    private void disableBackgroundButtons() {

        img1.setEnabled(false);
        img2.setEnabled(false);
        img3.setEnabled(false);
        img4.setEnabled(false);
        img5.setEnabled(false);
        img6.setEnabled(false);
        img7.setEnabled(false);
        img8.setEnabled(false);
        img9.setEnabled(false);


    }

    /**
     * Stops the countdown so it cannot fire timeUp after leaving, then opens the games list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        Intent intent = new Intent(context, HorizontalGamesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Hides the nine option tiles so nothing can be tapped before play starts.
     */
    private void makeButtonsGone() {

        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
        img4.setVisibility(View.GONE);
        img5.setVisibility(View.GONE);
        img6.setVisibility(View.GONE);
        img7.setVisibility(View.GONE);
        img8.setVisibility(View.GONE);
        img9.setVisibility(View.GONE);
    }

    /**
     * Reveals the nine option tiles once play starts.
     */
    private void makeButtonsVisible() {

        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.VISIBLE);
        img3.setVisibility(View.VISIBLE);
        img4.setVisibility(View.VISIBLE);
        img5.setVisibility(View.VISIBLE);
        img6.setVisibility(View.VISIBLE);
        img7.setVisibility(View.VISIBLE);
        img8.setVisibility(View.VISIBLE);
        img9.setVisibility(View.VISIBLE);
    }

    /**
     * Shared across instances and created on the first onCreate of the process.
     */
    private static MediaPlayer sucessSound;
    private static MediaPlayer failSound;

    /**
     * Rewinds before playing so a repeated answer restarts the sound from the beginning.
     */
    public void correctSound() {
        sucessSound.seekTo(0);
        sucessSound.start();
    }

    public void failSound() {
        failSound.seekTo(0);
        failSound.start();
    }

    /**
     * Pops the view: it grows from nothing to full size in 200 ms, then the grow listener starts a
     * 200 ms shrink back to nothing. Both animations are fields, so each call replaces the
     * listeners and durations on the shared objects.
     */
    public void growShrinkAnim(final View view) {

        growAnim.setDuration(200);
        shrinkAnim.setDuration(200);
        view.setAnimation(growAnim);
        growAnim.start();



        growAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Swapping the animation in the end callback chains the shrink after the grow.
                view.setAnimation(shrinkAnim);

                shrinkAnim.start();

            }
        });

        shrinkAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });

    }

    /**
     * Builds the question pool by pairing qN with qNOpp in order from q1 to q81.
     * showQuestionAndOptions uses getObject1 of an entry on eight tiles and getObject2 on the odd
     * one.
     */
    private void prepareQuestions() {

        OddObjectQuestionsOptions option1 = new OddObjectQuestionsOptions(q1, q1Opp);
        OddObjectQuestionsOptions option2 = new OddObjectQuestionsOptions(q2, q2Opp);
        OddObjectQuestionsOptions option3 = new OddObjectQuestionsOptions(q3, q3Opp);
        OddObjectQuestionsOptions option4 = new OddObjectQuestionsOptions(q4, q4Opp);
        OddObjectQuestionsOptions option5 = new OddObjectQuestionsOptions(q5, q5Opp);
        OddObjectQuestionsOptions option6 = new OddObjectQuestionsOptions(q6, q6Opp);
        OddObjectQuestionsOptions option7 = new OddObjectQuestionsOptions(q7, q7Opp);
        OddObjectQuestionsOptions option8 = new OddObjectQuestionsOptions(q8, q8Opp);
        OddObjectQuestionsOptions option9 = new OddObjectQuestionsOptions(q9, q9Opp);
        OddObjectQuestionsOptions option10 = new OddObjectQuestionsOptions(q10, q10Opp);
        OddObjectQuestionsOptions option11 = new OddObjectQuestionsOptions(q11, q11Opp);
        OddObjectQuestionsOptions option12 = new OddObjectQuestionsOptions(q12, q12Opp);
        OddObjectQuestionsOptions option13 = new OddObjectQuestionsOptions(q13, q13Opp);
        OddObjectQuestionsOptions option14 = new OddObjectQuestionsOptions(q14, q14Opp);
        OddObjectQuestionsOptions option15 = new OddObjectQuestionsOptions(q15, q15Opp);
        OddObjectQuestionsOptions option16 = new OddObjectQuestionsOptions(q16, q16Opp);
        OddObjectQuestionsOptions option17 = new OddObjectQuestionsOptions(q17, q17Opp);

        OddObjectQuestionsOptions option18 = new OddObjectQuestionsOptions(q18, q18Opp);
        OddObjectQuestionsOptions option19 = new OddObjectQuestionsOptions(q19, q19Opp);
        OddObjectQuestionsOptions option20 = new OddObjectQuestionsOptions(q20, q20Opp);
        OddObjectQuestionsOptions option21 = new OddObjectQuestionsOptions(q21, q21Opp);
        OddObjectQuestionsOptions option22 = new OddObjectQuestionsOptions(q22, q22Opp);
        OddObjectQuestionsOptions option23 = new OddObjectQuestionsOptions(q23, q23Opp);
        OddObjectQuestionsOptions option24 = new OddObjectQuestionsOptions(q24, q24Opp);
        OddObjectQuestionsOptions option25 = new OddObjectQuestionsOptions(q25, q25Opp);
        OddObjectQuestionsOptions option26 = new OddObjectQuestionsOptions(q26, q26Opp);
        OddObjectQuestionsOptions option27 = new OddObjectQuestionsOptions(q27, q27Opp);
        OddObjectQuestionsOptions option28 = new OddObjectQuestionsOptions(q28, q28Opp);
        OddObjectQuestionsOptions option29 = new OddObjectQuestionsOptions(q29, q29Opp);
        OddObjectQuestionsOptions option30 = new OddObjectQuestionsOptions(q30, q30Opp);
        OddObjectQuestionsOptions option31 = new OddObjectQuestionsOptions(q31, q31Opp);
        OddObjectQuestionsOptions option32 = new OddObjectQuestionsOptions(q32, q32Opp);

        OddObjectQuestionsOptions option33 = new OddObjectQuestionsOptions(q33, q33Opp);
        OddObjectQuestionsOptions option34 = new OddObjectQuestionsOptions(q34, q34Opp);
        OddObjectQuestionsOptions option35 = new OddObjectQuestionsOptions(q35, q35Opp);
        OddObjectQuestionsOptions option36 = new OddObjectQuestionsOptions(q36, q36Opp);
        OddObjectQuestionsOptions option37 = new OddObjectQuestionsOptions(q37, q37Opp);
        OddObjectQuestionsOptions option38 = new OddObjectQuestionsOptions(q38, q38Opp);
        OddObjectQuestionsOptions option39 = new OddObjectQuestionsOptions(q39, q39Opp);
        OddObjectQuestionsOptions option40 = new OddObjectQuestionsOptions(q40, q40Opp);
        OddObjectQuestionsOptions option41 = new OddObjectQuestionsOptions(q41, q41Opp);
        OddObjectQuestionsOptions option42 = new OddObjectQuestionsOptions(q42, q42Opp);
        OddObjectQuestionsOptions option43 = new OddObjectQuestionsOptions(q43, q43Opp);
        OddObjectQuestionsOptions option44 = new OddObjectQuestionsOptions(q44, q44Opp);
        OddObjectQuestionsOptions option45 = new OddObjectQuestionsOptions(q45, q45Opp);
        OddObjectQuestionsOptions option46 = new OddObjectQuestionsOptions(q46, q46Opp);
        OddObjectQuestionsOptions option47 = new OddObjectQuestionsOptions(q47, q47Opp);
        OddObjectQuestionsOptions option48 = new OddObjectQuestionsOptions(q48, q48Opp);
        OddObjectQuestionsOptions option49 = new OddObjectQuestionsOptions(q49, q49Opp);
        OddObjectQuestionsOptions option50 = new OddObjectQuestionsOptions(q50, q50Opp);


        OddObjectQuestionsOptions option51 = new OddObjectQuestionsOptions(q51, q51Opp);
        OddObjectQuestionsOptions option52 = new OddObjectQuestionsOptions(q52, q52Opp);
        OddObjectQuestionsOptions option53 = new OddObjectQuestionsOptions(q53, q53Opp);
        OddObjectQuestionsOptions option54 = new OddObjectQuestionsOptions(q54, q54Opp);
        OddObjectQuestionsOptions option55 = new OddObjectQuestionsOptions(q55, q55Opp);
        OddObjectQuestionsOptions option56 = new OddObjectQuestionsOptions(q56, q56Opp);
        OddObjectQuestionsOptions option57 = new OddObjectQuestionsOptions(q57, q57Opp);
        OddObjectQuestionsOptions option58 = new OddObjectQuestionsOptions(q58, q58Opp);
        OddObjectQuestionsOptions option59 = new OddObjectQuestionsOptions(q59, q59Opp);
        OddObjectQuestionsOptions option60 = new OddObjectQuestionsOptions(q60, q60Opp);
        OddObjectQuestionsOptions option61 = new OddObjectQuestionsOptions(q61, q61Opp);
        OddObjectQuestionsOptions option62 = new OddObjectQuestionsOptions(q62, q62Opp);
        OddObjectQuestionsOptions option63 = new OddObjectQuestionsOptions(q63, q63Opp);
        OddObjectQuestionsOptions option64 = new OddObjectQuestionsOptions(q64, q64Opp);
        OddObjectQuestionsOptions option65 = new OddObjectQuestionsOptions(q65, q65Opp);
        OddObjectQuestionsOptions option66 = new OddObjectQuestionsOptions(q66, q66Opp);
        OddObjectQuestionsOptions option67 = new OddObjectQuestionsOptions(q67, q67Opp);

        // option53 is listed twice
        questionsAndOptionsDynamicArray = new OddObjectQuestionsOptions[]{option1, option2, option3, option4, option5, option6,
                option7, option8, option9, option10, option11, option12, option13, option14, option15, option16, option17,
                option18, option19, option20, option21, option22, option23, option24, option25, option26,
                option27, option28, option29, option30, option31, option32, option33, option34, option35,
                option36, option37, option38, option39, option40, option41, option42, option43, option44,
                option45, option46, option47, option48, option49, option50, option51, option52, option53,
                option53, option54, option55, option56, option57, option58, option59, option60, option61, option62,
                option63, option64, option65, option66, option67,

                new OddObjectQuestionsOptions(q68, q68Opp),
                new OddObjectQuestionsOptions(q69, q69Opp),
                new OddObjectQuestionsOptions(q70, q70Opp),
                new OddObjectQuestionsOptions(q71, q71Opp),
                new OddObjectQuestionsOptions(q72, q72Opp),
                new OddObjectQuestionsOptions(q73, q73Opp),
                new OddObjectQuestionsOptions(q74, q74Opp),
                new OddObjectQuestionsOptions(q75, q75Opp),
                new OddObjectQuestionsOptions(q76, q76Opp),
                new OddObjectQuestionsOptions(q77, q77Opp),
                new OddObjectQuestionsOptions(q78, q78Opp),
                new OddObjectQuestionsOptions(q79, q79Opp),
                new OddObjectQuestionsOptions(q80, q80Opp),
                new OddObjectQuestionsOptions(q81, q81Opp),
        };

    }

    /**
     * Prefetches every URL of the round into Picasso's cache. Its background method only posts the
     * work to the main thread, so the requests are issued there and their callbacks also touch
     * loadingCount and the views there.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // prefetch all images of this round, from cache first and then from the network

            OddObjectOutGameNewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < urls.length; i++) {

                        final int index = i;

                        Picasso.get()
                                .load(urls[i])
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .fetch(new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Counts one image. The start condition below also needs
                                        // isReady, so play never begins before the intro delay has
                                        // passed.
                                        loadingCount++;
                                        Log.v("Loaded.... " + loadingCount, "Success");

                                        if ((loadingCount >= (2 * questionsCount)) && isReady) {

                                            spinner.setVisibility(View.GONE);

                                            timeDisplayText.setVisibility(View.GONE);
                                            getReadyText.setVisibility(View.GONE);
                                            secondsText.setVisibility(View.GONE);
                                            givenTimeText.setVisibility(View.GONE);

                                            startProgressBar();

                                            showQuestionAndOptions(SELECTEDLEVEL);

                                            makeButtonsVisible();
                                        }
                                    }

                                    // A cache miss retries with network access allowed. The
                                    // activity leaves for the games list only if that retry also
                                    // fails.
                                    @Override
                                    public void onError(Exception e) {

                                        Picasso.get()
                                                .load(urls[index])
                                                .fetch(new com.squareup.picasso.Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                        Log.v("Picasso 2", "Success");
                                                        // A network fetch counts toward loadingCount just
                                                        // like a cache hit.
                                                        loadingCount++;
                                                        if ((loadingCount >= (2 * questionsCount)) && isReady) {

                                                            spinner.setVisibility(View.GONE);

                                                            timeDisplayText.setVisibility(View.GONE);
                                                            getReadyText.setVisibility(View.GONE);
                                                            secondsText.setVisibility(View.GONE);
                                                            givenTimeText.setVisibility(View.GONE);

                                                            startProgressBar();

                                                            showQuestionAndOptions(SELECTEDLEVEL);

                                                            makeButtonsVisible();
                                                        }

                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        Log.v("Picasso", "Could not fetch image");
                                                        checkNetworkGoHome();
                                                    }
                                                });
                                    }
                                });
                    }

                }
            });

            // The result is not used, and onPostExecute does nothing with it.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Each call creates a new timer starting from the full limit. A round calls it once, when play
     * begins.
     */
    private void startProgressBar() {
        // The round's countdown, ticking once a second.
        myCountDownTimer = new MyCountDownTimer(timerLimit, 1000);
        myCountDownTimer.start();
    }
}
