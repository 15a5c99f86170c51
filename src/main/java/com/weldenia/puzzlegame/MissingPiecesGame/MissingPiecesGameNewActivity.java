/*
 * Runs one level of a picture puzzle: each round shows an image with a piece missing and four
 * candidate pieces, and the player taps the one that fits. onCreate turns the static SELECTEDLEVEL
 * into a time limit, question count and target score, draws distinct rows from a 44-row table of
 * image URLs, and prefetches every image with Picasso. For levels 1 and up, play starts only when
 * every prefetch has succeeded and a 3-second intro has passed, whichever happens last. onClick
 * compares view tags and hands off to correctAnswer or wrongAnswer, which raise subLevel and
 * either load the next question or end the level. A CountDownTimer, shortened by 10 seconds per
 * wrong answer, fails the level when it runs out; a win saves stars and time through
 * GameDataPersistanceUtil, and static fields carry the level and the used questions into the next
 * instance.
 */
package com.weldenia.puzzlegame.MissingPiecesGame;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.weldenia.puzzlegame.AnalyticsTrackers;
import com.weldenia.puzzlegame.GlideSupport.BitmapViewBackgroundTarget;
import com.weldenia.puzzlegame.GoogleAnalyticHelper;
import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.MissingPiecesQuestionsAndOptions;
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
 * Acts as both the screen and the click listener for the views it wires up: the four first-panel
 * options and the five result-panel buttons. subLevel, score, penalty and flag are shared by the
 * answer handlers and the timer, so a change to one of them affects both paths.
 */
public class MissingPiecesGameNewActivity extends AppCompatActivity implements View.OnClickListener {

    private int progressStatus1;

    /**
     * Fills from 0 to 100 as time is used. onTick sets it, and a reading of 99 or more on a later
     * tick is what ends the round as time up.
     */
    private BootstrapProgressBar stripedProgressBar;
    private TextView progressBarinsideText;
    private int progressPercentage;

    private RelativeLayout frameHolder, questionBgHolder;
    LinearLayout mainLayout,quesDisplay1,quesDisplay2;
    /**
     * This is the panel the player answers on. Each option view is tagged 1 for the correct piece
     * and 0 for the others, and the question view is tagged 1.
     */
    private ImageView question1,option1Q1,option2Q1,option3Q1,option4Q1;
    /**
     * This is the second panel. It only receives images of the table row after the current pick,
     * and this class sets no click listener on its options.
     */
    private ImageView question2,option1Q2,option2Q2,option3Q2,option4Q2;

    /**
     * Prefetch list with five entries per question: the question image at i*5 and its four
     * options, shuffled, at i*5+1 to i*5+4. onCreate sizes it to questionsCount*5, and only
     * LongOperation reads it.
     */
    String[] urls;

    private TextView gameNumText;
    MyCountDownTimer myCountDownTimer;

    /**
     * The full question table built by prepareQuestions. Each row holds a question image and four
     * option images, with option 1 being the correct piece; rQuestions refers to rows by their
     * index.
     */
    private MissingPiecesQuestionsAndOptions[] questionsAndOptionsDynamicArray;


    private int counter;
    private TextView  getReadyText,timeDisplayText,secondsText,givenTimeText;

    private TextView descriptionText;

    //**Count TIME**//
    private long timerLimit = 60000;
    /**
     * Remaining milliseconds, after the penalty, as of the last tick. initSuccessCase subtracts it
     * from timerLimit to get the time taken. If no tick has run yet it stays 0, which makes the
     * time taken equal to the whole limit.
     */
    private long timeFinished;

    private ImageView checkMark;
    private TextView wrongAnsSeconds;

    private boolean showProgressBar;

    //**Success and Fail View**//
    private  LinearLayout successRootLayout,failRootLayout;

    /**
     * Static, so each sound is created once and then reused by later instances of this activity;
     * onCreate creates one only when the field is null.
     */
    private static MediaPlayer sucessSound,failSound;

    /**
     * Milliseconds taken off the clock, 10000 for each wrong answer. onTick subtracts it from the
     * timer's own remaining time instead of restarting the timer.
     */
    long penalty;

    /**
     * Copied from SELECTEDLEVEL on every click. It is then used for analytics, for saving the
     * result, and for working out the next level.
     */
    private static int CURRENT_LEVEL;
    /**
     * Read in onCreate to choose the level settings. The next and replay buttons set it before
     * starting a new instance of this activity, because static storage is how the value reaches
     * that instance.
     */
    public static int SELECTEDLEVEL;

    /**
     * Becomes true once the level has ended, either by the last answer or by time. The timer
     * checks it so that timeUp is not called after the result is already decided.
     */
    boolean flag;
    // Set by an answer and cleared when the next question shows, so a second tap in between
    // counts for nothing.
    boolean answered;

    /**
     * questionsCount and targetScore here are the defaults kept when SELECTEDLEVEL falls outside 1
     * to 10; for levels 1 to 10, onCreate overwrites both.
     */
    private int questionsCount = 5;
    private int targetScore = 3;

    private int score = 0;//number of correct answers given
    private int currentScore = 0;

    /**
     * Position of the current question within rQuestions. Every answer raises it by one, and
     * reaching questionsCount ends the level.
     */
    int subLevel = 0;

    private ProgressBar spinner;

    /**
     * Number of images prefetched so far, static and reset in onCreate. Play starts once it
     * reaches questionsCount*5 while isReady is true.
     */
    public static int loadingCount;

    /**
     * Shared scale animations for the tick and WRONG markers, scaling from nothing to full size
     * and back about the pixel point 50,50. growShrinkAnim chains the two.
     */
    final ScaleAnimation growAnim = new ScaleAnimation(0f, 1f, 0f, 1f, 50, 50);
    final ScaleAnimation shrinkAnim = new ScaleAnimation(1f, 0f, 1f, 0f, 50, 50);

    Context context;
    /**
     * Runs the delayed steps after an answer; correctAnswer and wrongAnswer each nest two 300 ms
     * posts on it.
     */
    Handler handler =  new Handler();

    /**
     * Set when the 3-second intro ends. The prefetch callbacks check it so that play does not
     * start while the intro is still showing.
     */
    boolean isReady = false;

    Boolean loadAnotherLayout = false;

    ArrayList<String[]> chunks = new ArrayList<>();

    int chunkIndex = 0;

    /**
     * Passed to GameDataPersistanceUtil when a level is saved. This class reads it but never
     * assigns it.
     */
    public static int GAME_CODE ;

    /**
     * Table indices of this level's questions, in play order, drawn once per activity instance;
     * subLevel indexes into it.
     */
    ArrayList<Integer> rQuestions;

    /**
     * Makes checkNetworkGoHome act only once per instance, even when several image loads fail.
     */
    boolean isInternetErrorDispalyed = false;

    /**
     * Indices already used, kept in a static list so that a replay or the next level avoids
     * repeating them. onCreate clears the list once too few unused rows remain.
     */
    static ArrayList<Integer> randomQuestions = new ArrayList<>();

    //****URLs of question and option images***//
    String q1 = "https://images.example/bag.png";
    /**
     * Wherever options are built, option 1 of a row gets value 1. So the first part URL of each
     * row is the correct piece, and the other three are decoys.
     */
    String q1Opt1 = "https://images.example/bag_part_1.png";
    String q1Opt2 = "https://images.example/bag_part_2.png";
    String q1Opt3 = "https://images.example/bag_part_3.png";
    String q1Opt4 = "https://images.example/bag_part_4.png";

    String q2 = "https://images.example/ball.png";
    String q2Opt1 = "https://images.example/ball_part_1.png";
    String q2Opt2 = "https://images.example/ball_part_2.png";
    String q2Opt3 = "https://images.example/ball_part_3.png";
    String q2Opt4 = "https://images.example/ball_part_4.png";

    String q3 = "https://images.example/baloons.png";
    String q3Opt1 = "https://images.example/baloons_part_1.png";
    String q3Opt2 = "https://images.example/baloons_part_2.png";
    String q3Opt3 = "https://images.example/baloons_part_3.png";
    String q3Opt4 = "https://images.example/baloons_part_4.png";

    String q4 = "https://images.example/bird.png";
    String q4Opt1 = "https://images.example/bird_part_1.png";
    String q4Opt2 = "https://images.example/bird_part_2.png";
    String q4Opt3 = "https://images.example/bird_part_3.png";
    String q4Opt4 = "https://images.example/bird_part_4.png";

    String q5 = "https://images.example/butterfly.png";
    String q5Opt1 = "https://images.example/butterfly_part_1.png";
    String q5Opt2 = "https://images.example/butterfly_part_2.png";
    String q5Opt3 = "https://images.example/butterfly_part_3.png";
    String q5Opt4 = "https://images.example/butterfly_part_4.png";

    String q6 = "https://images.example/chacolate.png";
    String q6Opt1 = "https://images.example/chacolate_part_1.png";
    String q6Opt2 = "https://images.example/chacolate_part_2.png";
    String q6Opt3 = "https://images.example/chacolate_part_3.png";
    String q6Opt4 = "https://images.example/chacolate_part_4.png";

    String q7 = "https://images.example/cockroach.png";
    String q7Opt1 = "https://images.example/cockroach_part_1.png";
    String q7Opt2 = "https://images.example/cockroach_part_2.png";
    String q7Opt3 = "https://images.example/cockroach_part_3.png";
    String q7Opt4 = "https://images.example/cockroach_part_4.png";

    String q8 = "https://images.example/crown.png";
    String q8Opt1 = "https://images.example/crown_part_1.png";
    String q8Opt2 = "https://images.example/crown_part_2.png";
    String q8Opt3 = "https://images.example/crown_part_3.png";
    String q8Opt4 = "https://images.example/crown_part_4.png";

    String q9 = "https://images.example/cup.png";
    String q9Opt1 = "https://images.example/cup_part_1.png";
    String q9Opt2 = "https://images.example/cup_part_2.png";
    String q9Opt3 = "https://images.example/cup_part_3.png";
    String q9Opt4 = "https://images.example/cup_part_4.png";

    String q10 = "https://images.example/cycle.png";
    String q10Opt1 = "https://images.example/cycle_part_1.png";
    String q10Opt2 = "https://images.example/cycle_part_2.png";
    String q10Opt3 = "https://images.example/cycle_part_3.png";
    String q10Opt4 = "https://images.example/cycle_part_4.png";

    String q11 = "https://images.example/dog.png";
    String q11Opt1 = "https://images.example/dog_part_1.png";
    String q11Opt2 = "https://images.example/dog_part_2.png";
    String q11Opt3 = "https://images.example/dog_part_3.png";
    String q11Opt4 = "https://images.example/dog_part_4.png";

    String q12 = "https://images.example/duck.png";
    String q12Opt1 = "https://images.example/duck_part_1.png";
    String q12Opt2 = "https://images.example/duck_part_2.png";
    String q12Opt3 = "https://images.example/duck_part_3.png";
    String q12Opt4 = "https://images.example/duck_part_4.png";

    String q13 = "https://images.example/eagle.png";
    String q13Opt1 = "https://images.example/eagle_part_1.png";
    String q13Opt2 = "https://images.example/eagle_part_2.png";
    String q13Opt3 = "https://images.example/eagle_part_3.png";
    String q13Opt4 = "https://images.example/eagle_part_4.png";

    String q14 = "https://images.example/fish.png";
    String q14Opt1 = "https://images.example/fish_part_1.png";
    String q14Opt2 = "https://images.example/fish_part_2.png";
    String q14Opt3 = "https://images.example/fish_part_3.png";
    String q14Opt4 = "https://images.example/fish_part_4.png";

    String q15 = "https://images.example/flower.png";
    String q15Opt1 = "https://images.example/flower_part_1.png";
    String q15Opt2 = "https://images.example/flower_part_2.png";
    String q15Opt3 = "https://images.example/flower_part_3.png";
    String q15Opt4 = "https://images.example/flower_part_4.png";

    String q16 = "https://images.example/flowers.png";
    String q16Opt1 = "https://images.example/flowers_part_1.png";
    String q16Opt2 = "https://images.example/flowers_part_2.png";
    String q16Opt3 = "https://images.example/flowers_part_3.png";
    String q16Opt4 = "https://images.example/flowers_part_4.png";

    String q17 = "https://images.example/flowervase.png";
    String q17Opt1 = "https://images.example/flowervase_part_1.png";
    String q17Opt2 = "https://images.example/flowervase_part_2.png";
    String q17Opt3 = "https://images.example/flowervase_part_3.png";
    String q17Opt4 = "https://images.example/flowervase_part_4.png";

    String q18 = "https://images.example/fort.png";
    String q18Opt1 = "https://images.example/fort_part_1.png";
    String q18Opt2 = "https://images.example/fort_part_2.png";
    String q18Opt3 = "https://images.example/fort_part_3.png";
    String q18Opt4 = "https://images.example/fort_part_4.png";

    String q19 = "https://images.example/girl.png";
    String q19Opt1 = "https://images.example/girl_part_1.png";
    String q19Opt2 = "https://images.example/girl_part_2.png";
    String q19Opt3 = "https://images.example/girl_part_3.png";
    String q19Opt4 = "https://images.example/girl_part_4.png";

    String q20 = "https://images.example/globe.png";
    String q20Opt1 = "https://images.example/globe_part_1.png";
    String q20Opt2 = "https://images.example/globe_part_2.png";
    String q20Opt3 = "https://images.example/globe_part_3.png";
    String q20Opt4 = "https://images.example/globe_part_4.png";

    String q21 = "https://images.example/gloves.png";
    String q21Opt1 = "https://images.example/gloves_part_1.png";
    String q21Opt2 = "https://images.example/gloves_part_2.png";
    String q21Opt3 = "https://images.example/gloves_part_3.png";
    String q21Opt4 = "https://images.example/gloves_part_4.png";

    String q22 = "https://images.example/hen.png";
    String q22Opt1 = "https://images.example/hen_part_1.png";
    String q22Opt2 = "https://images.example/hen_part_2.png";
    String q22Opt3 = "https://images.example/hen_part_3.png";
    String q22Opt4 = "https://images.example/hen_part_4.png";

    String q23 = "https://images.example/house.png";
    String q23Opt1 = "https://images.example/house_part_1.png";
    String q23Opt2 = "https://images.example/house_part_2.png";
    String q23Opt3 = "https://images.example/house_part_3.png";
    String q23Opt4 = "https://images.example/house_part_4.png";

    String q24 = "https://images.example/icecream.png";
    String q24Opt1 = "https://images.example/icecream_part_1.png";
    String q24Opt2 = "https://images.example/icecream_part_2.png";
    String q24Opt3 = "https://images.example/icecream_part_3.png";
    String q24Opt4 = "https://images.example/icecream_part_4.png";

    String q25 = "https://images.example/insect.png";
    String q25Opt1 = "https://images.example/insect_part_1.png";
    String q25Opt2 = "https://images.example/insect_part_2.png";
    String q25Opt3 = "https://images.example/insect_part_3.png";
    String q25Opt4 = "https://images.example/insect_part_4.png";

    String q26 = "https://images.example/lorry.png";
    String q26Opt1 = "https://images.example/lorry_part_1.png";
    String q26Opt2 = "https://images.example/lorry_part_2.png";
    String q26Opt3 = "https://images.example/lorry_part_3.png";
    String q26Opt4 = "https://images.example/lorry_part_4.png";

    String q27 = "https://images.example/mushroom.png";
    String q27Opt1 = "https://images.example/mushroom_part_1.png";
    String q27Opt2 = "https://images.example/mushroom_part_2.png";
    String q27Opt3 = "https://images.example/mushroom_part_3.png";
    String q27Opt4 = "https://images.example/mushroom_part_4.png";

    String q28 = "https://images.example/parachute.png";
    String q28Opt1 = "https://images.example/parachute_part_1.png";
    String q28Opt2 = "https://images.example/parachute_part_2.png";
    String q28Opt3 = "https://images.example/parachute_part_3.png";
    String q28Opt4 = "https://images.example/parachute_part_4.png";

    String q29 = "https://images.example/prize.png";
    String q29Opt1 = "https://images.example/prize_part_1.png";
    String q29Opt2 = "https://images.example/prize_part_2.png";
    String q29Opt3 = "https://images.example/prize_part_3.png";
    String q29Opt4 = "https://images.example/prize_part_4.png";

    String q30 = "https://images.example/rainbow.png";
    String q30Opt1 = "https://images.example/rainbow_part_1.png";
    String q30Opt2 = "https://images.example/rainbow_part_2.png";
    String q30Opt3 = "https://images.example/rainbow_part_3.png";
    String q30Opt4 = "https://images.example/rainbow_part_4.png";

    String q31 = "https://images.example/robo.png";
    String q31Opt1 = "https://images.example/robo_part_1.png";
    String q31Opt2 = "https://images.example/robo_part_2.png";
    String q31Opt3 = "https://images.example/robo_part_3.png";
    String q31Opt4 = "https://images.example/robo_part_4.png";

    String q32 = "https://images.example/school_bag.png";
    String q32Opt1 = "https://images.example/school_bag_part_1.png";
    String q32Opt2 = "https://images.example/school_bag_part_2.png";
    String q32Opt3 = "https://images.example/school_bag_part_3.png";
    String q32Opt4 = "https://images.example/school_bag_part_4.png";

    String q33 = "https://images.example/shapes.png";
    String q33Opt1 = "https://images.example/shapes_part_1.png";
    String q33Opt2 = "https://images.example/shapes_part_2.png";
    String q33Opt3 = "https://images.example/shapes_part_3.png";
    String q33Opt4 = "https://images.example/shapes_part_4.png";

    String q34 = "https://images.example/shoe.png";
    String q34Opt1 = "https://images.example/shoe_part_1.png";
    String q34Opt2 = "https://images.example/shoe_part_2.png";
    String q34Opt3 = "https://images.example/shoe_part_3.png";
    String q34Opt4 = "https://images.example/shoe_part_4.png";

    String q35 = "https://images.example/snail.png";
    String q35Opt1 = "https://images.example/snail_part_1.png";
    String q35Opt2 = "https://images.example/snail_part_2.png";
    String q35Opt3 = "https://images.example/snail_part_3.png";
    String q35Opt4 = "https://images.example/snail_part_4.png";

    String q36 = "https://images.example/square.png";
    String q36Opt1 = "https://images.example/square_part_1.png";
    String q36Opt2 = "https://images.example/square_part_2.png";
    String q36Opt3 = "https://images.example/square_part_3.png";
    String q36Opt4 = "https://images.example/square_part_4.png";

    String q37 = "https://images.example/square1.png";
    String q37Opt1 = "https://images.example/square1_part_1.png";
    String q37Opt2 = "https://images.example/square1_part_2.png";
    String q37Opt3 = "https://images.example/square1_part_3.png";
    String q37Opt4 = "https://images.example/square1_part_4.png";

    String q38 = "https://images.example/sun.png";
    String q38Opt1 = "https://images.example/sun_part_1.png";
    String q38Opt2 = "https://images.example/sun_part_2.png";
    String q38Opt3 = "https://images.example/sun_part_3.png";
    String q38Opt4 = "https://images.example/sun_part_4.png";

    String q39 = "https://images.example/tree.png";
    String q39Opt1 = "https://images.example/tree_part_1.png";
    String q39Opt2 = "https://images.example/tree_part_2.png";
    String q39Opt3 = "https://images.example/tree_part_3.png";
    String q39Opt4 = "https://images.example/tree_part_4.png";

    String q40 = "https://images.example/trolley.png";
    String q40Opt1 = "https://images.example/trolley_part_1.png";
    String q40Opt2 = "https://images.example/trolley_part_2.png";
    String q40Opt3 = "https://images.example/trolley_part_3.png";
    String q40Opt4 = "https://images.example/trolley_part_4.png";

    String q41 = "https://images.example/umbrella.png";
    String q41Opt1 = "https://images.example/umbrella_part_1.png";
    String q41Opt2 = "https://images.example/umbrella_part_2.png";
    String q41Opt3 = "https://images.example/umbrella_part_3.png";
    String q41Opt4 = "https://images.example/umbrella_part_4.png";

    String q42 = "https://images.example/vehicle.png";
    String q42Opt1 = "https://images.example/vehicle_part_1.png";
    String q42Opt2 = "https://images.example/vehicle_part_2.png";
    String q42Opt3 = "https://images.example/vehicle_part_3.png";
    String q42Opt4 = "https://images.example/vehicle_part_4.png";

    String q43 = "https://images.example/paintbox.png";
    String q43Opt1 = "https://images.example/paintbox_part_1.png";
    String q43Opt2 = "https://images.example/paintbox_part_2.png";
    String q43Opt3 = "https://images.example/paintbox_part_3.png";
    String q43Opt4 = "https://images.example/paintbox_part_4.png";

    String q44 = "https://images.example/robot.png";
    String q44Opt1 = "https://images.example/robot_part_1.png";
    String q44Opt2 = "https://images.example/robot_part_2.png";
    String q44Opt3 = "https://images.example/robot_part_3.png";
    String q44Opt4 = "https://images.example/robot_part_4.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isInternetErrorDispalyed = false;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_missing_pieces_game_new);

        // The background bitmap is decoded at no more than 500 by 900 pixels rather than at the
        // drawable's full size.
        Glide.with(getApplicationContext()).load(R.drawable.main_gradient_bg).asBitmap().override(500, 900).into((ImageView) findViewById(R.id.main_bg));

        context = this;

        spinner = findViewById(R.id.progressBar);

        // loadingCount is static, so it must be reset here. Otherwise the count from an earlier
        // level would carry over and could start play before this level's images are cached.
        loadingCount = 0;
        isReady = false;

        frameHolder = findViewById(R.id.frame_holder);
        questionBgHolder = findViewById(R.id.question_bg_layout);

        loadBackgroundWithGlide(frameHolder, R.drawable.frame);
        loadBackgroundWithGlide(questionBgHolder, R.drawable.image_holder);

        mainLayout = findViewById(R.id.mainLayout);
        quesDisplay1 = findViewById(R.id.ques_optns_1);
        question1 = findViewById(R.id.question_1);
        option1Q1 = findViewById(R.id.option_1);
        option2Q1 = findViewById(R.id.option_2);
        option3Q1 = findViewById(R.id.option_3);
        option4Q1 = findViewById(R.id.option_4);


        quesDisplay2 = findViewById(R.id.ques_optns_2);
        question2 = findViewById(R.id.question_2);
        option1Q2 = findViewById(R.id.option_5);
        option2Q2 = findViewById(R.id.option_6);
        option3Q2 = findViewById(R.id.option_7);
        option4Q2 = findViewById(R.id.option_8);

        gameNumText = findViewById(R.id.game_num_text);

        getReadyText = findViewById(R.id.text_get_ready);
        timeDisplayText = findViewById(R.id.text_num);
        secondsText = findViewById(R.id.seconds);
        givenTimeText = findViewById(R.id.text_given_time);

        checkMark = findViewById(R.id.correct_answer_tick);
        wrongAnsSeconds = findViewById(R.id.wrong_ans_text);
        // The marker always reads WRONG; wrongAnswer only shows and hides it.
        wrongAnsSeconds.setText("WRONG");
        applyCalabooseFont(wrongAnsSeconds);

        descriptionText = findViewById(R.id.description);

        stripedProgressBar = findViewById(R.id.progress_striped_animated);
        progressBarinsideText = findViewById(R.id.progressBarinsideText);

        successRootLayout = findViewById(R.id.success_case_root_layout);
        failRootLayout = findViewById(R.id.fail_case_root_layout);

        // Both result panels stay hidden until initSuccessCase or initFailCase shows one of them.
        successRootLayout.setVisibility(View.GONE);
        failRootLayout.setVisibility(View.GONE);

        // The question and options stay hidden until loading and the intro are both done;
        // makeButtonsVisible reverses this.
        makeButtonsGone();

        final AdView mAdView = findViewById(R.id.adView);
        // An ad is requested only when the layout contains the ad view.
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Each branch sets the time limit, the question count and the target score, and the target
        // is always two below the count. For example, level 4 gives 7 questions, 5 needed and 60
        // seconds.
        if (SELECTEDLEVEL == 1) {
            timerLimit = 60000;
            questionsCount = 5;
            targetScore = 3;
        } else if (SELECTEDLEVEL == 2) {
            timerLimit = 60000;
            questionsCount = 5;
            targetScore = 3;
        } else if (SELECTEDLEVEL == 3) {
            timerLimit = 60000;
            questionsCount = 6;
            targetScore = 4;
        } else if (SELECTEDLEVEL == 4) {
            timerLimit = 60000;
            questionsCount = 7;
            targetScore = 5;
        } else if (SELECTEDLEVEL == 5) {
            timerLimit = 60000;
            questionsCount = 7;
            targetScore = 5;
        } else if (SELECTEDLEVEL == 6) {
            timerLimit = 60000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 7) {
            timerLimit = 70000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 8) {
            timerLimit = 80000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 9) {
            timerLimit = 90000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 10) {
            timerLimit = 90000;
            questionsCount = 8;
            targetScore = 6;
        }

        // questionsCount - 2 equals targetScore in every branch above and in the defaults, so the
        // label matches the real target.
        givenTimeText.setText("TARGET SCORE : " + (questionsCount - 2));


        // Five URLs per question; for example, 8 questions give 40 entries.
        urls = new String[questionsCount*5];

        // The table must exist before the length check and getRandomQuestions below read it.
        prepareQuestions();

        // Levels below 3 draw only from the first 20 rows, and other levels use all 44. For level
        // 1, picks come from 0 to 18, and the list is cleared once more than 14 indices are used,
        // because 15 used would leave only 4 of 19 free for 5 questions.
        int length = (SELECTEDLEVEL < 3) ? 20 : questionsAndOptionsDynamicArray.length;

        // getRandomQuestions picks from length - 1 indices, so keep enough of them unused
        if(randomQuestions.size() > length - 1 - questionsCount)
            randomQuestions.clear();

        // rQuestions is null in every new instance, so each launch draws here, and
        // showQuestionAndOptions later reuses the same list.
        if(rQuestions == null)
            rQuestions = getRandomQuestions(questionsCount);

        // For question i = 2, the question goes in slot 10 and its options in slots 11 to 14.
        for(int i = 0; i < questionsCount; i++) {
            urls[i*5] = questionsAndOptionsDynamicArray[rQuestions.get(i)].getQuestion();

            // Value 1 marks option 1 as the correct piece. The prefetch below uses only the URLs,
            // not these values.
            MissingPiecesQuestionsAndOptions[] questionsByOrders = {
                    new MissingPiecesQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(i)].getOption1(), 1),
                    new MissingPiecesQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(i)].getOption2(), 0),
                    new MissingPiecesQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(i)].getOption3(), 0),
                    new MissingPiecesQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(i)].getOption4(), 0),
            };

            // Shuffling here only changes the prefetch order. showQuestionAndOptions shuffles the
            // same four URLs again for display.
            shuffleArray(questionsByOrders);

            urls[(i*5) + 1] = questionsByOrders[0].getOption();
            urls[(i*5) + 2] = questionsByOrders[1].getOption();
            urls[(i*5) + 3] = questionsByOrders[2].getOption();
            urls[(i*5) + 4] = questionsByOrders[3].getOption();
        }


        // Starts prefetching every URL. Play then begins either from these callbacks or from the
        // intro delay, whichever completes last.
        LongOperation longOperation = new LongOperation();
        longOperation.execute("");

        subLevel =0;
        score = 0;

        // The sounds are created by the first instance that reaches this point and then reused
        // through the static fields.
        if(sucessSound == null)
            sucessSound = MediaPlayer.create(context, R.raw.correct_sound);
        if(failSound == null)
            failSound = MediaPlayer.create(context, R.raw.fail_sound_1);

        // Levels 1 and up show the intro and wait for the prefetch. A level of 0 or below hides
        // the intro texts, rebuilds the table and starts at once, without waiting for images.
        if (SELECTEDLEVEL >= 1) {
            showGameDescriptionLayout();

        } else {
            timeDisplayText.setVisibility(View.GONE);
            getReadyText.setVisibility(View.GONE);
            secondsText.setVisibility(View.GONE);
            givenTimeText.setVisibility(View.GONE);

            applyCalabooseFont(progressBarinsideText);
            applyCalabooseFont(descriptionText);
            prepareQuestions();
            startProgressBar();
            showQuestionAndOptions(SELECTEDLEVEL);


        }

        // The options need listeners before the first tap; showQuestionAndOptions sets them again
        // each round.
        option1Q1.setOnClickListener(this);
        option2Q1.setOnClickListener(this);
        option3Q1.setOnClickListener(this);
        option4Q1.setOnClickListener(this);

    }

    /**
     * Loads the drawable through Glide as a bitmap and passes it to a BitmapViewBackgroundTarget
     * built around the given view. onCreate uses it for the two layout holders.
     */
    private void loadBackgroundWithGlide (View v, int drawableId) {
        Glide.with(getApplicationContext())
                .load(drawableId)
                .asBitmap()
                .into(new BitmapViewBackgroundTarget(v));
    }

    /**
     * Shows the intro with the time limit. After 3 seconds it sets isReady and starts play if
     * every image is already prefetched; otherwise the last prefetch callback starts play.
     */
    private void showGameDescriptionLayout() {
        gameNumText.setVisibility(View.GONE);
        checkMark.setVisibility(View.GONE);
        wrongAnsSeconds.setVisibility(View.GONE);

        applyCalabooseFont(getReadyText);
        applyCalabooseFont(secondsText);
        applyCalabooseFont(timeDisplayText);
        applyCalabooseFont(givenTimeText);
        applyCalabooseFont(progressBarinsideText);
        applyCalabooseFont(descriptionText);

        // A limit of 60000 ms shows as 60 Sec.
        progressBarinsideText.setText(String.valueOf(timerLimit/1000) + " Sec");

        new Handler().postDelayed(new Runnable() {
            @Override public void run() {

                // isReady is set before the check, so a prefetch that finishes later still sees it
                // and starts play.
                isReady = true;
                // For a 5-question level, this threshold is 25 images.
                if(loadingCount >= (questionsCount * 5)) {
                    spinner.setVisibility(View.GONE);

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
     * Loads the font from assets on every call, so each label gets its own Typeface object.
     */
    private void applyCalabooseFont(TextView textView) {
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/calabooseDEMO.otf");
        textView.setTypeface(custom_font);
    }

    /**
     * Shows the game description as a centred toast lasting 4 seconds, with an info icon.
     */
    private void showCustomToast(){
        KToast.customBgTextToast(MissingPiecesGameNewActivity.this, getString(R.string.missing_description),
                Gravity.CENTER, 4000,
                R.drawable.background_toast, null, 25,
                R.drawable.ic_info);
    }

    /**
     * Runs the image prefetch. Its background step only posts a Runnable to the UI thread, so the
     * Picasso requests and the shared loadingCount are handled on the main thread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {


            runOnUiThread (new Runnable() {
                public void run() {

                    // index is captured on each pass so that the retry in onError refetches the
                    // same URL.
                    for(int j = 0; j< urls.length; j++) {
                        final int index = j;
                        // The first try uses the cache only (NetworkPolicy.OFFLINE); a miss goes
                        // to onError, which retries with the network allowed.
                        Picasso.get()
                                .load(urls[j])
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .fetch(new com.squareup.picasso.Callback() {

                                    @Override
                                    public void onSuccess() {
                                        // A URL counts once whichever try succeeds. When the count
                                        // reaches questionsCount*5, every image has been fetched.
                                        loadingCount++;

                                        Log.v("Loaded.... " + loadingCount, "Success");

                                        // Play starts here only if the intro delay has already
                                        // passed; otherwise the delayed Runnable in
                                        // showGameDescriptionLayout starts it.
                                        if(loadingCount >= (questionsCount * 5)) {
                                            if(isReady) {
                                                spinner.setVisibility(View.GONE);
                                                timeDisplayText.setVisibility(View.GONE);
                                                getReadyText.setVisibility(View.GONE);
                                                secondsText.setVisibility(View.GONE);
                                                givenTimeText.setVisibility(View.GONE);

                                                makeButtonsVisible();
                                                startProgressBar();
                                                showQuestionAndOptions(SELECTEDLEVEL);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // The retry drops the offline policy, so the image can
                                        // come from the network.
                                        Picasso.get().load(urls[index])
                                                .fetch(new com.squareup.picasso.Callback() {

                                                    @Override
                                                    public void onSuccess() {
                                                        Log.v("Picasso 2", "Success");
                                                        // Same counting and start check as the cache path,
                                                        // so it makes no difference which try delivered the
                                                        // image.
                                                        loadingCount++;
                                                        if(loadingCount >= (questionsCount * 5)) {
                                                            if(isReady) {
                                                                spinner.setVisibility(View.GONE);
                                                                timeDisplayText.setVisibility(View.GONE);
                                                                getReadyText.setVisibility(View.GONE);
                                                                secondsText.setVisibility(View.GONE);
                                                                givenTimeText.setVisibility(View.GONE);
                                                                makeButtonsVisible();
                                                                startProgressBar();
                                                                showQuestionAndOptions(SELECTEDLEVEL);

                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        // This URL failed both tries, so the level is
                                                        // abandoned and the player is sent back to the games
                                                        // list.
                                                        Log.v("Picasso","Could not fetch image");
                                                        checkNetworkGoHome();
                                                    }

                                                });
                                    }
                                });

                    }
                }
            });

            // The task finishes as soon as the Runnable is posted, long before any image arrives;
            // onPostExecute does nothing with the result.
            return "Executed";

        }

        @Override

        protected void onPreExecute() {

        }

        @Override

        protected void onPostExecute(String result) {//This method runs on UI Thread.

        }

        @Override

        protected void onProgressUpdate(Void... values) {

        }

    }

    /**
     * Shows question subLevel on the first panel and fills the second panel with the table row
     * after it. level only feeds index, which decides whether the second panel is filled. The
     * answer guard, the counter text and the option backgrounds are reset before the new images
     * load.
     */
    public void showQuestionAndOptions(int level) {
        // Clearing the guard lets the new question accept one tap.
        answered = false;

        wrongAnsSeconds.setVisibility(View.GONE);
        checkMark.setVisibility(View.GONE);

        applyCalabooseFont(gameNumText);
        gameNumText.setVisibility(View.VISIBLE);
        // With subLevel 2 and 5 questions, the counter reads 3/5.
        gameNumText.setText(String.valueOf(subLevel+1) + "/" + String.valueOf(questionsCount));

        // Removes the green or red background left by the previous answer.
        option1Q1.setBackgroundResource(R.drawable.button_default);
        option2Q1.setBackgroundResource(R.drawable.button_default);
        option3Q1.setBackgroundResource(R.drawable.button_default);
        option4Q1.setBackgroundResource(R.drawable.button_default);

        MissingPiecesQuestionsAndOptions[] questionsAndOptions = null;

        int index = level -1;

        // rQuestions is already set by onCreate, so clearing here does not change this level's
        // questions; it only changes what a later level can draw.
        int length = (SELECTEDLEVEL < 5) ? 20 : questionsAndOptionsDynamicArray.length;

        if(randomQuestions.size() > length - questionsCount)
            randomQuestions.clear();

        if(rQuestions == null)
            rQuestions = getRandomQuestions(questionsCount);


        // The question image gets tag 1, the value that onClick compares with each option's tag.
        imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getQuestion(), 1, question1, false);


            // Only option 1 gets value 1, so after the shuffle exactly one of the four views is
            // tagged as correct.
            questionsAndOptions = new MissingPiecesQuestionsAndOptions[]{
                new MissingPiecesQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption1(), 1),
                new MissingPiecesQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption2(), 0),
                new MissingPiecesQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption3(), 0),
                new MissingPiecesQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption4(), 0)
            };

        // index is level - 1, so levels below 44 fill the second panel. getRandomQuestions keeps
        // every pick below the last index, so the row after the current pick always exists.
        if(index < 43) {
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel) + 1].getQuestion(), 1, question2, false);
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel) + 1].getOption1(), 1, option1Q2, false);
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel) + 1].getOption2(), 1, option2Q2, false);
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel) + 1].getOption3(), 1, option3Q2, false);
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel) + 1].getOption4(), 1, option4Q2, false);
        }

        // The shuffle works in place, so value 1 can land on any of the four views.
        shuffleArray(questionsAndOptions);

        // Each call sets the option's tag as soon as the load starts, so the tags are in place
        // before the images arrive.
        imageLodingWithPicasso(questionsAndOptions[0].getOption(), questionsAndOptions[0].getValue(), option1Q1, false);
        imageLodingWithPicasso(questionsAndOptions[1].getOption(), questionsAndOptions[1].getValue(), option2Q1, false);
        imageLodingWithPicasso(questionsAndOptions[2].getOption(), questionsAndOptions[2].getValue(), option3Q1, false);
        imageLodingWithPicasso(questionsAndOptions[3].getOption(), questionsAndOptions[3].getValue(), option4Q1, false);

        option1Q1.setOnClickListener(this);
        option2Q1.setOnClickListener(this);
        option3Q1.setOnClickListener(this);
        option4Q1.setOnClickListener(this);

    }

    /**
     * Each call creates and starts a new timer for the whole of timerLimit; penalties are applied
     * in onTick, not here.
     */
    private void startProgressBar () {
        // The round's countdown, ticking once a second.
        myCountDownTimer = new MyCountDownTimer(timerLimit, 1000);
        myCountDownTimer.start();
    }

    /**
     * Picks count distinct indices in 0 to length - 2. It skips any index already in the
     * static randomQuestions and records each pick there. A used index makes the loop retry with
     * i--. It returns only once enough unused indices exist, which the clear in onCreate keeps
     * true.
     */
    private ArrayList<Integer> getRandomQuestions(int count) {

        ArrayList<Integer> rndomNumbers = new ArrayList<Integer>();

        Random random = new Random();

        int length = (SELECTEDLEVEL < 3) ? 20 : questionsAndOptionsDynamicArray.length;

        for (int i = 0; i < count; i++) {
            // nextInt(length - 1) gives 0 to length - 2, which keeps the row after any pick inside
            // the table for showQuestionAndOptions. With 44 rows, the highest pick is 42 and the
            // row after it is 43.
            int randomgenerate = random.nextInt(length - 1);
            // A repeat, whether within this draw or of an earlier level's pick, is discarded and
            // the same slot is drawn again.
            if (rndomNumbers.contains(randomgenerate) || randomQuestions.contains(randomgenerate)) {
                i--;
            } else {
                rndomNumbers.add(randomgenerate);
                randomQuestions.add(randomgenerate);
            }
        }

        return rndomNumbers;
    }


    /**
     * Loads url into the view from the cache first, then from the network with an error drawable
     * as a fallback. A second failure sends the player home unless isHiddenQuestion is true, and
     * every caller in this class passes false.
     */
    private void imageLodingWithPicasso(final String url, final int value, final ImageView optionImage, final boolean isHiddenQuestion) {
        Picasso.get()
                .load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(optionImage, new com.squareup.picasso.Callback() {

                    @Override
                    public void onSuccess()   {
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(url)
                                .error(R.drawable.error)
                                .into(optionImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Log.v("Picasso","Could not fetch image");
                                        if(!isHiddenQuestion)
                                        checkNetworkGoHome();
                                    }
                                });


                    }
                });

        // The tag is set at once rather than in a callback, so answer checking works even while
        // the image is still loading or after it has failed.
        optionImage.setTag(value);
    }

    /**
     * Ends the level after an image fails to load. It logs an analytics event, shows a one-second
     * error toast and stops the timer, then after two seconds opens the games list and finishes
     * this activity.
     */
    private void checkNetworkGoHome() {
        // Several images can fail in one level, but only the first failure gets past this check.
        if(isInternetErrorDispalyed)
            return;

        isInternetErrorDispalyed = true;

        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        googleAnalyticHelper.trackEvent("NETWORK_ERROR", "" + CURRENT_LEVEL, "");

        KToast.customBgTextToast(MissingPiecesGameNewActivity.this, getString(R.string.you_are_not_connected) + "\n"
                        + getString(R.string.redirecting_to_games),
                Gravity.CENTER, 1000,
                R.drawable.background_error_toast, null, 18,
                R.drawable.error);

        // Stopping the timer keeps timeUp from firing while the redirect is pending.
        if(myCountDownTimer != null)
            myCountDownTimer.cancel();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(MissingPiecesGameNewActivity.this.context, HorizontalGamesActivity.class);
                startActivity(i);
                finish();
            }
        }, 2000);

    }

    /**
     * Arrays.asList returns a list backed by the array, so Collections.shuffle reorders the
     * caller's array in place and nothing needs to be returned.
     */
    private void shuffleArray(MissingPiecesQuestionsAndOptions[] ar)
    {
        List<MissingPiecesQuestionsAndOptions> list = Arrays.asList(ar);
        Collections.shuffle(list);
    }

    /**
     * Swaps each position with a randomly chosen one, which may be itself, and returns the same
     * array reordered.
     */
    public static int[] RandomizeArray(int[] array){
        Random rgen = new Random();  // Random number generator

        for (int i=0; i<array.length; i++) {
            int randomPosition = rgen.nextInt(array.length);
            int temp = array[i];
            array[i] = array[randomPosition];
            array[randomPosition] = temp;
        }

        return array;
    }

    /**
     * Handles the four answer options and the result buttons. An option tap compares the
     * question's tag, 1, with the option's tag: equal goes to correctAnswer, and an option tagged
     * 0 goes to wrongAnswer.
     */
    @Override
    public void onClick(View view) {
        // Set before the switch because the next and replay cases work out the new SELECTEDLEVEL
        // from it.
        CURRENT_LEVEL = SELECTEDLEVEL;
        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        switch (view.getId()) {

            case R.id.option_1:
                // getTag returns boxed Integers, so equals compares the numbers 1 and 0 rather
                // than object identity.
                if(question1.getTag().equals(option1Q1.getTag())) {
                    correctAnswer(option1Q1);
                } else {
                    wrongAnswer(option1Q1);
                }
                break;
            case R.id.option_2:
                if(question1.getTag().equals(option2Q1.getTag())) {
                    correctAnswer(option2Q1);
                } else {
                    wrongAnswer(option2Q1);
                }
                break;
            case R.id.option_3:
                if(question1.getTag().equals(option3Q1.getTag())) {
                    correctAnswer(option3Q1);
                } else {
                    wrongAnswer(option3Q1);
                }
                break;
            case R.id.option_4:
                if(question1.getTag().equals(option4Q1.getTag())) {
                    correctAnswer(option4Q1);
                } else {
                    wrongAnswer(option4Q1);
                }
                break;
            // After a win, logs a home event and returns to the games list.
            case R.id.success_butn_back :
                googleAnalyticHelper.trackEvent("MISSING_S_HOME", "" + CURRENT_LEVEL, "");
                Intent i = new Intent(MissingPiecesGameNewActivity.this.context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(i);
                finish();
                break;
            case R.id.success_butn_next :
                Intent intent = new Intent(MissingPiecesGameNewActivity.this.context, MissingPiecesGameNewActivity.class);
                // SELECTEDLEVEL is raised before the new instance starts so that its onCreate
                // loads the next level's settings; for example, finishing level 4 opens level 5.
                MissingPiecesGameNewActivity.SELECTEDLEVEL = MissingPiecesGameNewActivity.CURRENT_LEVEL + 1;
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // Replay restarts the same level in a new instance. randomQuestions persists across
            // instances, so the replay draws questions not yet used.
            case R.id.success_butn_replay:
                Intent i2 = new Intent(MissingPiecesGameNewActivity.this.context, MissingPiecesGameNewActivity.class);
                MissingPiecesGameNewActivity.SELECTEDLEVEL = MissingPiecesGameNewActivity.CURRENT_LEVEL;
                startActivity(i2 );
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;


            case R.id.fail_butn_back :
                Intent fail = new Intent(MissingPiecesGameNewActivity.this.context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(fail);
                finish();
                break;
            // After a loss, restarts the same level in a new instance, with the same carry-over of
            // used questions as the success replay.
            case R.id.fail_butn_replay:
                Intent i3 = new Intent(MissingPiecesGameNewActivity.this.context, MissingPiecesGameNewActivity.class);
                MissingPiecesGameNewActivity.SELECTEDLEVEL = MissingPiecesGameNewActivity.CURRENT_LEVEL;
                startActivity(i3 );
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;





        }

    }



    /**
     * Stops the timer so it cannot call timeUp on a closing screen, then opens the games list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(myCountDownTimer != null)
            myCountDownTimer.cancel();
        Intent intent = new Intent(this, HorizontalGamesActivity.class);
        startActivity(intent);
        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
        finish();
    }

    //************ Events of the game **************//
    private void correctAnswer(final View view) {
        // Turns the tapped option green and raises subLevel and score. It plays the sound if sound
        // is enabled, then either ends the level or moves on to the next question.
        if (answered)
            return;
        answered = true;
        view.setBackgroundResource(R.drawable.button_correct);
        // For example, a fourth correct answer out of 5 after one earlier miss gives subLevel 5
        // and score 4.
        subLevel++;
        score++;
        if(SettingsUtil.sound)
            correctSound();

        // After the last question the level ends. flag stops the timer from ending it a second
        // time, and the score decides between the success and fail panels.
        if(subLevel == questionsCount) {
            flag = true;
            // Success waits for two chained 300 ms posts, which gives the 400 ms grow-and-shrink
            // of the tick time to play before the panel appears.
            if(score >= targetScore) {
                checkMark.setVisibility(View.VISIBLE);
                growShrinkAnim(checkMark);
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
                // A score below the target fails at once, without the marker delay.
                initFailCase();
            }
            // Cancelled after the success Runnables are posted; those Runnables do not depend on
            // the timer.
            if(myCountDownTimer != null)
                myCountDownTimer.cancel();
        } else {

            // When this is not the last question, the tick shows while the panel slides away.
            checkMark.setVisibility(View.VISIBLE);
            growShrinkAnim(checkMark);

            // Slides the panel out; 300 ms later it slides the panel back in and loads the next
            // question.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    quesDisplay1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_center_to_right));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quesDisplay1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));
                                // subLevel was already raised, so this loads the next pick and
                                // also clears answered.
                                showQuestionAndOptions(SELECTEDLEVEL);
                                checkMark.setVisibility(View.GONE);
                            }
                        }, 300);

                }
            }, 300);
        }
    }

    private void wrongAnswer(View view) {
        // Follows the same flow as correctAnswer, except that the option turns red, score is
        // unchanged and 10 seconds come off the clock.
        if (answered)
            return;
        answered = true;

        view.setBackgroundResource(R.drawable.button_wrong);

        // For example, with a 60000 ms limit and two misses the penalty is 20000, so when the
        // timer has 40000 ms left the label shows 20 SEC.
        penalty += 10000;
        subLevel++;
        if(SettingsUtil.sound)
            failSound();
        if(subLevel == questionsCount) {
            flag = true;

            // A wrong last answer can still win if earlier answers met the target. With 7
            // questions and a target of 5, five right in the first six plus a miss on the last
            // still wins.
            if(score >= targetScore) {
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
            if(myCountDownTimer != null)
                myCountDownTimer.cancel();
        } else {
            // When this is not the last question, WRONG shows while the panel slides out, and the
            // next question follows after the same 600 ms as for a correct answer.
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
     * Ends the round as failed when time runs out. It stops the timer, fills the bar, plays the
     * fail sound if sound is enabled, and shows a toast before the fail panel.
     */
    private void timeUp() {
        if(myCountDownTimer != null)
            myCountDownTimer.cancel();
        // The bar is forced full because the last tick may have left it at 99.
        stripedProgressBar.setProgress(100);
        if(SettingsUtil.sound)
            failSound();
        Toast.makeText(context, getString(R.string.whoops_time_up), Toast.LENGTH_SHORT).show();
        initFailCase();

    }

    /**
     * Shows the fail panel with the score. It cancels the timer itself because callers such as
     * correctAnswer cancel only after this returns.
     */
    private void initFailCase() {

        if(myCountDownTimer != null)
            myCountDownTimer.cancel();

        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        googleAnalyticHelper.trackEvent("MISSING_PICES_F", "" + CURRENT_LEVEL, "");

        // Disabling the options keeps taps on the board behind the panel from reaching onClick.
        disableBackgroundButtons();
        successRootLayout.setVisibility(View.GONE);
        failRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        TextView fail_level_failed_text = findViewById(R.id.fail_level_failed_text);
        TextView fail_current_answers = findViewById(R.id.fail_current_answers);

        TextView fail_score_value = findViewById(R.id.fail_score_value);
        TextView fail_score_text = findViewById(R.id.fail_score_text);

        TextView fail_high_score_value = findViewById(R.id.fail_high_score_value);
        TextView fail_high_score_text = findViewById(R.id.fail_high_score_text);

        applyCalabooseFont(fail_level_failed_text);
        applyCalabooseFont(fail_current_answers);

        applyCalabooseFont(fail_score_value);
        applyCalabooseFont(fail_score_text);

        applyCalabooseFont(fail_high_score_value);
        applyCalabooseFont(fail_high_score_text);

        // For example, 2 right out of 5 shows 2/5.
        fail_current_answers.setText(score + "/" + questionsCount);


        ImageView btnBack = findViewById(R.id.fail_butn_back);
        ImageView btnReplay = findViewById(R.id.fail_butn_replay);


        // The panel's buttons get their listeners only here, when the panel is shown.
        btnBack.setOnClickListener(this);
        btnReplay.setOnClickListener(this);

    }

    /**
     * Shows the success panel, awards stars, saves the level result and offers the back, next and
     * replay buttons.
     */
    private void initSuccessCase() {

        // Read from the last tick before the timer is cancelled. With a 60000 ms limit and 35000
        // ms left after penalties, the time taken is 25000 ms.
        long timeTaken = timerLimit - timeFinished;
        if(myCountDownTimer != null)
            myCountDownTimer.cancel();

        // Three stars, minus one for each miss. With 5 questions, a score of 5 gives 3 stars, 4
        // gives 2 and 3 gives 1; because winning needs at least questionsCount - 2, the result
        // here is 1 to 3.
        int starCount = 3 - (questionsCount - score);

        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        googleAnalyticHelper.trackEvent("MISSING_PICES_S", "" + CURRENT_LEVEL, "" + starCount);

        // Saves the stars and the time taken for this game and level; CURRENT_LEVEL was set by the
        // last option tap.
        GameDataPersistanceUtil.saveGameLevel(this, GAME_CODE, CURRENT_LEVEL, starCount, timeTaken);

        GameDataPersistanceUtil.getGameScore(this, GAME_CODE, CURRENT_LEVEL);

        disableBackgroundButtons();
        successRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.setVisibility(View.GONE);
        successRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        TextView success_level_complete_text = findViewById(R.id.success_level_complete_text);
        TextView success_current_answers = findViewById(R.id.success_current_answers);

        TextView success_score_value = findViewById(R.id.success_score_value);
        TextView success_score_text = findViewById(R.id.success_score_text);

        TextView success_high_score_value = findViewById(R.id.success_high_score_value);
        TextView success_high_score_text = findViewById(R.id.success_high_score_text);

        applyCalabooseFont(success_level_complete_text);
        applyCalabooseFont(success_current_answers);
        applyCalabooseFont(success_score_value);
        applyCalabooseFont(success_score_text);
        applyCalabooseFont(success_high_score_value);
        applyCalabooseFont(success_high_score_text);

        success_current_answers.setText(score + "/" + questionsCount);

        ImageView btnBack = findViewById(R.id.success_butn_back);
        ImageView btnNext = findViewById(R.id.success_butn_next);
        ImageView btnReplay = findViewById(R.id.success_butn_replay);

        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnReplay.setOnClickListener(this);

        ImageView activeStar1 = findViewById(R.id.success_active_star1);
        ImageView inactiveStar1 = findViewById(R.id.success_inactive_star_1);

        ImageView activeStar2 = findViewById(R.id.success_active_star2);
        ImageView inactiveStar2 = findViewById(R.id.success_inactive_star_2);

        ImageView activeStar3 = findViewById(R.id.success_active_star3);
        ImageView inactiveStar3 = findViewById(R.id.success_inactive_star_3);

        // More than 2 shows all three stars active and exactly 2 shows two; anything lower shows a
        // single active star in the middle slot.
        if(starCount > 2) {
            inactiveStar1.setVisibility(View.GONE);
            inactiveStar2.setVisibility(View.GONE);
            inactiveStar3.setVisibility(View.GONE);
            activeStar1.setVisibility(View.VISIBLE);
            activeStar2.setVisibility(View.VISIBLE);
            activeStar3.setVisibility(View.VISIBLE);
        } else if(starCount > 1) {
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
        // Level 10 is the last configured level, so the next button is hidden and a completion
        // toast appears.
        if(SELECTEDLEVEL == 10) {
            btnNext.setVisibility(View.GONE);
            KToast.customBgTextToast(MissingPiecesGameNewActivity.this, getString(R.string.congrats_you_finished_all_levels),
                    Gravity.BOTTOM, 4000,
                    R.drawable.background_success_toast, null, 18,
                    R.drawable.ic_success);
        }

    }

    /**
     * Stops further answer taps once a result panel is showing.
     */
    private void disableBackgroundButtons() {
        question1.setEnabled(false);

        option1Q1.setEnabled(false);
        option2Q1.setEnabled(false);
        option3Q1.setEnabled(false);
        option4Q1.setEnabled(false);


    }

    /**
     * Hides the first panel's question and options while loading; the second panel is left as it
     * is.
     */
    private void makeButtonsGone() {
        question1.setVisibility(View.GONE);

        option1Q1.setVisibility(View.GONE);
        option2Q1.setVisibility(View.GONE);
        option3Q1.setVisibility(View.GONE);
        option4Q1.setVisibility(View.GONE);
    }

    /**
     * Called when loading and the intro are both finished; it undoes makeButtonsGone.
     */
    private void makeButtonsVisible() {
        question1.setVisibility(View.VISIBLE);

        option1Q1.setVisibility(View.VISIBLE);
        option2Q1.setVisibility(View.VISIBLE);
        option3Q1.setVisibility(View.VISIBLE);
        option4Q1.setVisibility(View.VISIBLE);
    }

    /**
     * Rewinds before playing, so a sound still playing from the previous answer starts again from
     * the beginning.
     */
    public void correctSound() {
        sucessSound.seekTo(0);
        sucessSound.start();
    }

    /**
     * Rewinds the shared fail sound in the same way, for wrong answers and for time up.
     */
    public void failSound() {
        failSound.seekTo(0);
        failSound.start();
    }



    /**
     * Counts down timerLimit in one-second ticks. onTick turns the time left, minus the penalty,
     * into the label and the bar, and can end the round before onFinish does.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            // onFinish still fires when the timer's own time runs out; flag skips it if the level
            // has already ended by an answer or by onTick.
            if(!flag)
                timeUp();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            double TIME_OUT = timerLimit;

            // The penalty shortens the shown time without restarting the timer, so after several
            // misses this value can drop below zero.
            long remainingTimeinMillis =(millisUntilFinished - penalty);

            timeFinished = remainingTimeinMillis;
            // The cast happens before the division; 34999 ms shows as 34 SEC.
            int timeLeftinSec = (int)(remainingTimeinMillis)/1000;

            progressBarinsideText.setText(String.valueOf(timeLeftinSec) + " SEC");

            // For example, a limit of 60000 with 45000 left and a penalty of 10000 gives 35000
            // remaining, 25000 taken and 41 percent.
            double timeTaken = (TIME_OUT - remainingTimeinMillis);
            double percent = (timeTaken / TIME_OUT) * 100;

            // The check reads the bar as the previous tick set it, so time up comes one tick after
            // the bar reaches 99. With a 60-second limit and one miss, that happens when about
            // 10.6 seconds of the real timer remain.
            if(stripedProgressBar.getProgress() >= 99 && !flag) {
                flag = true;
                timeUp();
            } else {
                // Clamped so that a penalty pushing the time taken past the limit still shows a
                // full bar rather than more than 100.
                double prog = (percent > 100) ? 100 : percent;
                stripedProgressBar.setProgress((int) prog);
            }
        }
    }

    //** GROW then SHRINK animation shown after each answer **//
    public void growShrinkAnim(View v) {
        // Plays the grow and then the shrink on the view, 200 ms each; the shrink starts from the
        // grow's end listener.
        final View view = v;
        growAnim.setDuration(200); shrinkAnim.setDuration(200);

        view.setAnimation(growAnim);

        growAnim.start();
        // The listeners are set on the shared animations on every call, so the latest call
        // replaces the previous listener.
        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(shrinkAnim);

                shrinkAnim.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds the 44-row table from the URL fields. A row's index is its position in the array,
     * which is what rQuestions and randomQuestions refer to, so reordering rows changes which
     * questions levels below 3 can draw from their first 20.
     */
    private void prepareQuestions() {
        questionsAndOptionsDynamicArray = new MissingPiecesQuestionsAndOptions[]{

                new MissingPiecesQuestionsAndOptions(q1,q1Opt1,q1Opt2,q1Opt3,q1Opt4),//0
                new MissingPiecesQuestionsAndOptions(q2,q2Opt1,q2Opt2,q2Opt3,q2Opt4),//1
                new MissingPiecesQuestionsAndOptions(q3,q3Opt1,q3Opt2,q3Opt3,q3Opt4),//2
                new MissingPiecesQuestionsAndOptions(q4,q4Opt1,q4Opt2,q4Opt3,q4Opt4),//3
                new MissingPiecesQuestionsAndOptions(q5,q5Opt1,q5Opt2,q5Opt3,q5Opt4),//4
                new MissingPiecesQuestionsAndOptions(q6,q6Opt1,q6Opt2,q6Opt3,q6Opt4),//5
                new MissingPiecesQuestionsAndOptions(q7,q7Opt1,q7Opt2,q7Opt3,q7Opt4),//6
                new MissingPiecesQuestionsAndOptions(q8,q8Opt1,q8Opt2,q8Opt3,q8Opt4),//7
                new MissingPiecesQuestionsAndOptions(q9,q9Opt1,q9Opt2,q9Opt3,q9Opt4),//8
                new MissingPiecesQuestionsAndOptions(q10,q10Opt1,q10Opt2,q10Opt3,q10Opt4),//9
                new MissingPiecesQuestionsAndOptions(q11,q11Opt1,q11Opt2,q11Opt3,q11Opt4),//10
                new MissingPiecesQuestionsAndOptions(q12,q12Opt1,q12Opt2,q12Opt3,q12Opt4),//11
                new MissingPiecesQuestionsAndOptions(q13,q13Opt1,q13Opt2,q13Opt3,q13Opt4),//12
                new MissingPiecesQuestionsAndOptions(q14,q14Opt1,q14Opt2,q14Opt3,q14Opt4),//13
                new MissingPiecesQuestionsAndOptions(q15,q15Opt1,q15Opt2,q15Opt3,q15Opt4),//14
                new MissingPiecesQuestionsAndOptions(q16,q16Opt1,q16Opt2,q16Opt3,q16Opt4),//15
                new MissingPiecesQuestionsAndOptions(q17,q17Opt1,q17Opt2,q17Opt3,q17Opt4),//16
                new MissingPiecesQuestionsAndOptions(q18,q18Opt1,q18Opt2,q18Opt3,q18Opt4),//17
                new MissingPiecesQuestionsAndOptions(q19,q19Opt1,q19Opt2,q19Opt3,q19Opt4),//18
                new MissingPiecesQuestionsAndOptions(q20,q20Opt1,q20Opt2,q20Opt3,q20Opt4),//19
                new MissingPiecesQuestionsAndOptions(q21,q21Opt1,q21Opt2,q21Opt3,q21Opt4),//20
                new MissingPiecesQuestionsAndOptions(q22,q22Opt1,q22Opt2,q22Opt3,q22Opt4),//21
                new MissingPiecesQuestionsAndOptions(q23,q23Opt1,q23Opt2,q23Opt3,q23Opt4),//22
                new MissingPiecesQuestionsAndOptions(q24,q24Opt1,q24Opt2,q24Opt3,q24Opt4),//23
                new MissingPiecesQuestionsAndOptions(q25,q25Opt1,q25Opt2,q25Opt3,q25Opt4),//24
                new MissingPiecesQuestionsAndOptions(q26,q26Opt1,q26Opt2,q26Opt3,q26Opt4),//25
                new MissingPiecesQuestionsAndOptions(q27,q27Opt1,q27Opt2,q27Opt3,q27Opt4),//26
                new MissingPiecesQuestionsAndOptions(q28,q28Opt1,q28Opt2,q28Opt3,q28Opt4),//27
                new MissingPiecesQuestionsAndOptions(q29,q29Opt1,q29Opt2,q29Opt3,q29Opt4),//28
                new MissingPiecesQuestionsAndOptions(q30,q30Opt1,q30Opt2,q30Opt3,q30Opt4),//29
                new MissingPiecesQuestionsAndOptions(q31,q31Opt1,q31Opt2,q31Opt3,q31Opt4),//30
                new MissingPiecesQuestionsAndOptions(q32,q32Opt1,q32Opt2,q32Opt3,q32Opt4),//31
                new MissingPiecesQuestionsAndOptions(q33,q33Opt1,q33Opt2,q33Opt3,q33Opt4),//32
                new MissingPiecesQuestionsAndOptions(q34,q34Opt1,q34Opt2,q34Opt3,q34Opt4),//33
                new MissingPiecesQuestionsAndOptions(q35,q35Opt1,q35Opt2,q35Opt3,q35Opt4),//34
                new MissingPiecesQuestionsAndOptions(q36,q36Opt1,q36Opt2,q36Opt3,q36Opt4),//35
                new MissingPiecesQuestionsAndOptions(q37,q37Opt1,q37Opt2,q37Opt3,q37Opt4),//36
                new MissingPiecesQuestionsAndOptions(q38,q38Opt1,q38Opt2,q38Opt3,q38Opt4),//37
                new MissingPiecesQuestionsAndOptions(q39,q39Opt1,q39Opt2,q39Opt3,q39Opt4),//38
                new MissingPiecesQuestionsAndOptions(q40,q40Opt1,q40Opt2,q40Opt3,q40Opt4),//39
                new MissingPiecesQuestionsAndOptions(q41,q41Opt1,q41Opt2,q41Opt3,q41Opt4),//40
                new MissingPiecesQuestionsAndOptions(q42,q42Opt1,q42Opt2,q42Opt3,q42Opt4),//41
                new MissingPiecesQuestionsAndOptions(q43,q43Opt1,q43Opt2,q43Opt3,q43Opt4),//42
                new MissingPiecesQuestionsAndOptions(q44,q44Opt1,q44Opt2,q44Opt3,q44Opt4),//43

        };

    }
}
