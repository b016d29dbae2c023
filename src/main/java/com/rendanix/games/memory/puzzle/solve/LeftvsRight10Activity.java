/*
 * Runs a memory game screen in rounds. Each round deals `size` labelled cards face up, hides them
 * after a delay set by the level, plays the sound of one hidden card, and then lets the player tap
 * the matching card within a second delay. One CountDownTimer ticking every 500 ms drives both
 * phases: onTick tells them apart by canShowOptions and measures each phase as the time elapsed
 * since timeCounter. The grid adapter redraws cards from the shared hidecards, showans, pos and
 * clickedpos values. A correct tap scores and starts the next round through setQuestion, while a
 * wrong tap or a phase that runs out ends in gameOver, which stores the best score per category
 * and level and reports unlocks. Banner and native ads load only after EUCONSENT_DEMO1 has built
 * the shared AdRequest.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Implements AnimationListener so the card flip animations can chain from one card to the next
 * through onAnimationEnd.
 */
public class LeftvsRight10Activity extends Activity implements Animation.AnimationListener {
    /**
     * The flip animation is rebuilt on every round by hideOptions. onBackPressed cancels it
     * without a null check, which works because onCreate deals the first round through setQuestion
     * before any back press can arrive.
     */
    Animation animation;
    ArrayList<String> soundname1;
    MediaPlayer music;
    GridView gridView;
    /**
     * Screen size in pixels, read once in onCreate; it sizes the progress bar and the card image
     * heights.
     */
    private int ScreenHeight, ScreenWidth;
    private Bundle bundle;
    private ProgressBar progressBar;
    /**
     * Pool of sound names mapped to raw resources for the current level, rebuilt each round.
     * LinkedHashMap keeps insertion order, so its keySet and values arrays line up index by index.
     */
    LinkedHashMap<String, Integer> sounds;
    /**
     * Names of the cards dealt this round, one per grid cell. selected_sounds holds the matching
     * raw resource at the same index, so soundsname.get(pos) and selected_sounds.get(pos) describe
     * the same card.
     */
    ArrayList<String> soundsname;
    ArrayList<Integer> selected_sounds;
    TextView questxt;
    /**
     * Display modes read by GridAdapter. hidecards draws every card face down; showans reveals the
     * target card and the tapped card. getView tests hidecards first, so it wins when both are
     * true.
     */
    Boolean hidecards = false;
    /**
     * size is the card count set by level (4, 6 or 8). pos is the index of the card whose sound
     * plays. clickedpos is set only by a wrong tap, which always leads to gameOver, so it stays -1
     * until then and marks at most one card red per game.
     */
    int size, pos, clickedpos = -1;
    Boolean showans = false;
    /**
     * Each cell's face image view, stored by getView at the cell's grid position so that animate
     * can reach every card. hideOptions sizes the array to the card count each round.
     */
    ImageView[] imgview;
    public TextView txtScore;
    Random random;
    GridAdapter gridAdapter;
    private int score = 0;
    /**
     * Face image shared by all cards this round, drawn at random from cardimages in hideOptions.
     */
    int img;
    Boolean animation_ended = false, animationcomplete = false;
    /**
     * Index of the card whose flip is running. onAnimationEnd advances it and playmusic resets it
     * to 0.
     */
    int count = 0;
    Integer[] cardimages = {R.drawable.ss1, R.drawable.ss2, R.drawable.ss3, R.drawable.ss4, R.drawable.ss5, R.drawable.ss6};
    private CountDownTimer countDownTimer;
    /**
     * True in the memorize phase (set by hideOptions) and false in the answer phase (set by
     * showOptions); onTick branches on it.
     */
    private boolean canShowOptions;

    /**
     * Remaining time of the running countdown, updated on every tick. startTimer always builds its
     * new timer from this value, so a stop followed by a restart resumes the clock instead of
     * resetting it.
     */
    private long timeLeftInMillisceonds = 60001000;
    /**
     * Timer reading at the start of the current phase; the phase's elapsed time is timeCounter
     * minus timeLeftInMillisceonds. setQuestion resets it each round, and onTick moves it to the
     * moment the cards are hidden.
     */
    private long timeCounter = timeLeftInMillisceonds;
    boolean timerRunning;
    /**
     * Phase lengths in ms. init overwrites both for easy, medium and hard. Dividing by 500 gives
     * the number of progress bar steps, one per timer tick.
     */
    private int timeForQuestionDisplay = 2000;
    private int timeForOptionsDisplay = 3000;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public AdView adView;
    ConsentInformation consentInformation;
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";


    AdLoader adLoader;
    AdRequest adRequest;

    /**
     * Holds best scores under keys built from the Category extra plus E, M or H, and the consent
     * flag used by the ad code.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private final String pref = "MyPref";
    private String level = "";
    /**
     * Players for the result sounds; onDestroy releases both if they were created.
     */
    private MediaPlayer gameover_music;
    private MediaPlayer level_unlocked_music;
    /**
     * True once a game-over or quit dialog is shown. It keeps onResume and the correct-answer
     * callback from restarting the timer behind the dialog; only the quit dialog's Cancel clears
     * it.
     */
    private boolean IsDialogOpen = false;
    /**
     * Set by gameOver; progress_end checks it so that its delayed call cannot open a second result
     * dialog.
     */
    private boolean flag = false;
    /**
     * Set when the answer phase runs out, so the result dialog shows the time-up title.
     */
    private boolean timeUp = false;
    /**
     * While true, onBackPressed opens no quit dialog. It is set after a wrong tap and at the last
     * progress step of the answer phase, and cleared by setQuestion, gameOver and earlier
     * answer-phase ticks.
     */
    private boolean doubleDialog = false;

    /**
     * The order of calls matters. init reads the extras and prepares the preferences and views
     * that startTimer, setQuestion and EUCONSENT_DEMO1 use. startTimer runs before setQuestion,
     * but ticks are delivered through the main thread's message queue, so the first tick already
     * sees the round that setQuestion set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leftvs_right10);

        gridView = (GridView) findViewById(R.id.grid);

        questxt = (TextView) findViewById(R.id.questxt);

        // Initialises the mobile ads SDK with the app id held in resources, before any ad view or
        // loader is created.
        MobileAds.initialize(LeftvsRight10Activity.this, getResources().getString(R.string.appid));

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        ScreenWidth = metrics.widthPixels;
        ScreenHeight = metrics.heightPixels;

        Log.e("Screen height: ", "" + ScreenHeight);
        Log.e("Screen Width: ", "" + ScreenWidth);

        // The header background follows the category chosen in MainActivity, like the dialog
        // buttons later.
        findViewById(R.id.topLayout).setBackgroundResource(MainActivity.getTopBackground(MainActivity.selected_category));

        flag = false;
        IsDialogOpen = false;

        init();
        startTimer();
        setQuestion();

        // Applies the configured font to the whole content tree. Grid cells are created later by
        // the adapter, so getView applies the font to them again.
        FontChangeCrawler fontChanger = new FontChangeCrawler(this.getAssets(),
                this.getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // The banner is attached only when a network is connected. Its loadAd is called only from
        // the native loader's failure callback below, using the adRequest built by Req_Admob.
        adView = new AdView(LeftvsRight10Activity.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }

        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // Each loaded native app-install ad is inflated from ad_app_install, filled by
        // populateAppInstallAdView and swapped into the placeholder frame, replacing any earlier
        // ad.
        AdLoader.Builder builder = new AdLoader.Builder(LeftvsRight10Activity.this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);

                frameLayout.removeAllViews();

                frameLayout.addView(adView);
                Log.e("%$%$:", frameLayout.getLayoutParams().height + "");
            }
        });


        // adLoader must be built before EUCONSENT_DEMO1 runs, because that method can reach
        // Req_AdmobNative at once when the consent flag is already stored.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("&&&&&&nat  " + errorCode, "failed");
                // Falls back to the banner. adRequest is already set here, because Req_Admob
                // assigns it before it calls adLoader.loadAd.
                adView.loadAd(adRequest);

            }
        }).build();

        EUCONSENT_DEMO1(1);

        // The banner container is shown only after a successful load and collapsed on failure, so
        // an empty ad area takes no space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&Ban", "Failed");
                layout.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Every tap disables the grid first, so only one answer counts per round. showans
                // is set so that the rebuilt adapter reveals the answer.
                showans = true;
                hidecards = false;
                gridView.setEnabled(false);
                Log.e("Rightpos", "..clicked.." + position);
                // The tap is correct when the tapped cell is the target; for example, with 4 cards
                // and pos 2, only the third cell scores.
                if (position == pos) {
                    // A new adapter forces every cell to redraw with showans set, which paints the
                    // target card green.
                    gridAdapter = new GridAdapter(LeftvsRight10Activity.this, soundsname, img);
                    gridView.setAdapter(gridAdapter);
                    score++;
                    txtScore.setText("" + score);
                    // The clock pauses while the answer shows; the delayed task below resumes it.
                    stopTimer();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // startTimer comes before setQuestion, but both run in this one
                            // main-thread task. Ticks are delivered on the same thread, so the
                            // first tick already sees the new timeCounter and the question phase.
                            // While the quit dialog is open, its Cancel starts the timer instead.
                            if (!IsDialogOpen)
                                startTimer();
                            setQuestion();
                        }
                    }, 500);
                } else {
                    // Stored so that getView paints this cell red next to the green target.
                    clickedpos=position;
                    // Back is ignored until the game-over dialog shows.
                    doubleDialog = true;

                    gridAdapter = new GridAdapter(LeftvsRight10Activity.this, soundsname, img);
                    gridView.setAdapter(gridAdapter);

                    stopTimer();
                    // Shows the revealed answer for 500 ms before the result dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameOver();
                        }
                    }, 500);
                }
            }
        });
    }


    /**
     * Starts a round. Phase timing restarts from the current timer reading and back presses are
     * allowed again. The progress bar gets one step per 500 ms of memorize time (4000 ms on easy
     * gives 8 steps), and hideOptions deals new face-up cards.
     */
    public void setQuestion() {

        timeCounter = timeLeftInMillisceonds;
        doubleDialog = false;
        progressBar.setMax(timeForQuestionDisplay / 500);
        hideOptions();
    }

    /**
     * Reads the level from the launching intent's extras, which must be present because bundle and
     * level are used without checks. The level sets both phase lengths and the card count: easy
     * 4000/3000 ms with 4 cards, medium 4500/3500 with 6, hard 5000/3500 with 8. Any other value
     * keeps the field defaults.
     */
    private void init() {

        bundle = getIntent().getExtras();
        level = bundle.getString("level");

        if (level.equals("easy")) {
            timeForQuestionDisplay = 4000;
            timeForOptionsDisplay = 3000;
            size = 4;
        } else if (level.equals("medium")) {
            timeForQuestionDisplay = 4500;
            timeForOptionsDisplay = 3500;
            size = 6;
        } else if (level.equals("hard")) {
            timeForQuestionDisplay = 5000;
            timeForOptionsDisplay = 3500;
            size = 8;
        }

        // The preferences and editor must exist before gameOver, the quit dialog and the consent
        // check read or write them.
        sharedPreferences = getSharedPreferences(pref, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar is 2% of the screen height; a 1920-pixel screen gives 38 pixels after
        // truncation.
        progressBar.getLayoutParams().height = (int) (ScreenHeight * 0.02);
        txtScore = (TextView) findViewById(R.id.txtScore);

        // Only the xlarge and large screen size buckets get larger text, a larger back button and
        // a taller ad area; every other size only changes the question text size.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            questxt.setTextSize(32);

            TextView txtTimer = (TextView) findViewById(R.id.txtTimer);
            txtTimer.setTextSize(39);
            TextView lblLives = (TextView) findViewById(R.id.lblLives);
            lblLives.setTextSize(26);
            TextView txtLives = (TextView) findViewById(R.id.txtLives);
            txtLives.setTextSize(36);
            TextView lblScore = (TextView) findViewById(R.id.lblScore);
            lblScore.setTextSize(26);
            txtScore.setTextSize(36);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            lpView.setMargins(0, 0, 0, 60);

            // The ad area gets a fixed height of 160 dp and is pinned to the bottom of its
            // RelativeLayout parent.
            RelativeLayout.LayoutParams lpView1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics())
            );
            lpView1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            findViewById(R.id.adds).setLayoutParams(lpView1);

        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            questxt.setTextSize(28);

            TextView txtTimer = (TextView) findViewById(R.id.txtTimer);
            txtTimer.setTextSize(31);
            TextView lblLives = (TextView) findViewById(R.id.lblLives);
            lblLives.setTextSize(21);
            TextView txtLives = (TextView) findViewById(R.id.txtLives);
            txtLives.setTextSize(30);
            TextView lblScore = (TextView) findViewById(R.id.lblScore);
            lblScore.setTextSize(21);
            txtScore.setTextSize(30);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            lpView.setMargins(0, 0, 0, 45);

            RelativeLayout.LayoutParams lpView1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics())
            );
            lpView1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            findViewById(R.id.adds).setLayoutParams(lpView1);
        } else {
            questxt.setTextSize(22);
        }

        // The on-screen back arrow follows the same path as the system back key, including the
        // doubleDialog check.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    /**
     * Replaces any running timer with a new one that counts down from the remaining time in 500 ms
     * steps, so each restart continues the overall clock. Phase progress is judged on each tick
     * against timeCounter.
     */
    public void startTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

                timeLeftInMillisceonds = millisUntilFinished;

                // Memorize phase: the cards are face up and the grid is disabled.
                if (canShowOptions) {

                    progressBar.setMax(timeForQuestionDisplay / 500);

                    // Memorize time ends once more than timeForQuestionDisplay ms have passed
                    // since the phase started. With timeCounter T on easy, the first tick reading
                    // below T − 4000 hides the cards.
                    if (timeLeftInMillisceonds < (timeCounter - timeForQuestionDisplay)) {

                        // The hide moment becomes the start of the answer phase. The timer stays
                        // stopped while the sound plays, so playback does not count against the
                        // answer time.
                        timeCounter = timeLeftInMillisceonds;
                        stopTimer();

                        hidecards = true;

                        // Image 0 together with hidecards turns every card face down.
                        gridAdapter = new GridAdapter(LeftvsRight10Activity.this, soundsname, 0);
                        gridView.setAdapter(gridAdapter);

                        // When the sound completes, playmusic's listener restarts the timer and
                        // switches to the answer phase.
                        playmusic();

                        progressBar.setProgress(timeForQuestionDisplay / 500);

                    } else {

                        // Progress counts whole 500 ms steps; 1700 ms elapsed gives step 3.
                        progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);

                    }
                } else {

                    // Answer phase: 3000 ms gives a 6-step bar and 3500 ms gives 7 steps.
                    progressBar.setMax(timeForOptionsDisplay / 500);

                    // The answer time has run out: the bar is filled and progress_end reveals the
                    // answer and schedules game over.
                    if (timeLeftInMillisceonds < (timeCounter - timeForOptionsDisplay)) {

                        progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
                        progress_end();

                    } else {
                        // At the step just before full (5 of 6 on easy), back presses are blocked
                        // and the bar stops advancing until the time-up branch fires, so a quit
                        // dialog cannot open while the round times out.
                        if (progressBar.getProgress() == (timeForOptionsDisplay / 500 - 1)) {
                            doubleDialog = true;
                        } else {
                            doubleDialog = false;
                            progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
                        }
                    }

                }
            }

            // Reached only if the whole countdown runs out without being cancelled.
            @Override
            public void onFinish() {
                gameOver();
            }
        }.start();

        timerRunning = true;
    }

    /**
     * Stops play, saves a new best score and shows a result dialog that can't be dismissed without
     * a button. Its emoji, sound and unlock message depend on how the score compares with this
     * category's unlock threshold.
     */
    private void gameOver() {
        doubleDialog = false;
        // Marks the game as over so that a pending progress_end callback skips its own gameOver
        // call.
        flag = true;
        stopTimer();

        // easylocks and mediumlocks hold, per category index, the score needed to unlock the next
        // level; MainActivity.selected_category picks the entry.
        TypedArray easyLocksRes = getResources().obtainTypedArray(R.array.easylocks);

        Integer[] arrayEasy = new Integer[easyLocksRes.length()];

        for (int i = 0; i < easyLocksRes.length(); i++) {
            arrayEasy[i] = easyLocksRes.getInteger(i, 0);
        }
        easyLocksRes.recycle();

        for (int i = 0; i < arrayEasy.length; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + arrayEasy[i]);
        }

        TypedArray mediumLocksRes = getResources().obtainTypedArray(R.array.mediumlocks);

        Integer[] arrayMedium = new Integer[mediumLocksRes.length()];

        for (int i = 0; i < mediumLocksRes.length(); i++) {
            arrayMedium[i] = mediumLocksRes.getInteger(i, 0);
        }
        mediumLocksRes.recycle();

        for (int i = 0; i < arrayMedium.length; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + arrayMedium[i]);
        }

        // Best score stored before this game, under the Category extra plus E, M or H (H for any
        // level other than easy or medium).
        int intOldScore = sharedPreferences.getInt(level.equals("easy") ? (bundle.getString("Category") + "E") : (level.equals("medium") ? (bundle.getString("Category") + "M") : (bundle.getString("Category") + "H")), 0);

        // the next level was still locked before this game
        boolean newUnlock = ((level.equals("easy") && intOldScore < arrayEasy[MainActivity.selected_category]) || (level.equals("medium") && intOldScore < arrayMedium[MainActivity.selected_category])) ? true : false;

        // Writes the score only when it beats the stored value. commit is synchronous, so the high
        // score text in the dialog below already reads the new best.
        int intHighScore = sharedPreferences.getInt(level.equals("easy") ? (bundle.getString("Category") + "E") : (level.equals("medium") ? (bundle.getString("Category") + "M") : (bundle.getString("Category") + "H")), 0);
        if (intHighScore < score) {
            editor.putInt(level.equals("easy") ? (bundle.getString("Category") + "E") : (level.equals("medium") ? (bundle.getString("Category") + "M") : (bundle.getString("Category") + "H")), score);
            editor.commit();
        }
        final Dialog dialog = new Dialog(LeftvsRight10Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", lang);

        // Any default language code containing "en" gets the English layout; every other language
        // gets the alternative one.
        if (lang.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else
            dialog.setContentView(R.layout.custom_dialog_gameover22);

        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? (bundle.getString("Category") + "E") : (level.equals("medium") ? (bundle.getString("Category") + "M") : (bundle.getString("Category") + "H")), 0));

        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        // The time-up title applies only when progress_end ended the round.
        if (timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        }

        // Picks the emoji and music tier by comparing the score with the unlock threshold scaled
        // by the poor, good and better percentage resources, using integer division. With a
        // threshold of 10 and poor at 30, the cut-off is 3, so a score of 2 is poor. Easy uses
        // easylocks; medium and hard both use mediumlocks.
        Integer randomImg;
        if (level.equals("easy")) {

            if (score < arrayEasy[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {

                TypedArray imgs = getResources().obtainTypedArray(R.array.poor_emoji);
                Integer[] integers = new Integer[imgs.length()];
                for (int i = 0; i < integers.length; i++) {
                    integers[i] = imgs.getResourceId(i, 0);
                }
                imgs.recycle();
                Random generator = new Random();
                // nextInt needs a non-empty emoji array; each tier draws one entry at random.
                int index = generator.nextInt(integers.length);
                randomImg = integers[index];

                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < arrayEasy[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {

                TypedArray imgs = getResources().obtainTypedArray(R.array.good_emoji);
                Integer[] integers = new Integer[imgs.length()];
                for (int i = 0; i < integers.length; i++) {
                    integers[i] = imgs.getResourceId(i, 0);
                }
                imgs.recycle();
                Random generator = new Random();
                int index = generator.nextInt(integers.length);
                randomImg = integers[index];

                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < arrayEasy[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {

                TypedArray imgs = getResources().obtainTypedArray(R.array.better_emoji);
                Integer[] integers = new Integer[imgs.length()];
                for (int i = 0; i < integers.length; i++) {
                    integers[i] = imgs.getResourceId(i, 0);
                }
                imgs.recycle();
                Random generator = new Random();
                int index = generator.nextInt(integers.length);
                randomImg = integers[index];

                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {

                TypedArray imgs = getResources().obtainTypedArray(R.array.best_emoji);
                Integer[] integers = new Integer[imgs.length()];
                for (int i = 0; i < integers.length; i++) {
                    integers[i] = imgs.getResourceId(i, 0);
                }
                imgs.recycle();
                Random generator = new Random();
                int index = generator.nextInt(integers.length);
                randomImg = integers[index];

                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {

            if (score < arrayMedium[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {

                TypedArray imgs = getResources().obtainTypedArray(R.array.poor_emoji);
                Integer[] integers = new Integer[imgs.length()];
                for (int i = 0; i < integers.length; i++) {
                    integers[i] = imgs.getResourceId(i, 0);
                }
                imgs.recycle();
                Random generator = new Random();
                int index = generator.nextInt(integers.length);
                randomImg = integers[index];

                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < arrayMedium[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {

                TypedArray imgs = getResources().obtainTypedArray(R.array.good_emoji);
                Integer[] integers = new Integer[imgs.length()];
                for (int i = 0; i < integers.length; i++) {
                    integers[i] = imgs.getResourceId(i, 0);
                }
                imgs.recycle();
                Random generator = new Random();
                int index = generator.nextInt(integers.length);
                randomImg = integers[index];

                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < arrayMedium[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {

                TypedArray imgs = getResources().obtainTypedArray(R.array.better_emoji);
                Integer[] integers = new Integer[imgs.length()];
                for (int i = 0; i < integers.length; i++) {
                    integers[i] = imgs.getResourceId(i, 0);
                }
                imgs.recycle();
                Random generator = new Random();
                int index = generator.nextInt(integers.length);
                randomImg = integers[index];

                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {

                TypedArray imgs = getResources().obtainTypedArray(R.array.best_emoji);
                Integer[] integers = new Integer[imgs.length()];
                for (int i = 0; i < integers.length; i++) {
                    integers[i] = imgs.getResourceId(i, 0);
                }
                imgs.recycle();
                Random generator = new Random();
                int index = generator.nextInt(integers.length);
                randomImg = integers[index];

                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }

        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(randomImg);

        // Home closes the dialog and this screen, returning to whatever is below it on the back
        // stack.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                finish();
            }
        });

        // Opens the level list with the same extras, so it keeps the chosen category.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                finish();
                Intent intent = new Intent(LeftvsRight10Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        // Shows the interstitial if MainActivity holds one, then relaunches this screen with the
        // same extras, so the level and category carry over.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                finish();

                if (MainActivity.interstitial != null)
                    MainActivity.displayInterstitial();

                Intent intent = new Intent(LeftvsRight10Activity.this, LeftvsRight10Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);
            }
        });

        // Neither back nor an outside touch closes the dialog; only its buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The music starts even while the activity is finishing. The dialog shows, and
        // IsDialogOpen is set, only if the activity is not finishing; the flag also keeps onResume
        // from restarting the timer.
        gameover_music.start();
        if (!isFinishing()) {
            dialog.show();
            IsDialogOpen = true;
        }

        // The unlock message shows only on the game that first reaches the threshold: newUnlock
        // requires the old best to be below it, and the score must now reach it. With a threshold
        // of 10, an old best of 8 and a score of 10, easy unlocks medium. Hard shows no unlock
        // message.
        if (level.equals("easy") && score >= arrayEasy[MainActivity.selected_category] && newUnlock == true) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            // The unlock sound replaces the result music.
            gameover_music.stop();

            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        } else if (level.equals("medium") && score >= arrayMedium[MainActivity.selected_category] && newUnlock == true) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();

            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        }
    }

    /**
     * Enters the answer phase. playmusic's completion listener calls it right after startTimer, so
     * the first answer tick already sees canShowOptions false.
     */
    private void showOptions() {
        questxt.setText("Tap on the correct card by listening to the sound played.");


        Log.e("testing", "show option method called");

        gridView.setEnabled(true);
        canShowOptions = false;
        animation_ended = false;
    }

    /**
     * Deals a round: it resets the display flags, enters the memorize phase, draws `size` distinct
     * sounds from the level's pool, picks the target and the card image, and shows the cards face
     * up.
     */
    private void hideOptions() {
        questxt.setText("Memorize the text on the flashcards.");

        showans = false;
        hidecards = false;
        canShowOptions = true;

        gridView.setEnabled(false);
        random = new Random();
        gridView.setNumColumns(2);
        sounds = new LinkedHashMap<String, Integer>();
        soundsname = new ArrayList<String>();
        selected_sounds = new ArrayList<Integer>();
        // The face-view array is reallocated each round to the card count and refilled as getView
        // binds the cells.
        imgview = new ImageView[size];
        // The flip animation keeps its end state (fillAfter) and reports to this activity's
        // onAnimationEnd.
        animation = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation.setAnimationListener(this);
        animation.setFillAfter(true);
        // Pools of 10, 20 and 30 sounds for easy, medium and hard; each harder pool repeats the
        // easier one and adds 10 more.
        if (level.equals("easy")) {

            sounds.put("Alarm Tone", R.raw.alarmtone1);
            sounds.put("Boing", R.raw.boing1);
            sounds.put("Brushing", R.raw.brushing1);
            sounds.put("Burp", R.raw.burpnew);
            sounds.put("Claps", R.raw.claps1);
            sounds.put("Clock Tik tik", R.raw.clocktiktik1);
            sounds.put("Closing Door", R.raw.closingdoor2);
            sounds.put("Laughing", R.raw.laughbaby2);
            sounds.put("Party Horn", R.raw.partyhorn1);
            sounds.put("Rocket", R.raw.rocketpassingby1);

        } else if (level.equals("medium")) {

            sounds.put("Alarm Tone", R.raw.alarmtone1);
            sounds.put("Boing", R.raw.boing1);
            sounds.put("Brushing", R.raw.brushing1);
            sounds.put("Burp", R.raw.burpnew);
            sounds.put("Claps", R.raw.claps1);
            sounds.put("Clock Tik tik", R.raw.clocktiktik1);
            sounds.put("Closing Door", R.raw.closingdoor2);
            sounds.put("Laughing", R.raw.laughbaby2);
            sounds.put("Party Horn", R.raw.partyhorn1);
            sounds.put("Rocket", R.raw.rocketpassingby1);

            sounds.put("Running", R.raw.running2);
            sounds.put("Beep", R.raw.sfxbeep8);
            sounds.put("Coins Fall", R.raw.sfxcoinsfall1);
            sounds.put("Computer Error", R.raw.sfxcomputererror20);
            sounds.put("Dish fall", R.raw.sfxdishfall2);
            sounds.put("Object Drop", R.raw.sfxobjectdrop26);
            sounds.put("Wind Chime", R.raw.sfxwindchime16);
            sounds.put("Breath", R.raw.singlebreath1);
            sounds.put("Sniff", R.raw.singlesniff);
            sounds.put("Snoring", R.raw.snoringlow1);

        } else if (level.equals("hard")) {

            sounds.put("Alarm Tone", R.raw.alarmtone1);
            sounds.put("Boing", R.raw.boing1);
            sounds.put("Brushing", R.raw.brushing1);
            sounds.put("Burp", R.raw.burpnew);
            sounds.put("Claps", R.raw.claps1);
            sounds.put("Clock Tik tik", R.raw.clocktiktik1);
            sounds.put("Closing Door", R.raw.closingdoor2);
            sounds.put("Laughing", R.raw.laughbaby2);
            sounds.put("Party Horn", R.raw.partyhorn1);
            sounds.put("Rocket", R.raw.rocketpassingby1);

            sounds.put("Running", R.raw.running2);
            sounds.put("Beep", R.raw.sfxbeep8);
            sounds.put("Coins Fall", R.raw.sfxcoinsfall1);
            sounds.put("Computer Error", R.raw.sfxcomputererror20);
            sounds.put("Dish fall", R.raw.sfxdishfall2);
            sounds.put("Object Drop", R.raw.sfxobjectdrop26);
            sounds.put("Wind Chime", R.raw.sfxwindchime16);
            sounds.put("Breath", R.raw.singlebreath1);
            sounds.put("Sniff", R.raw.singlesniff);
            sounds.put("Snoring", R.raw.snoringlow1);

            sounds.put("Splat", R.raw.splat1);
            sounds.put("Spoon Falling", R.raw.spoonfalling1);
            sounds.put("Teeth Chattering", R.raw.teethchattering1);
            sounds.put("Telephone", R.raw.telephonering2);
            sounds.put("Thunder", R.raw.thunder);
            sounds.put("Tongue Sputter", R.raw.toungesputter1);
            sounds.put("Walking", R.raw.walking2);
            sounds.put("Water Drop", R.raw.waterdrop1);
            sounds.put("Whistle Traffice Police", R.raw.whistletrafficpolice2);
            sounds.put("Wind Blowing", R.raw.windblowing1);

        }

        // Draws random indexes until `size` distinct names are collected, skipping repeats. It can
        // finish only when the pool holds at least `size` names, as 10, 20 and 30 do for 4, 6 and
        // 8.
        do {
            int random1 = random.nextInt(sounds.size());
            if (!soundsname.contains(sounds.keySet().toArray()[random1])) {
                soundsname.add(sounds.keySet().toArray()[random1].toString());
                // Reads the value at the same index through the values array, which keeps the name
                // and its raw resource paired.
                selected_sounds.add(Integer.parseInt(sounds.values().toArray()[random1].toString()));
            }
        } while (soundsname.size() != size);

        img = cardimages[random.nextInt(cardimages.length)];
        // The target is an index into the dealt cards, so it is always a valid grid position.
        pos = random.nextInt(soundsname.size());

        // With hidecards and showans false, this adapter draws every card face up with the chosen
        // image.
        gridAdapter = new GridAdapter(LeftvsRight10Activity.this, soundsname, img);
        gridView.setAdapter(gridAdapter);

        Log.e("imageviewlength", "----------" + imgview.length);
    }


    /**
     * Runs the flip on card `count` after clearing the previous card's animation, so cards flip
     * one at a time. onAnimationEnd advances count and calls it again. Every imgview entry up to
     * count must already have been bound by getView.
     */
    public void animate() {
        if (count != 0) {
            imgview[count - 1].clearAnimation();
        }
        imgview[count].setAnimation(animation);
        imgview[count].startAnimation(animation);
        Log.e("testing", "--animation-->image " + count + "........");
        Log.e("testing", "animate method called");
    }


    /**
     * Starts the flip once on the first card, repeated once (repeat count 1), reporting to the
     * same onAnimationEnd chain.
     */
    public void animateButtons() {
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation1.setAnimationListener(this);
        animation1.setRepeatCount(1);
        animation1.setFillAfter(true);
        imgview[0].startAnimation(animation1);
    }

    /**
     * Plays the target card's sound after releasing any earlier player. On completion the clock
     * resumes and the answer phase starts, enabling the grid for taps.
     */
    public void playmusic() {
        // Resets the flip chain to the first card for the next run.
        count = 0;
        Log.e("testing", "play music method called");
        if (music != null)
            music.release();
        music = MediaPlayer.create(LeftvsRight10Activity.this, selected_sounds.get(pos));
        Log.e("selectedsound", "----->" + String.valueOf(selected_sounds.get(pos)));
        music.setVolume(100, 100);
        music.start();


        music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                startTimer();
                showOptions();

            }
        });

    }

    /**
     * Requires a timer to exist; onCreate calls startTimer before any path that can reach this
     * method.
     */
    private void stopTimer() {

        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Restarts the clock after the screen comes back unless a dialog is up. onCreate's timer
     * leaves timerRunning true, so the first resume starts nothing extra; a timer stopped for any
     * other reason is restarted here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        if (!timerRunning && !IsDialogOpen)
            startTimer();

    }

    /**
     * Pauses the clock while the screen is hidden; onResume resumes it from the remaining time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }

        if (timerRunning)
            stopTimer();

    }

    /**
     * Releases the ad view and each media player that was created before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (music != null)
            music.release();
        if (gameover_music != null)
            gameover_music.release();
        if (level_unlocked_music != null)
            level_unlocked_music.release();

        super.onDestroy();
    }

    /**
     * Draws the dealt cards from the list and image it is given, reading the activity's hidecards,
     * showans, pos and clickedpos at draw time. The activity builds a new adapter whenever these
     * change, so every cell redraws.
     */
    public class GridAdapter extends BaseAdapter {

        Context context;
        ArrayList<String> txtarray;
        int img;

        public GridAdapter(Context context, ArrayList<String> txtarray, int img) {
            super();
            this.context = context;
            this.txtarray = txtarray;
            // Also replaces the activity's shared Random. hideOptions creates this adapter only
            // after dealing, so the deal is unaffected.
            random = new Random();
            Log.e("Rightpos", "...." + pos);
            this.img = img;
        }

        @Override
        public int getCount() {

            return txtarray.size();
        }

        /**
         * Items are identified by position only; callers use the position, not the item.
         */
        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public class ViewHolder {
            TextView txt;
            ImageView imageView, imageview1;
            RelativeLayout rel;

        }

        /**
         * A single shared field, assigned afresh on every getView call, so it only ever refers to
         * the cell being drawn.
         */
        ViewHolder viewHolder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // New cells inflate the grid item layout and cache their child views in a ViewHolder
            // tag; recycled cells reuse that tag.
            if (view == null) {

                viewHolder = new ViewHolder();

                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.soundsynonym_griditem, null);

                viewHolder.txt = (TextView) view
                        .findViewById(R.id.txt);

                viewHolder.imageView = (ImageView) view.findViewById(R.id.imgview);
                viewHolder.imageview1 = (ImageView) view.findViewById(R.id.imgview1);
                viewHolder.rel = (RelativeLayout) view.findViewById(R.id.rel);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Card images take 30%, 20% or 15% of the screen height by level, so 4, 6 or 8 cards
            // in two columns fit; a 2000-pixel screen gives 600, 400 or 300 pixels.
            if (level.equals("easy")) {
                viewHolder.imageView.getLayoutParams().height = (int) (ScreenHeight * 0.3);
                viewHolder.imageview1.getLayoutParams().height = (int) (ScreenHeight * 0.3);
            } else if (level.equals("medium")) {
                viewHolder.imageView.getLayoutParams().height = (int) (ScreenHeight * 0.2);
                viewHolder.imageview1.getLayoutParams().height = (int) (ScreenHeight * 0.2);
            } else {
                viewHolder.imageView.getLayoutParams().height = (int) (ScreenHeight * 0.15);
                viewHolder.imageview1.getLayoutParams().height = (int) (ScreenHeight * 0.15);
            }

            viewHolder.txt.setTextSize(25);
            viewHolder.txt.setText(txtarray.get(position));
            // Face down: the face image gets the adapter's image (0 when hiding) but is invisible,
            // the second image view shows, and the name is hidden.
            if (hidecards) {
                viewHolder.imageView.setImageResource(img);
                viewHolder.imageview1.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.txt.setVisibility(View.INVISIBLE);
                Log.e("showans", ">>if>>");
            } else if (showans) {
                if (position == pos || position == clickedpos) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.imageView.setImageResource(img);
                    viewHolder.txt.setVisibility(View.VISIBLE);
                    // Checks the target first, so it stays green even if the tapped index were the
                    // same.
                    if (position == pos) {
                        viewHolder.rel.setBackgroundColor(getResources().getColor(R.color.green));
                    } else if (position == clickedpos) {
                        viewHolder.rel.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                } else {
                    viewHolder.imageView.setVisibility(View.INVISIBLE);
                    viewHolder.imageview1.setVisibility(View.VISIBLE);
                    viewHolder.txt.setVisibility(View.INVISIBLE);
                }


                Log.e("showans", ">>>>");
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageResource(img);
                Log.e("showans", ">>else>>");
            }
            // Stores this cell's face view at its position so that animate can reach it.
            imgview[position] = viewHolder.imageView;

            // The screen size bucket overrides the earlier text size of 25: 35 on xlarge, 30 on
            // large, otherwise 25.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                viewHolder.txt.setTextSize(35);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                viewHolder.txt.setTextSize(30);
            } else {
                viewHolder.txt.setTextSize(25);
            }

            // Applies the configured font to each cell on every bind, since cells are created
            // after onCreate's pass.
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),
                    context.getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) view);

            return view;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Chains the flips: with 4 cards, the ends on cards 0, 1 and 2 start the next card, and the
     * end on card 3 plays the target sound.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        Log.e("testing", "on animate  end method called");
        if (count < imgview.length - 1) {
            count++;
            animate();
        } else {
            playmusic();
            animation_ended = true;
        }
        Log.e("selected sound", "----" + String.valueOf(selected_sounds.get(pos)));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Stops the flip chain and any playing sound. Unless doubleDialog blocks it, it then pauses
     * the clock and asks whether to quit.
     */
    @Override
    public void onBackPressed() {
        animation.cancel();


        if (music != null)
            music.stop();

        // Blocked after a wrong tap and near the end of the answer phase; in those cases back only
        // stops the animation and the sound.
        if (!doubleDialog) {
            stopTimer();

            final Dialog dialog = new Dialog(LeftvsRight10Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);

            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

            // Yes saves a new best score, closes this screen and opens the level list with the
            // same extras.
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.cancel();

                    // The score so far is saved on leaving, so quitting still keeps a new best.
                    // Cancel leaves the stored best alone, for game over to compare with.
                    int intHighScore = sharedPreferences.getInt(level.equals("easy") ? (bundle.getString("Category") + "E") : (level.equals("medium") ? (bundle.getString("Category") + "M") : (bundle.getString("Category") + "H")), 0);
                    if (intHighScore < score) {
                        editor.putInt(level.equals("easy") ? (bundle.getString("Category") + "E") : (level.equals("medium") ? (bundle.getString("Category") + "M") : (bundle.getString("Category") + "H")), score);
                        editor.commit();
                    }

                    finish();
                    Intent intent = new Intent(LeftvsRight10Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });

            // Cancel resumes the clock from the remaining time and allows the timer to restart
            // again on resume.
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

            // IsDialogOpen is set only when the dialog actually shows, which keeps onResume from
            // restarting the timer behind it.
            if (!isFinishing()) {
                dialog.show();
                IsDialogOpen = true;
            }
        }

    }

    /**
     * Builds the analytics agent with the id held in resources and opens a session; onStop closes
     * it.
     */
    @Override
    protected void onStart() {
        super.onStart();

        new FlurryAgent.Builder().build(LeftvsRight10Activity.this, getResources().getString(R.string.flurryID));
        FlurryAgent.onStartSession(LeftvsRight10Activity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(LeftvsRight10Activity.this);
    }

    /**
     * True only when there is an active network that reports itself connected. Used only to decide
     * whether the banner is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Registers each asset view with the native ad view, fills it from the ad, and calls
     * setNativeAd last so the ad binds to views that already show its content.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The headline, call to action, icon, price and rating views come from the ad_app_install
        // layout inflated in onCreate.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));

        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Price and rating may be missing, so check before showing them.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Must follow the view setup above, since it binds the ad to the views registered on
        // adView.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Decides whether ads are requested non-personalized, then builds adRequest through Req_Admob;
     * withNative 1 also loads the native ad. A stored googleads_consent_np flag skips the consent
     * lookup. Otherwise an unknown status for a request from the EEA or an unknown location stores
     * the flag and marks consent non-personalized. This activity never clears the flag, so later
     * launches go straight to non-personalized requests.
     */
    public void EUCONSENT_DEMO1(int withNative) {

        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();

                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                            Req_Admob(withNative);

                        } else {
                            Req_Admob(withNative);
                        }

                    } else {
                        Req_Admob(withNative);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update: handled as an unknown status.
                    onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            });
        } else Req_Admob(withNative);
    }

    /**
     * Needs adRequest to be built first; Req_Admob assigns it before calling here.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds the shared adRequest, which the banner fallback also uses, then loads the native ad
     * only when withNative is 1.
     */
    void Req_Admob(int withNative) {
        Bundle extras;

        if (sharedPreferences.getBoolean("googleads_consent_np", false)) {
            extras = new Bundle();

            // The "npa" extra set to "1" asks AdMob for non-personalized ads.
            extras.putString("npa", "1");

            Log.e("AAAAAAAA", "ADS********************NON_P");

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {

            adRequest = new AdRequest.Builder().build();

            Log.e("AAAAAAAA", "ADS********************_P");
        }

        if (withNative == 1) {
            Req_AdmobNative();
        }
    }

    /**
     * Ends a round whose answer time ran out: it disables taps, stops the clock, marks time-up for
     * the dialog title and redraws the grid with the target revealed in green.
     */
    private void progress_end() {
        gridView.setEnabled(false);
        stopTimer();
        timeUp = true;
        showans = true;
        hidecards = false;

        gridAdapter = new GridAdapter(LeftvsRight10Activity.this, soundsname, img);
        gridView.setAdapter(gridAdapter);

        // After 1 s showing the answer, game over runs unless gameOver has already run and set
        // flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!flag)
                    gameOver();
            }
        }, 1000);
    }
}
