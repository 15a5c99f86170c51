/*
 * Runs one timed round of a shadow-matching game: a picture is shown with four shadow images, and
 * the player taps the shadow that matches it. onCreate picks the level's time limit, question
 * count and target score, draws question indices not used in earlier rounds, and after a
 * three-second intro starts a one-second CountDownTimer and shows the first question. Each tap
 * goes through onClick to correctAnswer or wrongAnswer. These advance subLevel, raise score or add
 * a ten-second penalty, and then either animate to the next question or open the success or fail
 * panel. Static fields carry the question table, the used-question history, the sound players and
 * the selected level across instances, and the panel buttons restart this activity or return to
 * the games list.
 */
package com.weldenia.puzzlegame.ShadowMatchingGame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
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
import com.weldenia.puzzlegame.R;
import com.weldenia.puzzlegame.SettingsUtil;
import com.weldenia.puzzlegame.ShadowQuestionsAndOptions;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Implementing View.OnClickListener lets the four option images and every result-panel button
 * share one handler, onClick, which tells them apart by view id.
 */
public class ShadowMatchingGameNewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Level chosen for the next instance; callers and the result buttons set it before starting
     * this activity, and onCreate reads it to pick the level settings. Levels 1 to 10 have
     * settings; any other value keeps the field defaults of 60000 ms, five questions and a target
     * of three.
     */
    public static int SELECTEDLEVEL;
    /**
     * History of every index handed out by getRandomQuestions since onCreate last cleared it.
     * Because it is static, it survives across instances, so consecutive rounds avoid repeating
     * pictures.
     */
    static ArrayList<Integer> randomQuestions = new ArrayList<Integer>();
    /**
     * Static and true only until the first onCreate in the process finishes. It makes that first
     * start, if it is level 1, skip the draw of new questions.
     */
    static boolean isFirstTime = true;
    /**
     * Copied from SELECTEDLEVEL only inside onClick; the analytics events, the back-press event
     * and the saved results all read this copy.
     */
    private static int CURRENT_LEVEL;
    /**
     * Static players are created on the first onCreate that finds them null and are reused by
     * every later instance. correctSound and failSound rewind them before each start.
     */
    private static MediaPlayer failSound = null;
    private static MediaPlayer sucessSound = null;
    private static String STATUS;
    /**
     * Key passed together with CURRENT_LEVEL to GameDataPersistanceUtil when a result is saved and
     * the high score is read back; it is assigned outside this class.
     */
    public static int GAME_CODE;
    /**
     * Question table built once by prepareQuestions while it is null; rQuestions and
     * randomQuestions hold indices into it, and the draw pool depends on its length for levels 5
     * and up.
     */
    public static ShadowQuestionsAndOptions[] questionsAndOptionsDynamicArray;
    /**
     * Static count of image fetches that succeeded in LongOperation. onCreate resets it, and the
     * fetch callbacks compare it with questionsCount * 5 to decide when every image of the round
     * is in.
     */
    public static int loadingCount;
    /**
     * Indices into questionsAndOptionsDynamicArray for the current round, one per question, read
     * in order by showQuestionAndOptions using subLevel.
     */
    public static ArrayList<Integer> rQuestions;
    Context context;
    LinearLayout mainLayout;
    String[] urls;
    /**
     * One-shot guard for checkNetworkGoHome, so that several failing fetches produce a single
     * toast and a single redirect.
     */
    boolean isInternetErrorDispalyed = false;
    /**
     * Zero-based index of the question on screen. It is raised by one on every answer and equals
     * questionsCount once the last question has been answered.
     */
    int subLevel = 0;
    Boolean loadAnotherLayout = false;
    boolean wrongAsn;
    /**
     * True while preCacheInBackGround drives LongOperation, so the fetch callbacks only count
     * images and do not start a round.
     */
    boolean isPreCache;
    /**
     * Null until startProgressBar runs, which is why every cancel in this class checks it first.
     */
    MyCountDownTimer myCountDownTimer;
    /**
     * Milliseconds taken off the remaining time shown by the timer, 10000 for each wrong answer.
     * Being an instance field, it starts at zero for each new activity instance.
     */
    long penalty;
    /**
     * Defaults used only when SELECTEDLEVEL matches none of the ten branches in onCreate;
     * otherwise onCreate overwrites all three.
     */
    private long timerLimit = 60000;
    private int questionsCount = 5;
    /**
     * Minimum number of correct answers that opens the success panel instead of the fail panel at
     * the end of a round.
     */
    private int targetScore = 3;
    /**
     * Correct answers so far in this round; onCreate resets it, and only correctAnswer raises it.
     */
    private int score = 0;
    private int counter;
    /**
     * Its baseline is set to 1 when its image loads; onClick treats an option as correct when the
     * option's baseline equals this one.
     */
    private ImageView question1;
    private ImageView question2;
    /**
     * The four tappable shadow images are the option?Q1 views. Each baseline holds 1 for the
     * matching shadow and 0 for the others, as set by showQuestionAndOptions.
     */
    private ImageView option1Q1;
    private ImageView option1Q2;
    private ImageView option2Q1;
    private ImageView option2Q2;
    private ImageView option3Q1;
    private ImageView option3Q2;
    private ImageView option4Q1;
    private ImageView option4Q2;
    /**
     * Tick shown with the grow-and-shrink animation after a correct answer, then hidden again
     * before the next question or the success panel.
     */
    private ImageView checkMark;
    private TextView gameNumText;
    /**
     * Shows the fixed text "WRONG" that onCreate sets, animated the same way as the tick after a
     * wrong answer.
     */
    private TextView wrongAnsSeconds;
    private GridView gridView;
    private TextView timeDisplayText;
    private TextView secondsText;
    private TextView givenTimeText;
    private TextView getReadyText;
    private RelativeLayout frameHolder;
    private RelativeLayout questionBgHolder;
    private TextView descriptionText;
    private ProgressBar spinner;
    /**
     * Shows the elapsed share of the time limit as 0 to 100, with penalties counted as elapsed
     * time; MyCountDownTimer sets it on each tick.
     */
    private BootstrapProgressBar stripedProgressBar;
    /**
     * Shows the remaining whole seconds, first as the full limit in the intro and then once per
     * tick.
     */
    private TextView progressBarinsideText;
    private int progressStatus1;
    private boolean showProgressBar;
    private int progressPercentage;
    private LinearLayout successRootLayout;
    private LinearLayout failRootLayout;
    /**
     * Remaining milliseconds minus penalty as of the last tick; initSuccessCase subtracts it from
     * timerLimit to get the saved time score.
     */
    private long timeFinished;
    private int currentScore = 0;
    LinearLayout quesDisplay1;
    LinearLayout quesDisplay2;
    /**
     * The float pivot arguments are absolute pixel offsets, so both animations scale about the
     * point 50 px right and 50 px down from the view's top-left corner. Both objects are shared by
     * every call to growShrinkAnim.
     */
    final ScaleAnimation growAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 50.0f, 50.0f);
    final ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 50.0f, 50.0f);
    /**
     * Becomes true only when the intro delay in showGameDescriptionLayout ends; the fetch
     * callbacks need it before they may start the round.
     */
    boolean isReady = false;

    /**
     * Emptied in onCreate; nothing else in this class reads or fills it.
     */
    ArrayList<String[]> chunks = new ArrayList<>();
    int chunkIndex = 0;


    /**
     * Seventy-three groups of image addresses, each one question image followed by its four option
     * images. prepareQuestions wraps every group in a ShadowQuestionsAndOptions.
     */
    public static String q1 = "https://media.shadowkids.example/cat.png";
    public static String q1Opt1 = "https://media.shadowkids.example/cat_shadow_1.png";
    public static String q1Opt2 = "https://media.shadowkids.example/cat_shadow_2.png";
    public static String q1Opt3 = "https://media.shadowkids.example/cat_shadow_3.png";
    public static String q1Opt4 = "https://media.shadowkids.example/cat_shadow_4.png";

    public static String q2 = "https://media.shadowkids.example/bear.png";
    public static String q2Opt1 = "https://media.shadowkids.example/bear_shadow_1.png";
    public static String q2Opt2 = "https://media.shadowkids.example/bear_shadow_2.png";
    public static String q2Opt3 = "https://media.shadowkids.example/bear_shadow_3.png";
    public static String q2Opt4 = "https://media.shadowkids.example/bear_shadow_4.png";

    public static String q3 = "https://media.shadowkids.example/shadow_dog.png";
    public static String q3Opt1 = "https://media.shadowkids.example/dog_shadow_1.png";
    public static String q3Opt2 = "https://media.shadowkids.example/dog_shadow_2.png";
    public static String q3Opt3 = "https://media.shadowkids.example/dog_shadow_3.png";
    public static String q3Opt4 = "https://media.shadowkids.example/dog_shadow_4.png";

    public static String q4 = "https://media.shadowkids.example/shadow_hen.png";
    public static String q4Opt1 = "https://media.shadowkids.example/hen_shadow_1.png";
    public static String q4Opt2 = "https://media.shadowkids.example/hen_shadow_2.png";
    public static String q4Opt3 = "https://media.shadowkids.example/hen_shadow_3.png";
    public static String q4Opt4 = "https://media.shadowkids.example/hen_shadow_4.png";

    public static String q5 = "https://media.shadowkids.example/deer.png";
    public static String q5Opt1 = "https://media.shadowkids.example/deer_shadow_1.png";
    public static String q5Opt2 = "https://media.shadowkids.example/deer_shadow_2.png";
    public static String q5Opt3 = "https://media.shadowkids.example/deer_shadow_3.png";
    public static String q5Opt4 = "https://media.shadowkids.example/deer_shadow_4.png";

    public static String q6 = "https://media.shadowkids.example/shadow_insect.png";
    public static String q6Opt1 = "https://media.shadowkids.example/insect_shadow_1.png";
    public static String q6Opt2 = "https://media.shadowkids.example/insect_shadow_2.png";
    public static String q6Opt3 = "https://media.shadowkids.example/insect_shadow_3.png";
    public static String q6Opt4 = "https://media.shadowkids.example/insect_shadow_4.png";

    public static String q7 = "https://media.shadowkids.example/truck.png";
    public static String q7Opt1 = "https://media.shadowkids.example/truck_shadow_1.png";
    public static String q7Opt2 = "https://media.shadowkids.example/truck_shadow_2.png";
    public static String q7Opt3 = "https://media.shadowkids.example/truck_shadow_3.png";
    public static String q7Opt4 = "https://media.shadowkids.example/truck_shadow_4.png";

    public static String q8 = "https://media.shadowkids.example/squirrle.png";
    public static String q8Opt1 = "https://media.shadowkids.example/squirrle_shadow_1.png";
    public static String q8Opt2 = "https://media.shadowkids.example/squirrle_shadow_2.png";
    public static String q8Opt3 = "https://media.shadowkids.example/squirrle_shadow_3.png";
    public static String q8Opt4 = "https://media.shadowkids.example/squirrle_shadow_4.png";

    public static String q9 = "https://media.shadowkids.example/shadow_duck.png";
    public static String q9Opt1 = "https://media.shadowkids.example/duck_shadow_1.png";
    public static String q9Opt2 = "https://media.shadowkids.example/duck_shadow_2.png";
    public static String q9Opt3 = "https://media.shadowkids.example/duck_shadow_3.png";
    public static String q9Opt4 = "https://media.shadowkids.example/duck_shadow_4.png";

    public static String q10 = "https://media.shadowkids.example/rat.png";
    public static String q10Opt1 = "https://media.shadowkids.example/rat_shadow_1.png";
    public static String q10Opt2 = "https://media.shadowkids.example/rat_shadow_2.png";
    public static String q10Opt3 = "https://media.shadowkids.example/rat_shadow_3.png";
    public static String q10Opt4 = "https://media.shadowkids.example/rat_shadow_4.png";

    public static String q11 = "https://media.shadowkids.example/lion.png";
    public static String q11Opt1 = "https://media.shadowkids.example/lion_shadow_1.png";
    public static String q11Opt2 = "https://media.shadowkids.example/lion_shadow_2.png";
    public static String q11Opt3 = "https://media.shadowkids.example/lion_shadow_3.png";
    public static String q11Opt4 = "https://media.shadowkids.example/lion_shadow_4.png";

    public static String q12 = "https://media.shadowkids.example/elephant.png";
    public static String q12Opt1 = "https://media.shadowkids.example/elephant_shadow_1.png";
    public static String q12Opt2 = "https://media.shadowkids.example/elephant_shadow_2.png";
    public static String q12Opt3 = "https://media.shadowkids.example/elephant_shadow_3.png";
    public static String q12Opt4 = "https://media.shadowkids.example/elephant_shadow_4.png";

    public static String q13 = "https://media.shadowkids.example/giraffe.png";
    public static String q13Opt1 = "https://media.shadowkids.example/giraffe_shadow_1.png";
    public static String q13Opt2 = "https://media.shadowkids.example/giraffe_shadow_2.png";
    public static String q13Opt3 = "https://media.shadowkids.example/giraffe_shadow_3.png";
    public static String q13Opt4 = "https://media.shadowkids.example/giraffe_shadow_4.png";

    public static String q14 = "https://media.shadowkids.example/aeroplane.png";
    public static String q14Opt1 = "https://media.shadowkids.example/aeroplane_shadow_1.png";
    public static String q14Opt2 = "https://media.shadowkids.example/aeroplane_shadow_2.png";
    public static String q14Opt3 = "https://media.shadowkids.example/aeroplane_shadow_3.png";
    public static String q14Opt4 = "https://media.shadowkids.example/aeroplane_shadow_4.png";

    public static String q15 = "https://media.shadowkids.example/ant.png";
    public static String q15Opt1 = "https://media.shadowkids.example/ant_shadow_1.png";
    public static String q15Opt2 = "https://media.shadowkids.example/ant_shadow_2.png";
    public static String q15Opt3 = "https://media.shadowkids.example/ant_shadow_3.png";
    public static String q15Opt4 = "https://media.shadowkids.example/ant_shadow_4.png";

    public static String q16 = "https://media.shadowkids.example/baby_balloon.png";
    public static String q16Opt1 = "https://media.shadowkids.example/baby_balloon_shadow_1.png";
    public static String q16Opt2 = "https://media.shadowkids.example/baby_balloon_shadow_2.png";
    public static String q16Opt3 = "https://media.shadowkids.example/baby_balloon_shadow_3.png";
    public static String q16Opt4 = "https://media.shadowkids.example/baby_balloon_shadow_4.png";

    public static String q17 = "https://media.shadowkids.example/train.png";
    public static String q17Opt1 = "https://media.shadowkids.example/train_shadow_1.png";
    public static String q17Opt2 = "https://media.shadowkids.example/train_shadow_2.png";
    public static String q17Opt3 = "https://media.shadowkids.example/train_shadow_3.png";
    public static String q17Opt4 = "https://media.shadowkids.example/train_shadow_4.png";

    public static String q18 = "https://media.shadowkids.example/boy_horse.png";
    public static String q18Opt1 = "https://media.shadowkids.example/boy_horse_shadow_1.png";
    public static String q18Opt2 = "https://media.shadowkids.example/boy_horse_shadow_2.png";
    public static String q18Opt3 = "https://media.shadowkids.example/boy_horse_shadow_3.png";
    public static String q18Opt4 = "https://media.shadowkids.example/boy_horse_shadow_4.png";

    public static String q19 = "https://media.shadowkids.example/christmastree.png";
    public static String q19Opt1 = "https://media.shadowkids.example/christmastree_shadow_1.png";
    public static String q19Opt2 = "https://media.shadowkids.example/christmastree_shadow_2.png";
    public static String q19Opt3 = "https://media.shadowkids.example/christmastree_shadow_3.png";
    public static String q19Opt4 = "https://media.shadowkids.example/christmastree_shadow_4.png";

    public static String q20 = "https://media.shadowkids.example/monkey.png";
    public static String q20Opt1 = "https://media.shadowkids.example/monkey_shadow_1.png";
    public static String q20Opt2 = "https://media.shadowkids.example/monkey_shadow_2.png";
    public static String q20Opt3 = "https://media.shadowkids.example/monkey_shadow_3.png";
    public static String q20Opt4 = "https://media.shadowkids.example/monkey_shadow_4.png";

    public static String q21 = "https://media.shadowkids.example/dog_boy.png";
    public static String q21Opt1 = "https://media.shadowkids.example/dog_boy_shadow_1.png";
    public static String q21Opt2 = "https://media.shadowkids.example/dog_boy_shadow_2.png";
    public static String q21Opt3 = "https://media.shadowkids.example/dog_boy_shadow_3.png";
    public static String q21Opt4 = "https://media.shadowkids.example/dog_boy_shadow_4.png";

    public static String q22 = "https://media.shadowkids.example/dragon.png";
    public static String q22Opt1 = "https://media.shadowkids.example/dragon_shadow_1.png";
    public static String q22Opt2 = "https://media.shadowkids.example/dragon_shadow_2.png";
    public static String q22Opt3 = "https://media.shadowkids.example/dragon_shadow_3.png";
    public static String q22Opt4 = "https://media.shadowkids.example/dragon_shadow_4.png";

    public static String q23 = "https://media.shadowkids.example/dragons.png";
    public static String q23Opt1 = "https://media.shadowkids.example/dragons_shadow_1.png";
    public static String q23Opt2 = "https://media.shadowkids.example/dragons_shadow_2.png";
    public static String q23Opt3 = "https://media.shadowkids.example/dragons_shadow_3.png";
    public static String q23Opt4 = "https://media.shadowkids.example/dragons_shadow_4.png";

    public static String q24 = "https://media.shadowkids.example/boy_reading.png";
    public static String q24Opt1 = "https://media.shadowkids.example/boy_reading_shadow_1.png";
    public static String q24Opt2 = "https://media.shadowkids.example/boy_reading_shadow_2.png";
    public static String q24Opt3 = "https://media.shadowkids.example/boy_reading_shadow_3.png";
    public static String q24Opt4 = "https://media.shadowkids.example/boy_reading_shadow_4.png";

    public static String q25 = "https://media.shadowkids.example/animals.png";
    public static String q25Opt1 = "https://media.shadowkids.example/animals_shadow_1.png";
    public static String q25Opt2 = "https://media.shadowkids.example/animals_shadow_2.png";
    public static String q25Opt3 = "https://media.shadowkids.example/animals_shadow_3.png";
    public static String q25Opt4 = "https://media.shadowkids.example/animals_shadow_4.png";

    public static String q26 = "https://media.shadowkids.example/elephant_monkey.png";
    public static String q26Opt1 = "https://media.shadowkids.example/elephant_monkey_shadow_1.png";
    public static String q26Opt2 = "https://media.shadowkids.example/elephant_monkey_shadow_2.png";
    public static String q26Opt3 = "https://media.shadowkids.example/elephant_monkey_shadow_3.png";
    public static String q26Opt4 = "https://media.shadowkids.example/elephant_monkey_shadow_4.png";

    public static String q27 = "https://media.shadowkids.example/fishes_boy.png";
    public static String q27Opt1 = "https://media.shadowkids.example/fishes_boy_shadow_1.png";
    public static String q27Opt2 = "https://media.shadowkids.example/fishes_boy_shadow_2.png";
    public static String q27Opt3 = "https://media.shadowkids.example/fishes_boy_shadow_3.png";
    public static String q27Opt4 = "https://media.shadowkids.example/fishes_boy_shadow_4.png";

    public static String q28 = "https://media.shadowkids.example/flower_pot.png";
    public static String q28Opt1 = "https://media.shadowkids.example/flower_pot_shadow_1.png";
    public static String q28Opt2 = "https://media.shadowkids.example/flower_pot_shadow_2.png";
    public static String q28Opt3 = "https://media.shadowkids.example/flower_pot_shadow_3.png";
    public static String q28Opt4 = "https://media.shadowkids.example/flower_pot_shadow_4.png";

    public static String q29 = "https://media.shadowkids.example/girl_bees.png";
    public static String q29Opt1 = "https://media.shadowkids.example/girl_bees_shadow_1.png";
    public static String q29Opt2 = "https://media.shadowkids.example/girl_bees_shadow_2.png";
    public static String q29Opt3 = "https://media.shadowkids.example/girl_bees_shadow_3.png";
    public static String q29Opt4 = "https://media.shadowkids.example/girl_bees_shadow_4.png";

    public static String q30 = "https://media.shadowkids.example/girl_horse.png";
    public static String q30Opt1 = "https://media.shadowkids.example/girl_horse_shadow_1.png";
    public static String q30Opt2 = "https://media.shadowkids.example/girl_horse_shadow_2.png";
    public static String q30Opt3 = "https://media.shadowkids.example/girl_horse_shadow_3.png";
    public static String q30Opt4 = "https://media.shadowkids.example/girl_horse_shadow_4.png";

    public static String q31 = "https://media.shadowkids.example/girl_vegetables.png";
    public static String q31Opt1 = "https://media.shadowkids.example/girl_vegetables_shadow_1.png";
    public static String q31Opt2 = "https://media.shadowkids.example/girl_vegetables_shadow_2.png";
    public static String q31Opt3 = "https://media.shadowkids.example/girl_vegetables_shadow_3.png";
    public static String q31Opt4 = "https://media.shadowkids.example/girl_vegetables_shadow_4.png";

    public static String q32 = "https://media.shadowkids.example/cartoon_hippo.png";
    public static String q32Opt1 = "https://media.shadowkids.example/cartoon_hippo_shadow_1.png";
    public static String q32Opt2 = "https://media.shadowkids.example/cartoon_hippo_shadow_2.png";
    public static String q32Opt3 = "https://media.shadowkids.example/cartoon_hippo_shadow_3.png";
    public static String q32Opt4 = "https://media.shadowkids.example/cartoon_hippo_shadow_4.png";

    public static String q33 = "https://media.shadowkids.example/horse_hen_buffalo.png";
    public static String q33Opt1 = "https://media.shadowkids.example/horse_hen_buffalo_shadow_1.png";
    public static String q33Opt2 = "https://media.shadowkids.example/horse_hen_buffalo_shadow_2.png";
    public static String q33Opt3 = "https://media.shadowkids.example/horse_hen_buffalo_shadow_3.png";
    public static String q33Opt4 = "https://media.shadowkids.example/horse_hen_buffalo_shadow_4.png";

    public static String q34 = "https://media.shadowkids.example/dogs.png";
    public static String q34Opt1 = "https://media.shadowkids.example/dogs_shadow_1.png";
    public static String q34Opt2 = "https://media.shadowkids.example/dogs_shadow_2.png";
    public static String q34Opt3 = "https://media.shadowkids.example/dogs_shadow_3.png";
    public static String q34Opt4 = "https://media.shadowkids.example/dogs_shadow_4.png";

    public static String q35 = "https://media.shadowkids.example/kids_balloons.png";
    public static String q35Opt1 = "https://media.shadowkids.example/kids_balloons_shadow_1.png";
    public static String q35Opt2 = "https://media.shadowkids.example/kids_balloons_shadow_2.png";
    public static String q35Opt3 = "https://media.shadowkids.example/kids_balloons_shadow_3.png";
    public static String q35Opt4 = "https://media.shadowkids.example/kids_balloons_shadow_4.png";

    public static String q36 = "https://media.shadowkids.example/kids_group.png";
    public static String q36Opt1 = "https://media.shadowkids.example/Kids_group_shadow_1.png";
    public static String q36Opt2 = "https://media.shadowkids.example/Kids_group_shadow_2.png";
    public static String q36Opt3 = "https://media.shadowkids.example/Kids_group_shadow_3.png";
    public static String q36Opt4 = "https://media.shadowkids.example/Kids_group_shadow_4.png";

    public static String q37 = "https://media.shadowkids.example/kids_tree.png";
    public static String q37Opt1 = "https://media.shadowkids.example/kids_tree_shadow_1.png";
    public static String q37Opt2 = "https://media.shadowkids.example/kids_tree_shadow_2.png";
    public static String q37Opt3 = "https://media.shadowkids.example/kids_tree_shadow_3.png";
    public static String q37Opt4 = "https://media.shadowkids.example/kids_tree_shadow_4.png";

    public static String q38 = "https://media.shadowkids.example/bear_snacks.png";
    public static String q38Opt1 = "https://media.shadowkids.example/bear_snacks_shadow_1.png";
    public static String q38Opt2 = "https://media.shadowkids.example/bear_snacks_shadow_2.png";
    public static String q38Opt3 = "https://media.shadowkids.example/bear_snacks_shadow_3.png";
    public static String q38Opt4 = "https://media.shadowkids.example/bear_snacks_shadow_4.png";

    public static String q39 = "https://media.shadowkids.example/magic.png";
    public static String q39Opt1 = "https://media.shadowkids.example/magic_shadow_1.png";
    public static String q39Opt2 = "https://media.shadowkids.example/magic_shadow_2.png";
    public static String q39Opt3 = "https://media.shadowkids.example/magic_shadow_3.png";
    public static String q39Opt4 = "https://media.shadowkids.example/magic_shadow_4.png";

    public static String q40 = "https://media.shadowkids.example/magicians.png";
    public static String q40Opt1 = "https://media.shadowkids.example/magicians_shadow_1.png";
    public static String q40Opt2 = "https://media.shadowkids.example/magicians_shadow_2.png";
    public static String q40Opt3 = "https://media.shadowkids.example/magicians_shadow_3.png";
    public static String q40Opt4 = "https://media.shadowkids.example/magicians_shadow_4.png";

    public static String q41 = "https://media.shadowkids.example/birds_tree.png";
    public static String q41Opt1 = "https://media.shadowkids.example/birds_tree_shadow_1.png";
    public static String q41Opt2 = "https://media.shadowkids.example/birds_tree_shadow_2.png";
    public static String q41Opt3 = "https://media.shadowkids.example/birds_tree_shadow_3.png";
    public static String q41Opt4 = "https://media.shadowkids.example/birds_tree_shadow_4.png";

    public static String q42 = "https://media.shadowkids.example/peacock.png";
    public static String q42Opt1 = "https://media.shadowkids.example/peacock_shadow_1.png";
    public static String q42Opt2 = "https://media.shadowkids.example/peacock_shadow_2.png";
    public static String q42Opt3 = "https://media.shadowkids.example/peacock_shadow_3.png";
    public static String q42Opt4 = "https://media.shadowkids.example/peacock_shadow_4.png";

    public static String q43 = "https://media.shadowkids.example/pig.png";
    public static String q43Opt1 = "https://media.shadowkids.example/pig_shadow_1.png";
    public static String q43Opt2 = "https://media.shadowkids.example/pig_shadow_2.png";
    public static String q43Opt3 = "https://media.shadowkids.example/pig_shadow_3.png";
    public static String q43Opt4 = "https://media.shadowkids.example/pig_shadow_4.png";

    public static String q44 = "https://media.shadowkids.example/playingkids.png";
    public static String q44Opt1 = "https://media.shadowkids.example/playingkids_shadow_1.png";
    public static String q44Opt2 = "https://media.shadowkids.example/playingkids_shadow_2.png";
    public static String q44Opt3 = "https://media.shadowkids.example/playingkids_shadow_3.png";
    public static String q44Opt4 = "https://media.shadowkids.example/playingkids_shadow_4.png";

    public static String q45 = "https://media.shadowkids.example/cats_group.png";
    public static String q45Opt1 = "https://media.shadowkids.example/cats_group_shadow_1.png";
    public static String q45Opt2 = "https://media.shadowkids.example/cats_group_shadow_2.png";
    public static String q45Opt3 = "https://media.shadowkids.example/cats_group_shadow_3.png";
    public static String q45Opt4 = "https://media.shadowkids.example/cats_group_shadow_4.png";

    public static String q46 = "https://media.shadowkids.example/robots.png";
    public static String q46Opt1 = "https://media.shadowkids.example/robots_shadow_1.png";
    public static String q46Opt2 = "https://media.shadowkids.example/robots_shadow_2.png";
    public static String q46Opt3 = "https://media.shadowkids.example/robots_shadow_3.png";
    public static String q46Opt4 = "https://media.shadowkids.example/robots_shadow_4.png";


    /**
     * The groups continue in the same five-field pattern up to q73; each group gets its own local
     * in prepareQuestions.
     */
    public static String q47 = "https://media.shadowkids.example/sheeps.png";
    public static String q47Opt1 = "https://media.shadowkids.example/sheeps_shadow_1.png";
    public static String q47Opt2 = "https://media.shadowkids.example/sheeps_shadow_2.png";
    public static String q47Opt3 = "https://media.shadowkids.example/sheeps_shadow_3.png";
    public static String q47Opt4 = "https://media.shadowkids.example/sheeps_shadow_4.png";

    public static String q48 = "https://media.shadowkids.example/ship.png";
    public static String q48Opt1 = "https://media.shadowkids.example/ship_shadow_1.png";
    public static String q48Opt2 = "https://media.shadowkids.example/ship_shadow_2.png";
    public static String q48Opt3 = "https://media.shadowkids.example/ship_shadow_3.png";
    public static String q48Opt4 = "https://media.shadowkids.example/ship_shadow_4.png";

    public static String q49 = "https://media.shadowkids.example/soldier.png";
    public static String q49Opt1 = "https://media.shadowkids.example/soldier_shadow_1.png";
    public static String q49Opt2 = "https://media.shadowkids.example/soldier_shadow_2.png";
    public static String q49Opt3 = "https://media.shadowkids.example/soldier_shadow_3.png";
    public static String q49Opt4 = "https://media.shadowkids.example/soldier_shadow_4.png";

    public static String q50 = "https://media.shadowkids.example/boy_girl_pets.png";
    public static String q50Opt1 = "https://media.shadowkids.example/boy_girl_pets_shadow_1.png";
    public static String q50Opt2 = "https://media.shadowkids.example/boy_girl_pets_shadow_2.png";
    public static String q50Opt3 = "https://media.shadowkids.example/boy_girl_pets_shadow_3.png";
    public static String q50Opt4 = "https://media.shadowkids.example/boy_girl_pets_shadow_4.png";

    public static String q51 = "https://media.shadowkids.example/toys_trolley.png";
    public static String q51Opt1 = "https://media.shadowkids.example/toys_trolley_shadow_1.png";
    public static String q51Opt2 = "https://media.shadowkids.example/toys_trolley_shadow_2.png";
    public static String q51Opt3 = "https://media.shadowkids.example/toys_trolley_shadow_3.png";
    public static String q51Opt4 = "https://media.shadowkids.example/toys_trolley_shadow_4.png";

    public static String q52 = "https://media.shadowkids.example/boy_crying.png";
    public static String q52Opt1 = "https://media.shadowkids.example/boy_crying_shadow_1.png";
    public static String q52Opt2 = "https://media.shadowkids.example/boy_crying_shadow_2.png";
    public static String q52Opt3 = "https://media.shadowkids.example/boy_crying_shadow_3.png";
    public static String q52Opt4 = "https://media.shadowkids.example/boy_crying_shadow_4.png";

    public static String q53 = "https://media.shadowkids.example/bowling_kids.png";
    public static String q53Opt1 = "https://media.shadowkids.example/bowling_kids_shadow_1.png";
    public static String q53Opt2 = "https://media.shadowkids.example/bowling_kids_shadow_2.png";
    public static String q53Opt3 = "https://media.shadowkids.example/bowling_kids_shadow_3.png";
    public static String q53Opt4 = "https://media.shadowkids.example/bowling_kids_shadow_4.png";

    public static String q54 = "https://media.shadowkids.example/ant_cap.png";
    public static String q54Opt1 = "https://media.shadowkids.example/ant_cap_shadow_1.png";
    public static String q54Opt2 = "https://media.shadowkids.example/ant_cap_shadow_2.png";
    public static String q54Opt3 = "https://media.shadowkids.example/ant_cap_shadow_3.png";
    public static String q54Opt4 = "https://media.shadowkids.example/ant_cap_shadow_4.png";

    public static String q55 = "https://media.shadowkids.example/bat.png";
    public static String q55Opt1 = "https://media.shadowkids.example/bat_shadow_1.png";
    public static String q55Opt2 = "https://media.shadowkids.example/bat_shadow_2.png";
    public static String q55Opt3 = "https://media.shadowkids.example/bat_shadow_3.png";
    public static String q55Opt4 = "https://media.shadowkids.example/bat_shadow_4.png";

    public static String q56 = "https://media.shadowkids.example/bear_stand.png";
    public static String q56Opt1 = "https://media.shadowkids.example/bear_stand_shadow_1.png";
    public static String q56Opt2 = "https://media.shadowkids.example/bear_stand_shadow_2.png";
    public static String q56Opt3 = "https://media.shadowkids.example/bear_stand_shadow_3.png";
    public static String q56Opt4 = "https://media.shadowkids.example/bear_stand_shadow_4.png";

    public static String q57 = "https://media.shadowkids.example/bee.png";
    public static String q57Opt1 = "https://media.shadowkids.example/bee_shadow_1.png";
    public static String q57Opt2 = "https://media.shadowkids.example/bee_shadow_2.png";
    public static String q57Opt3 = "https://media.shadowkids.example/bee_shadow_3.png";
    public static String q57Opt4 = "https://media.shadowkids.example/bee_shadow_4.png";

    public static String q58 = "https://media.shadowkids.example/boat.png";
    public static String q58Opt1 = "https://media.shadowkids.example/boat_shadow_1.png";
    public static String q58Opt2 = "https://media.shadowkids.example/boat_shadow_2.png";
    public static String q58Opt3 = "https://media.shadowkids.example/boat_shadow_3.png";
    public static String q58Opt4 = "https://media.shadowkids.example/boat_shadow_4.png";

    public static String q59 = "https://media.shadowkids.example/buggy.png";
    public static String q59Opt1 = "https://media.shadowkids.example/buggy_shadow_1.png";
    public static String q59Opt2 = "https://media.shadowkids.example/buggy_shadow_2.png";
    public static String q59Opt3 = "https://media.shadowkids.example/buggy_shadow_3.png";
    public static String q59Opt4 = "https://media.shadowkids.example/buggy_shadow_4.png";

    public static String q60 = "https://media.shadowkids.example/car.png";
    public static String q60Opt1 = "https://media.shadowkids.example/car_shadow_1.png";
    public static String q60Opt2 = "https://media.shadowkids.example/car_shadow_2.png";
    public static String q60Opt3 = "https://media.shadowkids.example/car_shadow_3.png";
    public static String q60Opt4 = "https://media.shadowkids.example/car_shadow_4.png";

    public static String q61 = "https://media.shadowkids.example/chameleon.png";
    public static String q61Opt1 = "https://media.shadowkids.example/chameleon_shadow_1.png";
    public static String q61Opt2 = "https://media.shadowkids.example/chameleon_shadow_2.png";
    public static String q61Opt3 = "https://media.shadowkids.example/chameleon_shadow_3.png";
    public static String q61Opt4 = "https://media.shadowkids.example/chameleon_shadow_4.png";

    public static String q62 = "https://media.shadowkids.example/crocodile.png";
    public static String q62Opt1 = "https://media.shadowkids.example/crocodile_shadow_1.png";
    public static String q62Opt2 = "https://media.shadowkids.example/crocodile_shadow_2.png";
    public static String q62Opt3 = "https://media.shadowkids.example/crocodile_shadow_3.png";
    public static String q62Opt4 = "https://media.shadowkids.example/crocodile_shadow_4.png";

    public static String q63 = "https://media.shadowkids.example/donkey.png";
    public static String q63Opt1 = "https://media.shadowkids.example/donkey_shadow_1.png";
    public static String q63Opt2 = "https://media.shadowkids.example/donkey_shadow_2.png";
    public static String q63Opt3 = "https://media.shadowkids.example/donkey_shadow_3.png";
    public static String q63Opt4 = "https://media.shadowkids.example/donkey_shadow_4.png";

    public static String q64 = "https://media.shadowkids.example/fish2.png";
    public static String q64Opt1 = "https://media.shadowkids.example/fish_shadow_1.png";
    public static String q64Opt2 = "https://media.shadowkids.example/fish_shadow_2.png";
    public static String q64Opt3 = "https://media.shadowkids.example/fish_shadow_3.png";
    public static String q64Opt4 = "https://media.shadowkids.example/fish_shadow_4.png";

    public static String q65 = "https://media.shadowkids.example/kangaroo.png";
    public static String q65Opt1 = "https://media.shadowkids.example/kangaroo_shadow_1.png";
    public static String q65Opt2 = "https://media.shadowkids.example/kangaroo_shadow_2.png";
    public static String q65Opt3 = "https://media.shadowkids.example/kangaroo_shadow_3.png";
    public static String q65Opt4 = "https://media.shadowkids.example/kangaroo_shadow_4.png";

    public static String q66 = "https://media.shadowkids.example/rat2.png";
    public static String q66Opt1 = "https://media.shadowkids.example/rat2_shadow_1.png";
    public static String q66Opt2 = "https://media.shadowkids.example/rat2_shadow_2.png";
    public static String q66Opt3 = "https://media.shadowkids.example/rat2_shadow_3.png";
    public static String q66Opt4 = "https://media.shadowkids.example/rat2_shadow_4.png";

    public static String q67 = "https://media.shadowkids.example/rikshaw.png";
    public static String q67Opt1 = "https://media.shadowkids.example/rikshaw_shadow_1.png";
    public static String q67Opt2 = "https://media.shadowkids.example/rikshaw_shadow_2.png";
    public static String q67Opt3 = "https://media.shadowkids.example/rikshaw_shadow_3.png";
    public static String q67Opt4 = "https://media.shadowkids.example/rikshaw_shadow_4.png";

    public static String q68 = "https://media.shadowkids.example/roapway.png";
    public static String q68Opt1 = "https://media.shadowkids.example/roapway_shadow_1.png";
    public static String q68Opt2 = "https://media.shadowkids.example/roapway_shadow_2.png";
    public static String q68Opt3 = "https://media.shadowkids.example/roapway_shadow_3.png";
    public static String q68Opt4 = "https://media.shadowkids.example/roapway_shadow_4.png";

    public static String q69 = "https://media.shadowkids.example/sheep.png";
    public static String q69Opt1 = "https://media.shadowkids.example/sheep_shadow_1.png";
    public static String q69Opt2 = "https://media.shadowkids.example/sheep_shadow_2.png";
    public static String q69Opt3 = "https://media.shadowkids.example/sheep_shadow_3.png";
    public static String q69Opt4 = "https://media.shadowkids.example/sheep_shadow_4.png";

    public static String q70 = "https://media.shadowkids.example/sparrow.png";
    public static String q70Opt1 = "https://media.shadowkids.example/sparrow_shadow_1.png";
    public static String q70Opt2 = "https://media.shadowkids.example/sparrow_shadow_2.png";
    public static String q70Opt3 = "https://media.shadowkids.example/sparrow_shadow_3.png";
    public static String q70Opt4 = "https://media.shadowkids.example/sparrow_shadow_4.png";

    public static String q71 = "https://media.shadowkids.example/squirrel.png";
    public static String q71Opt1 = "https://media.shadowkids.example/squirrel_shadow_1.png";
    public static String q71Opt2 = "https://media.shadowkids.example/squirrel_shadow_2.png";
    public static String q71Opt3 = "https://media.shadowkids.example/squirrel_shadow_3.png";
    public static String q71Opt4 = "https://media.shadowkids.example/squirrel_shadow_4.png";

    public static String q72 = "https://media.shadowkids.example/tractor.png";
    public static String q72Opt1 = "https://media.shadowkids.example/tractor_shadow_1.png";
    public static String q72Opt2 = "https://media.shadowkids.example/tractor_shadow_2.png";
    public static String q72Opt3 = "https://media.shadowkids.example/tractor_shadow_3.png";
    public static String q72Opt4 = "https://media.shadowkids.example/tractor_shadow_4.png";

    public static String q73 = "https://media.shadowkids.example/trolley2.png";
    public static String q73Opt1 = "https://media.shadowkids.example/trolley_shadow_1.png";
    public static String q73Opt2 = "https://media.shadowkids.example/trolley_shadow_2.png";
    public static String q73Opt3 = "https://media.shadowkids.example/trolley_shadow_3.png";
    public static String q73Opt4 = "https://media.shadowkids.example/trolley_shadow_4.png";


    /**
     * Sets up the screen and the round. The order matters: views are found before the level
     * settings are applied, the question table exists before the draw, and the draw happens before
     * showGameDescriptionLayout, whose delayed start reads rQuestions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset per instance, so that a network failure in this round still shows its message even
        // if an earlier instance showed one.
        isInternetErrorDispalyed = false;

        // The fullscreen flag is set before setContentView, so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shadow_game_new);

        // The null check lets a layout without an ad view still work; when the view exists, one ad
        // request is issued per activity start.
        AdView mAdView = findViewById(R.id.adView);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        chunks.clear();

        ImageView bg = findViewById(R.id.main_bg);
        // The gradient background is decoded at 500 x 900 pixels rather than the drawable's full
        // size, which keeps the bitmap small; the request is tied to the application context.
        Glide.with(getApplicationContext())
                .load(R.drawable.main_gradient_bg)
                .asBitmap()
                .override(500, 900)
                .into(bg);


        // Kept for building intents, creating the sound players and showing toasts from callbacks
        // and posted runnables.
        context = this;
        gridView = findViewById(R.id.simpleGridView);
        spinner = findViewById(R.id.progressBar);

        // Static, so it must be reset here or the count from an earlier instance would satisfy the
        // fetch callbacks' threshold at once.
        loadingCount = 0;

        // Stays false for the three-second intro; fetch callbacks that finish during this time
        // only raise loadingCount.
        isReady = false;

        frameHolder = findViewById(R.id.frame_holder);
        questionBgHolder = findViewById(R.id.question_bg_layout);

        // Both frame images are drawn as view backgrounds through loadBackgroundWithGlide rather
        // than as image sources.
        loadBackgroundWithGlide(frameHolder, R.drawable.frame);
        loadBackgroundWithGlide(questionBgHolder, R.drawable.image_holder);

        mainLayout = findViewById(R.id.mainLayout);

        // Container holding the question and its options; correctAnswer and wrongAnswer slide this
        // container out and back in between questions.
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
        // The label gets a fixed text and the custom font once here; later code only toggles its
        // visibility and animates it.
        wrongAnsSeconds.setText("WRONG");
        applyCalabooseFont(wrongAnsSeconds);

        descriptionText = findViewById(R.id.description);

        stripedProgressBar = findViewById(R.id.progress_striped_animated);
        progressBarinsideText = findViewById(R.id.progressBarinsideText);

        successRootLayout = findViewById(R.id.success_case_root_layout);
        failRootLayout = findViewById(R.id.fail_case_root_layout);

        // Both result panels start hidden; exactly one becomes visible at the end of the round,
        // from initSuccessCase or initFailCase.
        successRootLayout.setVisibility(GONE);
        failRootLayout.setVisibility(GONE);

        // Hides the question and the options so nothing can be tapped before the round starts and
        // the first question is loaded.
        makeButtonsGone();

        // False here so the fetch callbacks may start the round; only preCacheInBackGround sets it
        // to true.
        isPreCache = false;
        // The trackers are initialized before each analytics event in this class; here the event
        // name includes the level that is starting.
        AnalyticsTrackers.initialize(getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("SHADOW_" + SELECTEDLEVEL, "", "");


        // Per-level settings: levels 1–2 have 5 questions with a target of 3, levels 3–4 have 6
        // with a target of 4, levels 5–6 have 7 with a target of 5, and levels 7–10 have 8 with a
        // target of 6. Each listed level gets 90 seconds.
        if (SELECTEDLEVEL == 1) {
            timerLimit = 90000;
            questionsCount = 5;
            targetScore = 3;
        } else if (SELECTEDLEVEL == 2) {
            timerLimit = 90000;
            questionsCount = 5;
            targetScore = 3;
        } else if (SELECTEDLEVEL == 3) {
            timerLimit = 90000;
            questionsCount = 6;
            targetScore = 4;
        } else if (SELECTEDLEVEL == 4) {
            timerLimit = 90000;
            questionsCount = 6;
            targetScore = 4;
        } else if (SELECTEDLEVEL == 5) {
            timerLimit = 90000;
            questionsCount = 7;
            targetScore = 5;
        } else if (SELECTEDLEVEL == 6) {
            timerLimit = 90000;
            questionsCount = 7;
            targetScore = 5;
        } else if (SELECTEDLEVEL == 7) {
            timerLimit = 90000;
            questionsCount = 8;
            targetScore = 6;
        } else if (SELECTEDLEVEL == 8) {
            timerLimit = 90000;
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

        // questionsCount minus 2 equals targetScore for every listed level, and also for the
        // defaults (5 - 2 = 3), so the label matches the real threshold.
        givenTimeText.setText("TARGET SCORE : " + (questionsCount - 2));
        // one question image plus four option images per question
        urls = new String[questionsCount * 5];

        //Randomzising
        if (questionsAndOptionsDynamicArray == null)
            prepareQuestions();
        // levels below 5 draw only from the first 40 questions
        final int totalQuestiuons = (SELECTEDLEVEL < 5) ? 40 : questionsAndOptionsDynamicArray.length;

        // Clears the history once fewer than questionsCount unused indices remain in the pool, so
        // getRandomQuestions can still find enough distinct picks. Example for level 1: the pool
        // is 40 and questionsCount is 5, so 36 used indices (more than 35) cause a clear, while 35
        // leave exactly five.
        if (randomQuestions.size() > (totalQuestiuons - questionsCount)) {
            randomQuestions.clear();
        }

        // The first start of level 1 in a process keeps the existing rQuestions and does not draw;
        // every other start draws a fresh set, which also adds it to the history.
        if (SELECTEDLEVEL != 1 || !isFirstTime) {
            rQuestions = getRandomQuestions(questionsCount);
        }
        // Cleared after the first check, so any later start of level 1 in the same process draws
        // new questions.
        isFirstTime = false;

        // Starts the image fetches over urls; each success raises loadingCount, and the first
        // fetch that fails both from cache and from the network triggers checkNetworkGoHome.
        new LongOperation().execute("");

        // The counters are reset before the intro ends, because showQuestionAndOptions uses
        // subLevel to pick the first question.
        subLevel = 0;
        score = 0;

        // Created only when null, so one pair of players outlives this activity and is shared by
        // later rounds.
        if (sucessSound == null)
            sucessSound = MediaPlayer.create(context, R.raw.correct_sound);

        if (failSound == null)
            failSound = MediaPlayer.create(context, R.raw.fail_sound_1);

        // Every real level is 1 or more and gets the intro with its delayed start. For a level
        // below 1 the intro texts are hidden, the fonts are applied, and no delayed start is
        // scheduled here.
        if (SELECTEDLEVEL >= 1) {
            showGameDescriptionLayout();
        } else {
            timeDisplayText.setVisibility(GONE);
            getReadyText.setVisibility(GONE);
            secondsText.setVisibility(View.GONE);
            givenTimeText.setVisibility(GONE);

            applyCalabooseFont(progressBarinsideText);
            applyCalabooseFont(descriptionText);
        }
        // The listeners are registered now so the options respond once they become visible;
        // showQuestionAndOptions registers the same listener again for each question.
        option1Q1.setOnClickListener(this);
        option2Q1.setOnClickListener(this);
        option3Q1.setOnClickListener(this);
        option4Q1.setOnClickListener(this);
    }

    /**
     * Glide.with on the application context ties the request to the application lifecycle rather
     * than this activity's, so it is not paused or cleared when the activity stops. The bitmap is
     * handed to BitmapViewBackgroundTarget for view.
     */
    private void loadBackgroundWithGlide(View view, int id) {

        Glide.with(getApplicationContext())
                .load(id)
                .asBitmap()
                .into(new BitmapViewBackgroundTarget(view));
    }

    /**
     * Prepares the intro screen and schedules the round start. The tick and the wrong label are
     * hidden, the custom font is set on the intro texts, and the time label shows the limit. After
     * 3000 ms the runnable starts the timer, shows the first question and reveals the option
     * buttons.
     */
    private void showGameDescriptionLayout() {
        gameNumText.setVisibility(GONE);
        checkMark.setVisibility(GONE);
        wrongAnsSeconds.setVisibility(GONE);

        applyCalabooseFont(getReadyText);
        applyCalabooseFont(secondsText);
        applyCalabooseFont(timeDisplayText);
        applyCalabooseFont(givenTimeText);
        applyCalabooseFont(progressBarinsideText);
        applyCalabooseFont(descriptionText);

        // Integer division gives whole seconds; for example, a limit of 90000 ms shows "90 Sec".
        progressBarinsideText.setText(String.valueOf(timerLimit / 1000) + " Sec");


        // The Handler is created on the main thread, so the delayed runnable also runs there and
        // may touch views directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // isReady is set first, so that fetches finishing after this point can also take
                // the start path in the LongOperation callbacks.
                isReady = true;
                spinner.setVisibility(GONE);
                // The timer starts before the first question is drawn; its first tick comes right
                // away and shows the full limit less any penalty.
                startProgressBar();
                showQuestionAndOptions(SELECTEDLEVEL);
                timeDisplayText.setVisibility(GONE);
                getReadyText.setVisibility(GONE);
                secondsText.setVisibility(GONE);
                givenTimeText.setVisibility(GONE);
                makeButtonsVisible();
            }
        }, 3000);
    }

    /**
     * Draws the question at position subLevel. It clears the answered guard, updates the counter,
     * resets the option colours, loads the question image with baseline 1, and builds the four
     * options with the first one marked as correct. The options are then shuffled, and each option
     * view gets an image and a value.
     */
    public void showQuestionAndOptions(int level) {
        answered = false;
        wrongAnsSeconds.setVisibility(GONE);
        checkMark.setVisibility(GONE);

        applyCalabooseFont(gameNumText);
        gameNumText.setVisibility(VISIBLE);
        // The counter is one-based for display; with subLevel 2 and seven questions it reads
        // "3/7".
        gameNumText.setText(String.valueOf(subLevel + 1) + "/" + String.valueOf(questionsCount));
        // The plain background replaces the green or red one left from the previous answer.
        option1Q1.setBackgroundResource(R.drawable.button_default);
        option2Q1.setBackgroundResource(R.drawable.button_default);
        option3Q1.setBackgroundResource(R.drawable.button_default);
        option4Q1.setBackgroundResource(R.drawable.button_default);
        // Baseline 1 on the question image is the answer key that onClick compares each option's
        // baseline against.
        imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getQuestionImg(), 1, question1);

        // In the table the first option image is always the matching shadow, so it gets value 1
        // and the other three get 0; the shuffle below decides which screen slot it lands in.
        ShadowQuestionsAndOptions[] sQuestionsAndOptions = {new ShadowQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption1Img(), 1),
                new ShadowQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption2Img(), 0),
                new ShadowQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption3Img(), 0),
                new ShadowQuestionsAndOptions(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption4Img(), 0)};

        // Shuffles the local array in place, so index 0 to 3 now maps to a random slot for this
        // question.
        shuffleArray(sQuestionsAndOptions);

        // Each view is tagged with the value under its own id; onClick reads the baseline instead,
        // which imageLodingWithPicasso sets to the same value.
        option1Q1.setTag(R.id.option_1, sQuestionsAndOptions[0].getValue());
        option2Q1.setTag(R.id.option_2, sQuestionsAndOptions[1].getValue());
        option3Q1.setTag(R.id.option_3, sQuestionsAndOptions[2].getValue());
        option4Q1.setTag(R.id.option_4, sQuestionsAndOptions[3].getValue());

        imageLodingWithPicasso(sQuestionsAndOptions[0].getOptionImg(), sQuestionsAndOptions[0].getValue(), option1Q1);
        imageLodingWithPicasso(sQuestionsAndOptions[1].getOptionImg(), sQuestionsAndOptions[1].getValue(), option2Q1);
        imageLodingWithPicasso(sQuestionsAndOptions[2].getOptionImg(), sQuestionsAndOptions[2].getValue(), option3Q1);
        imageLodingWithPicasso(sQuestionsAndOptions[3].getOptionImg(), sQuestionsAndOptions[3].getValue(), option4Q1);

        // Registers this activity again as the listener on each option; registering the same
        // listener replaces the earlier one, so there is still one handler per view.
        option1Q1.setOnClickListener(this);
        option2Q1.setOnClickListener(this);
        option3Q1.setOnClickListener(this);
        option4Q1.setOnClickListener(this);

    }

    /**
     * Draws totalQuestions distinct indices by trial: a random index is kept only if it is in
     * neither this draw nor the static history, and each kept index is also added to the history.
     * The loop ends only when enough unused indices exist, which onCreate arranges by clearing the
     * history beforehand when its size exceeds the pool size minus questionsCount.
     */
    public static ArrayList<Integer> getRandomQuestions(int totalQuestions) {

        ArrayList<Integer> list = new ArrayList<Integer>();
        Random rand = new Random();
        final int totalCommonQuestions = 40;
        // Levels below 5 use the first 40 table entries; level 5 and up use the whole table, so
        // prepareQuestions must have run before this static method is called.
        final int totalQuestiuons = (SELECTEDLEVEL < 5) ? totalCommonQuestions : questionsAndOptionsDynamicArray.length;

        for (int i = 0; i < totalQuestions; i++) {

            // nextInt returns an index from 0 up to the pool size minus one; for a pool of 40 that
            // is 0 to 39.
            int gen = rand.nextInt(totalQuestiuons);

            // Checking the history as well as the current list means a picture seen in an earlier
            // round is not drawn again until onCreate clears the history.
            if (!list.contains(gen) && !randomQuestions.contains(gen)) {
                list.add(gen);
                randomQuestions.add(gen);
            } else {
                // Stepping i back repeats this slot, so a rejected index costs one more try; as
                // the history fills, more tries are needed.
                i--;
            }

        }

        return list;
    }

    /**
     * Loads a drawable resource straight into the view through Glide, with the error drawable
     * shown if loading fails; unlike the method below, it does not set a baseline.
     */
    private void imageLodingWithglide(int image, int baseLine, ImageView imageView) {
        Glide.with(this).load(image).error(R.drawable.error).into(imageView);
    }

    // the baseline carries the answer value compared in onClick
    private void imageLodingWithPicasso(int image, int baseLine, ImageView imageView) {
        // The baseline is set before loading begins, so the answer value is in place even while
        // the image is still loading; onClick compares these baselines.
        imageView.setBaseline(baseLine);
        // Loads through Glide with this activity as lifecycle owner, decoding at 300 x 300 pixels
        // to keep the option bitmaps small.
        Glide.with(this)
                .load(image)
                .asBitmap()
                .override(300, 300)
                .into(imageView);
    }

    /**
     * Handles images that can be fetched neither from cache nor from the network. It records the
     * level in analytics, shows a one-second error toast, stops the timer, and after two seconds
     * opens the games list and finishes this activity.
     */
    private void checkNetworkGoHome() {


        // Several fetches can fail in one round; the guard makes every call after the first return
        // at once.
        if (isInternetErrorDispalyed)
            return;
        isInternetErrorDispalyed = true;
        AnalyticsTrackers.initialize(getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("NETWORK_ERROR", "" + CURRENT_LEVEL, "");


        // The toast combines two string resources on two lines, is centred, and lasts 1000 ms with
        // the error icon.
        KToast.customBgTextToast(this,
                getString(R.string.you_are_not_connected) + "\n" + getString(R.string.redirecting_to_games),
                Gravity.CENTER, 1000,
                R.drawable.background_error_toast, null, 18, R.drawable.error);

        // Stopping the timer keeps onTick and onFinish from reaching timeUp and opening a result
        // panel during the redirect delay.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        // The two-second delay lets the toast be read before the screen changes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ShadowMatchingGameNewActivity.this.context, HorizontalGamesActivity.class));
                finish();
            }
        }, 2000);


    }


    /**
     * Arrays.asList returns a list backed by the array, so Collections.shuffle reorders the
     * caller's array itself and nothing needs to be returned.
     */
    private void shuffleArray(ShadowQuestionsAndOptions[] array) {
        List<ShadowQuestionsAndOptions> list = Arrays.asList(array);
        Collections.shuffle(list);
    }

    /**
     * Swaps each position with a randomly chosen one, in place, and returns the same array it was
     * given.
     */
    public static int[] RandomizeArray(int[] array) {
        Random rgen = new Random();

        for (int i = 0; i < array.length; i++) {
            int randomPosition = rgen.nextInt(array.length);
            int temp = array[i];
            array[i] = array[randomPosition];
            array[randomPosition] = temp;
        }
        return array;
    }

    /**
     * A new Typeface is created from the asset file on each call; the font file must exist under
     * the fonts folder of the assets.
     */
    private void applyCalabooseFont(TextView item) {
        item.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/calabooseDEMO.otf"));
    }

    /**
     * Leaving mid-round: the timer is stopped so no panel appears after the screen closes. The
     * back event is logged as success or failure by comparing score with targetScore, and the
     * games list opens with a slide-in-from-left animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        // For example, three correct answers with a target of three log the success variant, even
        // when the round is not finished.
        if (score >= targetScore) {
            googleAnalyticHelper.trackEvent("SHADOW_S_BACK", "" + CURRENT_LEVEL, "");
        } else {
            googleAnalyticHelper.trackEvent("SHADOW_F_BACK", "" + CURRENT_LEVEL, "");
        }
        Intent intent = new Intent(context, HorizontalGamesActivity.class);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    /**
     * Single entry for every tap in this activity. CURRENT_LEVEL is refreshed first, so that the
     * events and the restarts below use the level of this round. The result buttons restart or
     * leave the activity, and the option cases compare baselines to judge the answer.
     */
    @Override
    public void onClick(View view) {
        CURRENT_LEVEL = SELECTEDLEVEL;

        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        switch (view.getId()) {

            // Next level: SELECTEDLEVEL is raised before the new instance starts, because its
            // onCreate reads the static field to pick the settings; the old instance then
            // finishes.
            case R.id.success_butn_next:

                googleAnalyticHelper.trackEvent("SHADOW_S_NXT", "" + CURRENT_LEVEL, "");

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                Intent intent1 = new Intent(context, ShadowMatchingGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL + 1;
                startActivity(intent1);

                finish();
                break;

            // Replay keeps the same level; the new instance draws new questions, because
            // isFirstTime is already false.
            case R.id.success_butn_replay:
                googleAnalyticHelper.trackEvent("SHADOW_S_REP", "" + CURRENT_LEVEL, "");

                Intent intent2 = new Intent(context, ShadowMatchingGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL;
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();

                break;

            // Returns to the games list from the success panel and finishes this round.
            case R.id.success_butn_back:
                googleAnalyticHelper.trackEvent("SHADOW_S_HOME", "" + CURRENT_LEVEL, "");

                Intent intent3 = new Intent(context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(intent3);
                finish();
                break;

            // Replay after failure works the same way as replay after success, restarting the
            // current level with a fresh draw.
            case R.id.fail_butn_replay:
                googleAnalyticHelper.trackEvent("SHADOW_F_REP", "" + CURRENT_LEVEL, "");
                Intent intent = new Intent(context, ShadowMatchingGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL;
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();

                break;

            case R.id.fail_butn_back:
                googleAnalyticHelper.trackEvent("SHADOW_F_HOME", "" + CURRENT_LEVEL, "");

                Intent intent4 = new Intent(context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(intent4);
                finish();
                break;

            // An option is correct when its baseline equals the question's baseline of 1; a
            // shuffled-in distractor has 0 and goes to wrongAnswer.
            case R.id.option_1:
                if (question1.getBaseline() == option1Q1.getBaseline()) {
                    //correct
                    correctAnswer(option1Q1);

                } else {
                    //Wrong
                    wrongAnswer(option1Q1);
                }
                break;

            // The same baseline test applies to each of the other three option slots.
            case R.id.option_2:
                if (question1.getBaseline() == option2Q1.getBaseline()) {
                    correctAnswer(option2Q1);

                } else {
                    wrongAnswer(option2Q1);

                }

                break;

            case R.id.option_3:
                if (question1.getBaseline() == option3Q1.getBaseline()) {
                    correctAnswer(option3Q1);

                } else {
                    wrongAnswer(option3Q1);
                }

                break;

            case R.id.option_4:
                if (question1.getBaseline() == option4Q1.getBaseline()) {
                    correctAnswer(option4Q1);

                } else {
                    wrongAnswer(option4Q1);

                }
                break;
        }
    }

    /**
     * Created with the activity on the main thread; every delayed step of the answer animations
     * and panel openings is posted through it.
     */
    Handler handler = new Handler();

    /**
     * Handles a matching tap. The answered guard drops extra taps until the next question clears
     * it. The tapped option turns green, subLevel and score both rise, and the success sound plays
     * if enabled. On the last question the round ends; otherwise the next question follows after
     * the animation.
     */
    private void correctAnswer(View view) {
        if (answered)
            return;
        answered = true;

        view.setBackgroundResource(R.drawable.button_correct);
        subLevel++;
        score++;

        if (SettingsUtil.sound)
            correctSound();

        // For example, with five questions the fifth answer raises subLevel to 5, which ends the
        // round; answered stays true, so later taps do nothing.
        if (subLevel == questionsCount) {
            // last one
            flag = true;
            // On the last question, success means the correct count reached the target; for
            // example, 3 of 5 with a target of 3 opens the success panel.
            if (score >= targetScore) {
                // success
                checkMark.setVisibility(View.VISIBLE);
                growShrinkAnim(checkMark);
                // Two chained 300 ms posts let the tick animation play for about 600 ms before the
                // success panel replaces it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                checkMark.setVisibility(View.GONE);
                                initSuccessCase();
                            }
                        }, 300);
                    }
                }, 300);
            } else {
                //losing
                initFailCase();
            }
            // The timer is stopped at once, even while the panel is still delayed, so a late tick
            // cannot call timeUp during the 600 ms wait.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }

        } else {
            // Not the last question: the tick appears, the container slides out at 300 ms, and at
            // 600 ms it slides back in with the next question already drawn.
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
                            // Drawing the next question also clears answered, which is what makes
                            // the options tappable again.
                            showQuestionAndOptions(SELECTEDLEVEL);
                            checkMark.setVisibility(View.GONE);
                        }
                    }, 300);

                }
            }, 300);
        }
    }


    /**
     * Handles a non-matching tap. It works like correctAnswer except that score is left alone, the
     * option turns red, the fail sound plays, and 10000 ms of penalty are added. A wrong last
     * answer can still end in success if the earlier answers met the target.
     */
    private void wrongAnswer(View view) {
        if (answered)
            return;
        answered = true;

        view.setBackgroundResource(R.drawable.button_wrong);
        // Each wrong answer takes ten seconds off the time shown; two wrong answers with 60 s left
        // on the timer show 40 s.
        penalty += 10000;
        subLevel++;

        if (SettingsUtil.sound)
            failSound();

        if (subLevel == questionsCount) {
            flag = true;
            //last one
            if (score >= targetScore) {
                //success
                wrongAnsSeconds.setVisibility(View.VISIBLE);
                growShrinkAnim(wrongAnsSeconds);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                wrongAnsSeconds.setVisibility(View.GONE);
                                initSuccessCase();
                            }
                        }, 300);
                    }
                }, 300);
            } else {
                //loosing
                initFailCase();
            }

            // Stopped here for the same reason as in correctAnswer: no tick may reach timeUp while
            // the panel is pending.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } else {
            // Same 300 ms and 600 ms slide sequence as after a correct answer, with the "WRONG"
            // label in place of the tick.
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
     * Shows the fail panel. The timer is stopped, the failure is logged with the score, and the
     * question and options are disabled. The fail panel slides in, its texts get the custom font,
     * the answer count and auto-sizing, and its two buttons are wired to onClick.
     */
    private void initFailCase() {

        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        AnalyticsTrackers.initialize(getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("SHADOW_F_" + CURRENT_LEVEL, "" + score, "");

        // Disabled views receive no clicks, so options left under the panel cannot reach onClick
        // and change score or subLevel.
        disableBackgroundButtons();

        successRootLayout.setVisibility(GONE);
        failRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        TextView failLevelFailedText = findViewById(R.id.fail_level_failed_text);
        TextView failCurrentAnswers = findViewById(R.id.fail_current_answers);
        TextView failScoreValue = findViewById(R.id.fail_score_value);
        TextView failScoreText = findViewById(R.id.fail_score_text);
        TextView failHighScoreValue = findViewById(R.id.fail_high_score_value);
        TextView failHighScoreText = findViewById(R.id.fail_high_score_text);

        applyCalabooseFont(failLevelFailedText);
        applyCalabooseFont(failCurrentAnswers);
        applyCalabooseFont(failScoreValue);
        applyCalabooseFont(failScoreText);
        applyCalabooseFont(failHighScoreValue);
        applyCalabooseFont(failHighScoreText);

        // Shows correct answers over total; two correct of five reads "2/5".
        failCurrentAnswers.setText(score + "/" + questionsCount);

        autoResizeText(failScoreValue);
        autoResizeText(failScoreText);
        autoResizeText(failHighScoreValue);
        autoResizeText(failHighScoreText);

        ImageView failBackButton = findViewById(R.id.fail_butn_back);
        ImageView failReplayButton = findViewById(R.id.fail_butn_replay);

        failBackButton.setOnClickListener(this);
        failReplayButton.setOnClickListener(this);

    }


    /**
     * Shows the success panel and saves the result. The local score here is the time score and
     * hides the field of the same name, so the answer count is read through this.score. The stars
     * follow from wrong answers, the result is saved and the high score read back, and the panel's
     * buttons are wired to onClick.
     */
    private void initSuccessCase() {

        // Time score equals the limit minus the remaining time after penalties at the last tick; a
        // 90000 limit with timeFinished at 50000 gives 40000.
        long score = timerLimit - timeFinished;
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        // Each wrong answer costs one star from three: five questions with five correct give 3,
        // four give 2 and three give 1. Because success needs score of at least questionsCount
        // minus 2, the result is 1 to 3 here.
        int numStars = 3 - (questionsCount - this.score);

        AnalyticsTrackers.initialize(getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("SHADOW_S_" + CURRENT_LEVEL, "" + numStars, "" + numStars);

        // The result is saved first, and the high score is read afterwards, so the value shown is
        // read after this round's result has been stored.
        GameDataPersistanceUtil.saveGameLevel(this, GAME_CODE, CURRENT_LEVEL, numStars, score);
        long highScore = GameDataPersistanceUtil.getGameScore(this, GAME_CODE, CURRENT_LEVEL);

        disableBackgroundButtons();

        successRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.setVisibility(GONE);
        successRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        TextView successLevelCompleteText = findViewById(R.id.success_level_complete_text);
        TextView successCurrentAnswers = findViewById(R.id.success_current_answers);
        TextView successScoreValue = findViewById(R.id.success_score_value);
        successScoreValue.setText(String.valueOf(score));
        TextView successScoreText = findViewById(R.id.success_score_text);
        TextView successHighScoreValue = findViewById(R.id.success_high_score_value);
        successHighScoreValue.setText(String.valueOf(highScore));
        TextView successHighScoreText = findViewById(R.id.success_high_score_text);
        successCurrentAnswers.setText(this.score + "/" + questionsCount);
        ImageView successActiveStar1 = findViewById(R.id.success_active_star1);
        ImageView successInActiveStar1 = findViewById(R.id.success_inactive_star_1);
        ImageView successActiveStar2 = findViewById(R.id.success_active_star2);
        ImageView successInActiveStar2 = findViewById(R.id.success_inactive_star_2);
        ImageView successActiveStar3 = findViewById(R.id.success_active_star3);
        ImageView successInActiveStar3 = findViewById(R.id.success_inactive_star_3);

        // Three stars show all active images. Two stars show the first two active and the third
        // inactive. Otherwise the first and third show inactive and the middle one shows active.
        if (numStars > 2) {
            successInActiveStar1.setVisibility(GONE);
            successInActiveStar2.setVisibility(GONE);
            successInActiveStar3.setVisibility(GONE);
            successActiveStar1.setVisibility(View.VISIBLE);
            successActiveStar2.setVisibility(View.VISIBLE);
            successActiveStar3.setVisibility(View.VISIBLE);
        } else if (numStars > 1) {
            successInActiveStar1.setVisibility(GONE);
            successInActiveStar2.setVisibility(GONE);
            successInActiveStar3.setVisibility(View.VISIBLE);
            successActiveStar1.setVisibility(View.VISIBLE);
            successActiveStar2.setVisibility(View.VISIBLE);
            successActiveStar3.setVisibility(GONE);
        } else {
            successInActiveStar2.setVisibility(GONE);
            successInActiveStar1.setVisibility(View.VISIBLE);
            successInActiveStar3.setVisibility(View.VISIBLE);
            successActiveStar2.setVisibility(View.VISIBLE);
            successActiveStar1.setVisibility(GONE);
            successActiveStar3.setVisibility(GONE);
        }

        // Three nested 300 ms posts, whose innermost runnable does nothing, so the screen does not
        // change when they run.
        handler.postDelayed(new Runnable() {
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        handler.postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 300);
                    }
                }, 300);
            }
        }, 300);

        applyCalabooseFont(successLevelCompleteText);
        applyCalabooseFont(successCurrentAnswers);
        applyCalabooseFont(successScoreValue);
        applyCalabooseFont(successScoreText);
        applyCalabooseFont(successHighScoreValue);
        applyCalabooseFont(successHighScoreText);

        autoResizeText(successScoreValue);
        autoResizeText(successScoreText);
        autoResizeText(successHighScoreValue);
        autoResizeText(successHighScoreText);

        ImageView successBackButton = findViewById(R.id.success_butn_back);
        ImageView successNextButton = findViewById(R.id.success_butn_next);
        ImageView successReplayButton = findViewById(R.id.success_butn_replay);

        successBackButton.setOnClickListener(this);
        successNextButton.setOnClickListener(this);
        successReplayButton.setOnClickListener(this);

        // Level 10 is the last level with its own settings, so the next button is hidden and a
        // four-second congratulations toast appears at the bottom.
        if (SELECTEDLEVEL == 10) {
            successNextButton.setVisibility(GONE);

            KToast.customBgTextToast(this, getString(R.string.congrats_you_finished_all_levels), Gravity.BOTTOM, 4000,
                    R.drawable.background_success_toast, null, 18, R.drawable.ic_success);

        }


    }

    /**
     * Called by both result paths, so the question and options under the panel stop responding to
     * taps.
     */
    private void disableBackgroundButtons() {
        question1.setEnabled(false);

        option1Q1.setEnabled(false);
        option2Q1.setEnabled(false);
        option3Q1.setEnabled(false);
        option4Q1.setEnabled(false);
    }

    /**
     * Hides the question and the four options; onCreate calls this so nothing shows before the
     * round starts.
     */
    private void makeButtonsGone() {
        question1.setVisibility(GONE);

        option1Q1.setVisibility(GONE);
        option2Q1.setVisibility(GONE);
        option3Q1.setVisibility(GONE);
        option4Q1.setVisibility(GONE);
    }

    /**
     * Shows the question and the four options once the round starts, from the intro runnable or
     * the fetch callbacks.
     */
    private void makeButtonsVisible() {
        question1.setVisibility(VISIBLE);

        option1Q1.setVisibility(VISIBLE);
        option2Q1.setVisibility(VISIBLE);
        option3Q1.setVisibility(VISIBLE);
        option4Q1.setVisibility(VISIBLE);
    }

    /**
     * Uniform auto-size between 16 and 25 sp in steps of 1. API 26 and up use the platform method;
     * older devices use the support-library version.
     */
    private void autoResizeText(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeUniformWithConfiguration(16, 25, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 16, 25, 1, TypedValue.COMPLEX_UNIT_SP);
        }
    }

    /**
     * True once the round is over, set on the last answer or by onTick just before it calls
     * timeUp; onFinish and onTick check it so timeUp is not called again after that.
     */
    boolean flag;
    // Set by an answer and cleared when the next question shows, so a second tap in between
    // counts for nothing.
    boolean answered;
    /**
     * Ends the round when time runs out. It stops the timer, fills the bar, plays the fail sound
     * if enabled, shows a short toast, and opens the success or fail panel by score. Unanswered
     * questions count as neither right nor wrong.
     */
    private void timeUp() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        stripedProgressBar.setProgress(100);

        if (SettingsUtil.sound)
            failSound();

        Toast.makeText(context, getString(R.string.whoops_time_up), Toast.LENGTH_SHORT).show();

        // For example, if time runs out after three correct answers with a target of three, the
        // success panel still opens.
        if (score >= targetScore) {
            //success
            initSuccessCase();
        } else {
            //losing
            initFailCase();
        }
    }


    /**
     * seekTo(0) rewinds the shared player, so a quick second answer starts the sound from the
     * beginning instead of going on from where it stopped.
     */
    public void correctSound() {
        sucessSound.seekTo(0);
        sucessSound.start();
    }

    /**
     * Same rewind-then-start pattern as correctSound, using the shared fail player.
     */
    public void failSound() {
        failSound.seekTo(0);
        failSound.start();
    }

    /**
     * Scales the view up from zero over 200 ms, then back down over 200 ms. The shrink starts from
     * the grow animation's end callback. Both animations and their listeners are shared fields, so
     * each call replaces the listeners set by the previous call.
     */
    public void growShrinkAnim(final View view) {
        growAnim.setDuration(200);
        shrinkAnim.setDuration(200);
        // setAnimation plus start schedules the grow animation on the view; the listener set just
        // below is in place before the first frame draws.
        view.setAnimation(growAnim);
        growAnim.start();

        //noinspection NullableProblems
        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining from the end callback makes the shrink start only after the grow
                // animation has completed.
                view.setAnimation(shrinkAnim);
                shrinkAnim.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //noinspection NullableProblems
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
     * Inner class, so every tick reads the activity's current penalty and limit and writes the
     * progress views directly.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // If the round ended through answers or through onTick, the natural end of the
            // countdown does nothing.
            if (!flag) {
                timeUp();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Held as a double so the percentage below uses floating-point division and not
            // integer division.
            double total = timerLimit;
            // remaining time, reduced by the penalty for wrong answers. Penalties can push time
            // below zero. The label then shows negative seconds and percent rises above 100, which
            // the clamp below caps at 100.
            long time = millisUntilFinished - penalty;
            timeFinished = time;
            // Integer division truncates toward zero: 50999 ms shows 50 SEC, and -5500 ms shows -5
            // SEC.
            long timeSec = time / 1000;

            progressBarinsideText.setText(String.valueOf(timeSec) + " SEC");

            // Elapsed share in percent, counting penalties as elapsed time. Example: a 90000
            // limit, 60000 ms left on the timer and one wrong answer (penalty 10000) give time
            // 50000. The label then shows 50 SEC, and percent = (90000 - 50000) / 90000 * 100
            // ≈ 44.4, so the bar is set to 44.
            double percent = ((total - time) / total) * 100;
            // The progress read here is the value written on the previous tick, so once a tick has
            // set 99 or more, the next tick ends the round. Example: a 90000 limit, 25000 ms left
            // and three penalties give time -5000 and percent about 105.6, which is clamped to
            // 100; the following tick calls timeUp.
            if ((stripedProgressBar.getProgress() >= 99) && (flag == false)) {
                flag = true;
                timeUp();

            } else {
                // Clamping stops the bar from going past full when penalties push the remaining
                // time below zero.
                double progress = (percent > 100) ? 100 : percent;
                stripedProgressBar.setProgress((int) progress);
            }
        }
    }


    /**
     * Fetches every address in urls into the image cache, trying the cache first and the network
     * second. A round starts only when every image is counted, the intro has ended and no
     * pre-cache is running.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // doInBackground only posts the loop to the main thread and returns at once; the
            // fetches themselves are asynchronous, and their callbacks run on the main thread, so
            // they may touch views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int a = 0; a < urls.length; a++) {
                        // A final copy of the index lets the anonymous callback reuse the same
                        // address for its network retry.
                        final int positon = a;
                        // NetworkPolicy.OFFLINE allows only the cache; an image missing from the
                        // cache fails here and is tried again from the network in onError.
                        Picasso.get().load(urls[a]).networkPolicy(NetworkPolicy.OFFLINE).fetch(new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                loadingCount++;
                                Log.v("Loaded.... " + loadingCount, "Success");
                                // For five questions the threshold is 25 images (one question and
                                // four options each); the check also needs the intro to be over
                                // and no pre-cache to be running.
                                if (loadingCount >= (questionsCount * 5) && isReady && (isPreCache == false)) {
                                    spinner.setVisibility(GONE);
                                    timeDisplayText.setVisibility(GONE);
                                    getReadyText.setVisibility(GONE);
                                    secondsText.setVisibility(GONE);
                                    givenTimeText.setVisibility(GONE);
                                    startProgressBar();
                                    showQuestionAndOptions(SELECTEDLEVEL);
                                    makeButtonsVisible();
                                }
                            }

                            // Cache miss: the same address is fetched again with the default
                            // policy, which may use the network.
                            @Override
                            public void onError(Exception e) {
                                // not cached yet, fetch from the network
                                Picasso.get().load(urls[positon]).fetch(new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        Log.v("Picasso 2", "Success");
                                        loadingCount++;
                                        // The same threshold test as the cache path, so the round
                                        // may start from whichever fetch is counted last.
                                        if (loadingCount >= (questionsCount * 5) && isReady && (isPreCache == false)) {
                                            spinner.setVisibility(GONE);
                                            timeDisplayText.setVisibility(GONE);
                                            getReadyText.setVisibility(GONE);
                                            secondsText.setVisibility(GONE);
                                            givenTimeText.setVisibility(GONE);
                                            startProgressBar();
                                            showQuestionAndOptions(SELECTEDLEVEL);
                                            makeButtonsVisible();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Log.v("Picasso", "Could not fetch image");
                                        // Each network failure calls checkNetworkGoHome, whose
                                        // guard lets only the first call show the message and
                                        // schedule the redirect.
                                        checkNetworkGoHome();
                                    }
                                });
                            }
                        });
                    }
                }
            });
            // The returned text is only passed to onPostExecute, which does nothing with it.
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
     * Creates a new countdown over the level's limit with one-second ticks and stores it in the
     * field, so that the answer paths, timeUp and the exit paths can cancel it.
     */
    private void startProgressBar() {
        // The round's countdown, ticking once a second.
        myCountDownTimer = new MyCountDownTimer(timerLimit, 1000);
        myCountDownTimer.start();
    }

    /**
     * Builds the static question table. A local ShadowQuestionsAndOptions is made from each group
     * of address fields; the table assigned at the end is built from drawable resource ids. The
     * entry order sets the indices used by the draw, with the first 40 forming the pool for levels
     * below 5.
     */
    public static void prepareQuestions() {

        ShadowQuestionsAndOptions type1 = new ShadowQuestionsAndOptions(q1, q1Opt1, q1Opt2, q1Opt3, q1Opt4);
        ShadowQuestionsAndOptions type2 = new ShadowQuestionsAndOptions(q2, q2Opt1, q2Opt2, q2Opt3, q2Opt4);
        ShadowQuestionsAndOptions type3 = new ShadowQuestionsAndOptions(q3, q3Opt1, q3Opt2, q3Opt3, q3Opt4);
        ShadowQuestionsAndOptions type4 = new ShadowQuestionsAndOptions(q4, q4Opt1, q4Opt2, q4Opt3, q4Opt4);
        ShadowQuestionsAndOptions type5 = new ShadowQuestionsAndOptions(q5, q5Opt1, q5Opt2, q5Opt3, q5Opt4);
        ShadowQuestionsAndOptions type6 = new ShadowQuestionsAndOptions(q6, q6Opt1, q6Opt2, q6Opt3, q6Opt4);
        ShadowQuestionsAndOptions type7 = new ShadowQuestionsAndOptions(q7, q7Opt1, q7Opt2, q7Opt3, q7Opt4);
        ShadowQuestionsAndOptions type8 = new ShadowQuestionsAndOptions(q8, q8Opt1, q8Opt2, q8Opt3, q8Opt4);
        ShadowQuestionsAndOptions type9 = new ShadowQuestionsAndOptions(q9, q9Opt1, q9Opt2, q9Opt3, q9Opt4);
        ShadowQuestionsAndOptions type10 = new ShadowQuestionsAndOptions(q10, q10Opt1, q10Opt2, q10Opt3, q10Opt4);
        ShadowQuestionsAndOptions type11 = new ShadowQuestionsAndOptions(q11, q11Opt1, q11Opt2, q11Opt3, q11Opt4);
        ShadowQuestionsAndOptions type12 = new ShadowQuestionsAndOptions(q12, q12Opt1, q12Opt2, q12Opt3, q12Opt4);
        ShadowQuestionsAndOptions type13 = new ShadowQuestionsAndOptions(q13, q13Opt1, q13Opt2, q13Opt3, q13Opt4);
        ShadowQuestionsAndOptions type14 = new ShadowQuestionsAndOptions(q14, q14Opt1, q14Opt2, q14Opt3, q14Opt4);
        ShadowQuestionsAndOptions type15 = new ShadowQuestionsAndOptions(q15, q15Opt1, q15Opt2, q15Opt3, q15Opt4);
        ShadowQuestionsAndOptions type16 = new ShadowQuestionsAndOptions(q16, q16Opt1, q16Opt2, q16Opt3, q16Opt4);
        ShadowQuestionsAndOptions type17 = new ShadowQuestionsAndOptions(q17, q17Opt1, q17Opt2, q17Opt3, q17Opt4);
        ShadowQuestionsAndOptions type18 = new ShadowQuestionsAndOptions(q18, q18Opt1, q18Opt2, q18Opt3, q18Opt4);
        ShadowQuestionsAndOptions type19 = new ShadowQuestionsAndOptions(q19, q19Opt1, q19Opt2, q19Opt3, q19Opt4);
        ShadowQuestionsAndOptions type20 = new ShadowQuestionsAndOptions(q20, q20Opt1, q20Opt2, q20Opt3, q20Opt4);
        ShadowQuestionsAndOptions type21 = new ShadowQuestionsAndOptions(q21, q21Opt1, q21Opt2, q21Opt3, q21Opt4);
        ShadowQuestionsAndOptions type22 = new ShadowQuestionsAndOptions(q22, q22Opt1, q22Opt2, q22Opt3, q22Opt4);
        ShadowQuestionsAndOptions type23 = new ShadowQuestionsAndOptions(q23, q23Opt1, q23Opt2, q23Opt3, q23Opt4);
        ShadowQuestionsAndOptions type24 = new ShadowQuestionsAndOptions(q24, q24Opt1, q24Opt2, q24Opt3, q24Opt4);
        ShadowQuestionsAndOptions type25 = new ShadowQuestionsAndOptions(q25, q25Opt1, q25Opt2, q25Opt3, q25Opt4);
        ShadowQuestionsAndOptions type26 = new ShadowQuestionsAndOptions(q26, q26Opt1, q26Opt2, q26Opt3, q26Opt4);
        ShadowQuestionsAndOptions type27 = new ShadowQuestionsAndOptions(q27, q27Opt1, q27Opt2, q27Opt3, q27Opt4);
        ShadowQuestionsAndOptions type28 = new ShadowQuestionsAndOptions(q28, q28Opt1, q28Opt2, q28Opt3, q28Opt4);
        ShadowQuestionsAndOptions type29 = new ShadowQuestionsAndOptions(q29, q29Opt1, q29Opt2, q29Opt3, q29Opt4);
        ShadowQuestionsAndOptions type30 = new ShadowQuestionsAndOptions(q30, q30Opt1, q30Opt2, q30Opt3, q30Opt4);
        ShadowQuestionsAndOptions type31 = new ShadowQuestionsAndOptions(q31, q31Opt1, q31Opt2, q31Opt3, q31Opt4);
        ShadowQuestionsAndOptions type32 = new ShadowQuestionsAndOptions(q32, q32Opt1, q32Opt2, q32Opt3, q32Opt4);
        ShadowQuestionsAndOptions type33 = new ShadowQuestionsAndOptions(q33, q33Opt1, q33Opt2, q33Opt3, q33Opt4);
        ShadowQuestionsAndOptions type34 = new ShadowQuestionsAndOptions(q34, q34Opt1, q34Opt2, q34Opt3, q34Opt4);
        ShadowQuestionsAndOptions type35 = new ShadowQuestionsAndOptions(q35, q35Opt1, q35Opt2, q35Opt3, q35Opt4);
        ShadowQuestionsAndOptions type36 = new ShadowQuestionsAndOptions(q36, q36Opt1, q36Opt2, q36Opt3, q36Opt4);
        ShadowQuestionsAndOptions type37 = new ShadowQuestionsAndOptions(q37, q37Opt1, q37Opt2, q37Opt3, q37Opt4);
        ShadowQuestionsAndOptions type38 = new ShadowQuestionsAndOptions(q38, q38Opt1, q38Opt2, q38Opt3, q38Opt4);
        ShadowQuestionsAndOptions type39 = new ShadowQuestionsAndOptions(q39, q39Opt1, q39Opt2, q39Opt3, q39Opt4);
        ShadowQuestionsAndOptions type40 = new ShadowQuestionsAndOptions(q40, q40Opt1, q40Opt2, q40Opt3, q40Opt4);
        ShadowQuestionsAndOptions type41 = new ShadowQuestionsAndOptions(q41, q41Opt1, q41Opt2, q41Opt3, q41Opt4);
        ShadowQuestionsAndOptions type42 = new ShadowQuestionsAndOptions(q42, q42Opt1, q42Opt2, q42Opt3, q42Opt4);
        ShadowQuestionsAndOptions type43 = new ShadowQuestionsAndOptions(q43, q43Opt1, q43Opt2, q43Opt3, q43Opt4);
        ShadowQuestionsAndOptions type44 = new ShadowQuestionsAndOptions(q44, q44Opt1, q44Opt2, q44Opt3, q44Opt4);
        ShadowQuestionsAndOptions type45 = new ShadowQuestionsAndOptions(q45, q45Opt1, q45Opt2, q45Opt3, q45Opt4);
        ShadowQuestionsAndOptions type46 = new ShadowQuestionsAndOptions(q46, q46Opt1, q46Opt2, q46Opt3, q46Opt4);
        ShadowQuestionsAndOptions type47 = new ShadowQuestionsAndOptions(q47, q47Opt1, q47Opt2, q47Opt3, q47Opt4);
        ShadowQuestionsAndOptions type48 = new ShadowQuestionsAndOptions(q48, q48Opt1, q48Opt2, q48Opt3, q48Opt4);
        ShadowQuestionsAndOptions type49 = new ShadowQuestionsAndOptions(q49, q49Opt1, q49Opt2, q49Opt3, q49Opt4);
        ShadowQuestionsAndOptions type50 = new ShadowQuestionsAndOptions(q50, q50Opt1, q50Opt2, q50Opt3, q50Opt4);
        ShadowQuestionsAndOptions type51 = new ShadowQuestionsAndOptions(q51, q51Opt1, q51Opt2, q51Opt3, q51Opt4);
        ShadowQuestionsAndOptions type52 = new ShadowQuestionsAndOptions(q52, q52Opt1, q52Opt2, q52Opt3, q52Opt4);
        ShadowQuestionsAndOptions type53 = new ShadowQuestionsAndOptions(q53, q53Opt1, q53Opt2, q53Opt3, q53Opt4);
        ShadowQuestionsAndOptions type54 = new ShadowQuestionsAndOptions(q54, q54Opt1, q54Opt2, q54Opt3, q54Opt4);
        ShadowQuestionsAndOptions type55 = new ShadowQuestionsAndOptions(q55, q55Opt1, q55Opt2, q55Opt3, q55Opt4);
        ShadowQuestionsAndOptions type56 = new ShadowQuestionsAndOptions(q56, q56Opt1, q56Opt2, q56Opt3, q56Opt4);
        ShadowQuestionsAndOptions type57 = new ShadowQuestionsAndOptions(q57, q57Opt1, q57Opt2, q57Opt3, q57Opt4);
        ShadowQuestionsAndOptions type58 = new ShadowQuestionsAndOptions(q58, q58Opt1, q58Opt2, q58Opt3, q58Opt4);
        ShadowQuestionsAndOptions type59 = new ShadowQuestionsAndOptions(q59, q59Opt1, q59Opt2, q59Opt3, q59Opt4);
        ShadowQuestionsAndOptions type60 = new ShadowQuestionsAndOptions(q60, q60Opt1, q60Opt2, q60Opt3, q60Opt4);
        ShadowQuestionsAndOptions type61 = new ShadowQuestionsAndOptions(q61, q61Opt1, q61Opt2, q61Opt3, q61Opt4);
        ShadowQuestionsAndOptions type62 = new ShadowQuestionsAndOptions(q62, q62Opt1, q62Opt2, q62Opt3, q62Opt4);
        ShadowQuestionsAndOptions type63 = new ShadowQuestionsAndOptions(q63, q63Opt1, q63Opt2, q63Opt3, q63Opt4);
        ShadowQuestionsAndOptions type64 = new ShadowQuestionsAndOptions(q64, q64Opt1, q64Opt2, q64Opt3, q64Opt4);
        ShadowQuestionsAndOptions type65 = new ShadowQuestionsAndOptions(q65, q65Opt1, q65Opt2, q65Opt3, q65Opt4);
        ShadowQuestionsAndOptions type66 = new ShadowQuestionsAndOptions(q66, q66Opt1, q66Opt2, q66Opt3, q66Opt4);
        ShadowQuestionsAndOptions type67 = new ShadowQuestionsAndOptions(q67, q67Opt1, q67Opt2, q67Opt3, q67Opt4);
        ShadowQuestionsAndOptions type68 = new ShadowQuestionsAndOptions(q68, q68Opt1, q68Opt2, q68Opt3, q68Opt4);
        ShadowQuestionsAndOptions type69 = new ShadowQuestionsAndOptions(q69, q69Opt1, q69Opt2, q69Opt3, q69Opt4);
        ShadowQuestionsAndOptions type70 = new ShadowQuestionsAndOptions(q70, q70Opt1, q70Opt2, q70Opt3, q70Opt4);
        ShadowQuestionsAndOptions type71 = new ShadowQuestionsAndOptions(q71, q71Opt1, q71Opt2, q71Opt3, q71Opt4);
        ShadowQuestionsAndOptions type72 = new ShadowQuestionsAndOptions(q72, q72Opt1, q72Opt2, q72Opt3, q72Opt4);
        ShadowQuestionsAndOptions type73 = new ShadowQuestionsAndOptions(q73, q73Opt1, q73Opt2, q73Opt3, q73Opt4);


        // Seventy-three entries; their positions are the indices stored in rQuestions and
        // randomQuestions, so reordering or inserting entries changes which pictures each level's
        // pool holds.
        questionsAndOptionsDynamicArray = new ShadowQuestionsAndOptions[]{
                new ShadowQuestionsAndOptions(R.drawable.ant_cap, R.drawable.ant_cap_shadow_1, R.drawable.ant_cap_shadow_2, R.drawable.ant_cap_shadow_3, R.drawable.ant_cap_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.bat, R.drawable.bat_shadow_1, R.drawable.bat_shadow_2, R.drawable.bat_shadow_3, R.drawable.bat_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.bear_stand, R.drawable.bear_stand_shadow_1, R.drawable.bear_stand_shadow_2, R.drawable.bear_stand_shadow_3, R.drawable.bear_stand_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.bee, R.drawable.bee_shadow_1, R.drawable.bee_shadow_2, R.drawable.bee_shadow_3, R.drawable.bee_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.boat, R.drawable.boat_shadow_1, R.drawable.boat_shadow_2, R.drawable.boat_shadow_3, R.drawable.boat_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.buggy, R.drawable.buggy_shadow_1, R.drawable.buggy_shadow_2, R.drawable.buggy_shadow_3, R.drawable.buggy_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.car, R.drawable.car_shadow_1, R.drawable.car_shadow_2, R.drawable.car_shadow_3, R.drawable.car_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.chameleon, R.drawable.chameleon_shadow_1, R.drawable.chameleon_shadow_2, R.drawable.chameleon_shadow_3, R.drawable.chameleon_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.crocodile, R.drawable.crocodile_shadow_1, R.drawable.crocodile_shadow_2, R.drawable.crocodile_shadow_3, R.drawable.crocodile_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.donkey, R.drawable.donkey_shadow_1, R.drawable.donkey_shadow_2, R.drawable.donkey_shadow_3, R.drawable.donkey_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.fish2, R.drawable.fish_shadow_1, R.drawable.fish_shadow_2, R.drawable.fish_shadow_3, R.drawable.fish_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.kangaroo, R.drawable.kangaroo_shadow_1, R.drawable.kangaroo_shadow_2, R.drawable.kangaroo_shadow_3, R.drawable.kangaroo_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.rat2, R.drawable.rat2_shadow_1, R.drawable.rat2_shadow_2, R.drawable.rat2_shadow_3, R.drawable.rat2_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.rikshaw, R.drawable.rikshaw_shadow_1, R.drawable.rikshaw_shadow_2, R.drawable.rikshaw_shadow_3, R.drawable.rikshaw_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.roapway, R.drawable.roapway_shadow_1, R.drawable.roapway_shadow_2, R.drawable.roapway_shadow_3, R.drawable.roapway_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.sheep, R.drawable.sheep_shadow_1, R.drawable.sheep_shadow_2, R.drawable.sheep_shadow_3, R.drawable.sheep_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.sparrow, R.drawable.sparrow_shadow_1, R.drawable.sparrow_shadow_2, R.drawable.sparrow_shadow_3, R.drawable.sparrow_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.squirrel, R.drawable.squirrel_shadow_1, R.drawable.squirrel_shadow_2, R.drawable.squirrel_shadow_3, R.drawable.squirrel_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.tractor, R.drawable.tractor_shadow_1, R.drawable.tractor_shadow_2, R.drawable.tractor_shadow_3, R.drawable.tractor_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.trolley2, R.drawable.trolley_shadow_1, R.drawable.trolley_shadow_2, R.drawable.trolley_shadow_3, R.drawable.trolley_shadow_4),


                new ShadowQuestionsAndOptions(R.drawable.cat, R.drawable.cat_shadow_1, R.drawable.cat_shadow_2, R.drawable.cat_shadow_3, R.drawable.cat_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.bear, R.drawable.bear_shadow_1, R.drawable.bear_shadow_2, R.drawable.bear_shadow_3, R.drawable.bear_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.shadow_dog, R.drawable.dog_shadow_1, R.drawable.dog_shadow_2, R.drawable.dog_shadow_3, R.drawable.dog_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.shadow_hen, R.drawable.hen_shadow_1, R.drawable.hen_shadow_2, R.drawable.hen_shadow_3, R.drawable.hen_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.deer, R.drawable.deer_shadow_1, R.drawable.deer_shadow_2, R.drawable.deer_shadow_3, R.drawable.deer_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.shadow_insect, R.drawable.insect_shadow_1, R.drawable.insect_shadow_2, R.drawable.insect_shadow_3, R.drawable.insect_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.truck, R.drawable.truck_shadow_1, R.drawable.truck_shadow_2, R.drawable.truck_shadow_3, R.drawable.truck_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.squirrel, R.drawable.squirrel_shadow_1, R.drawable.squirrel_shadow_2, R.drawable.squirrel_shadow_3, R.drawable.squirrel_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.shadow_duck, R.drawable.duck_shadow_1, R.drawable.duck_shadow_2, R.drawable.duck_shadow_3, R.drawable.duck_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.rat, R.drawable.rat_shadow_1, R.drawable.rat_shadow_2, R.drawable.rat_shadow_3, R.drawable.rat_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.lion, R.drawable.lion_shadow_1, R.drawable.lion_shadow_2, R.drawable.lion_shadow_3, R.drawable.lion_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.elephant, R.drawable.elephant_shadow_1, R.drawable.elephant_shadow_2, R.drawable.elephant_shadow_3, R.drawable.elephant_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.giraffe, R.drawable.giraffe_shadow_1, R.drawable.giraffe_shadow_2, R.drawable.giraffe_shadow_3, R.drawable.giraffe_shadow_4),

                new ShadowQuestionsAndOptions(R.drawable.aeroplane, R.drawable.aeroplane_shadow_1, R.drawable.aeroplane_shadow_2, R.drawable.aeroplane_shadow_3, R.drawable.aeroplane_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.ant, R.drawable.ant_shadow_1, R.drawable.ant_shadow_2, R.drawable.ant_shadow_3, R.drawable.ant_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.baby_balloon, R.drawable.baby_balloon_shadow_1, R.drawable.baby_balloon_shadow_2, R.drawable.baby_balloon_shadow_3, R.drawable.baby_balloon_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.train, R.drawable.train_shadow_1, R.drawable.train_shadow_2, R.drawable.train_shadow_3, R.drawable.train_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.boy_horse, R.drawable.boy_horse_shadow_1, R.drawable.boy_horse_shadow_2, R.drawable.boy_horse_shadow_3, R.drawable.boy_horse_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.christmastree, R.drawable.christmastree_shadow_1, R.drawable.christmastree_shadow_2, R.drawable.christmastree_shadow_3, R.drawable.christmastree_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.monkey, R.drawable.monkey_shadow_1, R.drawable.monkey_shadow_2, R.drawable.monkey_shadow_3, R.drawable.monkey_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.dog_boy, R.drawable.dog_boy_shadow_1, R.drawable.dog_boy_shadow_2, R.drawable.dog_boy_shadow_3, R.drawable.dog_boy_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.dragon, R.drawable.dragon_shadow_1, R.drawable.dragon_shadow_2, R.drawable.dragon_shadow_3, R.drawable.dragon_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.dragons, R.drawable.dragons_shadow_1, R.drawable.dragons_shadow_2, R.drawable.dragons_shadow_3, R.drawable.dragons_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.boy_reading, R.drawable.boy_reading_shadow_1, R.drawable.boy_reading_shadow_2, R.drawable.boy_reading_shadow_3, R.drawable.boy_reading_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.animals, R.drawable.animals_shadow_1, R.drawable.animals_shadow_2, R.drawable.animals_shadow_3, R.drawable.animals_shadow_4),

                new ShadowQuestionsAndOptions(R.drawable.elephant_monkey, R.drawable.elephant_monkey_shadow_1, R.drawable.elephant_monkey_shadow_2, R.drawable.elephant_monkey_shadow_3, R.drawable.elephant_monkey_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.fishes_boy, R.drawable.fishes_boy_shadow_1, R.drawable.fishes_boy_shadow_2, R.drawable.fishes_boy_shadow_3, R.drawable.fishes_boy_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.flower_pot, R.drawable.flower_pot_shadow_1, R.drawable.flower_pot_shadow_2, R.drawable.flower_pot_shadow_3, R.drawable.flower_pot_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.girl_bees, R.drawable.girl_bees_shadow_1, R.drawable.girl_bees_shadow_2, R.drawable.girl_bees_shadow_3, R.drawable.girl_bees_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.girl_horse, R.drawable.girl_horse_shadow_1, R.drawable.girl_horse_shadow_2, R.drawable.girl_horse_shadow_3, R.drawable.girl_horse_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.girl_vegetables, R.drawable.girl_vegetables_shadow_1, R.drawable.girl_vegetables_shadow_2, R.drawable.girl_vegetables_shadow_3, R.drawable.girl_vegetables_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.cartoon_hippo, R.drawable.cartoon_hippo_shadow_1, R.drawable.cartoon_hippo_shadow_2, R.drawable.cartoon_hippo_shadow_3, R.drawable.cartoon_hippo_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.horse_hen_buffalo, R.drawable.horse_hen_buffalo_shadow_1, R.drawable.horse_hen_buffalo_shadow_2, R.drawable.horse_hen_buffalo_shadow_3, R.drawable.horse_hen_buffalo_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.dogs, R.drawable.dogs_shadow_1, R.drawable.dogs_shadow_2, R.drawable.dogs_shadow_3, R.drawable.dogs_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.kids_balloons, R.drawable.kids_balloons_shadow_1, R.drawable.kids_balloons_shadow_2, R.drawable.kids_balloons_shadow_3, R.drawable.kids_balloons_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.kids_group, R.drawable.kids_group_shadow_1, R.drawable.kids_group_shadow_2, R.drawable.kids_group_shadow_3, R.drawable.kids_group_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.kids_tree, R.drawable.kids_tree_shadow_1, R.drawable.kids_tree_shadow_2, R.drawable.kids_tree_shadow_3, R.drawable.kids_tree_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.bear_snacks, R.drawable.bear_snacks_shadow_1, R.drawable.bear_snacks_shadow_2, R.drawable.bear_snacks_shadow_3, R.drawable.bear_snacks_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.magic, R.drawable.magic_shadow_1, R.drawable.magic_shadow_2, R.drawable.magic_shadow_3, R.drawable.magic_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.magicians, R.drawable.magicians_shadow_1, R.drawable.magicians_shadow_2, R.drawable.magicians_shadow_3, R.drawable.magicians_shadow_4),


                new ShadowQuestionsAndOptions(R.drawable.birds_tree, R.drawable.birds_tree_shadow_1, R.drawable.birds_tree_shadow_2, R.drawable.birds_tree_shadow_3, R.drawable.birds_tree_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.peacock, R.drawable.peacock_shadow_1, R.drawable.peacock_shadow_2, R.drawable.peacock_shadow_3, R.drawable.peacock_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.pig, R.drawable.pig_shadow_1, R.drawable.pig_shadow_2, R.drawable.pig_shadow_3, R.drawable.pig_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.playingkids, R.drawable.playingkids_shadow_1, R.drawable.playingkids_shadow_2, R.drawable.playingkids_shadow_3, R.drawable.playingkids_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.cats_group, R.drawable.cats_group_shadow_1, R.drawable.cats_group_shadow_2, R.drawable.cats_group_shadow_3, R.drawable.cats_group_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.robots, R.drawable.robots_shadow_1, R.drawable.robots_shadow_2, R.drawable.robots_shadow_3, R.drawable.robots_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.sheeps, R.drawable.sheeps_shadow_1, R.drawable.sheeps_shadow_2, R.drawable.sheeps_shadow_3, R.drawable.sheeps_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.ship, R.drawable.ship_shadow_1, R.drawable.ship_shadow_2, R.drawable.ship_shadow_3, R.drawable.ship_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.soldier, R.drawable.soldier_shadow_1, R.drawable.soldier_shadow_2, R.drawable.soldier_shadow_3, R.drawable.soldier_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.boy_girl_pets, R.drawable.boy_girl_pets_shadow_1, R.drawable.boy_girl_pets_shadow_2, R.drawable.boy_girl_pets_shadow_3, R.drawable.boy_girl_pets_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.toys_trolley, R.drawable.toys_trolley_shadow_1, R.drawable.toys_trolley_shadow_2, R.drawable.toys_trolley_shadow_3, R.drawable.toys_trolley_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.boy_crying, R.drawable.boy_crying_shadow_1, R.drawable.boy_crying_shadow_2, R.drawable.boy_crying_shadow_3, R.drawable.boy_crying_shadow_4),
                new ShadowQuestionsAndOptions(R.drawable.bowling_kids, R.drawable.bowling_kids_shadow_1, R.drawable.bowling_kids_shadow_2, R.drawable.bowling_kids_shadow_3, R.drawable.bowling_kids_shadow_4)


        };

    }

    /**
     * Fills urls with 50 values for the first ten table entries: each group of five holds the
     * question value followed by its four options in shuffled order. Then it runs LongOperation
     * with isPreCache set, so the fetches only count and never start a round.
     */
    void preCacheInBackGround() {
        Log.v("preCacheInBackGround ::", "preCacheInBackGround");
        // Set before LongOperation runs, so every fetch callback skips the round-start path.
        isPreCache = true;
        urls = new String[10 * 5];
        for (int i = 0; i < 10; i++) {
            // Each entry takes five consecutive slots; entry 3, for example, uses slots 15 to 19
            // with the question in slot 15.
            urls[i * 5] = questionsAndOptionsDynamicArray[i].getQuestion();
            ShadowQuestionsAndOptions[] sQuestionsAndOptions = {new ShadowQuestionsAndOptions(questionsAndOptionsDynamicArray[i].getOption1(), 1),
                    new ShadowQuestionsAndOptions(questionsAndOptionsDynamicArray[i].getOption2(), 0),
                    new ShadowQuestionsAndOptions(questionsAndOptionsDynamicArray[i].getOption3(), 0),
                    new ShadowQuestionsAndOptions(questionsAndOptionsDynamicArray[i].getOption4(), 0)};
            // The shuffle only changes the order of the four option values inside each group of
            // five; all four are still fetched.
            shuffleArray(sQuestionsAndOptions);

            urls[(i * 5) + 1] = sQuestionsAndOptions[0].getOption();
            urls[(i * 5) + 2] = sQuestionsAndOptions[1].getOption();
            urls[(i * 5) + 3] = sQuestionsAndOptions[2].getOption();
            urls[(i * 5) + 4] = sQuestionsAndOptions[3].getOption();
        }
        // Starts the fetches over the 50 values just filled; any fetch that fails both from cache
        // and from the network still calls checkNetworkGoHome.
        new LongOperation().execute("");

    }


}
