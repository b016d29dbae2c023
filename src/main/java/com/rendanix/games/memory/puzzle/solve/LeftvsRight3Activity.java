/*
 * Runs a timed memory game. A grid pairs randomly drawn images with distinct letters for the
 * player to memorize; then one half of a pair is shown and the player must tap its partner in a
 * reshuffled grid. One CountDownTimer ticking every 500 ms drives both phases through
 * timeLeftInMillisceonds and timeCounter: it switches from the memorize layout (hideOptions) to
 * the answer layout (showOptions), and calls progress_end when the answer time runs out. A right
 * tap scores and starts the next round through setQuestion, while a wrong tap or a timeout leads
 * to gameOver, which stores the best score per category and level and shows a result dialog. The
 * static gridMode is shared with GridAdapter, which decides what each cell shows and records the
 * correct cell in rightansview.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;

public class LeftvsRight3Activity extends Activity {
    public AdView adView;
    private Bundle bundle;
    public TextView txtScore;
    private CountDownTimer countDownTimer;
    private boolean timerRunning;
    private boolean canShowOptions;
    /**
     * Remaining time on the whole-game countdown. It is rewritten on every tick and used by
     * startTimer as the length of the next CountDownTimer. It starts at 60,001,000 ms, so onFinish
     * is far off and rounds end through the per-phase checks in onTick instead.
     */
    private long timeLeftInMillisceonds = 60001000;
    /**
     * Remaining time when the current phase began, so elapsed phase time is timeCounter minus
     * timeLeftInMillisceonds. setQuestion resets it when a round starts, and onTick resets it when
     * the answer phase starts.
     */
    private long timeCounter = timeLeftInMillisceonds;
    /**
     * Phase lengths in ms, replaced in init according to level. Dividing by the 500 ms tick gives
     * the progress bar's step count, for example 4000 / 500 = 8 steps.
     */
    private int timeForQuestionDisplay = 2000;
    private int timeForOptionsDisplay = 3000;
    private ProgressBar progressBar;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private final String pref = "MyPref";
    /**
     * Count of right answers in this game; it is the value compared with and saved as the stored
     * high score.
     */
    private int Score = 0;
    private String level = "";
    private MediaPlayer gameover_music, level_unlocked_music;
    /**
     * True once a dialog has been shown, so onResume and the right-answer callback skip startTimer
     * and the clock stays stopped behind it. Only the quit dialog's Cancel sets it back to false.
     */
    private boolean IsDialogOpen = false;
    private int width, height;
    /**
     * Set by gameOver so the delayed call in progress_end does not open a second result dialog.
     */
    private boolean flag = false;
    /**
     * Set by progress_end so the result dialog's title shows the time-up text.
     */
    private boolean timeUp = false;
    /**
     * Number of image-letter pairs in the current round, drawn per level in hideOptions.
     */
    int no_of_objects;
    /**
     * gridMode is the grid mode read by GridAdapter: 5 while memorizing, 0 or 1 during the answer phase.
     */
    public static int gridMode, pickIndex, questionIndex;
    TextView questxt, qtxt, whotxt;
    ImageView qimg;
    /**
     * The answer-grid cell whose tag matches ans. GridAdapter.getView finds it, and it is painted
     * green after a miss or a timeout.
     */
    View rightansview;
    /**
     * String form of the right answer, compared with cell tags: an image resource id in mode 0 or
     * a letter in mode 1.
     */
    String ans;
    Random random;
    GridView gridView, gridans;
    GridAdapter gridAdapter;
    ArrayList<Integer> gridimgs;
    ArrayList<Character> gridalphabets;
    /**
     * Maps each image resource id to its letter in the order drawn; insertion order lets
     * showOptions pick one pair by a single index.
     */
    LinkedHashMap<Integer, Character> hashMap;
    LinearLayout linearLayout;
    ConsentInformation consentInformation;
    /**
     * While true, onBackPressed does nothing. It is set during the last progress step of the
     * answer phase and during the wait before gameOver after a wrong tap.
     */
    private boolean doubleDialog = false;

    /**
     * Order matters here: init reads the level, progress bar and preferences before setQuestion
     * builds the first round and startTimer starts the clock, and EUCONSENT_DEMO1 below reads
     * sharedPreferences set up in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leftvs_right3);

        whotxt = (TextView) findViewById(R.id.whotxt);
        gridView = (GridView) findViewById(R.id.grid1);
        gridans = (GridView) findViewById(R.id.gridans);
        linearLayout = (LinearLayout) findViewById(R.id.relques);
        questxt = (TextView) findViewById(R.id.questxt);
        qimg = (ImageView) findViewById(R.id.qimg);
        qtxt = (TextView) findViewById(R.id.qtxt);
        MobileAds.initialize(this, getResources().getString(R.string.appid));

        // Screen width and height are kept for sizing the progress bar, the question image and the
        // grid cells.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        Log.e("Screen height: ", height + "");
        Log.e("Screen Width: ", width + "");

        View view = findViewById(R.id.topLayout);
        view.setBackgroundResource(MainActivity.getTopBackground(MainActivity.selected_category));
        flag = false;
        IsDialogOpen = false;

        init();
        setQuestion();
        startTimer();

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout llBanner = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner view is added only when a network is connected; its listener below is
        // attached either way.
        if (isNetworkAvailable())
            llBanner.addView(adView);
        llBanner.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        // A loaded native ad is inflated into its own view, filled by populateAppInstallAdView,
        // and replaces whatever the placeholder frame held.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // This local adView is the native ad view and shadows the banner field.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);

            }

        });
        // The banner is loaded only from here, after the native ad fails, and it reuses the
        // adRequest built by Req_Admob. The native load is itself started by Req_Admob, so
        // adRequest is already set when this callback runs.
        adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("&&&&&&nat  " + errorCode, "failed");
                        adView.loadAd(adRequest);
                    }


                }
        ).build();
        // Argument 1 makes Req_Admob also start the native ad load once the consent state is
        // settled.
        EUCONSENT_DEMO1(1);


        // The banner container is hidden when its ad fails and shown again when one loads.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&Ban", "Failed");
                llBanner.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                llBanner.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });


        gridans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Disabling the answer grid at once stops a second tap from scoring twice or
                // racing the delayed callbacks; setQuestion enables it again.
                gridans.setEnabled(false);

                // The clicked cell's tag is the string GridAdapter built from its image id or
                // letter, in the same form as ans, so equality means the player picked the partner
                // of the shown item.
                if (view.getTag().toString().equals(ans)) {
                    view.setBackgroundColor(getResources().getColor(R.color.green));

                    Score++;
                    txtScore.setText("" + Score);

                    // The clock is stopped so the 500 ms pause is not counted against the next
                    // round.
                    stopTimer();
                    // The 500 ms delay lets the green mark show before the next round; the timer
                    // restarts from the time it stopped at, unless the quit dialog opened
                    // meanwhile, whose Cancel restarts it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!IsDialogOpen)
                                startTimer();
                            setQuestion();
                        }
                    }, 500);
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.red));
                    // rightansview was recorded while the answer grid was drawn, so the right
                    // choice is shown next to the wrong one before the game ends.
                    rightansview.setBackgroundColor(getResources().getColor(R.color.green));
                    stopTimer();
                    // Back is ignored until the game-over dialog shows.
                    doubleDialog = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameOver();
                        }
                    }, 500);
                }
                Log.e("nnnnn", "..viewtag.." + view.getTag().toString());
            }
        });

    }


    /**
     * Called from onTick when the answer phase runs past its time. It freezes the grid and the
     * clock, marks the right cell, and after one second ends the game unless gameOver has already
     * run and set flag.
     */
    private void progress_end() {
        gridans.setEnabled(false);
        stopTimer();
        timeUp = true;
        rightansview.setBackgroundColor(getResources().getColor(R.color.green));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag == false)
                    gameOver();
            }
        }, 1000);

    }

    /**
     * Starts a new round. hideOptions builds and shows the memorize grid, and timeCounter is reset
     * to the current remaining time so onTick measures the memorize phase from this point. The
     * bar's max uses integer division, so medium's 3800 ms gives 3800 / 500 = 7 steps.
     */
    public void setQuestion() {
        hideOptions();
        gridans.setEnabled(true);
        doubleDialog = false;
        timeCounter = timeLeftInMillisceonds;
        progressBar.setMax((timeForQuestionDisplay / 500));
    }


    /**
     * Needs a "level" extra in the launching Intent. A value other than easy, medium or hard keeps
     * the default 2000 ms and 3000 ms phase lengths.
     */
    private void init() {
        bundle = getIntent().getExtras();
        level = bundle.getString("level");

        if (level.equals("easy")) {
            timeForQuestionDisplay = 4000;
            timeForOptionsDisplay = 3000;
        } else if (level.equals("medium")) {
            timeForQuestionDisplay = 3800;
            timeForOptionsDisplay = 3500;
        } else if (level.equals("hard")) {
            timeForQuestionDisplay = 3500;
            timeForOptionsDisplay = 3200;
        }


        sharedPreferences = getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is 2% of the screen height, for example (int) (1920 * 0.02) = 38 px on a 1920 px
        // tall screen.
        progressBar.getLayoutParams().height = (int) (height * 0.02);
        txtScore = (TextView) findViewById(R.id.txtScore);

        // check screen sizes and adjust text sizes
        int layout_size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Smaller sizes only change the question texts.
        if (layout_size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            whotxt.setTextSize(40);
            qtxt.setTextSize(40);
            questxt.setTextSize(40);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(39);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(26);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(36);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(26);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(36);
            ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
            // The back image is set to 55 dp, converted to pixels with the screen density.
            imgBack.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            imgBack.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 60);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params);
        } else if (layout_size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            whotxt.setTextSize(28);
            qtxt.setTextSize(28);
            questxt.setTextSize(28);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(31);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(21);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(30);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(21);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(30);
            ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
            imgBack.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            imgBack.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 45);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params);
        } else {
            questxt.setTextSize(22);
            whotxt.setTextSize(25);
            qtxt.setTextSize(25);
        }

        // The back image goes through onBackPressed, so it gets the same quit dialog and the same
        // doubleDialog block as the system back key.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each start cancels the running CountDownTimer and builds a new one from the remaining time
     * onTick last stored, so stopping and starting resumes the clock rather than resetting it. It
     * ticks every 500 ms, and onFinish ends the game when the whole count runs out.
     */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The new timer runs for whatever time the last tick left, so each restart resumes the
        // count.
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillisceonds = millisUntilFinished;
                // In the memorize phase the bar fills one step per 500 ms. Once more than
                // timeForQuestionDisplay has passed since timeCounter, the answer grid takes over
                // and timeCounter restarts at the current time. With easy's 4000 ms and
                // timeCounter at 60,001,000, the switch comes on the first tick below 59,997,000.
                if (canShowOptions) {
                    progressBar.setMax((timeForQuestionDisplay / 500));
                    //checking if timeLeftInMillisceonds is less than the difference between actual time and time allocated for question display
                    if (timeLeftInMillisceonds < (timeCounter - timeForQuestionDisplay)) {
                        timeCounter = timeLeftInMillisceonds;
                        showOptions();
                        progressBar.setProgress((timeForQuestionDisplay / 500));
                    } else {
                        // The cast applies to the difference before the division, so 1500 ms
                        // elapsed gives step 3.
                        progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
                    }
                } else {
                    // In the answer phase the same bar is rescaled to the options length, for
                    // example 3000 / 500 = 6 steps on easy.
                    progressBar.setMax(((timeForOptionsDisplay) / 500));

                    //checking if timeLeftInMillisceonds is less than the difference between actual time and time allocated for options display
                    if (timeLeftInMillisceonds < (timeCounter - timeForOptionsDisplay)) {
                        progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
                        progress_end();
                    } else {
                        // When the bar stands one step short of full, for example step 5 of 6 on
                        // easy, it stops advancing and back presses are blocked until the timeout
                        // above fires. Any earlier step clears the block and advances the bar.
                        if (progressBar.getProgress() == (((timeForOptionsDisplay) / 500) - 1)) {
                            doubleDialog = true;
                        } else {
                            doubleDialog = false;
                            progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                gameOver();
            }
        }.start();
        timerRunning = true;
    }


    /**
     * Ends the game. It stops the clock, reads the per-category unlock thresholds, updates the
     * stored best score, and builds a non-cancellable result dialog whose emoji and music depend
     * on how Score compares with percentages of the threshold.
     */
    private void gameOver() {
        doubleDialog = false;
        flag = true;
        stopTimer();

        // Each lock array holds one score threshold per category and is indexed by
        // MainActivity.selected_category.
        TypedArray ta = getResources().obtainTypedArray(R.array.easylocks);
        int n = ta.length();
        Integer[] easylocks = new Integer[n];
        for (int i = 0; i < n; ++i) {
            easylocks[i] = ta.getInteger(i, 0);
        }
        ta.recycle();

        for (int i = 0; i < easylocks.length; i++
                ) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);
        }


        TypedArray ta1 = getResources().obtainTypedArray(R.array.mediumlocks);
        int n1 = ta1.length();
        Integer[] mediumlocks = new Integer[n1];
        for (int i = 0; i < n1; ++i) {
            mediumlocks[i] = ta1.getInteger(i, 0);
        }
        ta1.recycle();

        for (int i = 0; i < mediumlocks.length; i++
                ) {
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumlocks[i]);
        }

        // The high-score key is the Category extra plus E, M or H, for easy, medium, or any other
        // level. The old value is read before the save below, so unlockLevel can tell whether this
        // game is the first to reach the threshold.
        final int oldHighScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E"
                : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0);

        boolean unlockLevel;
        // Only easy and medium games can unlock a level; for hard this is always false.
        unlockLevel = ((level.equals("easy") && oldHighScore < easylocks[MainActivity.selected_category]) || (level.equals("medium") && oldHighScore < mediumlocks[MainActivity.selected_category]));

        // The stored score is replaced only when this game beats it; commit writes it before the
        // dialog reads it back.
        if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0) < Score) {
            editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), Score);
            editor.commit();
        }


        final Dialog dialog = new Dialog(LeftvsRight3Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A default language code containing "en" gets the first dialog layout, and every other
        // language gets the second.
        String lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", lang);
        if (lang.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }
        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + Score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0));
        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
        if (timeUp == true) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        }

        int emoji_id;
        Integer[] emojis;

        // Tiers are checked in order: Score below lock × poor / 100, then the good and better
        // percentages, else best, all in integer arithmetic. For a lock of 20 and a poor value of
        // 40 the cut is 8, so a score of 7 lands in the poor tier. Easy games use easylocks and
        // every other level uses mediumlocks.
        if (level.equals("easy")) {
            if (Score < ((easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100)) {
                TypedArray a = getResources().obtainTypedArray(R.array.poor_emoji);
                int n2 = a.length();
                emojis = new Integer[n2];
                for (int i = 0; i < n2; ++i) {
                    int id = a.getResourceId(i, 0);
                    emojis[i] = id;
                }
                a.recycle();
                // One emoji is picked at random from the tier's array; Random.nextInt throws if
                // that array is empty.
                emoji_id = emojis[new Random().nextInt(emojis.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Score < ((easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100)) {
                TypedArray a = getResources().obtainTypedArray(R.array.good_emoji);
                int n2 = a.length();
                emojis = new Integer[n2];
                for (int i = 0; i < n2; ++i) {
                    int id = a.getResourceId(i, 0);
                    emojis[i] = id;
                }
                a.recycle();
                emoji_id = emojis[new Random().nextInt(emojis.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Score < ((easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100)) {
                TypedArray a = getResources().obtainTypedArray(R.array.better_emoji);
                int n2 = a.length();
                emojis = new Integer[n2];
                for (int i = 0; i < n2; ++i) {
                    int id = a.getResourceId(i, 0);
                    emojis[i] = id;
                }
                a.recycle();
                emoji_id = emojis[new Random().nextInt(emojis.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray a = getResources().obtainTypedArray(R.array.best_emoji);
                int n2 = a.length();
                emojis = new Integer[n2];
                for (int i = 0; i < n2; ++i) {
                    int id = a.getResourceId(i, 0);
                    emojis[i] = id;
                }
                a.recycle();
                emoji_id = emojis[new Random().nextInt(emojis.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            if (Score < ((mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100)) {
                TypedArray a = getResources().obtainTypedArray(R.array.poor_emoji);
                int n2 = a.length();
                emojis = new Integer[n2];
                for (int i = 0; i < n2; ++i) {
                    int id = a.getResourceId(i, 0);
                    emojis[i] = id;
                }
                a.recycle();
                emoji_id = emojis[new Random().nextInt(emojis.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Score < ((mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100)) {
                TypedArray a = getResources().obtainTypedArray(R.array.good_emoji);
                int n2 = a.length();
                emojis = new Integer[n2];
                for (int i = 0; i < n2; ++i) {
                    int id = a.getResourceId(i, 0);
                    emojis[i] = id;
                }
                a.recycle();
                emoji_id = emojis[new Random().nextInt(emojis.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Score < ((mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100)) {
                TypedArray a = getResources().obtainTypedArray(R.array.better_emoji);
                int n2 = a.length();
                emojis = new Integer[n2];
                for (int i = 0; i < n2; ++i) {
                    int id = a.getResourceId(i, 0);
                    emojis[i] = id;
                }
                a.recycle();
                emoji_id = emojis[new Random().nextInt(emojis.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray a = getResources().obtainTypedArray(R.array.best_emoji);
                int n2 = a.length();
                emojis = new Integer[n2];
                for (int i = 0; i < n2; ++i) {
                    int id = a.getResourceId(i, 0);
                    emojis[i] = id;
                }
                a.recycle();
                emoji_id = emojis[new Random().nextInt(emojis.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emoji_id);
        // Home closes the dialog and finishes this screen, returning to whatever lies below it.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        // Back opens the level list, passing on the same extras so the category is kept.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
                Intent i = new Intent(LeftvsRight3Activity.this, LevelsActivity.class);
                i.putExtras(getIntent().getExtras());
                startActivity(i);
            }
        });
        // Play again starts a fresh instance of this screen with the same extras, showing
        // MainActivity's interstitial first when one exists.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                Intent i = new Intent(LeftvsRight3Activity.this, LeftvsRight3Activity.class);
                i.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(i);
            }
        });

        // Only the buttons can close the result dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        gameover_music.start();
        // The dialog is not shown on a finishing activity, and IsDialogOpen then stays false.
        if (!isFinishing()) {
            dialog.show();
            IsDialogOpen = true;
        }

        // unlockLevel means the old best was below the threshold, so the unlocked label and sound
        // appear only in the game that first reaches it. The game-over music is stopped so the two
        // sounds do not overlap.
        if (level.equals("easy") && Score >= easylocks[MainActivity.selected_category] && unlockLevel) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        } else if (level.equals("medium") && Score >= mediumlocks[MainActivity.selected_category] && unlockLevel) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        }
    }

    /**
     * Switches the round to the answer phase. It hides the memorize grid, shows the question row
     * and the answer grid, and picks a random direction and a random pair.
     */
    private void showOptions() {
        // A zero height collapses the instruction text; hideOptions gives it 10% of the screen
        // height again.
        questxt.getLayoutParams().height = 0;
        canShowOptions = false;
        gridView.setEnabled(true);
        gridView.setVisibility(View.INVISIBLE);
        gridans.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        qimg.setVisibility(View.VISIBLE);
        qtxt.setVisibility(View.VISIBLE);

        // 0 asks with a letter and answers with images; 1 asks with an image and answers with
        // letters. GridAdapter reads gridMode in getView, so it must be set before the adapter is
        // attached below.
        gridMode = random.nextInt(2);
        Log.e("nnnnn", "...." + gridMode);
        switch (gridMode) {
            case 0:
                //q-text a-image
                qimg.setVisibility(View.GONE);
                // questionIndex is drawn within the map size, so it always names one drawn pair.
                questionIndex = random.nextInt(hashMap.size());

                qtxt.setText(" " + (hashMap.values().toArray()[questionIndex].toString()));
                // keySet and values of a LinkedHashMap iterate in insertion order, so the same
                // index questionIndex picks one image-letter pair from both.
                ans = hashMap.keySet().toArray()[questionIndex].toString();
                // Both lists are shuffled independently, so the answer grid's order differs from
                // the memorize grid. Mode 0 shows only images and mode 1 only letters, so the
                // pairing is read from hashMap, not from list positions.
                Collections.shuffle(gridimgs);
                Collections.shuffle(gridalphabets);
                gridAdapter = new GridAdapter(this, gridimgs, gridalphabets);
                Log.e("nnnnn", "..ans.." + ans);
                break;
            case 1:
                //q-image a-text
                qtxt.setVisibility(View.GONE);
                questionIndex = random.nextInt(hashMap.size());
                // The key is a drawable resource id; parsing its string form gives back the int
                // for setImageResource.
                int img = Integer.parseInt(hashMap.keySet().toArray()[questionIndex].toString());
                qimg.setImageResource(img);
                // The question image is 20% of the screen height, for example 384 px on a 1920 px
                // tall screen.
                qimg.getLayoutParams().height = (int) (height * 0.2);
                ans = hashMap.values().toArray()[questionIndex].toString();
                Collections.shuffle(gridimgs);
                Collections.shuffle(gridalphabets);
                gridAdapter = new GridAdapter(this, gridimgs, gridalphabets);
                Log.e("nnnnn", "..ans.." + ans);
                break;
        }

        // Attaching the new adapter redraws the cells, and getView records rightansview while
        // doing so.
        gridans.setAdapter(gridAdapter);
    }

    /**
     * Builds a fresh round for the memorize phase. gridMode 5 makes cells show image and letter
     * together, new random pairs are drawn, and canShowOptions is set last so onTick starts timing
     * the memorize phase.
     */
    private void hideOptions() {
        questxt.setVisibility(View.VISIBLE);
        questxt.getLayoutParams().height = (int) (height * 0.1);
        questxt.setText("Memorize the letter the letters assigned to silhouettes.");
        gridMode = 5;

        gridans.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        hashMap = new LinkedHashMap<>();
        linearLayout.setVisibility(View.GONE);
        random = new Random();
        gridimgs = new ArrayList<>();
        gridalphabets = new ArrayList<>();

        gridView.setEnabled(false);

        // Easy draws 3 or 4 pairs in 3 or 4 columns, medium draws 4 or 5 pairs in 3 columns, and
        // hard draws 5 or 6 pairs in 4 columns.
        if (level.equals("easy")) {
            no_of_objects = noofobj_easy[random.nextInt(noofobj_easy.length)];
            if (no_of_objects == 3) {
                gridView.setNumColumns(3);
                gridans.setNumColumns(3);
            } else {
                gridView.setNumColumns(4);
                gridans.setNumColumns(4);
            }

        } else if (level.equals("medium")) {
            no_of_objects = noofobj_medium[random.nextInt(noofobj_medium.length)];
            gridView.setNumColumns(3);
            gridans.setNumColumns(3);
        } else if (level.equals("hard")) {
            no_of_objects = noofobj_hard[random.nextInt(noofobj_hard.length)];
            gridView.setNumColumns(4);
            gridans.setNumColumns(4);
        }

        //get random images
        do {
            // Draws until the list holds no_of_objects distinct entries; a value already present
            // is skipped, including lion, which images lists twice. The loop can end because
            // images and alphabets both hold more distinct values than the largest count of 6.
            pickIndex = random.nextInt(images.length);
            if (!gridimgs.contains(images[pickIndex])) {
                gridimgs.add(images[pickIndex]);
            }
        } while (gridimgs.size() != no_of_objects);
        do {
            pickIndex = random.nextInt(alphabets.length);
            if (!gridalphabets.contains(alphabets[pickIndex])) {
                gridalphabets.add(alphabets[pickIndex]);
            }
        } while (gridalphabets.size() != no_of_objects);

        // Pairs are made by position before any shuffle; the image keys are distinct, so the map
        // size equals no_of_objects.
        for (int i = 0; i < gridimgs.size(); i++) {
            hashMap.put(gridimgs.get(i), gridalphabets.get(i));
            Log.e("images", "..img&alpha.." + String.valueOf(gridimgs.get(i)) + "....." + String.valueOf(gridalphabets.get(i)));
        }
        // Since gridMode is 5, the memorize grid shows each image above its letter.
        gridAdapter = new GridAdapter(this, gridimgs, gridalphabets);
        gridView.setAdapter(gridAdapter);

        canShowOptions = true;
    }

    /**
     * Only cancels the clock and leaves timeLeftInMillisceonds as the last tick set it, so the
     * next startTimer resumes from there.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Restarts the clock after a pause, from the stored remaining time, unless a dialog is
     * showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        if (!timerRunning && !IsDialogOpen) {
            startTimer();
        }
    }

    /**
     * Stops the clock while the screen is paused, so background time is not counted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
        if (timerRunning) {
            stopTimer();
        }
    }

    /**
     * Releases the banner and both media players created by gameOver.
     */
    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        if (gameover_music != null)
            gameover_music.release();
        if (level_unlocked_music != null)
            level_unlocked_music.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Yes saves the best score before leaving; after Cancel it is left to gameOver.
        if (doubleDialog == false) {
            // The clock stays stopped while the quit dialog is up; Cancel restarts it from the
            // remaining time.
            stopTimer();

            final Dialog dialog = new Dialog(LeftvsRight3Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);
            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same Category plus E, M or H key as gameOver.
                    if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0) < Score) {
                        editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), Score);
                        editor.commit();
                    }
                    dialog.cancel();
                    finish();
                    Intent i = new Intent(LeftvsRight3Activity.this, LevelsActivity.class);
                    i.putExtras(getIntent().getExtras());
                    startActivity(i);
                }
            });

            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    startTimer();
                    IsDialogOpen = false;
                }
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
                IsDialogOpen = true;
            }

        }

    }

    /**
     * Reports whether an active network is connected; it is used only to decide whether the banner
     * view is added.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Twenty-six distinct letters, so a round's letters never repeat.
     */
    Character[] alphabets = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * Each round picks one entry at random for its level.
     */
    Integer[] noofobj_easy = {3, 4};
    Integer[] noofobj_medium = {4, 5};
    Integer[] noofobj_hard = {5, 6};
    Integer[] images =
            {
                    R.drawable.butterfly, R.drawable.cat_pose1, R.drawable.crow, R.drawable.deer_pose2, R.drawable.dog_pose1, R.drawable.elephant, R.drawable.fox, R.drawable.giraffe
                    , R.drawable.horse, R.drawable.owl, R.drawable.parrot, R.drawable.polarbear, R.drawable.rabbit_pose1, R.drawable.rhino, R.drawable.rooster, R.drawable.snake, R.drawable.wolf, R.drawable.lion
                    , R.drawable.cat_pose2, R.drawable.cat_pose3, R.drawable.cat_pose4, R.drawable.cat_pose5, R.drawable.cat_pose6, R.drawable.cat_pose7, R.drawable.cat_pose8, R.drawable.cat_pose9, R.drawable.cat_pose10, R.drawable.deer_pose1
                    , R.drawable.deer_pose3, R.drawable.dog_pose2, R.drawable.dog_pose3, R.drawable.dog_pose4, R.drawable.dog_pose5, R.drawable.dog_pose6, R.drawable.dog_pose7, R.drawable.dog_pose8, R.drawable.dog_pose9, R.drawable.dog_pose10, R.drawable.dog_pose11
                    , R.drawable.lion, R.drawable.hedgehog, R.drawable.owl_pose2, R.drawable.rabbit_pose2, R.drawable.rabbit_pose3

            };

    /**
     * Serves both the memorize grid and the answer grid. getView chooses what each cell shows from
     * gridMode and records rightansview.
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * The adapter holds the lists it was given, not copies of them.
         */
        ArrayList<Integer> imgs;
        ArrayList<Character> alphabets;
        Context context;
        ViewHolder viewHolder;

        public GridAdapter(Context context, ArrayList<Integer> imgs, ArrayList<Character> alphabets) {
            this.context = context;
            this.imgs = imgs;
            this.alphabets = alphabets;
        }

        @Override
        public int getCount() {
            Log.e("nnnnn", "gridsize" + imgs.size());
            // Items are counted by the image list; hideOptions fills both lists to the same
            // length.
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell reuses the holder stored under R.id.mainrel, which avoids new
            // inflation and lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.remembertheletter_griditem, parent, false);
                viewHolder.imgs = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.txt = (TextView) convertView.findViewById(R.id.txt);
                viewHolder.mainrel = (LinearLayout) convertView.findViewById(R.id.mainrel);
                viewHolder.relimg = (RelativeLayout) convertView.findViewById(R.id.relimg);
                viewHolder.relalpha = (RelativeLayout) convertView.findViewById(R.id.relalpha);
                // Kept under a key: the cell's plain tag is set below to the string compared with ans.
                convertView.setTag(R.id.mainrel, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.mainrel);
            }

            // The mode comes from the activity's gridMode: 1 shows letters only, 0 shows images only,
            // and anything else (5 while memorizing) shows both.
            if (gridMode == 1) {
                viewHolder.relimg.setVisibility(View.GONE);
                viewHolder.imgs.setVisibility(View.GONE);
                viewHolder.txt.setText("" + String.valueOf(alphabets.get(position)));
                viewHolder.imgs.getLayoutParams().height = 0;

                viewHolder.mainrel.setTag("" + String.valueOf(alphabets.get(position)));
                if (viewHolder.mainrel.getTag().equals(ans)) {
                    rightansview = viewHolder.mainrel;
                }
                // Cell height is a share of the screen width, for example 259 px on easy and hard
                // and 324 px on medium for a 1080 px wide screen.
                if (level.equals("easy"))
                    viewHolder.txt.getLayoutParams().height = (int) (width * 0.24);
                else if (level.equals("medium"))
                    viewHolder.txt.getLayoutParams().height = (int) (width * 0.3);
                else if (level.equals("hard"))
                    viewHolder.txt.getLayoutParams().height = (int) (width * 0.24);
            } else if (gridMode == 0) {
                viewHolder.relalpha.setVisibility(View.GONE);
                viewHolder.txt.setVisibility(View.GONE);
                // Image cells are tagged with the resource id's string, matching ans in mode 0.
                viewHolder.imgs.setImageResource(imgs.get(position));
                viewHolder.txt.getLayoutParams().height = 0;

                viewHolder.mainrel.setTag("" + String.valueOf(imgs.get(position)));
                if (viewHolder.mainrel.getTag().equals(ans)) {
                    rightansview = viewHolder.mainrel;
                }
                if (level.equals("easy"))
                    viewHolder.imgs.getLayoutParams().height = (int) (width * 0.24);
                else if (level.equals("medium"))
                    viewHolder.imgs.getLayoutParams().height = (int) (width * 0.3);
                else if (level.equals("hard"))
                    viewHolder.imgs.getLayoutParams().height = (int) (width * 0.24);
            } else {
                // Memorize cells show both image and letter and are tagged, but rightansview is
                // not recorded in this mode.
                viewHolder.imgs.setVisibility(View.VISIBLE);
                viewHolder.txt.setVisibility(View.VISIBLE);
                viewHolder.imgs.setImageResource(imgs.get(position));
                viewHolder.txt.setText("" + String.valueOf(alphabets.get(position)));

                viewHolder.mainrel.setTag("" + String.valueOf(imgs.get(position)));
                if (level.equals("easy"))
                    viewHolder.imgs.getLayoutParams().height = (int) (width * 0.24);
                else if (level.equals("medium"))
                    viewHolder.imgs.getLayoutParams().height = (int) (width * 0.3);
                else if (level.equals("hard"))
                    viewHolder.imgs.getLayoutParams().height = (int) (width * 0.24);
            }

            // Letter size follows the screen size class: 35 on xlarge, 25 on large, and 20
            // otherwise.
            int layout_size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (layout_size == Configuration.SCREENLAYOUT_SIZE_XLARGE)
                viewHolder.txt.setTextSize(35);
            else if (layout_size == Configuration.SCREENLAYOUT_SIZE_LARGE)
                viewHolder.txt.setTextSize(25);
            else
                viewHolder.txt.setTextSize(20);

            return convertView;
        }

        /**
         * Holds the views found once per inflated cell.
         */
        public class ViewHolder {
            ImageView imgs;
            TextView txt;
            RelativeLayout relimg, relalpha;
            LinearLayout mainrel;
        }
    }

    /**
     * adLoader is built in onCreate, and adRequest is built by Req_Admob and later reused for the
     * banner.
     */
    AdLoader adLoader;
    AdRequest adRequest;

    /**
     * Registers each asset view with the NativeAppInstallAdView, fills headline, button and icon
     * from the ad, hides price and rating when the ad has none, and calls setNativeAd after those
     * views are set.
     */
    private void populateAppInstallAdView(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {

        VideoController vc = appInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

        // INVISIBLE hides a missing price or rating while keeping its space in the layout.
        if (appInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(appInstallAd.getPrice());
        }

        if (appInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(appInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(appInstallAd);
    }

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/2222222222";


    //start of EU CONSENT
    public void EUCONSENT_DEMO1(final int val) {
        consentInformation = ConsentInformation.getInstance(getApplicationContext());

        String[] publisherIds = {"pub-0000000000000000"};

        // A stored flag skips the network lookup on later runs.
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // Only an unknown status with a location in the EEA or unknown switches to
                    // non-personalized ads; the flag is stored so later runs skip the lookup.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(val);
                        } else {
                            Req_Admob(val);
                        }
                    } else {
                        Req_Admob(val);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // A failed lookup is handled as an unknown status.
                    onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            });
        } else {
            Req_Admob(val);
        }
    }

    /**
     * adLoader must already be built; onCreate builds it before EUCONSENT_DEMO1 can lead here.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds adRequest: a plain request when no non-personalized flag is stored, otherwise one
     * carrying the AdMob extra npa=1. An argument of 1 also starts the native ad load.
     */
    void Req_Admob(int nat) {
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest
                    .Builder()
                    .build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest
                    .Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        }
        if (nat == 1) {
            Req_AdmobNative();
        }
    }

    //end of EU CONSENT
    @Override
    protected void onStart() {
        // A Flurry session opens each time the screen becomes visible.
        super.onStart();
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.build(this, getResources().getString(R.string.flurryID));
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        // The matching Flurry session ends when the screen is no longer visible.
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

}
