/*
 * Runs one timed spot-the-differences round for the level held in the static SELECTEDLEVEL. It
 * picks questionsCount image pairs from a fixed pool of 46, prefetches their images, then shows
 * each pair with four shuffled numeric options and scores the tapped one. Play starts only when
 * both the 3-second intro delay has passed (isReady) and every prefetch has succeeded
 * (loadingCount reaches twice questionsCount), whichever comes last. Each answer advances
 * subLevel, and a wrong one adds 10 seconds of penalty that MyCountDownTimer subtracts from the
 * clock. The round ends on the last answer or when time runs out, showing a success overlay that
 * saves a star count or a fail overlay; their buttons set SELECTEDLEVEL and restart this activity,
 * or go back to the games list.
 */
package com.weldenia.puzzlegame.SpotTheDifferencesGame;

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
import com.weldenia.puzzlegame.R;
import com.weldenia.puzzlegame.SettingsUtil;
import com.weldenia.puzzlegame.SpotTheDiffQuestionAndOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own click listener for the four option buttons and for the buttons of both result
 * overlays; onClick tells them apart by view id.
 */
public class SpotTheDiffGameNewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Level to play, read in onCreate. It is static, so it is set before a new instance starts,
     * including by the overlay buttons. Values 1 to 10 select a timer and question count, other
     * values keep the field defaults, and values below 1 skip the intro delay.
     */
    public static int SELECTEDLEVEL;
    /**
     * Shared by every instance and created only while still null, so replays reuse the same
     * players; correctSound and failSound rewind them before each play.
     */
    private static MediaPlayer sucessSound, failSound;

    private LinearLayout failRootLayout;
    private LinearLayout successRootLayout;


    private int progressStatus1;
    private TextView progressBarinsideText;

    private int progressPercentage;
    /**
     * Milliseconds taken off the countdown, 10000 per wrong answer. onTick subtracts it from every
     * reported remaining time, so once added it keeps applying until the round ends.
     */
    long penalty;

    private int currentLevel;
    private Context context;
    /**
     * Holds the current question's four option values after shuffling; slot i becomes the text of
     * button i+1.
     */
    private int[] optionsArray; // to randomize options

    private BootstrapProgressBar stripedProgressBar;
    private boolean showProgressBar;

    /**
     * Created by startProgressBar and null until play starts, which is why every cancel checks it
     * first.
     */
    MyCountDownTimer myCountDownTimer;

    private RelativeLayout frameHolder;
    private ImageView image1, image2, image3, image4;
    private TextView option1, option2, option3, option4;
    private LinearLayout questionDisplayLayout;
    private TextView gameNumText;
    /**
     * Position in rQuestions of the question on screen; it also counts the answers given and
     * reaches questionsCount after the last one.
     */
    int subLevel = 0;
    private TextView getReadyText, secondsText;
    /**
     * flag is set once the round has ended, by the last answer or by onTick, and stops the timer
     * from calling timeUp again.
     */
    boolean flag, wrongAsn;
    // Set by an answer and cleared when the next question shows, so a second tap in between
    // counts for nothing.
    boolean answered;
    Boolean loadAnotherLayout = false;
    private TextView timeDisplayText;
    private TextView descriptionText;
    private TextView infoToClearLevelText;
    /**
     * Defaults used when SELECTEDLEVEL is outside 1 to 10; onCreate overrides all three for each
     * of those levels.
     */
    private long timerLimit = 60 * 1000;
    private int questionsCount = 5;
    private int targetScore = 3;
    /**
     * score counts correct answers and is compared with targetScore when the last question is
     * answered.
     */
    private int score = 0, currentScore = 0;
    private TextView givenTimeText;
    private ImageView checkMark;
    private TextView wrongAnsSeconds;
    /**
     * Scale from nothing to full size and back again; with this constructor the 50, 50 pivot is in
     * pixels from the view's top-left corner. Both objects are shared by growShrinkAnim for every
     * view it animates.
     */
    final ScaleAnimation growAnim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, 50f, 50f);
    final ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, 50f, 50f);

    /**
     * Key under which initSuccessCase saves the result; it is not read anywhere else in this
     * class.
     */
    public static int GAME_CODE;
    /**
     * Copy of SELECTEDLEVEL taken on each click; the overlay buttons derive the next SELECTEDLEVEL
     * from it, and the analytics events and saved result report it.
     */
    private static int CURRENT_LEVEL;
    private ProgressBar spinner;
    /**
     * Number of image prefetches that have succeeded. It is static, so onCreate resets it to 0
     * before starting a new prefetch.
     */
    public static int loadingCount = 0;

    /**
     * The full pool built by prepareQuestions, where entry N-1 holds question qN. Indices in
     * rQuestions and randomQuestions point into it.
     */
    private SpotTheDiffQuestionAndOptions[] questionsAndOptionsDynamicArray;
    /**
     * Becomes true when the 3-second intro delay has run; the prefetch callbacks start play only
     * after that.
     */
    boolean isReady = false;
    /**
     * Both image URLs of each chosen question, two per question in play order, for the prefetch in
     * LongOperation.
     */
    String[] urls;
    ArrayList<String[]> chunks = new ArrayList<>();
    int chunkIndex = 0;
    /**
     * Scratch fields for the 46 questions: prepareQuestions assigns each qN group (image pair,
     * answer and four options) and then copies every group into questionsAndOptionsDynamicArray.
     */
    int q1answer;
    String q1img1;
    String q1img2;
    int q1opt1;
    int q1opt2;
    int q1opt3;
    int q1opt4;
    int q2answer;
    String q2img1;
    String q2img2;
    int q2opt1;
    int q2opt2;
    int q2opt3;
    int q2opt4;
    int q3answer;
    String q3img1;
    String q3img2;
    int q3opt1;
    int q3opt2;
    int q3opt3;
    int q3opt4;
    int q4answer;
    String q4img1;
    String q4img2;
    int q4opt1;
    int q4opt2;
    int q4opt3;
    int q4opt4;
    int q5answer;
    String q5img1;
    String q5img2;
    int q5opt1;
    int q5opt2;
    int q5opt3;
    int q5opt4;
    int q6answer;
    String q6img1;
    String q6img2;
    int q6opt1;
    int q6opt2;
    int q6opt3;
    int q6opt4;
    int q7answer;
    String q7img1;
    String q7img2;
    int q7opt1;
    int q7opt2;
    int q7opt3;
    int q7opt4;
    int q8answer;
    String q8img1;
    String q8img2;
    int q8opt1;
    int q8opt2;
    int q8opt3;
    int q8opt4;
    int q9answer;
    String q9img1;
    String q9img2;
    int q9opt1;
    int q9opt2;
    int q9opt3;
    int q9opt4;
    int q10answer;
    String q10img1;
    String q10img2;
    int q10opt1;
    int q10opt2;
    int q10opt3;
    int q10opt4;
    int q11answer;
    String q11img1;
    String q11img2;
    int q11opt1;
    int q11opt2;
    int q11opt3;
    int q11opt4;
    int q12answer;
    String q12img1;
    String q12img2;
    int q12opt1;
    int q12opt2;
    int q12opt3;
    int q12opt4;
    int q13answer;
    String q13img1;
    String q13img2;
    int q13opt1;
    int q13opt2;
    int q13opt3;
    int q13opt4;
    int q14answer;
    String q14img1;
    String q14img2;
    int q14opt1;
    int q14opt2;
    int q14opt3;
    int q14opt4;
    int q15answer;
    String q15img1;
    String q15img2;
    int q15opt1;
    int q15opt2;
    int q15opt3;
    int q15opt4;
    int q16answer;
    String q16img1;
    String q16img2;
    int q16opt1;
    int q16opt2;
    int q16opt3;
    int q16opt4;
    int q17answer;
    String q17img1;
    String q17img2;
    int q17opt1;
    int q17opt2;
    int q17opt3;
    int q17opt4;
    int q18answer;
    String q18img1;
    String q18img2;
    int q18opt1;
    int q18opt2;
    int q18opt3;
    int q18opt4;
    int q19answer;
    String q19img1;
    String q19img2;
    int q19opt1;
    int q19opt2;
    int q19opt3;
    int q19opt4;
    int q20answer;
    String q20img1;
    String q20img2;
    int q20opt1;
    int q20opt2;
    int q20opt3;
    int q20opt4;

    int q21answer;
    String q21img1;
    String q21img2;
    int q21opt1;
    int q21opt2;
    int q21opt3;
    int q21opt4;
    int q22answer;
    String q22img1;
    String q22img2;
    int q22opt1;
    int q22opt2;
    int q22opt3;
    int q22opt4;
    int q23answer;
    String q23img1;
    String q23img2;
    int q23opt1;
    int q23opt2;
    int q23opt3;
    int q23opt4;
    int q24answer;
    String q24img1;
    String q24img2;
    int q24opt1;
    int q24opt2;
    int q24opt3;
    int q24opt4;
    int q25answer;
    String q25img1;
    String q25img2;
    int q25opt1;
    int q25opt2;
    int q25opt3;
    int q25opt4;
    int q26answer;
    String q26img1;
    String q26img2;
    int q26opt1;
    int q26opt2;
    int q26opt3;
    int q26opt4;
    int q27answer;
    String q27img1;
    String q27img2;
    int q27opt1;
    int q27opt2;
    int q27opt3;
    int q27opt4;
    int q28answer;
    String q28img1;
    String q28img2;
    int q28opt1;
    int q28opt2;
    int q28opt3;
    int q28opt4;
    int q29answer;
    String q29img1;
    String q29img2;
    int q29opt1;
    int q29opt2;
    int q29opt3;
    int q29opt4;
    int q30answer;
    String q30img1;
    String q30img2;
    int q30opt1;
    int q30opt2;
    int q30opt3;
    int q30opt4;
    int q31answer;
    String q31img1;
    String q31img2;
    int q31opt1;
    int q31opt2;
    int q31opt3;
    int q31opt4;
    int q32answer;
    String q32img1;
    String q32img2;
    int q32opt1;
    int q32opt2;
    int q32opt3;
    int q32opt4;
    int q33answer;
    String q33img1;
    String q33img2;
    int q33opt1;
    int q33opt2;
    int q33opt3;
    int q33opt4;
    int q34answer;
    String q34img1;
    String q34img2;
    int q34opt1;
    int q34opt2;
    int q34opt3;
    int q34opt4;
    int q35answer;
    String q35img1;
    String q35img2;
    int q35opt1;
    int q35opt2;
    int q35opt3;
    int q35opt4;
    int q36answer;
    String q36img1;
    String q36img2;
    int q36opt1;
    int q36opt2;
    int q36opt3;
    int q36opt4;
    int q37answer;
    String q37img1;
    String q37img2;
    int q37opt1;
    int q37opt2;
    int q37opt3;
    int q37opt4;

    int q38answer;
    String q38img1;
    String q38img2;
    int q38opt1;
    int q38opt2;
    int q38opt3;
    int q38opt4;
    int q39answer;
    String q39img1;
    String q39img2;
    int q39opt1;
    int q39opt2;
    int q39opt3;
    int q39opt4;
    int q40answer;
    String q40img1;
    String q40img2;
    int q40opt1;
    int q40opt2;
    int q40opt3;
    int q40opt4;
    int q41answer;
    String q41img1;
    String q41img2;
    int q41opt1;
    int q41opt2;
    int q41opt3;
    int q41opt4;
    int q42answer;
    String q42img1;
    String q42img2;
    int q42opt1;
    int q42opt2;
    int q42opt3;
    int q42opt4;
    int q43answer;
    String q43img1;
    String q43img2;
    int q43opt1;
    int q43opt2;
    int q43opt3;
    int q43opt4;
    int q44answer;
    String q44img1;
    String q44img2;
    int q44opt1;
    int q44opt2;
    int q44opt3;
    int q44opt4;
    int q45answer;
    String q45img1;
    String q45img2;
    int q45opt1;
    int q45opt2;
    int q45opt3;
    int q45opt4;
    int q46answer;
    String q46img1;
    String q46img2;
    int q46opt1;
    int q46opt2;
    int q46opt3;
    int q46opt4;

    /**
     * Pool indices already handed out. getRandomQuestions appends each index it picks and refuses
     * to pick them again, while onCreate and showQuestionAndOptions empty the list once it passes
     * their size thresholds.
     */
    static ArrayList<Integer> randomQuestions = new ArrayList<>();

    /**
     * The questionsCount pool indices for this round, in play order; picked once in onCreate and
     * reused for every question after that.
     */
    ArrayList<Integer>  rQuestions;
    /**
     * Main-thread handler that runs the 300 ms steps between an answer and the next question or
     * overlay.
     */
    Handler handler = new Handler();

    /**
     * Sets up the views, derives the level's timer, question count and target score, picks the
     * questions and starts their prefetch. The intro delay in showGameDescriptionLayout and the
     * prefetch callbacks then race, and the later of the two starts play.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spot_the_diff_game_new);

        // Reset per instance so a network failure can still redirect once during this round.
        isInternetErrorDispalyed = false;
        // Decodes the background at 500 by 900 pixels rather than at the drawable's full size.
        Glide.with(getApplicationContext()).load(R.drawable.main_gradient_bg)
                .asBitmap()
                .override(500, 900)
                .into((ImageView) findViewById(R.id.main_bg));

        AdView adView = findViewById(R.id.adView);
        // An ad is requested only when the layout contains the ad view.
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }





        context = this;
        spinner = findViewById(R.id.progressBar);
        // loadingCount is static; without this reset it would keep an earlier round's count and
        // could let play start before this round's images are cached.
        loadingCount = 0;
        isReady = false;

        frameHolder = findViewById(R.id.frame_holder);
        image1 = findViewById(R.id.image_1);
        image2 = findViewById(R.id.image_2);
        // The two image slots and the frame get their backgrounds through Glide before any
        // question image arrives.
        loadBackgroundWithGlide(image1, R.drawable.image_holder);
        loadBackgroundWithGlide(image2, R.drawable.image_holder);
        loadBackgroundWithGlide(frameHolder, R.drawable.frame);
        image3 = findViewById(R.id.image_3);
        image4 = findViewById(R.id.image_4);

        option1 = findViewById(R.id.option_1);
        option2 = findViewById(R.id.option_2);
        option3 = findViewById(R.id.option_3);
        option4 = findViewById(R.id.option_4);
        applyCalabooseFont(option1);
        applyCalabooseFont(option2);
        applyCalabooseFont(option3);
        applyCalabooseFont(option4);
        questionDisplayLayout = findViewById(R.id.question_display);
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

        successRootLayout.setVisibility(View.GONE);
        failRootLayout.setVisibility(View.GONE);

        // Images and options stay hidden until play starts, so nothing can be tapped during the
        // intro.
        makeButtonsGone();


        // Each level sets time, number of questions and required correct answers. targetScore is
        // questionsCount minus 2 in every branch; for example, level 4 plays 7 questions and needs
        // 5. Levels 7 to 9 add 10 seconds each, up to 90 seconds.
        if (SELECTEDLEVEL == 1) {
            timerLimit = 60 *
                    1000;
            questionsCount = 5;
            targetScore = 3;
        } else if (SELECTEDLEVEL == 2) {

            timerLimit = 60 *
                    1000;
            questionsCount = 5;
            targetScore = 3;

        } else if (SELECTEDLEVEL == 3) {
            timerLimit = 60 *
                    1000;
            questionsCount = 6;
            targetScore = 4;

        } else if (SELECTEDLEVEL == 4) {
            timerLimit = 60 *
                    1000;
            questionsCount = 7;
            targetScore = 5;

        } else if (SELECTEDLEVEL == 5) {
            timerLimit = 60 *
                    1000;
            questionsCount = 7;
            targetScore = 5;

        } else if (SELECTEDLEVEL == 6) {
            timerLimit = 60 *
                    1000;
            questionsCount = 8;
            targetScore = 6;

        } else if (SELECTEDLEVEL == 7) {
            timerLimit = 70 *
                    1000;
            questionsCount = 8;
            targetScore = 6;

        } else if (SELECTEDLEVEL == 8) {
            timerLimit = 80 *
                    1000;
            questionsCount = 8;
            targetScore = 6;

        } else if (SELECTEDLEVEL == 9) {
            timerLimit = 90 *
                    1000;
            questionsCount = 8;
            targetScore = 6;

        } else if (SELECTEDLEVEL == 10) {
            timerLimit = 90 *
                    1000;
            questionsCount = 8;
            targetScore = 6;

        }

        // Shows questionsCount minus 2, which equals targetScore for every level set above and for
        // the field defaults (5 and 3).
        givenTimeText.setText(" TARGET SCORE : " + (questionsCount - 2));

        // Two URLs per question: image 1 of question i goes to slot 2i and image 2 to slot 2i+1,
        // so the third question fills slots 4 and 5.
        urls = new String[questionsCount * 2];
        // prepareQuestions has to run before the pool length is read below and before any index is
        // looked up.
        prepareQuestions();
        int optionCount = 0;
        // Levels 1 and 2 draw only from the first 20 pool entries; later levels draw from all 46.
        if(SELECTEDLEVEL < 3)
            optionCount = 20;
        else optionCount = questionsAndOptionsDynamicArray.length;

        // randomQuestions is static, so indices used in earlier games stay excluded across
        // replays. getRandomQuestions picks from optionCount - 1 indices, and the list is cleared
        // once fewer than questionsCount unused ones would remain. For example, with a pool of 20
        // and 5 questions, it is cleared once more than 14 have been used.
        if(randomQuestions.size() > optionCount - 1 - questionsCount)
        {
            randomQuestions.clear();
        }
        // rQuestions is null in a fresh instance, so the round is always picked here;
        // showQuestionAndOptions then finds it set and only reuses it.
        if (rQuestions == null)
            rQuestions = getRandomQuestions(questionsCount);
        for (int i = 0; i < questionsCount; i++) {

            urls[i * 2] = questionsAndOptionsDynamicArray[rQuestions.get(i)].getImage1Url();
            urls[i * 2 + 1] = questionsAndOptionsDynamicArray[rQuestions.get(i)].getImage2Url();
        }

        // The prefetch fills Picasso's cache and counts successes in loadingCount, and play waits
        // on that count.
        new SpotTheDiffGameNewActivity.LongOperation().execute("");

        subLevel = 0;
        score = 0;

        if (sucessSound == null)
            sucessSound = MediaPlayer.create(context, R.raw.correct_sound);

        if (failSound == null)
            failSound = MediaPlayer.create(context, R.raw.fail_sound_1);

        // Levels 1 and up show the intro and wait for the prefetch. Any other value starts the
        // timer and the first question at once, without waiting for loadingCount.
        if (SELECTEDLEVEL >= 1) {

            showGameDescriptionLayout();

        } else {

            timeDisplayText.setVisibility(View.GONE);
            getReadyText.setVisibility(View.GONE);
            secondsText.setVisibility(View.GONE);
            givenTimeText.setVisibility(View.GONE);

            applyCalabooseFont(progressBarinsideText);
            applyCalabooseFont(descriptionText);

            // Rebuilds the pool in the same order, so the indices already in rQuestions keep
            // pointing at the same questions.
            prepareQuestions();
            startProgressBar();
            showQuestionAndOptions(SELECTEDLEVEL);

        }

        // Listeners go on last; until makeButtonsVisible runs, the options are hidden anyway.
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);

    }

    /**
     * Decodes the drawable as a bitmap and sets it as the view's background through
     * BitmapViewBackgroundTarget rather than as image content, which is why it also works for the
     * RelativeLayout frame.
     */
    private void loadBackgroundWithGlide(View targetView, int drawable) {
        Glide.with(getApplicationContext()).load(drawable).asBitmap().into(new BitmapViewBackgroundTarget(targetView));
    }

    /**
     * Intro screen: dims the options, shows the time limit in the progress bar text, and after 3
     * seconds marks the activity ready. Play starts here only if every prefetch has already
     * succeeded; otherwise the last prefetch callback starts it.
     */
    private void showGameDescriptionLayout() {
        option1.setBackgroundResource(R.drawable.button_inactive);
        option2.setBackgroundResource(R.drawable.button_inactive);
        option3.setBackgroundResource(R.drawable.button_inactive);
        option4.setBackgroundResource(R.drawable.button_inactive);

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


        // For example, a 90000 ms limit reads "90 Sec".
        progressBarinsideText.setText(String.valueOf(timerLimit / 1000) + " Sec");

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isReady = true;
                // Twice questionsCount because each question has two images; an 8-question level
                // needs 16 successful prefetches.
                if (loadingCount >= questionsCount * 2) {
                    spinner.setVisibility(View.GONE);

                    // Starts the clock and the first question together, then hides the intro texts
                    // and reveals the images and options.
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
     * Shows the question at rQuestions[subLevel]. It clears the answer lock and result marks,
     * updates the n/total label, loads both images plus the next pool entry's images, and shuffles
     * the four options into the buttons. The level argument only sets counter.
     */
    private void showQuestionAndOptions(int level) {
        answered = false;

        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);

        wrongAnsSeconds.setVisibility(View.GONE);
        checkMark.setVisibility(View.GONE);
        infoToClearLevelText.setVisibility(View.GONE);

        applyCalabooseFont(gameNumText);

        gameNumText.setVisibility(View.VISIBLE);
        // subLevel is zero-based, so the first of 5 questions reads "1/5".
        gameNumText.setText(String.valueOf(subLevel + 1 + "/") + String.valueOf(questionsCount));

        // Resets the colour left on a button by the previous answer.
        option1.setBackgroundResource(R.drawable.button_default);
        option2.setBackgroundResource(R.drawable.button_default);
        option3.setBackgroundResource(R.drawable.button_default);
        option4.setBackgroundResource(R.drawable.button_default);

        counter = level - 1;

        int optionCount = 0;
        if(SELECTEDLEVEL < 3)
            optionCount = 20;
        else optionCount = questionsAndOptionsDynamicArray.length;

        // rQuestions is already set by onCreate, so this clearing only changes which indices later
        // rounds may pick. It fires only at a size one larger than the onCreate check: above 15
        // instead of above 14 for a 20-entry pool and 5 questions.
        if(randomQuestions.size() > optionCount - questionsCount)
        {
            randomQuestions.clear();
        }
        if (rQuestions == null)
            rQuestions = getRandomQuestions(questionsCount);
        // isHiddenQuestion is false for these visible images, so a failure from both cache and
        // network sends the player home.
        imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getImage1Url(), image1, false);
        imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getImage2Url(), image2, false);

        // getRandomQuestions returns indices no higher than the pool length minus 2, so the
        // following entry is always in range, for example at most 19 with the 20-entry pool. Those
        // images go into image3 and image4 with isHiddenQuestion true, so a failure there is only
        // logged.
        if (counter < 45) {
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)+1].getImage1Url(), image3, true);
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)+1].getImage2Url(), image4, true);
        }


        // The buttons show these option values, and onClick matches the tapped value against the
        // answer field. The answer therefore has to equal one of these four numbers for the
        // question to be answerable correctly.
        optionsArray = new int[]{questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption1(), questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption2(),
                questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption3(), questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption4()};

        // Shuffles in place, so the correct value can land on any button.
        RandomizeArray(optionsArray);
        option1.setText(String.valueOf(optionsArray[0]));
        option2.setText(String.valueOf(optionsArray[1]));
        option3.setText(String.valueOf(optionsArray[2]));
        option4.setText(String.valueOf(optionsArray[3]));

    }

    /**
     * Draws count distinct indices by rejection. nextInt(optionCount - 1) yields 0 to optionCount
     * - 2, so the pool's last entry is never picked, and a draw already used in this round or in
     * randomQuestions is retried by stepping i back. It terminates only while at least count
     * candidates are unused, which the clearing in onCreate arranges: with the 20-entry pool, 19
     * candidates and at most 14 recorded indices leave 5 or more.
     */
    private ArrayList<Integer> getRandomQuestions(int count){
            ArrayList<Integer> questions = new ArrayList<>();
            Random random = new Random();
            int optionCount = 0;
            if(SELECTEDLEVEL < 3)
                optionCount = 20;
            else optionCount = questionsAndOptionsDynamicArray.length;
            for(int i = 0; i< count; i++){
                int idx = random.nextInt(optionCount -1);
                if(!questions.contains(idx) && !randomQuestions.contains(idx)){
                    questions.add(idx);
                    randomQuestions.add(idx);
                } else i--;
            }
            return questions;
    }

    /**
     * Tries Picasso's disk cache first with NetworkPolicy.OFFLINE. On failure it loads the same
     * URL again with the network allowed, showing R.drawable.error if that also fails. Only a
     * double failure of a visible image (isHiddenQuestion false) calls checkNetworkGoHome.
     */
    private void imageLodingWithPicasso(final String url, final ImageView imageView, final boolean isHiddenQuestion){
        Picasso
                .get()
                .load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageView,
                        new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                //Try again online if cache failed
                                Picasso.get()
                                        .load(url)
                                        .error(R.drawable.error)
                                        .into(imageView, new Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.v("Picasso", "Could not fetch image");
                                                if(!isHiddenQuestion)
                                                    checkNetworkGoHome();
                                            }


                                        });
                            }
                        });
    }

    /**
     * Set on the first redirect, so later failing loads add no further toasts, analytics events or
     * activity starts.
     */
    private boolean isInternetErrorDispalyed ;
    /**
     * Reports a NETWORK_ERROR event with CURRENT_LEVEL, shows the not-connected toast and stops
     * the clock, so timeUp cannot open the fail overlay in the meantime. After 2 seconds it opens
     * the games list and finishes this activity.
     */
    private void checkNetworkGoHome(){
        if(isInternetErrorDispalyed)
            return;
        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        googleAnalyticHelper.trackEvent("NETWORK_ERROR", CURRENT_LEVEL+"", "");
        isInternetErrorDispalyed = true;
        KToast.customBgTextToast(this, getString(R.string.you_are_not_connected) + "\n" + getString(R.string.redirecting_to_games), 17, 1000, R.drawable.background_error_toast, null, 18, R.drawable.error);
        if(myCountDownTimer != null)
            myCountDownTimer.cancel();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, HorizontalGamesActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);

    }


    /**
     * Swaps each position in turn with a randomly chosen position, possibly itself. It changes the
     * given array in place and returns that same array. Because every step is a swap, {5, 3, 2, 6}
     * always stays a permutation of those four values, whatever the draws.
     */
    public static int[] RandomizeArray(int[] array) {
        Random rgen = new Random();  // Random number generator

        for (int i = 0; i < array.length; i++) {
            int randomPosition = rgen.nextInt(array.length);
            int temp = array[i];
            array[i] = array[randomPosition];
            array[randomPosition] = temp;
        }

        return array;
    }

    /**
     * Fills the qN fields with image URLs, answers and options, then wraps them in order into the
     * 46-entry pool. The order fixes each question's index: index i holds q(i+1). Levels 1 and 2
     * pick only from the first 20 entries, and because the last candidate is skipped, only q1 to
     * q19.
     */
    private void prepareQuestions() {

        q1img1 = "https://images.example/bear_1.png";
        q1img2 = "https://images.example/bear_2.png";
        // Each group gives the answer and then the four offered options; onClick accepts the
        // option equal to the answer, here 3, which is q1opt2.
        q1answer = 3;

        q1opt1 = 5;
        q1opt2 = 3;
        q1opt3 = 2;
        q1opt4 = 6;

        q2img1 = "https://images.example/binocular_1.png";
        q2img2 = "https://images.example/binocular_2.png";
        q2answer = 3;

        q2opt1 = 5;
        q2opt2 = 3;
        q2opt3 = 2;
        q2opt4 = 6;

        q3img1 = "https://images.example/guava_insect_1.png";
        q3img2 = "https://images.example/guava_insect_2.png";
        q3answer = 3;

        q3opt1 = 5;
        q3opt2 = 3;
        q3opt3 = 6;
        q3opt4 = 7;

        q4img1 = "https://images.example/crane_1.png";
        q4img2 = "https://images.example/crane_2.png";
        q4answer = 4;

        q4opt1 = 5;
        q4opt2 = 4;
        q4opt3 = 7;
        q4opt4 = 6;

        q5img1 = "https://images.example/animals1_1.png";
        q5img2 = "https://images.example/animals1_2.png";
        q5answer = 6;

        q5opt1 = 5;
        q5opt2 = 3;
        q5opt3 = 2;
        q5opt4 = 6;

        q6img1 = "https://images.example/baby_1.png";
        q6img2 = "https://images.example/baby_2.png";
        q6answer = 5;

        q6opt1 = 5;
        q6opt2 = 3;
        q6opt3 = 2;
        q6opt4 = 6;

        q7img1 = "https://images.example/bee_leaf_1.png";
        q7img2 = "https://images.example/bee_leaf_2.png";
        q7answer = 5;

        q7opt1 = 5;
        q7opt2 = 3;
        q7opt3 = 2;
        q7opt4 = 6;

        q8img1 = "https://images.example/boy_1.png";
        q8img2 = "https://images.example/boy_2.png";
        q8answer = 5;

        q8opt1 = 5;
        q8opt2 = 3;
        q8opt3 = 7;
        q8opt4 = 6;

        q9img1 = "https://images.example/animals_group_1.png";
        q9img2 = "https://images.example/animals_group_2.png";
        q9answer = 6;

        q9opt1 = 5;
        q9opt2 = 3;
        q9opt3 = 2;
        q9opt4 = 6;

        q10img1 = "https://images.example/joker_1.png";
        q10img2 = "https://images.example/joker_2.png";
        q10answer = 7;

        q10opt1 = 5;
        q10opt2 = 10;
        q10opt3 = 8;
        q10opt4 = 7;

        q11img1 = "https://images.example/boy_knife_1.png";
        q11img2 = "https://images.example/boy_knife_2.png";
        q11answer = 8;

        q11opt1 = 5;
        q11opt2 = 8;
        q11opt3 = 7;
        q11opt4 = 6;

        q12img1 = "https://images.example/buffalo_brokenpieces_1.png";
        q12img2 = "https://images.example/buffalo_brokenpieces_2.png";
        q12answer = 5;

        q12opt1 = 5;
        q12opt2 = 8;
        q12opt3 = 7;
        q12opt4 = 6;

        q13img1 = "https://images.example/cat_rat_1.png";
        q13img2 = "https://images.example/cat_rat_2.png";
        q13answer = 5;

        q13opt1 = 5;
        q13opt2 = 8;
        q13opt3 = 7;
        q13opt4 = 6;

        q14img1 = "https://images.example/cats_1.png";
        q14img2 = "https://images.example/cats_2.png";
        q14answer = 5;

        q14opt1 = 5;
        q14opt2 = 8;
        q14opt3 = 7;
        q14opt4 = 6;

        q15img1 = "https://images.example/deer_1.png";
        q15img2 = "https://images.example/deer_2.png";
        q15answer = 5;

        q15opt1 = 5;
        q15opt2 = 4;
        q15opt3 = 7;
        q15opt4 = 6;

        q16img1 = "https://images.example/elephants_1.png";
        q16img2 = "https://images.example/elephants_2.png";
        q16answer = 8;

        q16opt1 = 5;
        q16opt2 = 8;
        q16opt3 = 10;
        q16opt4 = 7;

        q17img1 = "https://images.example/chamaleon_1.png";
        q17img2 = "https://images.example/chamaleon_2.png";
        q17answer = 12;

        q17opt1 = 12;
        q17opt2 = 8;
        q17opt3 = 7;
        q17opt4 = 6;

        q18img1 = "https://images.example/eagles_1.png";
        q18img2 = "https://images.example/eagles_2.png";
        q18answer = 10;

        q18opt1 = 5;
        q18opt2 = 8;
        q18opt3 = 10;
        q18opt4 = 12;

        q19img1 = "https://images.example/egg_chick_1.png";
        q19img2 = "https://images.example/egg_chick_2.png";
        q19answer = 6;

        q19opt1 = 4;
        q19opt2 = 8;
        q19opt3 = 6;
        q19opt4 = 7;

        q20img1 = "https://images.example/dog_1.png";
        q20img2 = "https://images.example/dog_2.png";
        q20answer = 5;

        q20opt1 = 5;
        q20opt2 = 4;
        q20opt3 = 3;
        q20opt4 = 6;

        q21img1 = "https://images.example/dolphin_1.png";
        q21img2 = "https://images.example/dolphin_2.png";
        q21answer = 5;

        q21opt1 = 5;
        q21opt2 = 4;
        q21opt3 = 3;
        q21opt4 = 6;

        q22img1 = "https://images.example/teacher_1.png";
        q22img2 = "https://images.example/teacher_2.png";
        q22answer = 5;

        q22opt1 = 10;
        q22opt2 = 8;
        q22opt3 = 9;
        q22opt4 = 5;

        q23img1 = "https://images.example/flowers_1.png";
        q23img2 = "https://images.example/flowers_2.png";
        q23answer = 7;

        q23opt1 = 5;
        q23opt2 = 8;
        q23opt3 = 10;
        q23opt4 = 7;

        q24img1 = "https://images.example/frog_1.png";
        q24img2 = "https://images.example/frog_2.png";
        q24answer = 10;

        q24opt1 = 9;
        q24opt2 = 8;
        q24opt3 = 10;
        q24opt4 = 7;

        q25img1 = "https://images.example/donkey_1.png";
        q25img2 = "https://images.example/donkey_2.png";
        q25answer = 12;

        q25opt1 = 5;
        q25opt2 = 8;
        q25opt3 = 10;
        q25opt4 = 12;

        q26img1 = "https://images.example/elephant_ball_1.png";
        q26img2 = "https://images.example/elephant_ball_2.png";
        q26answer = 10;

        q26opt1 = 5;
        q26opt2 = 8;
        q26opt3 = 10;
        q26opt4 = 7;

        q27img1 = "https://images.example/fish_1.png";
        q27img2 = "https://images.example/fish_2.png";
        q27answer = 12;

        q27opt1 = 5;
        q27opt2 = 12;
        q27opt3 = 10;
        q27opt4 = 7;

        q28img1 = "https://images.example/giraffe_1.png";
        q28img2 = "https://images.example/giraffe_2.png";
        q28answer = 5;

        q28opt1 = 5;
        q28opt2 = 8;
        q28opt3 = 9;
        q28opt4 = 7;

        q29img1 = "https://images.example/girl_parrot_1.png";
        q29img2 = "https://images.example/girl_parrot_2.png";
        q29answer = 11;

        q29opt1 = 11;
        q29opt2 = 8;
        q29opt3 = 10;
        q29opt4 = 7;

        q30img1 = "https://images.example/girl_pet_1.png";
        q30img2 = "https://images.example/girl_pet_2.png";
        q30answer = 10;

        q30opt1 = 11;
        q30opt2 = 8;
        q30opt3 = 10;
        q30opt4 = 7;

        q31img1 = "https://images.example/jokers_1.png";
        q31img2 = "https://images.example/jokers_2.png";
        q31answer = 6;

        q31opt1 = 5;
        q31opt2 = 6;
        q31opt3 = 8;
        q31opt4 = 7;

        q32img1 = "https://images.example/house_1.png";
        q32img2 = "https://images.example/house_2.png";
        q32answer = 10;

        q32opt1 = 5;
        q32opt2 = 10;
        q32opt3 = 8;
        q32opt4 = 7;

        q33img1 = "https://images.example/fish_crocodile_1.png";
        q33img2 = "https://images.example/fish_crocodile_2.png";
        q33answer = 15;

        q33opt1 = 15;
        q33opt2 = 8;
        q33opt3 = 10;
        q33opt4 = 7;

        q34img1 = "https://images.example/kids_cake_1.png";
        q34img2 = "https://images.example/kids_cake_2.png";
        q34answer = 5;

        q34opt1 = 5;
        q34opt2 = 6;
        q34opt3 = 8;
        q34opt4 = 7;

        q35img1 = "https://images.example/monkey_1.png";
        q35img2 = "https://images.example/monkey_2.png";
        q35answer = 5;

        q35opt1 = 5;
        q35opt2 = 6;
        q35opt3 = 9;
        q35opt4 = 7;

        q36img1 = "https://images.example/lion_1.png";
        q36img2 = "https://images.example/lion_2.png";
        q36answer = 12;

        q36opt1 = 11;
        q36opt2 = 6;
        q36opt3 = 12;
        q36opt4 = 7;

        q37img1 = "https://images.example/robots_1.png";
        q37img2 = "https://images.example/robots_2.png";
        q37answer = 5;

        q37opt1 = 12;
        q37opt2 = 5;
        q37opt3 = 9;
        q37opt4 = 7;

        q38img1 = "https://images.example/rabbit_1.png";
        q38img2 = "https://images.example/rabbit_2.png";
        q38answer = 5;

        q38opt1 = 12;
        q38opt2 = 5;
        q38opt3 = 9;
        q38opt4 = 7;

        q39img1 = "https://images.example/pigs_sheeps_1.png";
        q39img2 = "https://images.example/pigs_sheeps_2.png";
        q39answer = 15;

        q39opt1 = 12;
        q39opt2 = 15;
        q39opt3 = 9;
        q39opt4 = 7;

        q40img1 = "https://images.example/slider_park_1.png";
        q40img2 = "https://images.example/slider_park_2.png";
        q40answer = 5;

        q40opt1 = 12;
        q40opt2 = 5;
        q40opt3 = 9;
        q40opt4 = 7;

        q41img1 = "https://images.example/robot_1.png";
        q41img2 = "https://images.example/robot_2.png";
        q41answer = 5;

        q41opt1 = 12;
        q41opt2 = 5;
        q41opt3 = 9;
        q41opt4 = 7;

        q42img1 = "https://images.example/sheep_1.png";
        q42img2 = "https://images.example/sheep_2.png";
        q42answer = 12;

        q42opt1 = 12;
        q42opt2 = 5;
        q42opt3 = 9;
        q42opt4 = 7;

        q43img1 = "https://images.example/squirrel_1.png";
        q43img2 = "https://images.example/squirrel_2.png";
        q43answer = 8;

        q43opt1 = 12;
        q43opt2 = 8;
        q43opt3 = 9;
        q43opt4 = 7;

        q44img1 = "https://images.example/fox_1.png";
        q44img2 = "https://images.example/fox_2.png";
        q44answer = 12;

        q44opt1 = 12;
        q44opt2 = 8;
        q44opt3 = 10;
        q44opt4 = 7;

        q45img1 = "https://images.example/panda_tree_1.png";
        q45img2 = "https://images.example/panda_tree_2.png";
        q45answer = 12;

        q45opt1 = 12;
        q45opt2 = 10;
        q45opt3 = 9;
        q45opt4 = 7;

        q46img1 = "https://images.example/fishes_1.png";
        q46img2 = "https://images.example/fishes_2.png";
        q46answer = 15;

        q46opt1 = 15;
        q46opt2 = 8;
        q46opt3 = 10;
        q46opt4 = 7;


        // Array position is the question number minus one. The entries have to stay in this order,
        // because rQuestions and the static randomQuestions store positions, not question numbers.
        questionsAndOptionsDynamicArray = new SpotTheDiffQuestionAndOptions[]{
                new SpotTheDiffQuestionAndOptions(q1img1, q1img2, q1answer, q1opt1, q1opt2, q1opt3, q1opt4),
                new SpotTheDiffQuestionAndOptions(q2img1, q2img2, q2answer, q2opt1, q2opt2, q2opt3, q2opt4),
                new SpotTheDiffQuestionAndOptions(q3img1, q3img2, q3answer, q3opt1, q3opt2, q3opt3, q3opt4),
                new SpotTheDiffQuestionAndOptions(q4img1, q4img2, q4answer, q4opt1, q4opt2, q4opt3, q4opt4),
                new SpotTheDiffQuestionAndOptions(q5img1, q5img2, q5answer, q5opt1, q5opt2, q5opt3, q5opt4),
                new SpotTheDiffQuestionAndOptions(q6img1, q6img2, q6answer, q6opt1, q6opt2, q6opt3, q6opt4),
                new SpotTheDiffQuestionAndOptions(q7img1, q7img2, q7answer, q7opt1, q7opt2, q7opt3, q7opt4),
                new SpotTheDiffQuestionAndOptions(q8img1, q8img2, q8answer, q8opt1, q8opt2, q8opt3, q8opt4),
                new SpotTheDiffQuestionAndOptions(q9img1, q9img2, q9answer, q9opt1, q9opt2, q9opt3, q9opt4),
                new SpotTheDiffQuestionAndOptions(q10img1, q10img2, q10answer, q10opt1, q10opt2, q10opt3, q10opt4),

                new SpotTheDiffQuestionAndOptions(q11img1, q11img2, q11answer, q11opt1, q11opt2, q11opt3, q11opt4),
                new SpotTheDiffQuestionAndOptions(q12img1, q12img2, q12answer, q12opt1, q12opt2, q12opt3, q12opt4),
                new SpotTheDiffQuestionAndOptions(q13img1, q13img2, q13answer, q13opt1, q13opt2, q13opt3, q13opt4),
                new SpotTheDiffQuestionAndOptions(q14img1, q14img2, q14answer, q14opt1, q14opt2, q14opt3, q14opt4),
                new SpotTheDiffQuestionAndOptions(q15img1, q15img2, q15answer, q15opt1, q15opt2, q15opt3, q15opt4),
                new SpotTheDiffQuestionAndOptions(q16img1, q16img2, q16answer, q16opt1, q16opt2, q16opt3, q16opt4),
                new SpotTheDiffQuestionAndOptions(q17img1, q17img2, q17answer, q17opt1, q17opt2, q17opt3, q17opt4),
                new SpotTheDiffQuestionAndOptions(q18img1, q18img2, q18answer, q18opt1, q18opt2, q18opt3, q18opt4),
                new SpotTheDiffQuestionAndOptions(q19img1, q19img2, q19answer, q19opt1, q19opt2, q19opt3, q19opt4),
                new SpotTheDiffQuestionAndOptions(q20img1, q20img2, q20answer, q20opt1, q20opt2, q20opt3, q20opt4),

                new SpotTheDiffQuestionAndOptions(q21img1, q21img2, q21answer, q21opt1, q21opt2, q21opt3, q21opt4),
                new SpotTheDiffQuestionAndOptions(q22img1, q22img2, q22answer, q22opt1, q22opt2, q22opt3, q22opt4),
                new SpotTheDiffQuestionAndOptions(q23img1, q23img2, q23answer, q23opt1, q23opt2, q23opt3, q23opt4),
                new SpotTheDiffQuestionAndOptions(q24img1, q24img2, q24answer, q24opt1, q24opt2, q24opt3, q24opt4),
                new SpotTheDiffQuestionAndOptions(q25img1, q25img2, q25answer, q25opt1, q25opt2, q25opt3, q25opt4),
                new SpotTheDiffQuestionAndOptions(q26img1, q26img2, q26answer, q26opt1, q26opt2, q26opt3, q26opt4),
                new SpotTheDiffQuestionAndOptions(q27img1, q27img2, q27answer, q27opt1, q27opt2, q27opt3, q27opt4),
                new SpotTheDiffQuestionAndOptions(q28img1, q28img2, q28answer, q28opt1, q28opt2, q28opt3, q28opt4),
                new SpotTheDiffQuestionAndOptions(q29img1, q29img2, q29answer, q29opt1, q29opt2, q29opt3, q29opt4),
                new SpotTheDiffQuestionAndOptions(q30img1, q30img2, q30answer, q30opt1, q30opt2, q30opt3, q30opt4),

                new SpotTheDiffQuestionAndOptions(q31img1, q31img2, q31answer, q31opt1, q31opt2, q31opt3, q31opt4),
                new SpotTheDiffQuestionAndOptions(q32img1, q32img2, q32answer, q32opt1, q32opt2, q32opt3, q32opt4),
                new SpotTheDiffQuestionAndOptions(q33img1, q33img2, q33answer, q33opt1, q33opt2, q33opt3, q33opt4),
                new SpotTheDiffQuestionAndOptions(q34img1, q34img2, q34answer, q34opt1, q34opt2, q34opt3, q34opt4),
                new SpotTheDiffQuestionAndOptions(q35img1, q35img2, q35answer, q35opt1, q35opt2, q35opt3, q35opt4),
                new SpotTheDiffQuestionAndOptions(q36img1, q36img2, q36answer, q36opt1, q36opt2, q36opt3, q36opt4),
                new SpotTheDiffQuestionAndOptions(q37img1, q37img2, q37answer, q37opt1, q37opt2, q37opt3, q37opt4),
                new SpotTheDiffQuestionAndOptions(q38img1, q38img2, q38answer, q38opt1, q38opt2, q38opt3, q38opt4),
                new SpotTheDiffQuestionAndOptions(q39img1, q39img2, q39answer, q39opt1, q39opt2, q39opt3, q39opt4),
                new SpotTheDiffQuestionAndOptions(q40img1, q40img2, q40answer, q40opt1, q40opt2, q40opt3, q40opt4),

                new SpotTheDiffQuestionAndOptions(q41img1, q41img2, q41answer, q41opt1, q41opt2, q41opt3, q41opt4),
                new SpotTheDiffQuestionAndOptions(q42img1, q42img2, q42answer, q42opt1, q42opt2, q42opt3, q42opt4),
                new SpotTheDiffQuestionAndOptions(q43img1, q43img2, q43answer, q43opt1, q43opt2, q43opt3, q43opt4),
                new SpotTheDiffQuestionAndOptions(q44img1, q44img2, q44answer, q44opt1, q44opt2, q44opt3, q44opt4),
                new SpotTheDiffQuestionAndOptions(q45img1, q45img2, q45answer, q45opt1, q45opt2, q45opt3, q45opt4),
                new SpotTheDiffQuestionAndOptions(q46img1, q46img2, q46answer, q46opt1, q46opt2, q46opt3, q46opt4)
        };
    }

    /**
     * Set to level minus one by showQuestionAndOptions and read only there, to decide whether to
     * preload the next pool entry.
     */
    private int counter;

    /**
     * Option taps compare the tapped button's number with the current question's answer. Overlay
     * buttons set SELECTEDLEVEL from CURRENT_LEVEL, start a fresh instance or the games list, and
     * finish this one.
     */
    @Override
    public void onClick(View v) {
        // Left at 0 once subLevel is past the last question, which avoids reading beyond
        // rQuestions; the answered lock then ignores the tap anyway.
        int answer = 0;
        if (subLevel <= questionsCount - 1)
            answer = questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getAnswer();
        // Records the played level before the branches below change SELECTEDLEVEL.
        CURRENT_LEVEL = SELECTEDLEVEL;

        switch (v.getId()) {
            case R.id.option_1:
                // The button text holds the shuffled option value set in showQuestionAndOptions,
                // so parsing it recovers the shown number.
                if (Integer.parseInt(option1.getText().toString()) == answer) {
                    correctAnswer(option1);

                } else {
                    wrongAnswer(option1);
                }
                break;
            case R.id.option_2:
                if (Integer.parseInt(option2.getText().toString()) == answer) {
                    correctAnswer(option2);
                } else {
                    wrongAnswer(option2);
                }
                break;
            case R.id.option_3:
                if (Integer.parseInt(option3.getText().toString()) == answer) {
                    correctAnswer(option3);
                } else {
                    wrongAnswer(option3);
                }
                break;
            case R.id.option_4:
                if (Integer.parseInt(option4.getText().toString()) == answer) {
                    correctAnswer(option4);
                } else {
                    wrongAnswer(option4);
                }
                break;
            // Next level: after level 4 the new instance reads SELECTEDLEVEL 5. initSuccessCase
            // hides this button after level 10.
            case R.id.success_butn_next:
                Intent nextIntent = new Intent(context, SpotTheDiffGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL + 1;
                startActivity(nextIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                break;
            case R.id.success_butn_back:
                Intent backIntent = new Intent(context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(backIntent);
                finish();
                break;
            case R.id.success_butn_replay:
                // Replays the same level in a fresh instance; the static randomQuestions still
                // excludes this round's questions until it is cleared.
                Intent replayIntent = new Intent(context, SpotTheDiffGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL;
                startActivity(replayIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;
            case R.id.fail_butn_back:
                Intent failBackIntent = new Intent(context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(failBackIntent);
                finish();
                break;
            case R.id.fail_butn_replay:
                Intent failReplayIntent = new Intent(context, SpotTheDiffGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL;
                startActivity(failReplayIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;
        }
    }

    /**
     * Loads the typeface from assets on every call and applies it to one text view.
     */
    private void applyCalabooseFont(TextView textView) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/calabooseDEMO.otf");
        textView.setTypeface(font);
    }

    /**
     * Cancels the clock so it cannot fire timeUp after leaving, then opens the games list with a
     * slide-back transition and finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();

        Intent intent = new Intent(context, HorizontalGamesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    /**
     * Marks the tapped button, counts the answer and moves subLevel on; the answered guard lets
     * only the first tap per question count. After the last question it decides success from score
     * and stops the clock. Otherwise it animates the check mark, then after two 300 ms steps
     * slides the question out and shows the next one.
     */
    private void correctAnswer(View view) {
        if (answered)
            return;
        answered = true;

        view.setBackgroundResource(R.drawable.button_correct);
        // subLevel moves on before the check below, so after the fifth of 5 answers it equals 5
        // and the round ends.
        subLevel++;
        score++;

        if (SettingsUtil.sound) {
            SpotTheDiffGameNewActivity.this.correctSound();
        }

        if (subLevel == questionsCount) {
            // Set before the overlays are scheduled, so onTick and onFinish stop calling timeUp
            // while the delayed success overlay is pending.
            flag = true;
            if (score >= targetScore) {
                checkMark.setVisibility(View.VISIBLE);
                growShrinkAnim(checkMark);
                // Two chained 300 ms delays let the check mark animation play before the success
                // overlay replaces the screen.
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
                // The fail overlay opens at once, with no delay.
                initFailCase();
            }
            // The clock stops on both outcomes; for success this happens before the delayed
            // overlay runs.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } else {
            checkMark.setVisibility(View.VISIBLE);
            growShrinkAnim(checkMark);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Slides the current question out; 300 ms later showQuestionAndOptions
                    // replaces the content and the layout slides back in.
                    questionDisplayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_center_to_right));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            questionDisplayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));
                            showQuestionAndOptions(SELECTEDLEVEL);
                            checkMark.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }, 300);
        }
    }

    /**
     * Follows correctAnswer's flow without scoring: it adds 10 seconds of penalty and shows the
     * WRONG mark. A wrong last answer can still succeed, for example with 3 correct among the
     * first 4 of 5 questions and targetScore 3.
     */
    private void wrongAnswer(View view) {
        if (answered)
            return;
        answered = true;

        view.setBackgroundResource(R.drawable.button_wrong);
        // Takes effect from the next tick: with 45 s left on the clock, one wrong answer makes it
        // read 35 s.
        penalty += 10 * 1000;
        subLevel++;
        if (SettingsUtil.sound) {
            SpotTheDiffGameNewActivity.this.failSound();
        }
        if (subLevel == questionsCount) {
            flag = true;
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
                    questionDisplayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_center_to_right));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            questionDisplayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));
                            showQuestionAndOptions(SELECTEDLEVEL);
                            wrongAnsSeconds.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }, 300);
        }

    }

    /**
     * Starts the round's clock. The timer itself always counts real time; penalties are applied
     * only in onTick.
     */
    private void startProgressBar() {
        // The round's countdown, ticking once a second.
        myCountDownTimer = new MyCountDownTimer(timerLimit, 1000);
        myCountDownTimer.start();
    }

    /**
     * Latest remaining time from onTick after the penalty, in milliseconds. It goes below zero
     * once penalties exceed the real time left, and initSuccessCase turns it into the saved time
     * value.
     */
    private long timeFinished;

    /**
     * Drives the progress bar and seconds label from the platform CountDownTimer, taking the
     * penalty off each reading.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Real time has run out; fails the round unless it has already ended.
         */
        @Override
        public void onFinish() {
            if (!flag)
                timeUp();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            double diff = timerLimit;
            millisUntilFinished = millisUntilFinished - penalty;
            timeFinished = millisUntilFinished;
            progressBarinsideText.setText(String.valueOf(millisUntilFinished / 1000) + " SEC");
            diff -= millisUntilFinished;
            double percentage = diff / timerLimit;
            percentage *= 100;
            // The check reads the bar value set by an earlier tick, so time runs out one tick
            // after the bar reaches 99 or more; flag keeps timeUp from running twice.
            if (stripedProgressBar.getProgress() >= 99 && !flag) {
                flag = true;
                timeUp();
            } else {
                stripedProgressBar.setProgress(percentage > 100 ? 100 :((int) percentage));
            }
        }
    }

    /**
     * Stops the clock, fills the bar, plays the fail sound if sound is on, shows the time-up toast
     * and opens the fail overlay.
     */
    private void timeUp() {
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
        stripedProgressBar.setProgress(100);
        if (SettingsUtil.sound) {
            SpotTheDiffGameNewActivity.this.failSound();
        }

        Toast.makeText(context, getString(R.string.whoops_time_up), Toast.LENGTH_SHORT).show();
        initFailCase();
    }

    /**
     * Stops the clock, reports SPOT_DIFF_F with the level and disables the question controls. It
     * then slides in the fail overlay showing correct answers over questionsCount, such as 2/5,
     * and wires its back and replay buttons to onClick.
     */
    private void initFailCase() {
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        googleAnalyticHelper.trackEvent("SPOT_DIFF_F", CURRENT_LEVEL+"", "");


        disableBackgroundButtons();

        successRootLayout.setVisibility(View.GONE);
        failRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        // The overlay's views are looked up each time it opens; the score and high-score views
        // only get the font here.
        TextView failLeveFailedText = findViewById(R.id.fail_level_failed_text);
        TextView failCurrentAnswers = findViewById(R.id.fail_current_answers);

        TextView successScoreValue = findViewById(R.id.fail_score_value);
        TextView successScoreValueText = findViewById(R.id.fail_score_text);

        TextView successHighScoreValue = findViewById(R.id.fail_high_score_value);
        TextView successHighScoreValueText = findViewById(R.id.fail_high_score_text);


        applyCalabooseFont(failLeveFailedText);
        applyCalabooseFont(failCurrentAnswers);
        applyCalabooseFont(successScoreValue);
        applyCalabooseFont(successScoreValueText);
        applyCalabooseFont(successHighScoreValue);
        applyCalabooseFont(successHighScoreValueText);

        failCurrentAnswers.setText((score) + "/" + questionsCount);

        ImageView failbackButton = findViewById(R.id.fail_butn_back);
        ImageView failReplayButton = findViewById(R.id.fail_butn_replay);

        failbackButton.setOnClickListener(this);
        failReplayButton.setOnClickListener(this);

    }

    /**
     * Turns the round into a star count, saves it with the time value, and shows the success
     * overlay with the matching stars.
     */
    private void initSuccessCase() {

        // Computed before the cancel, from the last tick's adjusted remaining time: a 60000 limit
        // and 42000 last shown gives 18000.
        long timeRemaining = timerLimit - timeFinished;

        if (myCountDownTimer != null)
            myCountDownTimer.cancel();

        // Three minus the misses, so 5 questions with 4 correct gives 2. Success needs score of at
        // least questionsCount minus 2, so the value here is 1, 2 or 3. This local hides the field
        // of the same name.
        int currentScore = 3 - (questionsCount - score);
        AnalyticsTrackers.initialize(getApplicationContext());
        GoogleAnalyticHelper googleAnalyticHelper = new GoogleAnalyticHelper();
        googleAnalyticHelper.trackEvent("SPOT_DIFF_S", CURRENT_LEVEL+"", currentScore+"");
        // Saved under GAME_CODE and the level just played, together with the star count and
        // timeRemaining.
        GameDataPersistanceUtil.saveGameLevel(this, GAME_CODE, CURRENT_LEVEL, currentScore, timeRemaining);
        GameDataPersistanceUtil.getGameScore(this, GAME_CODE, CURRENT_LEVEL);
        disableBackgroundButtons();

        successRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.setVisibility(View.GONE);
        successRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        TextView levelCompleteText = findViewById(R.id.success_level_complete_text);
        TextView currentAnswers = findViewById(R.id.success_current_answers);

        TextView successScoreValue = findViewById(R.id.success_score_value);
        TextView successScoreValueText = findViewById(R.id.success_score_text);

        TextView successHighScoreValue = findViewById(R.id.success_high_score_value);
        TextView successHighScoreValueText = findViewById(R.id.success_high_score_text);

        applyCalabooseFont(levelCompleteText);
        applyCalabooseFont(currentAnswers);
        applyCalabooseFont(successScoreValue);
        applyCalabooseFont(successScoreValueText);
        applyCalabooseFont(successHighScoreValue);
        applyCalabooseFont(successHighScoreValueText);

        currentAnswers.setText((score) + "/" + questionsCount);

        ImageView activeStarView1 = findViewById(R.id.success_active_star1);
        ImageView inactiveStarView1 = findViewById(R.id.success_inactive_star_1);
        ImageView activeStarView2 = findViewById(R.id.success_active_star2);
        ImageView inactiveStarView2 = findViewById(R.id.success_inactive_star_2);
        ImageView activeStarView3 = findViewById(R.id.success_active_star3);
        ImageView inactiveStarView3 = findViewById(R.id.success_inactive_star_3);

        // Three stars shows all active; two shows the first two active and the third inactive. One
        // shows only the middle star active, between an inactive first and third.
        if (currentScore > 2) {
            inactiveStarView1.setVisibility(View.GONE);
            inactiveStarView2.setVisibility(View.GONE);
            inactiveStarView3.setVisibility(View.GONE);

            activeStarView1.setVisibility(View.VISIBLE);
            activeStarView2.setVisibility(View.VISIBLE);
            activeStarView3.setVisibility(View.VISIBLE);
        } else if (currentScore > 1) {
            inactiveStarView1.setVisibility(View.GONE);
            inactiveStarView2.setVisibility(View.GONE);
            inactiveStarView3.setVisibility(View.VISIBLE);

            activeStarView1.setVisibility(View.VISIBLE);
            activeStarView2.setVisibility(View.VISIBLE);
            activeStarView3.setVisibility(View.GONE);
        } else {
            inactiveStarView2.setVisibility(View.GONE);
            inactiveStarView1.setVisibility(View.VISIBLE);
            inactiveStarView3.setVisibility(View.VISIBLE);

            activeStarView2.setVisibility(View.VISIBLE);
            activeStarView1.setVisibility(View.GONE);
            activeStarView3.setVisibility(View.GONE);

        }

        ImageView buttonBack = findViewById(R.id.success_butn_back);
        ImageView buttonNext = findViewById(R.id.success_butn_next);
        ImageView buttonReplay = findViewById(R.id.success_butn_replay);


        buttonBack.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonReplay.setOnClickListener(this);

        // After the last level the next button is hidden and a congratulations toast shows
        // instead.
        if(SELECTEDLEVEL == 10){
            buttonNext.setVisibility(View.GONE);
            KToast.customBgTextToast(this, getString(R.string.congrats_you_finished_all_levels), 80, 4000, R.drawable.background_success_toast, null, 18, R.drawable.ic_success);
        }
    }

    /**
     * Keeps the images and options from reacting while a result overlay covers them.
     */
    private void disableBackgroundButtons() {
        image1.setEnabled(false);
        image2.setEnabled(false);
        option1.setEnabled(false);
        option2.setEnabled(false);
        option3.setEnabled(false);
        option4.setEnabled(false);
    }

    /**
     * Hides the images and options during the intro; makeButtonsVisible undoes exactly this set.
     */
    private void makeButtonsGone() {

        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        option1.setVisibility(View.GONE);
        option2.setVisibility(View.GONE);
        option3.setVisibility(View.GONE);
        option4.setVisibility(View.GONE);
    }

    private void makeButtonsVisible() {

        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);
        option1.setVisibility(View.VISIBLE);
        option2.setVisibility(View.VISIBLE);
        option3.setVisibility(View.VISIBLE);
        option4.setVisibility(View.VISIBLE);
    }

    /**
     * Rewinds first, so a quick second answer replays the sound from the start.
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
     * Plays the shared grow animation on v and, when it ends, the shrink animation, each for 200
     * ms. Both listeners are replaced on every call and capture that call's v.
     */
    public void growShrinkAnim(final View v) {
        growAnim.setDuration(200);
        shrinkAnim.setDuration(200);
        v.setAnimation(growAnim);
        growAnim.start();
        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setAnimation(shrinkAnim);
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
     * Posts the whole prefetch straight back to the UI thread, so doInBackground loads nothing
     * itself. Picasso's fetch runs asynchronously and delivers its callbacks on the main thread,
     * which keeps every loadingCount update on one thread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each URL is tried from the cache first and then from the network; every
                    // success adds one to loadingCount.
                    for (int i = 0; i < urls.length; i++) {
                        // Captured per loop step so the network retry reloads the URL that failed.
                        final int position = i;
                        Picasso.get()
                                .load(urls[i])
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .fetch(new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        loadingCount++;
                                        Log.v("Loaded.... " + loadingCount, "Success");
                                        // The last success after the intro delay starts play; if
                                        // the delay ends later, showGameDescriptionLayout starts
                                        // it instead.
                                        if (loadingCount >= questionsCount * 2 && isReady) {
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

                                    @Override
                                    public void onError(Exception e) {
                                        //Try again online if cache failed
                                        Picasso.get()
                                                .load(urls[position])
                                                .fetch(new Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        Log.v("Picasso 2", "Success");
                                                        loadingCount++;
                                                        if (loadingCount >= questionsCount * 2 && isReady) {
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

                                                    @Override
                                                    public void onError(Exception e) {
                                                        Log.v("Picasso", "Could not fetch image");
                                                        // A URL that fails from the network too sends the
                                                        // player home, and loadingCount then never reaches
                                                        // the target.
                                                        checkNetworkGoHome();
                                                    }


                                                });
                                    }
                                });
                    }

                }
            });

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
}
