/*
 * Runs one timed round of a picture quiz. onCreate sizes the round from SELECTEDLEVEL, draws
 * unused questions at random from a table of 41 image questions, and prefetches their images while
 * a three-second get-ready screen shows. The round starts only when the delay has passed and every
 * image has loaded. Each question shows an image with three to five shuffled number buttons; a tap
 * scores it, moves subLevel on and loads the next question. A countdown, shortened by ten seconds
 * per wrong answer, can end the round through timeUp; otherwise the last answer opens the success
 * panel, which saves stars and time, or the fail panel. Static fields carry the level choice, the
 * used-question history and the sounds between instances of the activity.
 */
package com.weldenia.puzzlegame.PathFinderGame;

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
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.weldenia.puzzlegame.AnalyticsTrackers;
import com.weldenia.puzzlegame.GlideSupport.BitmapViewBackgroundTarget;
import com.weldenia.puzzlegame.GoogleAnalyticHelper;
import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.LevelsActivity.GameDataPersistanceUtil;
import com.weldenia.puzzlegame.PathFinderQuestionAndOptions;
import com.weldenia.puzzlegame.R;
import com.weldenia.puzzlegame.SettingsUtil;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the click listener for every option button and for the buttons on both result panels, so
 * all taps go through onClick.
 */
public class PathFinderGameNewActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private PhotoView question1,question2;

    /**
     * Level to play, set before the activity starts and rewritten by the replay and next buttons.
     * It picks the round size in onCreate, and levels below 3 draw only from the first 14
     * questions of the table.
     */
    public static int SELECTEDLEVEL;
    /**
     * Copied from SELECTEDLEVEL on each tap in onClick and used for analytics, saving and the next
     * level. Because it is static, onCreate reads the value left by the previous round when it
     * sets counter.
     */
    private static int CURRENT_LEVEL;
    /**
     * Key passed to GameDataPersistanceUtil, together with the level, when a won round is saved.
     */
    public static int GAME_CODE;
    MyCountDownTimer myCountDownTimer;
    /**
     * Number of question images prefetched so far. onCreate resets it, and it is compared with
     * questionsCount to know when every image has arrived.
     */
    public static int loadingCount;
    private TextView option1,option2,option3,option4,option5;
    /**
     * Set to CURRENT_LEVEL - 1 in onCreate; showQuestionAndOptions preloads the following table
     * image only while it is below 40.
     */
    private int counter;
    /**
     * Index into rQuestions of the question on screen. Each answer moves it on by one, and the
     * round ends when it reaches questionsCount.
     */
    int subLevel=0;
    Boolean loadAnotherLayout=false;
    /**
     * Option values of the current question, shuffled before they are written to the buttons.
     */
    private int[] optionsArray;
    private TextView gameNumText,getReadyText,timeDisplayText,givenTimeText,
            secondsText, wrongAnsSeconds,descriptionText,infoToClearLevel,progressBarinsideText;
    private ImageView checkMark;
    PhotoViewAttacher photoViewAttacher;
    /**
     * Round length in milliseconds. onCreate sets 90 seconds for levels 1 to 10, so these 60
     * seconds stay only for any other level.
     */
    private long timerLimit=60*1000;
    private ProgressBar spinner;
    private int progressStatus1, progressPercentage;
    private boolean showProgressBar;
    private BootstrapProgressBar stripedProgressBar;
    /**
     * Question table built by prepareQuestions; entry i holds question i + 1.
     */
    private PathFinderQuestionAndOptions[] questionsAndOptionsDynamicArray ;
    RelativeLayout quesDisplay1,mainLayout;
    private LinearLayout failRootLayout,successRootLayout;
    /**
     * Remaining time minus the penalty at the last tick; initSuccessCase subtracts it from
     * timerLimit to get the time taken.
     */
    private long timeFinished;
    /**
     * Questions per round and right answers needed to win. These defaults stay only when
     * SELECTEDLEVEL is outside 1 to 10.
     */
    private int questionsCount=5;
    private int targetScore=3;
    /**
     * score counts the right answers given in this round.
     */
    private int score=0,currentScore=0;
    /**
     * Milliseconds taken off the countdown, growing by 10000 per wrong answer. onTick subtracts it
     * from the timer's own remaining time, because the timer itself is never restarted.
     */
    long penalty;
    /**
     * Set once the round is over, by the last answer or by the timer. It keeps onTick and onFinish
     * from calling timeUp again.
     */
    boolean flag;
    // Set by an answer and cleared when the next question shows, so a second tap in between
    // counts for nothing.
    boolean answered;
    /**
     * Created once and kept in static fields, so later instances of the activity reuse the same
     * players.
     */
    private static MediaPlayer failSound;
    private static MediaPlayer sucessSound;
    /**
     * Becomes true when the three-second get-ready delay ends. The round starts only when this
     * flag is set and loadingCount has also reached questionsCount.
     */
    boolean isReady;

    /**
     * Scales from nothing to full size and back. The pivot is the absolute point 50, 50 in the
     * view's pixels, not its centre. growShrinkAnim shares these two objects across all calls.
     */
    final ScaleAnimation growAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 50f, 50f);
    final ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 50f, 50f);

    /**
     * Image links of the chosen questions, in round order, for LongOperation to prefetch.
     */
    String[] urls;
    ArrayList<String[]> chunks=new ArrayList<>();
    int chunkIndex=0;
    /**
     * Question indices already used. It is static, so it survives from round to round, and
     * getRandomQuestions avoids these indices until onCreate clears the list.
     */
    static ArrayList<Integer> randomQuestions=new ArrayList<>();
    /**
     * The round's chosen question indices, in the order they are asked.
     */
    ArrayList<Integer> rQuestions;

    String q1quesUrl ,q2quesUrl ,q3quesUrl ,q4quesUrl ,q5quesUrl ,q6quesUrl ,q7quesUrl ,q8quesUrl ,q9quesUrl ,q10quesUrl ,
            q11quesUrl ,q12quesUrl ,q13quesUrl, q14quesUrl,q15quesUrl,q16quesUrl,q17quesUrl,q18quesUrl,q19quesUrl,q20quesUrl,
            q21quesUrl,q22quesUrl,q23quesUrl,q24quesUrl,q25quesUrl,q26quesUrl,q27quesUrl,q28quesUrl,q29quesUrl,q30quesUrl,
            q31quesUrl,q32quesUrl,q33quesUrl,q34quesUrl,q35quesUrl,q36quesUrl,q37quesUrl,q38quesUrl,q39quesUrl,q40quesUrl,
            q41quesUrl;

    /**
     * Option values per question. Questions with fewer than five options leave the later slots
     * unset and pass 0 for them to the table.
     */
    int q1opt1 , q1opt2 , q1opt3 , q2opt1 , q2opt2 , q2opt3 , q3opt1 , q3opt2 , q3opt3 , q4opt1 , q4opt2 , q4opt3 , q5opt1 ,
            q5opt2 , q5opt3 , q6opt1 , q6opt2 , q6opt3 , q7opt1 , q7opt2 , q7opt3 , q8opt1 , q8opt2 , q8opt3 , q9opt1 , q9opt2 ,
            q9opt3 , q10opt1 , q10opt2 , q10opt3 , q11opt1 , q11opt2 , q11opt3 , q12opt1 , q12opt2 , q12opt3 , q12opt4 ,
            q13opt1 , q13opt2 , q13opt3 , q14opt1 , q14opt2 , q14opt3 , q15opt1 , q15opt2 , q15opt3 , q15opt4 , q16opt1 ,
            q16opt2 , q16opt3 , q16opt4 , q17opt1 , q17opt2 , q17opt3 , q18opt1 , q18opt2 , q18opt3 , q18opt4 , q18opt5 ,
            q19opt1 , q19opt2 , q19opt3 , q19opt4 , q19opt5 , q20opt1 , q20opt2 , q20opt3 , q20opt4 , q20opt5 , q21opt1 ,
            q21opt2 , q21opt3 , q21opt4 , q21opt5 , q22opt1 , q22opt2 , q22opt3 , q22opt4 , q22opt5 , q23opt1 , q23opt2 ,
            q23opt3 , q23opt4 , q24opt1 , q24opt2 , q24opt3 , q24opt4 , q24opt5 , q25opt1 , q25opt2 , q25opt3 , q25opt4 ,
            q25opt5 , q26opt1 , q26opt2 , q26opt3 , q26opt4 , q27opt1 , q27opt2 , q27opt3 , q27opt4 , q27opt5 ,
            q28opt1, q28opt2, q28opt3, q28opt4, q29opt1, q29opt2, q29opt3, q30opt1, q30opt2, q30opt3, q30opt4, q31opt1,
            q31opt2 , q31opt3 , q31opt4 , q31opt5 , q32opt1 , q32opt2 , q32opt3 , q32opt4 , q32opt5 , q33opt1 , q33opt2 ,
            q33opt3 , q33opt4 , q33opt5 , q34opt1 , q34opt2 , q34opt3 , q34opt4 , q34opt5 , q35opt1 , q35opt2 , q35opt3 ,
            q35opt4 , q35opt5 , q36opt1 , q36opt2 , q36opt3 , q36opt4 , q36opt5 , q37opt1 , q37opt2 , q37opt3 , q37opt4 ,
            q37opt5 , q38opt1 , q38opt2 , q38opt3 , q38opt4 , q38opt5 , q39opt1 , q39opt2 , q39opt3 , q39opt4 , q39opt5 ,
            q40opt1 , q40opt2 , q40opt3 , q40opt4 , q40opt5 , q41opt1 , q41opt2 , q41opt3 , q41opt4 , q41opt5 ;

    /**
     * Value of the right option for each question. onClick compares it with the number shown on
     * the tapped button.
     */
    int q1answer , q2answer , q3answer , q4answer , q5answer , q6answer, q7answer, q8answer , q9answer, q10answer ,
            q11answer, q12answer , q13answer, q14answer, q15answer ,q16answer,q17answer,q18answer,q19answer,
            q20answer, q21answer,q22answer,q23answer,q24answer,q25answer, q26answer,q27answer,q28answer, q29answer ,
            q30answer , q31answer, q32answer, q33answer , q34answer, q35answer,q36answer,q37answer,q38answer,
            q39answer,q40answer,q41answer;

/**
 * Main-thread handler for the delayed steps between questions and for the delayed showing of the
 * options.
 */
Handler handler=new Handler();
/**
 * isInternetErrorDispalyed is set by checkNetworkGoHome, so a network error is handled only once,
 * however many image loads fail.
 */
boolean wrongAsn , isInternetErrorDispalyed;

    /**
     * Wires up the views, sizes the round from SELECTEDLEVEL, picks the questions and starts
     * prefetching their images. It then shows the get-ready screen or, for levels below 1, starts
     * the round at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window made full screen before the content view is set.
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_path_finder_game_new);
        // The background is decoded at 500 by 900 pixels rather than at the drawable's full size.
        Glide.with(getApplicationContext())
                .load(R.drawable.main_gradient_bg)
                .asBitmap()
                .override(500,900)
                .into((ImageView) findViewById(R.id.main_bg));
        isInternetErrorDispalyed=false;
        context = this;
        spinner = findViewById(R.id.progressBar);
        loadingCount=0;
        isReady=false;
        question1 = findViewById(R.id.question_1);
        question2=findViewById(R.id.question_2);
        option1 = findViewById(R.id.option_1);
        option2 = findViewById(R.id.option_2);
        option3 = findViewById(R.id.option_3);
        option4 = findViewById(R.id.option4);
        option4.setVisibility(View.GONE);
        option5= findViewById(R.id.option_5);
        AdView mAdView = findViewById(R.id.adView);
        // An ad is requested only if the layout has an ad view.
        if (mAdView != null)
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        applyCalabooseFont(option1);
        applyCalabooseFont(option2);
        applyCalabooseFont(option3);
        applyCalabooseFont(option4);
        applyCalabooseFont(option5);
        quesDisplay1 = findViewById(R.id.question_display);

        photoViewAttacher=new PhotoViewAttacher(question1);
        loadBackgroundWithGlide(quesDisplay1,R.drawable.frame);
        loadBackgroundWithGlide(question1,R.drawable.image_holder);

        gameNumText = findViewById(R.id.game_num_text);
        getReadyText = findViewById(R.id.text_get_ready);
        timeDisplayText = findViewById(R.id.text_num);
        secondsText = findViewById(R.id.seconds);
        givenTimeText=findViewById(R.id.text_given_time);
        checkMark= findViewById(R.id.correct_answer_tick);
        wrongAnsSeconds=findViewById(R.id.wrong_ans_text);

        wrongAnsSeconds.setText("WRONG");

        applyCalabooseFont(wrongAnsSeconds);
        descriptionText= findViewById(R.id.description);
        infoToClearLevel=findViewById(R.id.text_info_to_clear_level);
        stripedProgressBar = findViewById(R.id.progress_striped_animated);
        progressBarinsideText=findViewById(R.id.progressBarinsideText);
        successRootLayout=findViewById(R.id.success_case_root_layout);
        failRootLayout=findViewById(R.id.fail_case_root_layout);
        successRootLayout.setVisibility(View.GONE);
        failRootLayout.setVisibility(View.GONE);

        makeButtonsGone();

        // Levels 1 to 10 all get 90 seconds. The question count grows from 5 to 8, and the target
        // stays two below it: level 5, for example, asks 7 questions and needs 5 right.
        if (SELECTEDLEVEL == 1) {
            timerLimit=90*1000;
            questionsCount=5;
            targetScore=3;
        } else if (SELECTEDLEVEL == 2) {
            timerLimit=90*1000;
            questionsCount=5;
            targetScore=3;
        } else if (SELECTEDLEVEL == 3) {
            timerLimit=90*1000;
            questionsCount=6;
            targetScore=4;
        } else if (SELECTEDLEVEL == 4) {

            timerLimit=90*1000;
            questionsCount=6;
            targetScore=4;
        } else if (SELECTEDLEVEL == 5) {
            timerLimit=90*1000;
            questionsCount=7;
            targetScore=5;
        } else if (SELECTEDLEVEL == 6) {
            timerLimit=90*1000;
            questionsCount=7;
            targetScore=5;
        } else if (SELECTEDLEVEL == 7) {
            timerLimit=90*1000;
            questionsCount=8;
            targetScore=6;
        } else if (SELECTEDLEVEL == 8) {
            timerLimit=90*1000;
            questionsCount=8;
            targetScore=6;
        } else if (SELECTEDLEVEL == 9) {
            timerLimit=90*1000;
            questionsCount=8;
            targetScore=6;
        } else if (SELECTEDLEVEL == 10) {
            timerLimit=90*1000;
            questionsCount=8;
            targetScore=6;
        }

        // questionsCount - 2 equals targetScore for every level set above and for the defaults, so
        // the target shown matches the one checked at the end.
        String target="TARGET SCORE : "+(questionsCount-2);
        givenTimeText.setText(target);


        // setting the questions and options set
        urls=new String[questionsCount  ];

        // The table must exist before its length is read for the random range below.
        prepareQuestions();

        counter= CURRENT_LEVEL-1;
        // Levels 1 and 2 draw from indices 0 to 13 only, because getRandomQuestions picks below
        // randomRange - 1. Other levels draw from indices 0 to 39 of the 41 entries.
        int randomRange=questionsAndOptionsDynamicArray.length;
        if (SELECTEDLEVEL<3){
            randomRange=15;
        }
        // Only randomRange - 1 indices can be picked; start over when too few unused ones remain
        if(randomQuestions.size()>randomRange-1-questionsCount){
            // Example for level 1: there are 14 usable indices and 5 questions, so the history is
            // cleared once it holds more than 9. Without this clear, getRandomQuestions would
            // never finish once fewer than 5 unused indices remained.
            randomQuestions.clear();
        }

        // rQuestions is null on a fresh instance, so the round's questions are chosen here once;
        // showQuestionAndOptions then reuses them.
        if(rQuestions==null){
            rQuestions=getRandomQuestions(questionsCount  );
        }

        // urls follows the same order as rQuestions, so the images prefetched are exactly those of
        // the questions the round will ask.
        for(int i=0;i<questionsCount  ;i++){
            urls[i]=questionsAndOptionsDynamicArray[rQuestions.get(i)].getQuestion();
        }

        // Starts the prefetch; loadingCount rises as each image arrives.
        new LongOperation().execute("");

        subLevel=0;
        score=0;

        // The players are created only for the first instance and reused afterwards.
        if(sucessSound==null){
            sucessSound=MediaPlayer.create(context,R.raw.correct_sound);
        }
        if(failSound==null){
            failSound=MediaPlayer.create(context,R.raw.fail_sound_1);
        }
        // Level 1 and above show the get-ready screen and wait for the images. Any lower level
        // starts the round at once, without waiting for the prefetch.
        if(SELECTEDLEVEL>=1){
            showGameDescriptionLayout();
        }else {
            timeDisplayText.setVisibility(View.GONE);
            getReadyText.setVisibility(View.GONE);
            secondsText.setVisibility(View.GONE);
            givenTimeText.setVisibility(View.GONE);
            applyCalabooseFont(progressBarinsideText);
            applyCalabooseFont(infoToClearLevel);
            applyCalabooseFont(descriptionText);
            // Rebuilds the table with the same contents; rQuestions keeps the indices already
            // picked.
            prepareQuestions();
            startProgressBar();
            showQuestionAndOptions(SELECTEDLEVEL);
        }
        // The listeners are attached last, and the options stay hidden until the round starts.
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option5.setOnClickListener(this);
    }

    /**
     * Loads a drawable as a bitmap and sets it as the view's background through
     * BitmapViewBackgroundTarget, not as image content.
     */
    private void loadBackgroundWithGlide(View v, int drawable){

        Glide.with(getApplicationContext()).load(drawable).asBitmap().into(new BitmapViewBackgroundTarget(v));
    }


    /**
     * Shows the get-ready screen with the round length. After three seconds it sets isReady and
     * starts the round if every image has already loaded; if not, the fetch callback that brings
     * loadingCount to questionsCount starts it instead.
     */
    private void showGameDescriptionLayout(){
        gameNumText.setVisibility(View.GONE);
        checkMark.setVisibility(View.GONE);
        wrongAnsSeconds.setVisibility(View.GONE);
        infoToClearLevel.setVisibility(View.GONE);

        applyCalabooseFont(getReadyText);
        applyCalabooseFont(secondsText);
        applyCalabooseFont(timeDisplayText);
        applyCalabooseFont(givenTimeText);
        applyCalabooseFont(progressBarinsideText);
        applyCalabooseFont(descriptionText);
        // Example: a timerLimit of 90000 shows "90 Sec".
        progressBarinsideText.setText(String.valueOf(timerLimit/1000)+" Sec");

        // This runnable and the fetch callbacks both run on the main thread, one after another.
        // Whichever of them runs after both conditions hold is the one that starts the round.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isReady=true;
                if(loadingCount>=questionsCount  ) {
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
     * Creates the typeface from the font asset on every call and applies it to the given view.
     */
    private void applyCalabooseFont(TextView v){
        v.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/calabooseDEMO.otf"));
    }

    /**
     * Shows the question at subLevel of rQuestions. It resets the feedback views and button
     * backgrounds, loads the image, preloads the next table entry into the second view, shuffles
     * the options onto the first three to five buttons, and sets their visibility 100 ms later.
     */
    private void showQuestionAndOptions(int level) {
        answered = false;

        wrongAnsSeconds.setVisibility(View.GONE);
        checkMark.setVisibility(View.GONE);
        applyCalabooseFont(gameNumText);
        gameNumText.setVisibility(View.VISIBLE);
        // Example: subLevel 0 in a round of 5 shows "1/5".
        gameNumText.setText(String.valueOf(subLevel+1)+"/"+String.valueOf(questionsCount));

        // Clears the correct or wrong background left on a button by the previous answer.
        option1.setBackgroundResource(R.drawable.button_default);
        option2.setBackgroundResource(R.drawable.button_default);
        option3.setBackgroundResource(R.drawable.button_default);
        option4.setBackgroundResource(R.drawable.button_default);
        option5.setBackgroundResource(R.drawable.button_default);

        int randomRange=questionsAndOptionsDynamicArray.length;
        if (SELECTEDLEVEL<3){
            randomRange=15;
        }
        // rQuestions is already set by onCreate at this point, so clearing here only shrinks the
        // shared history for later rounds.
        if(randomQuestions.size()>randomRange-questionsCount){
            randomQuestions.clear();
        }

        if(rQuestions==null){
            rQuestions=getRandomQuestions(questionsCount);
        }
        // Loads from the cache first. If the network retry also fails, the player is sent back to
        // the games list.
        imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getQuestion(), question1,false);

        // Loads the image of the next table entry, not the next question of the round, into
        // question2. Picks stay below randomRange - 1, so the index plus one is still inside the
        // table, and a failure of this load is ignored.
        if(counter < 40) {
            imageLodingWithPicasso(questionsAndOptionsDynamicArray[rQuestions.get(subLevel)+1].getQuestion(), question2,true);
        }
        // Kept final so the delayed runnable below can read it.
        final int noOfOptionsAvailable=questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getNoOfOptions();
        // Builds the option list from as many getters as the question has options, which leaves
        // out the 0 placeholders.
        if(noOfOptionsAvailable==3){
            optionsArray= new int[]{ questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption1(),questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption2(),
                    questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption3()};
        }else if(noOfOptionsAvailable==4){
            optionsArray= new int[]{ questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption1(),questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption2(),
                    questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption3(),questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption4()};
        }else if(noOfOptionsAvailable==5){
            optionsArray= new int[]{ questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption1(),questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption2(),
                    questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption3(),questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption4(),questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getOption5()};
        }
        // Shuffles in place. The button order changes each time, but the answer check compares
        // values, so it is not affected.
        RandomizeArray(optionsArray);

        // Buttons beyond the option count keep their old text; optionsAvailable hides them.
        if (noOfOptionsAvailable==3){
            option1.setText(String.valueOf(optionsArray[0]));
            option2.setText(String.valueOf(optionsArray[1]));
            option3.setText(String.valueOf(optionsArray[2]));
        } else if (noOfOptionsAvailable==4){
            option1.setText(String.valueOf(optionsArray[0]));
            option2.setText(String.valueOf(optionsArray[1]));
            option3.setText(String.valueOf(optionsArray[2]));
            option4.setText(String.valueOf(optionsArray[3]));
        }else if (noOfOptionsAvailable==5){
        option1.setText(String.valueOf(optionsArray[0]));
        option2.setText(String.valueOf(optionsArray[1]));
        option3.setText(String.valueOf(optionsArray[2]));
        option4.setText(String.valueOf(optionsArray[3]));
        option5.setText(String.valueOf(optionsArray[4]));
    }

        // Button visibility is applied 100 ms later on the main handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                optionsAvailable(noOfOptionsAvailable);
            }
        },100);
    }

    /**
     * Shows the first n option buttons and hides the rest, for n of 3, 4 or 5; any other count
     * leaves visibility unchanged.
     */
    private void optionsAvailable(int noOfOptionsAvailable){
        if (noOfOptionsAvailable==3){
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.GONE);
            option5.setVisibility(View.GONE);
        }else if (noOfOptionsAvailable==4){
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option5.setVisibility(View.GONE);
        }else if (noOfOptionsAvailable==5){
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option5.setVisibility(View.VISIBLE);
        }
    }

    // Picks distinct question indices that were not used in earlier rounds
    private ArrayList<Integer> getRandomQuestions(int counters){

        ArrayList<Integer> questions=new ArrayList<>();
        Random rand = new Random();

        int count=0;
        // Uses the same range rule as onCreate, so levels below 3 stay within the first 15
        // entries.
        int randomRange=questionsAndOptionsDynamicArray.length;
        if (SELECTEDLEVEL<3){
            randomRange=15;
        }
        while(count<counters) {
            // nextInt(randomRange - 1) gives 0 to randomRange - 2, for example 0 to 13 below level
            // 3. This keeps the plus-one preload index in showQuestionAndOptions inside the table.
            int pick = rand.nextInt(randomRange-1);

            // A pick already taken in this round or held in the history is retried. count--
            // followed by count++ leaves count unchanged, so the loop runs until counters new
            // indices have been found.
            if(!questions.contains(pick) && !randomQuestions.contains(pick)) {
                questions.add(pick);
                // Recorded in the shared history at once, so later rounds skip it.
                randomQuestions.add(pick);
            }else{
                count--;
            }

            count++;

        }
        return questions;
    }

    /**
     * Tries the image from Picasso's cache first and, if that fails, from the network with the
     * error drawable as fallback. A network failure calls checkNetworkGoHome only for the visible
     * question, not for the hidden preload.
     */
    private void imageLodingWithPicasso(final String url, final ImageView view, final boolean isHiddenQuestion){

        Picasso.get().load(url).networkPolicy(NetworkPolicy.OFFLINE).into(view, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                //Try again online if cache failed
                Picasso.get()
                        .load(url)
                        .error(R.drawable.error)
                        .into(view, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Log.v("Picasso","Could not fetch image");
                                if(!isHiddenQuestion) {
                                    checkNetworkGoHome();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Logs a network-error event, shows a toast, stops the countdown, and after two seconds
     * replaces this screen with the games list. The flag makes any later call return at once.
     */
    private void checkNetworkGoHome(){
        if(isInternetErrorDispalyed){
            return;
        }
        isInternetErrorDispalyed=true;

        AnalyticsTrackers.initialize(getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("NETWORK_ERROR",""+CURRENT_LEVEL,"");

        KToast.customBgTextToast(this,getString(R.string.you_are_not_connected)+"\n"+getString(R.string.redirecting_to_games), Gravity.CENTER, 1000, R.drawable.background_error_toast,null,18,R.drawable.error);

        // Cancelled so that timeUp cannot open the fail panel while the redirect is pending.
        if(myCountDownTimer!=null){
            myCountDownTimer.cancel();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, HorizontalGamesActivity.class));
                finish();
            }
        },2000);
    }

    /**
     * Shuffles in place by swapping each position with a random position anywhere in the array,
     * and returns the same array. Example: for {2, 3, 1}, i = 0 with randomPosition 2 gives {1, 3,
     * 2}. A position may swap with itself and stay unchanged.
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
     * Fills the per-question fields and packs them into the table. Each entry takes the image
     * link, the answer, five option slots with 0 in the unused ones, and the option count of 3, 4
     * or 5.
     */
    private void prepareQuestions(){
        q1quesUrl ="https://images.example/path_level1.png";
        q1answer =1;
        q1opt1 =2;q1opt2 =3;q1opt3 =1;

        q2quesUrl ="https://images.example/path_level2.png";
        q2answer =1;
        q2opt1 =2;q2opt2 =3;q2opt3 =1;

        q3quesUrl ="https://images.example/path_level3.png";
        q3answer =1;
        q3opt1 =2;q3opt2 =3;q3opt3 =1;

        q4quesUrl ="https://images.example/path_level4.png";
        q4answer =3;
        q4opt1 =2;q4opt2 =3;q4opt3 =1;

        q5quesUrl ="https://images.example/path_level5.png";
        q5answer =1;
        q5opt1 =2;q5opt2 =3;q5opt3 =1;

        q6quesUrl ="https://images.example/path_level6.png";
        q6answer =1;
        q6opt1 =2;q6opt2 =3;q6opt3 =1;

        q7quesUrl ="https://images.example/path_level7.png";
        q7answer =3;
        q7opt1 =2;q7opt2 =3;q7opt3 =1;

        q8quesUrl ="https://images.example/path_level8.png";
        q8answer =3;
        q8opt1 =2;q8opt2 =3;q8opt3 =1;

        q9quesUrl ="https://images.example/path_level9.png";
        q9answer =2;
        q9opt1 =1;q9opt2 =3;q9opt3 =2;

        q10quesUrl ="https://images.example/path_level10.png";
        q10answer =3;
        q10opt1 =2;q10opt2 =3;q10opt3 =1;

        q11quesUrl ="https://images.example/path_level11.png";
        q11answer =2;
        q11opt1 =2;q11opt2 =3;q11opt3 =1;

        q12quesUrl ="https://images.example/path_level12.png";
        q12answer =1;
        q12opt1 =3;q12opt2 =4;q12opt3 =1;q12opt4 =2;

        q13quesUrl ="https://images.example/path_level13.png";
        q13answer =1;
        q13opt1 =2;q13opt2 =3;q13opt3 =1;

        q14quesUrl ="https://images.example/path_level14.png";
        q14answer =2;
        q14opt1 =2;q14opt2 =3;q14opt3 =1;

        q15quesUrl ="https://images.example/path_level15.png";
        q15answer =2;
        q15opt1 =3;q15opt2 =4;q15opt3 =1;q15opt4 =2;

        q16quesUrl ="https://images.example/path_level16.png";
        q16answer =2;
        q16opt1 =3;q16opt2 =4;q16opt3 =1;q16opt4 =2;

        q17quesUrl ="https://images.example/path_level17.png";
        q17answer =3;
        q17opt1 =2;q17opt2 =3;q17opt3 =1;

        q18quesUrl ="https://images.example/path_level18.png";
        q18answer =2;
        q18opt1 =5;q18opt2 =2;q18opt3 =1;q18opt4 =3;q18opt5 =4;

        q19quesUrl ="https://images.example/path_level19.png";
        q19answer =5;
        q19opt1 =5;q19opt2 =2;q19opt3 =1;q19opt4 =3;q19opt5 =4;

        q20quesUrl ="https://images.example/path_level20.png";
        q20answer =2;
        q20opt1 =5;q20opt2 =2;q20opt3 =1;q20opt4 =3;q20opt5 =4;

        q21quesUrl ="https://images.example/path_level21.png";
        q21answer =2;
        q21opt1 =5;q21opt2 =2;q21opt3 =1;q21opt4 =3;q21opt5 =4;

        q22quesUrl ="https://images.example/path_level22.png";
        q22answer =2;
        q22opt1 =5;q22opt2 =2;q22opt3 =1;q22opt4 =4;q22opt5 =3;

        q23quesUrl ="https://images.example/path_level23.png";
        q23answer =3;
        q23opt1 =1;q23opt2 =2;q23opt3 =3;q23opt4 =4;

        q24quesUrl ="https://images.example/path_level24.png";
        q24answer =1;
        q24opt1 =5;q24opt2 =2;q24opt3 =1;q24opt4 =4;q24opt5 =3;

        q25quesUrl ="https://images.example/path_level25.png";
        q25answer =4;
        q25opt1 =5;q25opt2 =2;q25opt3 =1;q25opt4 =4;q25opt5 =3;

        q26quesUrl ="https://images.example/path_level26.png";
        q26answer =2;
        q26opt1 =3;q26opt2 =2;q26opt3 =1;q26opt4 =4;

        q27quesUrl ="https://images.example/path_level27.png";
        q27answer =4;
        q27opt1 =5;q27opt2 =2;q27opt3 =1;q27opt4 =4;q27opt5 =3;

        q28quesUrl ="https://images.example/path_level28.png";
        q28answer =1;
        q28opt1 =3;q28opt2 =2;q28opt3 =1;q28opt4 =4;

        q29quesUrl ="https://images.example/path_level29.png";
        q29answer =2;
        q29opt1 =3;q29opt2 =2;q29opt3 =1;

        q30quesUrl ="https://images.example/path_level30.png";
        q30answer =1;
        q30opt1 =3;q30opt2 =2;q30opt3 =1;q30opt4 =4;

        q31quesUrl ="https://images.example/path_level31.png";
        q31answer =3;
        q31opt1 =5;q31opt2 =3;q31opt3 =1;q31opt4 =4;q31opt5 =2;

        q32quesUrl ="https://images.example/path_level32.png";
        q32answer =4;
        q32opt1 =5;q32opt2 =3;q32opt3 =1;q32opt4 =4;q32opt5 =2;

        q33quesUrl ="https://images.example/path_level33.png";
        q33answer =1;
        q33opt1 =5;q33opt2 =3;q33opt3 =1;q33opt4 =4;q33opt5 =2;

        q34quesUrl ="https://images.example/path_level34.png";
        q34answer =4;
        q34opt1 =5;q34opt2 =3;q34opt3 =1;q34opt4 =4;q34opt5 =2;

        q35quesUrl ="https://images.example/path_level35.png";
        q35answer =4;
        q35opt1 =5;q35opt2 =3;q35opt3 =1;q35opt4 =4;q35opt5 =2;

        q36quesUrl ="https://images.example/path_level36.png";
        q36answer =4;
        q36opt1 =5;q36opt2 =3;q36opt3 =1;q36opt4 =4;q36opt5 =2;

        q37quesUrl ="https://images.example/path_level37.png";
        q37answer =2;
        q37opt1 =5;q37opt2 =3;q37opt3 =2;q37opt4 =4;q37opt5 =1;

        q38quesUrl ="https://images.example/path_level38.png";
        q38answer =2;
        q38opt1 =5;q38opt2 =3;q38opt3 =2;q38opt4 =4;q38opt5 =1;

        q39quesUrl ="https://images.example/path_level39.png";
        q39answer =4;
        q39opt1 =5;q39opt2 =3;q39opt3 =2;q39opt4 =4;q39opt5 =1;

        q40quesUrl ="https://images.example/path_level40.png";
        q40answer =4;
        q40opt1 =5;q40opt2 =3;q40opt3 =2;q40opt4 =4;q40opt5 =1;

        q41quesUrl ="https://images.example/path_level41.png";
        q41answer =2;
        q41opt1 =5;q41opt2 =3;q41opt3 =2;q41opt4 =4;q41opt5 =1;


        // Entry i is question i + 1. The last argument must match the number of filled option
        // slots, because showQuestionAndOptions reads exactly that many getters.
        questionsAndOptionsDynamicArray=new PathFinderQuestionAndOptions[]{ new PathFinderQuestionAndOptions(q1quesUrl, q1answer,q1opt1, q1opt2 , q1opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q2quesUrl, q2answer,q2opt1, q2opt2 , q2opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q3quesUrl, q3answer,q3opt1, q3opt2 , q3opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q4quesUrl, q4answer,q4opt1, q4opt2 , q4opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q5quesUrl, q5answer,q5opt1, q5opt2 , q5opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q6quesUrl, q6answer,q6opt1, q6opt2 , q6opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q7quesUrl, q7answer,q7opt1, q7opt2 , q7opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q8quesUrl, q8answer,q8opt1, q8opt2 , q8opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q9quesUrl, q9answer,q9opt1, q9opt2 , q9opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q10quesUrl, q10answer,q10opt1, q10opt2 , q10opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q11quesUrl, q11answer,q11opt1, q11opt2 , q11opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q12quesUrl, q12answer,q12opt1, q12opt2 , q12opt3 , q12opt4,0, 4),
                new PathFinderQuestionAndOptions(q13quesUrl, q13answer,q13opt1, q13opt2 , q13opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q14quesUrl, q14answer,q14opt1, q14opt2 , q14opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q15quesUrl, q15answer,q15opt1, q15opt2 , q15opt3 , q15opt4 ,0, 4),
                new PathFinderQuestionAndOptions(q16quesUrl, q16answer,q16opt1, q16opt2 , q16opt3 , q16opt4 ,0, 4),
                new PathFinderQuestionAndOptions(q17quesUrl, q17answer,q17opt1, q17opt2 , q17opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q18quesUrl, q18answer,q18opt1, q18opt2 , q18opt3 , q18opt4 ,q18opt5,5),
                new PathFinderQuestionAndOptions(q19quesUrl, q19answer,q19opt1, q19opt2 , q19opt3 , q19opt4 ,q19opt5,5),
                new PathFinderQuestionAndOptions(q20quesUrl, q20answer,q20opt1, q20opt2 , q20opt3 , q20opt4 ,q20opt5,5),
                new PathFinderQuestionAndOptions(q21quesUrl, q21answer,q21opt1, q21opt2 , q21opt3 , q21opt4 ,q21opt5,5),
                new PathFinderQuestionAndOptions(q22quesUrl, q22answer,q22opt1, q22opt2 , q22opt3 , q22opt4 ,q22opt5,5),
                new PathFinderQuestionAndOptions(q23quesUrl, q23answer,q23opt1, q23opt2 , q23opt3 , q23opt4 ,0, 4),
                new PathFinderQuestionAndOptions(q24quesUrl, q24answer,q24opt1, q24opt2 , q24opt3 , q24opt4 ,q24opt5,5),
                new PathFinderQuestionAndOptions(q25quesUrl, q25answer,q25opt1, q25opt2 , q25opt3 , q25opt4 ,q25opt5,5),
                new PathFinderQuestionAndOptions(q26quesUrl, q26answer,q26opt1, q26opt2 , q26opt3 , q26opt4 ,0, 4),
                new PathFinderQuestionAndOptions(q27quesUrl, q27answer,q27opt1, q27opt2 , q27opt3 , q27opt4 ,q27opt5,5),
                new PathFinderQuestionAndOptions(q28quesUrl, q28answer,q28opt1, q28opt2 , q28opt3 , q28opt4 ,0, 4),
                new PathFinderQuestionAndOptions(q29quesUrl, q29answer,q29opt1, q29opt2 , q29opt3 ,0, 0,3),
                new PathFinderQuestionAndOptions(q30quesUrl, q30answer,q30opt1, q30opt2 , q30opt3 , q30opt4 ,0, 4),
                new PathFinderQuestionAndOptions(q31quesUrl, q31answer,q31opt1, q31opt2 , q31opt3 , q31opt4 , q31opt5,5),
                new PathFinderQuestionAndOptions(q32quesUrl, q32answer,q32opt1, q32opt2 , q32opt3 , q32opt4 , q32opt5,5),
                new PathFinderQuestionAndOptions(q33quesUrl, q33answer,q33opt1, q33opt2 , q33opt3 , q33opt4 , q33opt5,5),
                new PathFinderQuestionAndOptions(q34quesUrl, q34answer,q34opt1, q34opt2 , q34opt3 , q34opt4 , q34opt5,5),
                new PathFinderQuestionAndOptions(q35quesUrl, q35answer,q35opt1, q35opt2 , q35opt3 , q35opt4 , q35opt5,5),
                new PathFinderQuestionAndOptions(q36quesUrl, q36answer,q36opt1, q36opt2 , q36opt3 , q36opt4 , q36opt5,5),
                new PathFinderQuestionAndOptions(q37quesUrl, q37answer,q37opt1, q37opt2 , q37opt3 , q37opt4 , q37opt5,5),
                new PathFinderQuestionAndOptions(q38quesUrl, q38answer,q38opt1, q38opt2 , q38opt3 , q38opt4 , q38opt5,5),
                new PathFinderQuestionAndOptions(q39quesUrl, q39answer,q39opt1, q39opt2 , q39opt3 , q39opt4 , q39opt5,5),
                new PathFinderQuestionAndOptions(q40quesUrl, q40answer,q40opt1, q40opt2 , q40opt3 , q40opt4 , q40opt5,5),
                new PathFinderQuestionAndOptions(q41quesUrl, q41answer,q41opt1, q41opt2 , q41opt3 , q41opt4 , q41opt5,5)
        };

    }

    /**
     * Handles the option buttons and the result-panel buttons. An option's text is parsed back
     * into a number and compared with the answer of the question at subLevel.
     */
    @Override
    public void onClick(View v) {

        // Stays 0 once subLevel has passed the last question, when there is no question left to
        // check against.
        int answerOfCurrentLevel = 0;

        if (subLevel < questionsCount  ) {
            answerOfCurrentLevel = questionsAndOptionsDynamicArray[rQuestions.get(subLevel)].getAnswer();
        }

        // Copied on every tap, so the result buttons and the analytics see the level being played.
        CURRENT_LEVEL = SELECTEDLEVEL;

        switch (v.getId()) {
            case R.id.option_1:
                if (Integer.parseInt(option1.getText().toString()) == answerOfCurrentLevel) {
                    correctAnswer(option1);
                } else {
                    wrongAnswer(option1);
                }
                break;
            case R.id.option_2:
                if (Integer.parseInt(option2.getText().toString()) == answerOfCurrentLevel) {
                    correctAnswer(option2);
                } else {
                    wrongAnswer(option2);
                }
                break;
            case R.id.option_3:
                if (Integer.parseInt(option3.getText().toString()) == answerOfCurrentLevel) {
                    correctAnswer(option3);
                } else {
                    wrongAnswer(option3);
                }
                break;
            case R.id.option4:
                if (Integer.parseInt(option4.getText().toString()) == answerOfCurrentLevel) {
                    correctAnswer(option4);
                } else {
                    wrongAnswer(option4);
                }
                break;
            case R.id.option_5:
                if (Integer.parseInt(option5.getText().toString()) == answerOfCurrentLevel) {
                    correctAnswer(option5);
                } else {
                    wrongAnswer(option5);
                }
                break;

            // Both back buttons return to the games list.
            case R.id.fail_butn_back:
            case R.id.success_butn_back:
                Intent intent = new Intent(context, HorizontalGamesActivity.class);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                startActivity(intent);
                finish();
                break;
            // Replay restarts this activity on the same level. The new instance picks fresh
            // questions that avoid the shared history.
            case R.id.fail_butn_replay:
            case R.id.success_butn_replay:
                Intent intentRestart = new Intent(context, PathFinderGameNewActivity.class);
                SELECTEDLEVEL = CURRENT_LEVEL;
                startActivity(intentRestart);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();

                break;
            // Starts this activity on the following level; initSuccessCase hides this button on
            // level 10.
            case R.id.success_butn_next:

                Intent nextLevel = new Intent(context, PathFinderGameNewActivity.class);

                SELECTEDLEVEL = CURRENT_LEVEL + 1;

                startActivity(nextLevel);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                break;
        }
    }

    /**
     * Stops the countdown so it cannot call timeUp after leaving, then opens the games list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(myCountDownTimer!=null) {
            myCountDownTimer.cancel();
        }
        Intent nextLevel = new Intent(context, HorizontalGamesActivity.class);

        startActivity(nextLevel);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Marks the tapped button and counts the point. It then either ends the round, or slides the
     * question frame out and back in before showing the next question.
     */
    private void correctAnswer(View correctView){
        if (answered)
            return;
        answered = true;
        correctView.setBackgroundResource(R.drawable.button_correct);
        // subLevel moves on before the end check, so after the fifth answer of five it equals
        // questionsCount.
        subLevel++;
        score++;
        if(SettingsUtil.sound){
            correctSound();
        }
        if (subLevel == questionsCount  ) {

            // Setting flag stops the timer's callbacks from calling timeUp after the round has
            // ended.
            flag=true;
            // Example: with 8 questions and a target of 6, the round is won with 6 right answers
            // even after two misses.
            if(score>=targetScore){
                checkMark.setVisibility(View.VISIBLE);
                growShrinkAnim(checkMark);
                // Two nested 300 ms delays let the tick animation play before the success panel
                // appears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkMark.setVisibility(View.GONE);
                                initSuccessCase();}
                        },300);
                    }
                },300);
            }else{
                initFailCase();
            }
            if(myCountDownTimer!=null) {
                myCountDownTimer.cancel();
            }
        } else {
            checkMark.setVisibility(View.VISIBLE);
            growShrinkAnim(checkMark);
            // After 300 ms the frame slides out. 300 ms later it slides back in with the next
            // question, and showing that question clears answered so taps count again.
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
                    },300);
                }
            },300);
        }
    }

    /**
     * Works like correctAnswer but adds no point, and takes 10 seconds off the remaining time
     * through penalty.
     */
    private void wrongAnswer(View wrongView){
        if (answered)
            return;
        answered = true;
        wrongView.setBackgroundResource(R.drawable.button_wrong);
        // The timer is not restarted; onTick subtracts the running total, so two misses, for
        // example, show 20 seconds less.
        penalty+=10000;
        subLevel++;
        if(SettingsUtil.sound){
            failSound();
        }
        if (subLevel == questionsCount  ) {
            flag=true;
            // A round can still be won on a wrong last answer if enough earlier answers were
            // right.
            if(score>=targetScore){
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
                        },300);
                    }
                },300);
            }else{
                initFailCase();
            }
            if(myCountDownTimer!=null) {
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
                    },300);
                }
            },300);
        }
    }

    /**
     * Ends the round on timeout: fills the bar, plays the fail sound, shows a toast and opens the
     * fail panel.
     */
    private void timeUp(){
        if(myCountDownTimer!=null) {
            myCountDownTimer.cancel();
        }
        stripedProgressBar.setProgress(100);

        if(SettingsUtil.sound){
            failSound();
        }
        String message= getString(R.string.whoops_time_up);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        initFailCase();
    }

    /**
     * Logs the failure, disables the question and option views, and slides in the fail panel
     * showing right answers over questions. Its back and replay buttons are routed to onClick.
     */
    private void initFailCase(){
        if(myCountDownTimer!=null) {
            myCountDownTimer.cancel();
        }
        AnalyticsTrackers.initialize(getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("PATH_F",""+CURRENT_LEVEL,"");

        disableBackgroundButtons();
        successRootLayout.setVisibility(View.GONE);
        failRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));


        //INIT VIEWS
        TextView levelFailedText = findViewById(R.id.fail_level_failed_text);
        TextView currentScoreText = findViewById(R.id.fail_current_answers);
        TextView scoreValue = findViewById(R.id.fail_score_value);
        TextView scoreTextTag = findViewById(R.id.fail_score_text);
        TextView highScoreValue = findViewById(R.id.fail_high_score_value);
        TextView highScoreText = findViewById(R.id.fail_high_score_text);


        applyCalabooseFont(levelFailedText);
        applyCalabooseFont(currentScoreText);
        applyCalabooseFont(scoreValue);
        applyCalabooseFont(scoreTextTag);
        applyCalabooseFont(highScoreValue);
        applyCalabooseFont(highScoreText);


        //INIT TEXTS
        int currentScore= score;
        // Example: 2 right answers out of 5 shows "2/5".
        String scoreVal=""+currentScore +"/"+questionsCount;
        currentScoreText.setText(scoreVal);


        //INIT BUTTONS
        ImageView butnBack = findViewById(R.id.fail_butn_back);
        ImageView butnReplay2 = findViewById(R.id.fail_butn_replay);

        butnBack.setOnClickListener(this);
        butnReplay2.setOnClickListener(this);

    }

    /**
     * Works out the stars and the time taken and saves them. It then shows the success panel with
     * the score and stars, and routes the panel's buttons to onClick.
     */
    private void initSuccessCase(){
        // timeFinished is the penalised remaining time at the last tick, so 90000 - 50000, for
        // example, gives 40000 ms; penalties count as time taken.
        long timeTaken=timerLimit-timeFinished;
        if(myCountDownTimer!=null) {
            myCountDownTimer.cancel();
        }
        // One star is lost per miss: 8 of 8 right gives 3, 7 of 8 gives 2 and 6 of 8 gives 1. A
        // win allows at most two misses at every configured level, so stars stays between 1 and 3.
        int stars=3-(questionsCount-score);
        AnalyticsTrackers.initialize(getApplicationContext());
        new GoogleAnalyticHelper().trackEvent("PATH_S",""+CURRENT_LEVEL,""+stars);

        // Stores the stars and time taken under this game code and level.
        GameDataPersistanceUtil.saveGameLevel(this,GAME_CODE,CURRENT_LEVEL,stars,timeTaken);
        GameDataPersistanceUtil.getGameScore(this,GAME_CODE,CURRENT_LEVEL);
        disableBackgroundButtons();
        successRootLayout.setVisibility(View.VISIBLE);
        failRootLayout.setVisibility(View.GONE);
        successRootLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_center));

        //INITING THE VIEWS
        TextView successLevelText = findViewById(R.id.success_level_complete_text);
        TextView currentScoreText = findViewById(R.id.success_current_answers);
        TextView scoreValue = findViewById(R.id.success_score_value);
        TextView scoreTextTag = findViewById(R.id.success_score_text);
        TextView highScoreValue = findViewById(R.id.success_high_score_value);
        TextView highScoreText = findViewById(R.id.success_high_score_text);

        currentScoreText.setText(score+"/"+questionsCount);


        //INITING STAR RATING

        ImageView success_active_star1 = findViewById(R.id.success_active_star1);
        ImageView success_inactive_star_1 = findViewById(R.id.success_inactive_star_1);
        ImageView success_active_star2 = findViewById(R.id.success_active_star2);
        ImageView success_inactive_star_2 = findViewById(R.id.success_inactive_star_2);
        ImageView success_active_star3 = findViewById(R.id.success_active_star3);
        ImageView success_inactive_star_3 = findViewById(R.id.success_inactive_star_3);

        // Three stars shows all three active stars. Two stars shows the first two active and the
        // third inactive. Otherwise only the middle active star shows, between two inactive ones.
        if (stars > 2) {
            success_inactive_star_1.setVisibility(View.GONE);
            success_inactive_star_2.setVisibility(View.GONE);
            success_inactive_star_3.setVisibility(View.GONE);
            success_active_star1.setVisibility(View.VISIBLE);
            success_active_star2.setVisibility(View.VISIBLE);
            success_active_star3.setVisibility(View.VISIBLE);
        } else if (stars > 1) {
            success_inactive_star_1.setVisibility(View.GONE);
            success_inactive_star_2.setVisibility(View.GONE);
            success_inactive_star_3.setVisibility(View.VISIBLE);
            success_active_star1.setVisibility(View.VISIBLE);
            success_active_star2.setVisibility(View.VISIBLE);
            success_active_star3.setVisibility(View.GONE);
        } else {
            success_inactive_star_2.setVisibility(View.GONE);
            success_inactive_star_1.setVisibility(View.VISIBLE);
            success_inactive_star_3.setVisibility(View.VISIBLE);
            success_active_star2.setVisibility(View.VISIBLE);
            success_active_star1.setVisibility(View.GONE);
            success_active_star3.setVisibility(View.GONE);
        }


        //FONT SETTING
        applyCalabooseFont(successLevelText);
        applyCalabooseFont(currentScoreText);
        applyCalabooseFont(scoreValue);
        applyCalabooseFont(scoreTextTag);
        applyCalabooseFont(highScoreValue);
        applyCalabooseFont(highScoreText);


        //INIT BUTTONS
        ImageView success_butn_back = findViewById(R.id.success_butn_back);
        ImageView success_butn_next = findViewById(R.id.success_butn_next);
        ImageView success_butn_replay = findViewById(R.id.success_butn_replay);

        success_butn_back.setOnClickListener(this);
        success_butn_next.setOnClickListener(this);
        success_butn_replay.setOnClickListener(this);

        // Level 10 is the last level, so the next button is hidden and a finishing toast shows
        // instead.
        if(SELECTEDLEVEL==10){
            success_butn_next.setVisibility(View.GONE);
            KToast.customBgTextToast(this,getString(R.string.congrats_you_finished_all_levels),Gravity.BOTTOM, 4000, R.drawable.background_success_toast,null,18,R.drawable.ic_success);
        }

    }

    /**
     * Stops taps on the question and option views once a result panel is up.
     */
    private void disableBackgroundButtons(){

        question1.setEnabled(false);
        option1.setEnabled(false);
        option2.setEnabled(false);
        option3.setEnabled(false);
        option4.setEnabled(false);
        option5.setEnabled(false);
    }

    /**
     * Hides the question image and the first four option buttons while the get-ready screen shows.
     */
    private void makeButtonsGone() {
        question1.setVisibility(View.GONE);

        option1.setVisibility(View.GONE);
        option2.setVisibility(View.GONE);
        option3.setVisibility(View.GONE);
        option4.setVisibility(View.GONE);
    }

    /**
     * Shows the question and the first four buttons when the round starts; optionsAvailable then
     * sets which options stay visible.
     */
    private void makeButtonsVisible() {
        question1.setVisibility(View.VISIBLE);
        option1.setVisibility(View.VISIBLE);
        option2.setVisibility(View.VISIBLE);
        option3.setVisibility(View.VISIBLE);
        option4.setVisibility(View.VISIBLE);
    }


    /**
     * Starts the prefetch of every image in the round. doInBackground posts the work straight to
     * the main thread, where Picasso fetches each link from its cache first and from the network
     * second, and each success raises loadingCount.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for(int w=0;w<urls.length;w++) {
                        final int finalW = w;
                        // fetch fills Picasso's cache without a target view, so
                        // showQuestionAndOptions can later load the image with the offline policy.
                        Picasso.get().load(urls[w]).networkPolicy(NetworkPolicy.OFFLINE).fetch(new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                loadingCount++;
                                Log.v("Loaded.... "+loadingCount , "Success");

                                // The success that brings the count to questionsCount starts the
                                // round, but only if the get-ready delay has already ended. If it
                                // has not, the delayed runnable in showGameDescriptionLayout
                                // starts the round instead.
                                if (loadingCount >= questionsCount) {
                                    if (isReady) {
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
                                // Retries the same link without the offline policy, so it can come
                                // from the network.
                                Picasso.get().load(urls[finalW]).fetch(new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        Log.v("Picasso 2","Success");
                                        loadingCount++;
                                        if (loadingCount >= questionsCount) {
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
                                        Log.v("Picasso","Could not fetch image");
                                        // An image that cannot be fetched at all would keep the
                                        // count below questionsCount, and the round would never
                                        // start, so the session ends here.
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
        protected void onPreExecute() {}

        @Override
        protected void onProgressUpdate(Void... values) {}
    }
    /**
     * Counts the round down, drives the progress bar and the seconds label, and applies the
     * wrong-answer penalty.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Skipped when the round has already ended, either by the last answer or by an earlier
            // timeUp.
            if(!flag) {
                timeUp();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Example: with timerLimit 90000, 60000 ms left and a penalty of 20000, tempFinished
            // is 40000, finished is 50000 and the bar shows 55.
            double totalTime=timerLimit;
            long tempFinished=millisUntilFinished-penalty;
            timeFinished=tempFinished;
            progressBarinsideText.setText(String.valueOf(tempFinished/1000)+" SEC");
            double finished= totalTime-tempFinished;
            double prg=(finished/totalTime)*100;

            // With penalties the bar can reach the end well before onFinish, so the round ends
            // here once it reads 99 or more. flag then stops onFinish from calling timeUp again.
            if(stripedProgressBar.getProgress()>=99 && !flag){
                flag=true;
                timeUp();
            }else{
                // Capped because a large penalty can push finished past totalTime: for example,
                // 15000 ms left with a 30000 penalty gives 105000 finished and 116 percent.
                if(prg>100){
                    prg=100;
                }
                stripedProgressBar.setProgress((int)prg);
            }
        }
    }

    /**
     * Starts the round clock. Every path that starts the round calls this just before showing the
     * first question.
     */
    private void startProgressBar(){
        // The round's countdown, ticking once a second.
        myCountDownTimer = new MyCountDownTimer(timerLimit, 1000);
        myCountDownTimer.start();
    }

    /**
     * Rewinds to the start so that each answer replays the whole clip on the shared player.
     */
    public void correctSound(){
        sucessSound.seekTo(0);
        sucessSound.start();
    }
    public void failSound(){
        failSound.seekTo(0);
        failSound.start();
    }


    /**
     * Plays a 200 ms grow and then a 200 ms shrink on the view, by switching to the shrink
     * animation in the grow animation's end listener. The listeners are replaced on every call, so
     * the view passed most recently is the one that shrinks.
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
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                v.setAnimation(shrinkAnim);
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
}
