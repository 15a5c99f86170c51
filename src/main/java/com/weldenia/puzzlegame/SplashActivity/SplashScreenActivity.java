/*
 * Picks five random shadow-matching questions and fills a 25-slot array with each question's image
 * followed by its four options in shuffled order. It then asks Picasso to prefetch every entry,
 * first from its cache only and, if that fails, again with its default network policy. Meanwhile
 * the title and logo animate in. After 2000 ms the games screen opens and the splash finishes,
 * unless onDestroy has already cancelled that pending start. The chosen question numbers stay in
 * the static rQuestions field of ShadowMatchingGameNewActivity.
 */
package com.weldenia.puzzlegame.SplashActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldenia.puzzlegame.HorizontalGames.HorizontalGamesActivity;
import com.weldenia.puzzlegame.R;
import com.weldenia.puzzlegame.ShadowMatchingGame.ShadowMatchingGameNewActivity;
import com.weldenia.puzzlegame.ShadowQuestionsAndOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SplashScreenActivity extends Activity {

    private ImageView splashLogo;
    private TextView titleText;
    /**
     * Five slots per question: slot i*5 holds the question and slots i*5+1 to i*5+4 hold its
     * options, so the third question (i=2) uses slots 10 to 14.
     */
    String[] urls;
    // Holds the delayed start of the games screen, which onDestroy cancels.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        ShadowMatchingGameNewActivity.prepareQuestions();


        // 25 is five questions times five images each, which matches the loop bound of 5 below.
        this.urls = new String[25];

        // Each returned number indexes questionsAndOptionsDynamicArray, both for the question and
        // for its four options in the loop.
        ShadowMatchingGameNewActivity.rQuestions = ShadowMatchingGameNewActivity.getRandomQuestions(5);

        for (int i = 0; i < 5; i++) {

            urls[0 + i * 5] = ShadowMatchingGameNewActivity.questionsAndOptionsDynamicArray[ShadowMatchingGameNewActivity.rQuestions.get(i)].getQuestion();


            // The first option is tagged 1 and the other three 0, so the tag keeps marking it
            // after the shuffle moves it.
            ShadowQuestionsAndOptions[] options = {

                    new ShadowQuestionsAndOptions(ShadowMatchingGameNewActivity.questionsAndOptionsDynamicArray[ShadowMatchingGameNewActivity.rQuestions.get(i)].getOption1(), 1),
                    new ShadowQuestionsAndOptions(ShadowMatchingGameNewActivity.questionsAndOptionsDynamicArray[ShadowMatchingGameNewActivity.rQuestions.get(i)].getOption2(), 0),
                    new ShadowQuestionsAndOptions(ShadowMatchingGameNewActivity.questionsAndOptionsDynamicArray[ShadowMatchingGameNewActivity.rQuestions.get(i)].getOption3(), 0),
                    new ShadowQuestionsAndOptions(ShadowMatchingGameNewActivity.questionsAndOptionsDynamicArray[ShadowMatchingGameNewActivity.rQuestions.get(i)].getOption4(), 0)

            };

            // Arrays.asList is backed by the array itself, so shuffling op reorders options in
            // place; that is why the reads from options[0] to options[3] below see the shuffled
            // order.
            List<ShadowQuestionsAndOptions> op = Arrays.asList(options);
            Collections.shuffle(op);


            urls[1 + i * 5] = options[0].getOption();
            urls[2 + i * 5] = options[1].getOption();
            urls[3 + i * 5] = options[2].getOption();
            urls[4 + i * 5] = options[3].getOption();


        }





        // urls must already be filled here, because the task's loop reads every slot.
        new LongOperation().execute("");

        splashLogo = findViewById(R.id.splash_logo);
        titleText = findViewById(R.id.puzzle_games_title_text);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/calabooseDEMO.otf");

        //title text font style
        titleText.setTypeface(myTypeface);
        //title text animation (top to bottom)
        Animation topToCenter = AnimationUtils.loadAnimation(this, R.anim.top_to_center);
        topToCenter.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the title at its end position once the animation stops instead of snapping back.
        topToCenter.setFillAfter(true);
        titleText.setAnimation(topToCenter);

        //logo image animation (left to right)
        Animation leftToCenter = AnimationUtils.loadAnimation(this, R.anim.translate_left_to_center_slow);
        leftToCenter.setInterpolator(new AccelerateDecelerateInterpolator());
        leftToCenter.setFillAfter(true);
        splashLogo.setAnimation(leftToCenter);

        //start HorizontalGamesActivity after 2 seconds
        // The Handler was created on the UI thread, so this runs there after 2000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(SplashScreenActivity.this, HorizontalGamesActivity.class));
                // Called right after startActivity so the slide transition applies to this switch.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // Removes the splash from the back stack, so Back from the games screen does not
                // return here.
                finish();

            }
        }, 2000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the 2 seconds pass opens no games screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The background step does no real work: it posts the fetch loop to the UI thread and returns
     * at once, while Picasso's fetch calls complete asynchronously.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... values) {
            runOnUiThread(new Runnable() {

                @Override

                public void run() {

                    for (int i=0; i<urls.length; i++) {

                         // A final copy of i, because the anonymous callback cannot capture the
                         // changing loop variable.
                         final int j = i;


                        Picasso
                                .get()
                                .load(urls[i])
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .fetch(new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        Log.v("Splash Loaded.... ","Success");
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // Second try without the offline policy, so Picasso may
                                        // now download the image; a failure here is only logged.
                                        Picasso.get()
                                                .load(urls[j])
                                                .fetch(new Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                        Log.v("Splash Picasso 2", "Success");
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        Log.v("Picasso", "Could not fetch image");
                                                    }
                                                });

                                    }
                                });

                    }
                }
            });
            // Nothing uses this result, since onPostExecute is empty.
            return "Executed";
        }


        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }
}
