/*
 * Runs a memory game in rounds. A row of distinct shape images is shown in order, then the same
 * shapes appear shuffled, and the player drags each one into a row of empty slots to rebuild the
 * first order. One CountDownTimer, created by startTimer and cancelled by stopTimer, paces both
 * phases: onTick uses canShowOptions and timeCounter to move from the question phase (setQuestion,
 * hideOptions) to the answer phase (showOptions), and to end the round when the answer phase runs
 * out. MyTouchListener1 starts each drag from the shuffled row, and MyDragListener writes each
 * drop into shapesans; once every slot is filled it checks the row against shapes, then either
 * scores and calls setQuestion or ends the game. gameOver saves a higher best score under a
 * category and level key and shows the result dialog. onCreate must run init before setQuestion
 * and EUCONSENT_DEMO1, because they rely on the progress bar, the level timings and the
 * preferences that init sets up.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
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
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.Locale;
import java.util.Random;

/**
 * All game state lives in fields of the activity, shared by the timer callbacks, the delayed
 * handlers, the two adapters and the drag listeners.
 */
public class LeftvsRight8Activity extends Activity {

    /**
     * Name of the private preferences file that holds best scores and the stored ad consent flag.
     */
    private final String pref = "MyPref";
    /**
     * Difficulty from the intent extra "level". Timings and shape counts handle "easy", "medium"
     * and "hard"; score keys and lock lookups treat any value other than easy or medium as hard.
     */
    private String level = "";
    /**
     * Intent extras, kept so that gameOver and the quit dialog can build the best-score key from
     * the "Category" string.
     */
    private Bundle bundle;
    /**
     * Both sounds are created in gameOver and released in onDestroy.
     */
    private MediaPlayer gameover_music, level_unlocked_music;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ProgressBar progressBar;
    /**
     * canShowOptions is true in the question phase and false in the answer phase. IsDialogOpen
     * keeps resume and focus changes from restarting the timer while a dialog is up. flag marks
     * that gameOver has already run. timeUp swaps the game-over title for the time-up text.
     * doubleDialog makes onBackPressed do nothing.
     */
    private boolean canShowOptions, IsDialogOpen = false, flag = false, timeUp = false, doubleDialog = false;
    /**
     * Screen size in pixels; height sizes the progress bar and the cells of both grids.
     */
    private int height, width;
    private CountDownTimer countDownTimer;
    public AdView adView;
    /**
     * Ad unit for the smart banner placed in adsLayout.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Ad unit for the native app-install ad loaded through adLoader.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/2222222222";
    AdLoader adLoader;
    /**
     * Built by Req_Admob, with or without the non-personalized extra, and shared by the native
     * load and the banner fallback.
     */
    AdRequest adRequest;
    ConsentInformation consentInformation;

    public TextView txtScore;
    /**
     * The image a drag last started from, set by MyTouchListener1.
     */
    ImageView selectedImage;
    /**
     * Shape count of the current question, picked in hideOptions from the level's pair of counts.
     */
    int no_ofshapes;
    /**
     * True from startTimer until stopTimer; the lifecycle and focus callbacks check it before
     * starting or cancelling.
     */
    boolean timerRunning;
    Random random;

    /**
     * shapes is the order to remember and shapesshuffled holds the same ids in another order for
     * dragging. shapesans has one entry per slot: the slot index while it is empty, the dropped
     * drawable id once it is filled.
     */
    ArrayList<Integer> shapes, shapesans, coloraaray, shapesshuffled;
    GridAdapter gridAdapter;
    GridView gridView1, gridView2, gridView3;
    TextView txtques;
    GridAdapter1 gridAdapter1;

    /**
     * Pool of shape drawables. hideOptions draws distinct entries from it, so it must hold at
     * least as many entries as the largest shape count, which is six.
     */
    Integer[] images = new Integer[]{R.drawable.arrow, R.drawable.blast, R.drawable.blast2, R.drawable.blob, R.drawable.bolt,
            R.drawable.circle, R.drawable.club, R.drawable.diamond, R.drawable.drop, R.drawable.five, R.drawable.heart, R.drawable.hexagonreorder,
            R.drawable.moon, R.drawable.paw, R.drawable.pointed, R.drawable.puzzle1, R.drawable.puzzle2, R.drawable.puzzle3, R.drawable.puzzle4,
            R.drawable.round, R.drawable.roundedsquare, R.drawable.sign, R.drawable.spade, R.drawable.spark, R.drawable.starreorder, R.drawable.ultatriangle,
            R.drawable.wildpaw};

    /**
     * The possible shape counts for each level; one is picked at random for each question.
     */
    Integer[] easy_noofshapes = new Integer[]{3, 4};
    Integer[] medium_noofshapes = new Integer[]{4, 5};
    Integer[] hard_noofshapes = new Integer[]{5, 6};
    /**
     * GridAdapter reads this when it binds a view, and only views bound while it is true get the
     * touch listener that starts a drag.
     */
    Boolean setTouchlistener = false;
    /**
     * Tag of the last drop target, which is the slot index as a string.
     */
    String tag = "";
    /**
     * Becomes true once no slot in shapesans still holds an index below no_ofshapes.
     */
    Boolean allgridfilled = false;
    /**
     * Number of slots whose dropped shape matches shapes at the same position; hideOptions resets
     * it to zero for each question.
     */
    static public int count;

    /**
     * Remaining time of the one long timer. It is updated on every tick and reused when startTimer
     * rebuilds the timer after a pause. 60001000 ms is 16 hours, 40 minutes and 1 second, so
     * onFinish comes only after that much play.
     */
    private long timeLeftInMillisceonds = 60001000;
    /**
     * The value of timeLeftInMillisceonds when the current phase began. Time elapsed in the phase
     * is timeCounter minus timeLeftInMillisceonds.
     */
    private long timeCounter = timeLeftInMillisceonds;
    /**
     * Phase lengths in milliseconds; init replaces these defaults by level. The bar counts them in
     * 500 ms steps, so the default 2000 gives a maximum of 4.
     */
    private int timeForQuestionDisplay = 2000, timeForOptionsDisplay = 3000;
    /**
     * Questions solved in this game. gameOver compares it with the stored best and with the lock
     * thresholds.
     */
    private int Score = 0;


    /**
     * Builds the screen and starts the first question. The order matters: init reads the level and
     * sets up the progress bar and preferences; setQuestion needs the bar; startTimer needs the
     * phase lengths; EUCONSENT_DEMO1 needs the preferences and a built adLoader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leftvs_right8);

        gridView1 = (GridView) findViewById(R.id.grid1);
        gridView2 = (GridView) findViewById(R.id.grid2);
        gridView3 = (GridView) findViewById(R.id.grid3);
        txtques = (TextView) findViewById(R.id.txtques);

        MobileAds.initialize(this, getResources().getString(R.string.appid));

        // Screen pixels are read before init, because init and both adapters size views from
        // height.
        DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        Log.e("Screen height: ", height + "");
        Log.e("Screen Width: ", width + "");

        findViewById(R.id.topLayout).setBackgroundResource(MainActivity.getTopBackground(MainActivity.selected_category));

        // Clears the game-over and open-dialog marks before the first question.
        flag = false;
        IsDialogOpen = false;
        init();
        setQuestion();
        startTimer();


        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));

        // ADS
        adView = new AdView(this);

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);

        // The banner view is attached only when a network is active. The same check at the end of
        // this method hides the container otherwise.
        if (isNetworkAvailable())
            layout.addView(adView);

        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // ----------------------
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        // When a native app-install ad arrives, it is inflated into its own view, filled by
        // populateAppInstallAdView, and replaces whatever the placeholder held.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });
        // If the native ad fails, the banner loads with the same adRequest. This is the only place
        // the banner is loaded, so it is requested only after a native failure.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }
        })
                .build();
        // Starts the consent check. With argument 1 it ends in Req_AdmobNative, which is why
        // adLoader is built just before this call.
        EUCONSENT_DEMO1(1);

        // The banner container is shown once a banner loads and hidden when a banner fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&Ban", "Failed");
                layout.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        // If Device is offline, no need to load Ad
        if (!isNetworkAvailable())
            layout.setVisibility(View.GONE);

    }

    /**
     * Starts a new question. hideOptions draws and shows the new row, timeCounter marks the phase
     * start at the current remaining time, and the bar is scaled to the question length. Clearing
     * doubleDialog lets back presses work again.
     */
    public void setQuestion() {
        hideOptions();
        timeCounter = timeLeftInMillisceonds;
        doubleDialog = false;
        progressBar.setMax(timeForQuestionDisplay / 500);      //500ms interval
    }

    /**
     * Ends the game when the answer phase runs out. Views bound from now on get no drag listener,
     * the timer stops, gridView3 shows the correct order, and gameOver follows one second later
     * unless it has already run and set flag.
     */
    private void progress_end() {
        setTouchlistener = false;
        stopTimer();
        timeUp = true;
        gridView3.setVisibility(View.VISIBLE);
        gridAdapter = new GridAdapter(this, shapes);
        gridView3.setAdapter(gridAdapter);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!flag)
                    gameOver();
            }
        }, 1000);
    }

    /**
     * Showing any dialog takes focus from the activity, so the timer stops as soon as one opens.
     * On regaining focus the timer restarts only when no game dialog is marked open, because the
     * quit dialog restarts it itself and the game-over dialog leaves IsDialogOpen set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus){
            if(timerRunning){
                stopTimer();
            }
        }else{
            if(!timerRunning && !IsDialogOpen){
                startTimer();
            }
        }

    }

    /**
     * Reads the level, sets the phase lengths, opens preferences, sizes the progress bar, scales
     * text on large screens and wires the back image. A level other than the three named ones
     * keeps the 2000 and 3000 ms defaults.
     */
    private void init() {
        bundle = getIntent().getExtras();
        level = bundle.getString("level");
        if (level.equals("easy")) {
            // Easy gives 4500 ms for each phase, which is 9 bar steps.
            timeForQuestionDisplay = 4500;
            timeForOptionsDisplay = 4500;
        }
        else if (level.equals("medium")) {
            // Medium gives 6000 ms for each phase, which is 12 bar steps.
            timeForQuestionDisplay = 6000;
            timeForOptionsDisplay = 6000;
        }
        else if (level.equals("hard")) {
            // Hard gives 8000 ms for each phase, which is 16 bar steps.
            timeForQuestionDisplay = 8000;
            timeForOptionsDisplay = 8000;
        }

        sharedPreferences = getSharedPreferences(pref, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is 2 % of screen height. On a 1920 px screen that is 38.4, which the cast
        // truncates to 38 px.
        progressBar.getLayoutParams().height = (int) (height * 0.02);
        txtScore = (TextView) findViewById(R.id.txtScore);

        // Setting text size and margins according to screen size

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Extra-large screens get the biggest text, a 55 dp back image and a 160 dp ad area
            // pinned to the bottom.
            txtques.setTextSize(35f);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(39f);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(26f);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(36f);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(26f);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(36f);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 60);    //left, top, right, bottom

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Large screens get middle sizes: a 45 dp back image and a 115 dp ad area.
            txtques.setTextSize(30f);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(31f);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(21f);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(30f);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(21f);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(30f);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 45);    //left, top, right, bottom

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params);
        } else{
            // Other screens change only the prompt size and keep the layout's own sizes.
            txtques.setTextSize(25f);
        }

        //-----------------------

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image acts like the system back key, so it also goes through the quit
                // confirmation and its doubleDialog check.
                onBackPressed();
            }
        });
    }

    /**
     * One long CountDownTimer drives both phases, ticking every 500 ms. canShowOptions says which
     * phase is active. Every call cancels the earlier timer and creates a new one.
     */
    public void startTimer() {

        // Because the old timer is cancelled first, only one timer ticks at a time, however many
        // paths call startTimer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Starts from the saved remaining time, so a paused round continues. Where the round
        // stands within its phase is kept separately in timeCounter.
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on every tick, so stopTimer followed by startTimer resumes from this
                // point.
                timeLeftInMillisceonds = millisUntilFinished;

                if (canShowOptions) {
                    progressBar.setMax(timeForQuestionDisplay / 500);        //500ms interval
                    // The switch happens on the first tick after more than timeForQuestionDisplay
                    // has passed since timeCounter. With 4500 ms that is the tick about 5000 ms
                    // in. timeCounter then moves to this tick, so the answer phase is timed from
                    // here.
                    if (timeLeftInMillisceonds < (timeCounter - timeForQuestionDisplay)) {
                        timeCounter = timeLeftInMillisceonds;
                        // now show options
                        showOptions();
                        // Fills the bar at the moment of the switch.
                        progressBar.setProgress(timeForQuestionDisplay / 500);
                    } else {
                        // The bar shows whole 500 ms steps elapsed; for example, 2300 ms elapsed
                        // gives step 4.
                        progressBar
                                .setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);      //500ms interval
                    }
                } else {
                    // Answer phase. The bar is rescaled each tick, because the question phase set
                    // its own maximum.
                    progressBar.setMax(timeForOptionsDisplay / 500);        //500ms interval
                    // Time is up once more than timeForOptionsDisplay has passed since the switch;
                    // the bar is filled before progress_end ends the game.
                    if (timeLeftInMillisceonds < (timeCounter - timeForOptionsDisplay)) {
                        progressBar
                                .setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);      //500ms interval
                        progress_end();                                            //When time ran out before checking
                    } else {
                        // On the step just before the end (8 of 9 on easy), back presses are
                        // blocked and the bar stays on that step, so onBackPressed does nothing
                        // until progress_end runs.
                        if (progressBar.getProgress() == timeForOptionsDisplay / 500 - 1)
                            doubleDialog = true;
                        else {
                            // On any earlier step, back works and the bar advances.
                            doubleDialog = false;
                            progressBar
                                    .setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);      //500ms interval
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                // Reached only once the whole long duration has run out.
                gameOver();

            }
        }.start();
        timerRunning = true;
    }

    /**
     * Ends the game. It stops the timer, saves a new best, and shows a dialog that cannot be
     * cancelled, with the score, the best, a rating picture and sound, and an unlock notice when
     * this score unlocked the next level. Setting flag stops the delayed time-up call in
     * progress_end from running it a second time.
     */
    private void gameOver() {
        doubleDialog = false;
        flag = true;
        stopTimer();
        // Lock values come from integer arrays indexed by MainActivity.selected_category, so each
        // array needs an entry for every category.
        TypedArray easy_locks = getResources().obtainTypedArray(R.array.easylocks);
        int count_easylocks = easy_locks.length();
        Integer[] easylock = new Integer[count_easylocks];
        for (int i = 0; i < easylock.length; i++) {
            easylock[i] = easy_locks.getInteger(i, 0);
        }
        easy_locks.recycle();
        for (int i = 0; i < easylock.length; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easylock[i]);
        }

        // Medium locks are read the same way; medium and hard games both measure against them.
        TypedArray medium_locks = getResources().obtainTypedArray(R.array.mediumlocks);
        int count_medlocks = medium_locks.length();
        Integer[] medlock = new Integer[count_medlocks];
        for (int i = 0; i < medlock.length; i++) {
            medlock[i] = medium_locks.getInteger(i, 0);
        }
        medium_locks.recycle();
        for (int i = 0; i < medlock.length; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + medlock[i]);
        }
        // The best-score key is the Category extra followed by E, M or H. Any level other than
        // easy or medium uses H.
        int oldHighScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);
        // Computed before the save below, so it reflects the best from earlier games only. A hard
        // game never sets it.
        boolean newUnlock = (level.equals("easy") && oldHighScore < easylock[MainActivity.selected_category])
                || (level.equals("medium") && oldHighScore < medlock[MainActivity.selected_category]);

        // The best is written only when this game beat it. commit writes synchronously, so the
        // high-score line below already reads the new value.
        if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < Score) {
            editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", Score); // Storing

            // score

            editor.commit(); // commit changes
        }
        Dialog dialog = new Dialog(LeftvsRight8Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        final String language = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", language);
        // Any language code containing "en" gets the first layout; every other language gets the
        // second.
        if(language.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else
            dialog.setContentView(R.layout.custom_dialog_gameover22);

        ((TextView) dialog.findViewById(R.id.txtScore))
                .setText("Your Score: " + Score);
        ((TextView) dialog.findViewById(R.id.txtHighScore))
                .setText("Your High Score: "
                        + sharedPreferences
                        .getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0));

        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        // Category background for the dialog buttons

        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        // Check which reason to finish caused
        if (timeUp)
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));

        // The rating tier compares Score with percentages of this level's lock value. Each
        // threshold is the poor, good or better percent resource times the lock, divided by 100 in
        // integer arithmetic. If poor were 25 and the lock 10, the threshold would be 250 / 100 =
        // 2, so scores 0 and 1 would rate poor.
        Integer[] emoji_id;
        if (level.equals("easy")) {
            if (Score < ((getResources().getInteger(R.integer.poor)) * easylock[MainActivity.selected_category] / 100)) {
                TypedArray easy_poor = getResources().obtainTypedArray(R.array.poor_emoji);
                int count_easypoor = easy_poor.length();

                emoji_id = new Integer[count_easypoor];


                for (int i = 0; i < emoji_id.length; i++) {
                    emoji_id[i] = easy_poor.getResourceId(i, 0);
                }
                easy_poor.recycle();
                // Each tier shows a random picture from its own array.
                Random ran = new Random();
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(
                        emoji_id[ran.nextInt(emoji_id.length)]);
                gameover_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Score < ((getResources().getInteger(R.integer.good))
                    * easylock[MainActivity.selected_category] / 100)) {
                TypedArray easy_good = getResources().obtainTypedArray(R.array.good_emoji);
                int count_easygood = easy_good.length();

                emoji_id = new Integer[count_easygood];


                for (int i = 0; i < emoji_id.length; i++) {
                    emoji_id[i] = easy_good.getResourceId(i, 0);
                }
                easy_good.recycle();
                Random ran = new Random();
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(
                        emoji_id[ran.nextInt(emoji_id.length)]);
                // The good and better tiers share the same sound; poor and best each have their
                // own.
                gameover_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Score < ((getResources().getInteger(R.integer.better))
                    * easylock[MainActivity.selected_category]) / 100) {
                TypedArray easy_better = getResources().obtainTypedArray(R.array.better_emoji);
                int count_easybetter = easy_better.length();

                emoji_id = new Integer[count_easybetter];


                for (int i = 0; i < emoji_id.length; i++) {
                    emoji_id[i] = easy_better.getResourceId(i, 0);
                }
                easy_better.recycle();
                Random ran = new Random();
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(
                        emoji_id[ran.nextInt(emoji_id.length)]);
                gameover_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray easy_best = getResources().obtainTypedArray(R.array.best_emoji);
                int count_easybest = easy_best.length();

                emoji_id = new Integer[count_easybest];


                for (int i = 0; i < emoji_id.length; i++) {
                    emoji_id[i] = easy_best.getResourceId(i, 0);
                }
                easy_best.recycle();
                Random ran = new Random();
                ((ImageView) dialog.findViewById(R.id.imgEmoji))
                        .setImageResource(
                                emoji_id[ran.nextInt(emoji_id.length)]);
                gameover_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        else {
            // Medium and hard use the same four tiers, measured against medlock.
            if (Score < ((getResources().getInteger(R.integer.poor)) * medlock[MainActivity.selected_category] / 100)) {
                TypedArray med_poor = getResources().obtainTypedArray(R.array.poor_emoji);
                int count_medpoor = med_poor.length();

                emoji_id = new Integer[count_medpoor];

                for (int i = 0; i < emoji_id.length; i++) {
                    emoji_id[i] = med_poor.getResourceId(i, 0);
                }
                med_poor.recycle();
                Random ran = new Random();
                ((ImageView) dialog.findViewById(R.id.imgEmoji))
                        .setImageResource(
                                emoji_id[ran.nextInt(emoji_id.length)]);
                gameover_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);

            } else if (Score < ((getResources().getInteger(R.integer.good))
                    * medlock[MainActivity.selected_category] / 100)) {
                TypedArray med_good = getResources().obtainTypedArray(R.array.good_emoji);
                int count_medgood = med_good.length();

                emoji_id = new Integer[count_medgood];

                for (int i = 0; i < emoji_id.length; i++) {
                    emoji_id[i] = med_good.getResourceId(i, 0);
                }
                med_good.recycle();
                Random ran = new Random();
                ((ImageView) dialog.findViewById(R.id.imgEmoji))
                        .setImageResource(
                                emoji_id[ran.nextInt(emoji_id.length)]);
                gameover_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Score < ((getResources().getInteger(R.integer.better)) * medlock[MainActivity.selected_category]) / 100) {
                TypedArray med_better = getResources().obtainTypedArray(R.array.better_emoji);
                int count_medbetter = med_better.length();

                emoji_id = new Integer[count_medbetter];
                for (int i = 0; i < emoji_id.length; i++) {
                    emoji_id[i] = med_better.getResourceId(i, 0);
                }
                med_better.recycle();
                Random ran = new Random();
                ((ImageView) dialog.findViewById(R.id.imgEmoji))
                        .setImageResource(
                                emoji_id[ran.nextInt(emoji_id.length)]);
                gameover_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray med_best = getResources().obtainTypedArray(R.array.best_emoji);
                int count_medbest = med_best.length();

                emoji_id = new Integer[count_medbest];

                for (int i = 0; i < emoji_id.length; i++) {
                    emoji_id[i] = med_best.getResourceId(i, 0);
                }
                med_best.recycle();
                Random ran = new Random();
                ((ImageView) dialog.findViewById(R.id.imgEmoji))
                        .setImageResource(
                                emoji_id[ran.nextInt(emoji_id.length)]);
                gameover_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);


            }
        }

        // Home closes the dialog and this screen without starting another one.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                LeftvsRight8Activity.this.finish();
            }
        });

        // Back finishes and opens LevelsActivity with the same extras, so the level and category
        // carry over.
        dialog.findViewById(R.id.btnBack).setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                        LeftvsRight8Activity.this.finish();
                        Intent in = new Intent(LeftvsRight8Activity.this, LevelsActivity.class);
                        in.putExtras(getIntent().getExtras());
                        startActivity(in);
                    }
                });


        // Play again finishes, shows an interstitial when MainActivity holds one, and starts a new
        // copy of this activity with the same extras.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                LeftvsRight8Activity.this.finish();
                if (MainActivity.interstitial != null)
                    MainActivity.displayInterstitial();
                Intent in = new Intent(LeftvsRight8Activity.this, LeftvsRight8Activity.class);
                in.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(in);
            }
        });


        // ---------------------
        dialog.setCancelable(false);
        // The player must pick a button; neither back nor an outside tap closes the dialog.
        dialog.setCanceledOnTouchOutside(false);

        // The sound starts even when the activity is finishing and the dialog is skipped.
        gameover_music.start();

        if (!isFinishing()) //to prevent force close of activity when showing dialog.
        {
            dialog.show();
            // Nothing in the game-over buttons clears this, so resume and focus changes never
            // restart the timer after the game ends.
            IsDialogOpen = true;
        }

        // The unlock notice replaces the game-over sound. It shows only when the score reaches the
        // lock value and newUnlock says the stored best was below it before this game.
        if (level.equals("easy") && Score >= easylock[MainActivity.selected_category] && newUnlock) {
            // Easy unlocks medium and medium unlocks hard. newUnlock keeps the notice from
            // repeating once a stored best has passed the lock.
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));

            // The unlock sound replaces the game-over sound.
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        } else if (level.equals("medium") && Score >= medlock[MainActivity.selected_category] && newUnlock) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));

            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(LeftvsRight8Activity.this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        }

    }

    /**
     * Switches to the answer phase: the shuffled shapes in gridView1 become draggable, and
     * gridView2 shows one empty slot per shape.
     */
    private void showOptions() {
        canShowOptions = false;
        txtques.setText(getResources().getString(R.string.reorder_screen2));
        gridView1.setEnabled(true);
        gridView2.setVisibility(View.VISIBLE);
        // Shuffled in place; shapes keeps the order that the check uses.
        Collections.shuffle(shapesshuffled);
        // Must be set before the new adapter binds its views, because GridAdapter adds touch
        // listeners only while this is true.
        setTouchlistener = true;

        gridAdapter = new GridAdapter(LeftvsRight8Activity.this, shapesshuffled);
        gridView1.setAdapter(gridAdapter);

        // Each empty slot holds its own index, from 0 to n-1. Drawable resource ids are far
        // larger, which is how the code tells filled slots from empty ones.
        for (int i = 0; i < no_ofshapes; i++) {
            shapesans.add(i);
        }
        gridAdapter1 = new GridAdapter1(LeftvsRight8Activity.this, shapesans);
        gridView2.setAdapter(gridAdapter1);


    }

    /**
     * Resets the board and per-question state, then shows the shapes to remember in gridView1,
     * disabled and without touch listeners. It is reached through setQuestion.
     */
    private void hideOptions() {
        gridView2.setBackgroundColor(getResources().getColor(R.color.white));
        canShowOptions = true;
        allgridfilled = false;
        // The static match counter starts again at zero for this question.
        count = 0;
        gridView1.setEnabled(false);
        gridView2.setVisibility(View.GONE);
        gridView3.setVisibility(View.GONE);
        gridView3.setEnabled(false);
        setTouchlistener = false;
        random = new Random();

        shapes = new ArrayList<>();
        shapesans = new ArrayList<>();
        coloraaray = new ArrayList<>();
        shapesshuffled = new ArrayList<Integer>();
        txtques.setText(getResources().getString(R.string.reorder_screen1));

        // Picks the shape count for the level; for example, easy gives 3 or 4 with equal chance.
        if (level.equals("easy"))
            no_ofshapes = easy_noofshapes[random.nextInt(easy_noofshapes.length)];
        else if (level.equals("medium"))
            no_ofshapes = medium_noofshapes[random.nextInt(medium_noofshapes.length)];
        else if (level.equals("hard"))
            no_ofshapes = hard_noofshapes[random.nextInt(hard_noofshapes.length)];


        // Each grid shows one row, with as many columns as there are shapes.
        gridView1.setNumColumns(no_ofshapes);
        gridView2.setNumColumns(no_ofshapes);
        gridView3.setNumColumns(no_ofshapes);

        // Draws random drawables and skips repeats until there are no_ofshapes distinct ones.
        // shapes and shapesshuffled start out identical.
        do {
            int v = random.nextInt(images.length);
            if (!shapes.contains(images[v])) {
                shapes.add(images[v]);
                shapesshuffled.add(images[v]);
            }

        } while (shapes.size() != no_ofshapes);


        // The ordered row shown during the question phase.
        gridAdapter = new GridAdapter(this,
                shapes);
        gridView1.setAdapter(gridAdapter);
    }

    /**
     * Cancels the running timer; timeLeftInMillisceonds keeps the last tick's value for the next
     * startTimer. countDownTimer must already exist, which startTimer ensures once onCreate has
     * run.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    // -------------------------------------------------------------------------------------//
    // For Activity life cycle
    @Override
    protected void onResume() {
        // Resumes the banner and restarts the timer only if it is not running and no dialog is
        // open. onWindowFocusChanged applies the same checks.
        super.onResume();
        if (adView != null)
            adView.resume();
        if (!timerRunning && !IsDialogOpen) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        // Stops the timer so that no game time passes while the activity is paused.
        super.onPause();
        if (adView != null)
            adView.pause();
        if (timerRunning) {
            stopTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the banner and both sounds before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        if (gameover_music != null)
            gameover_music.release();
        if (level_unlocked_music != null)
            level_unlocked_music.release();
        super.onDestroy();
    }

    /**
     * Asks for confirmation before leaving; leaving saves a new best score. Nothing happens while
     * doubleDialog is set.
     */
    @Override
    public void onBackPressed() {
        // The timer stops while the confirmation is open; Cancel restarts it from the saved
        // remaining time.
        if (!doubleDialog) {
            stopTimer();
            Dialog dialog = new Dialog(LeftvsRight8Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);

            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

            // Yes saves a new best in the same way gameOver does, then returns to the level list
            // with the same extras.
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    //check for highscore
                    if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < Score) {
                        editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", Score); // Storing
                        editor.commit(); // commit changes
                    }
                    LeftvsRight8Activity.this.finish();
                    Intent i = new Intent(LeftvsRight8Activity.this, LevelsActivity.class);
                    i.putExtras(getIntent().getExtras());
                    startActivity(i);
                }
            });

            // Cancel resumes the round and clears IsDialogOpen, so resume and focus changes may
            // restart the timer again.
            dialog.findViewById(R.id.btnCancel).setOnClickListener(
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            startTimer();
                            IsDialogOpen = false;
                        }
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {//to prevent force close
                dialog.show();
                // Marking the dialog open stops focus changes and onResume from restarting the
                // timer behind it.
                IsDialogOpen = true;
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports that it is connected; with no
     * active network it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows a row of shape drawables. It serves the question row, the shuffled draggable row and
     * the correct-answer row in gridView3. Each image's tag is its drawable id, which
     * MyDragListener reads from the dragged view.
     */
    public class GridAdapter extends BaseAdapter {
        Context context;
        ArrayList<Integer> shapes;
        ViewHolder viewHolder;
        int m;

        /**
         * Holds the image so that a recycled cell does not need another findViewById.
         */
        public class ViewHolder {
            ImageView img;

            ViewHolder() {

            }
        }

        /**
         * Keeps the caller's list itself rather than a copy, so changes to that list appear when
         * the grid redraws.
         */
        public GridAdapter(Context context, ArrayList<Integer> shapes) {
            this.context = context;
            this.shapes = shapes;
        }

        @Override
        public int getCount() {
            return shapes.size();
        }

        /**
         * Returns the position rather than the drawable; callers use the list directly.
         */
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
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.reorder_griditem, null);
                convertView.setTag(viewHolder);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each cell image is 15 % of screen height, about 288 px on a 1920 px screen.
            viewHolder.img.getLayoutParams().height = (int) (height * 0.15);

            // Views bound while setTouchlistener is false get no listener, so the question row and
            // the answer row in gridView3 cannot be dragged.
            if (setTouchlistener)
                viewHolder.img.setOnTouchListener(new MyTouchListener1());
            viewHolder.img.setImageResource(shapes.get(position));
            // The drawable id is stored as the tag; the drop handler turns it back into a number
            // with toString and Integer.parseInt.
            viewHolder.img.setTag(shapes.get(position));

            return convertView;
        }
    }

    /**
     * Shows the answer slots, one cell per entry of shapesans, and makes each cell a drop target.
     */
    public class GridAdapter1 extends BaseAdapter {
        Context context;
        ArrayList<Integer> shapes;
        ViewHolder viewHolder;
        int m;

        public class ViewHolder {
            ImageView img;

            ViewHolder() {

            }
        }

        public GridAdapter1(Context context, ArrayList<Integer> shapes) {
            this.context = context;
            this.shapes = shapes;
        }
        @Override
        public int getCount() {
            return shapes.size();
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
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.reorder_griditem, null);
                convertView.setTag(viewHolder);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.img.setOnDragListener(new MyDragListener());


            // The slot index is stored as the tag, so the drop handler knows which entry of
            // shapesans to replace.
            viewHolder.img.setTag(position);
            // Slots are 10 % of screen height, smaller than the shape cells.
            viewHolder.img.getLayoutParams().height = (int) (height * 0.1);

            viewHolder.img.setBackground(getResources().getDrawable(R.drawable.imgbg));
            // Empty slots hold their index, filled slots hold a drawable id
            if (shapes.get(position) > shapes.size()) {
                viewHolder.img.setImageResource(shapes.get(position));
            }


            return convertView;
        }
    }

    /**
     * Starts a drag as soon as a shuffled shape is pressed, passing the pressed view as local
     * state so the drop handler can read its drawable tag.
     */
    class MyTouchListener1 implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    Log.e("onTouch", "ACTION_DOWN");
                    // The clip data is empty; a drop reads only the local state.
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                    v.startDrag(data, shadowBuilder, v, 0);
                    selectedImage = (ImageView) v;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("ontouch", "ACTION_MOVE");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.e("ontouch", "ACTION_UP");
                    break;
            }
            // The source stays visible and in place, so the same shape can be dragged into more
            // than one slot, and such a row then fails the order check.
            v.setVisibility(View.VISIBLE);
            v.invalidate();
            return true;
        }
    }

    /**
     * Handles drops on answer slots. It writes the dragged drawable id into the target slot,
     * redraws the slots, and checks the order once every slot is filled.
     */
    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Only ACTION_DROP changes any state; the other actions just log.
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:

                    Log.e("ondrag", "ACTION_DRAG_STARTED");
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:

                    Log.e("ondrag", "ACTION_DRAG_ENTERED");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:

                    Log.e("ondrag", "ACTION_DRAG_EXITED");
                    break;
                case DragEvent.ACTION_DROP:
                    Log.e("ondrag", "ACTION_DROP");
                    // The local state is the image pressed in MyTouchListener1, and its tag is a
                    // drawable id.
                    View view = (View) event.getLocalState();
                    ViewGroup viewgroup = (ViewGroup) view.getParent();
                    tag = v.getTag().toString();
                    Log.e("ondrop", tag);


                    // Replaces the entry at the target slot index. Dropping onto a filled slot
                    // overwrites what it held.
                    for(int i=0;i<no_ofshapes;i++){

                        if(i==Integer.parseInt(v.getTag().toString())){

                            shapesans.remove(i);
                            shapesans.add(i,Integer.parseInt(view.getTag().toString()));
                        }
                    }

                    // allgridfilled ends true only if no slot still holds an index. With 3 slots
                    // holding [idA, 1, idC], the scan stops at slot 1 and sets false.
                    for (int i = 0; i < no_ofshapes; i++) {
                        if (shapesans.get(i)< no_ofshapes){
                            allgridfilled = false;
                            break;
                        }
                        allgridfilled = true;

                    }
                    Log.e("shapesize",""+shapesans.size());

                    // A new adapter redraws the slots from the updated list.
                    gridAdapter1 = new GridAdapter1(LeftvsRight8Activity.this, shapesans);
                    gridView2.setAdapter(gridAdapter1);

                    if (allgridfilled) {

                        // Counts the positions where the dropped shape equals the remembered one.
                        // count was reset when the question began, so it starts from zero here.
                        for (int i = 0; i < no_ofshapes; i++) {
                            Log.e("ipp", String.valueOf(shapes.get(i)) + "******" + String.valueOf(shapesans.get(i)));
                            if (Integer.parseInt(shapes.get(i).toString()) == Integer.parseInt(shapesans.get(i).toString())) {
                                count++;
                                Log.e("count","" + count);
                            }
                        }

                        // Every position matches: the slots turn green, Score goes up, the timer
                        // stops, and the next question starts after 500 ms.
                        if (count == no_ofshapes) {
                            gridView2.setBackgroundColor(getResources().getColor(R.color.green));
                            Score++;
                            txtScore.setText("" + Score);
                            stopTimer();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // While the quit dialog is open, its Cancel starts the timer.
                                    if (!IsDialogOpen)
                                        startTimer();
                                    setQuestion();
                                }
                            }, 500);
                        } else {
                            // Any mismatch ends the game: the slots turn red, gridView3 shows the
                            // correct order, and gameOver runs after 500 ms.
                            gridView2.setBackgroundColor(getResources().getColor(R.color.red));
                            gridView3.setVisibility(View.VISIBLE);
                            gridAdapter = new GridAdapter(LeftvsRight8Activity.this, shapes);
                            gridView3.setAdapter(gridAdapter);
                            stopTimer();
                            // Back is ignored until the game-over dialog shows.
                            doubleDialog = true;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    gameOver();
                                }
                            }, 500);
                        }
                    }

                    break;

                default:
                    break;
            }
            return true;
        }
    }

   /**
    * Chooses between personalized and non-personalized ads, then calls Req_Admob. Once the
    * preference flag is stored, later calls skip the lookup and go straight to Req_Admob.
    */
   public  void EUCONSENT_DEMO1(final int val) {
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        // A stored flag means non-personalized ads were already chosen on an earlier run.
        if (!sharedPreferences.getBoolean("googleads_consent_np",false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // Only an unknown status in an EEA or unknown location stores the flag and
                    // switches to non-personalized ads. Every other outcome requests ads with
                    // whatever flag is currently stored.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(val);
                        } else
                            Req_Admob(val);
                    } else
                        Req_Admob(val);
                }

                @Override
                public void onFailedToUpdateConsentInfo(String s) {
                    // A failed lookup is handled as an unknown status.
                    onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            });
        } else
            Req_Admob(val);
    }

    /**
     * Loads the native ad with the shared request; Req_Admob sets adRequest just before calling
     * this.
     */
    void Req_AdmobNative()
    {
        adLoader.loadAd(adRequest);
    }


    /**
     * Builds the shared adRequest. When the non-personalized flag is stored, it adds npa set to 1
     * through the AdMob network extras. With val 1 it then loads the native ad; any other value
     * only builds the request.
     */
    void Req_Admob(int val) {

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder()
                    .build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        if (val == 1)
            Req_AdmobNative();
    }

    /**
     * Starts a Flurry analytics session using the key from flurryID; onStop ends the session.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new FlurryAgent.Builder()
                .build(this, getResources().getString(R.string.flurryID));
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    /**
     * Binds a native app-install ad to its view. It registers each asset view, fills the headline,
     * button and icon, hides price and rating when the ad has none, and finally attaches the ad
     * object.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The video callback only calls the base method and adds no behaviour of its own.
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Assign native ad object to the native view.
        // Methods in the NativeAppInstallAdView class are used to assign assets to views.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Only show the price and star rating if they are present.
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE keeps the space, so the ad layout does not shift.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(
                    nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
