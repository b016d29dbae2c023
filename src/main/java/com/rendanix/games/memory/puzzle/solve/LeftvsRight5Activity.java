/*
 * Runs a timed shape-memory game. A grid of distinct shapes is shown to memorize, then the same
 * shapes come back shuffled with one cell tinted. Tapping the tinted cell scores a point and
 * starts the next round, while any other tap, or running out of answer time, ends the game. One
 * CountDownTimer drives both phases: hideOptions and showOptions switch between them through
 * canShowOptions, and timeCounter marks the remaining time at which the current phase began.
 * gameOver compares the score with per-category lock arrays, stores the best score in
 * SharedPreferences and shows a result dialog, while banner and native ads are requested after a
 * consent lookup.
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
import java.util.Locale;
import java.util.Random;

public class LeftvsRight5Activity extends Activity {

    // Integer variables
    private int ScreenHeight, ScreenWidth;

    // Public Variables
    public TextView txtScore;



    // Array Variables
    Integer[] easy_no_ofshapes = {2, 3, 4};
    /**
     * Medium and hard shape counts, used like the easy array above: hideOptions picks one entry at
     * random for each round, so easy shows 2, 3 or 4 shapes, medium 4 or 5 and hard 5 or 6.
     */
    Integer[] medium_no_ofshapes = {4, 5};
    Integer[] hard_no_ofshapes = {6, 5};
    /**
     * Shape count of the current round; the fill loop in hideOptions stops as soon as the list
     * holds exactly this many distinct drawables.
     */
    int no_ofshapes;

    // GridView
    GridView gridView;

    // TextView
    TextView txtques;


    // Boolean variables
    Boolean changecolor = false;

    //Random
    Random random;
    /**
     * Index of the tinted, correct cell. hideOptions resets it to -1 for the memorize phase, and
     * GridAdapter's constructor picks a real index only when changecolor is true.
     */
    int pos = -1;

    /**
     * Drawable ids of the current round's distinct shapes. The adapters hold this same list by
     * reference, and showOptions shuffles it in place before building the answer grid.
     */
    ArrayList<Integer> shapes;

    // View
    View rightans_view;



    // Others
    GridAdapter gridAdapter;

    // Variables
    private final String pref = "MyPref";
    /**
     * Difficulty from the launching intent's "level" extra, compared with "easy", "medium" and
     * "hard" to choose timings, shape counts, column counts, cell heights and score keys.
     */
    private String level = "";
    /**
     * Created in gameOver and released in onDestroy; both stay null until a game ends.
     */
    private MediaPlayer gameover_music, level_unlocked_music;

    /**
     * Pool the round's shapes are drawn from. It has far more entries than the largest shape count
     * of 6, so the distinct-pick loop in hideOptions can always collect enough.
     */
    Integer[] images = {R.drawable.circle_blue, R.drawable.circle_cyan,
            R.drawable.circle_green, R.drawable.circle_orange, R.drawable.circle_pink,
            R.drawable.circle_purple, R.drawable.circle_red, R.drawable.circle_teal,
            R.drawable.circle_yellow, R.drawable.diamond_blue, R.drawable.diamond_cyan,
            R.drawable.diamond_green, R.drawable.diamond_orange, R.drawable.diamond_pink,
            R.drawable.diamond_purple, R.drawable.diamond_red, R.drawable.diamond_teal,
            R.drawable.diamond_yellow, R.drawable.flower_blue, R.drawable.flower_green,
            R.drawable.flower_orange, R.drawable.flower_pink, R.drawable.flower_red,
            R.drawable.flower_skyblue, R.drawable.flower_violet, R.drawable.heart_blue,
            R.drawable.heart_cyan, R.drawable.heart_green, R.drawable.heart_orange,
            R.drawable.heart_pink, R.drawable.heart_purple, R.drawable.heart_red,
            R.drawable.heart_teal, R.drawable.heart_yellow, R.drawable.hexagon_blue,
            R.drawable.hexagon_cyan, R.drawable.hexagon_green, R.drawable.hexagon_orange,
            R.drawable.hexagon_pink, R.drawable.hexagon_purple, R.drawable.hexagon_red,
            R.drawable.hexagon_teal, R.drawable.hexagon_yellow, R.drawable.octagon_blue,
            R.drawable.octagon_cyan, R.drawable.octagon_green, R.drawable.octagon_orange,
            R.drawable.octagon_pink, R.drawable.octagon_purple, R.drawable.octagon_red,
            R.drawable.octagon_teal, R.drawable.octagon_yellow, R.drawable.rsquare_blue,
            R.drawable.rsquare_cyan, R.drawable.rsquare_green, R.drawable.rsquare_orange,
            R.drawable.rsquare_pink, R.drawable.rsquare_purple, R.drawable.rsquare_red,
            R.drawable.rsquare_teal, R.drawable.rsquare_yellow, R.drawable.square_blue,
            R.drawable.square_cyan, R.drawable.square_green, R.drawable.square_orange,
            R.drawable.square_pink, R.drawable.square_purple, R.drawable.square_red,
            R.drawable.square_teal, R.drawable.square_yellow, R.drawable.shield_blue,
            R.drawable.shield_darkblue, R.drawable.shield_green, R.drawable.shield_orange,
            R.drawable.shield_pink, R.drawable.shield_red, R.drawable.shield_yellow,
            R.drawable.star_blue, R.drawable.star_cyan, R.drawable.star_green,
            R.drawable.star_orange, R.drawable.star_pink, R.drawable.star_purple,
            R.drawable.star_red, R.drawable.star_teal, R.drawable.star_yellow,
            R.drawable.udtri_darkblue, R.drawable.udtri_green, R.drawable.udtri_orange,
            R.drawable.udtri_pink, R.drawable.udtri_purple, R.drawable.udtri_red,
            R.drawable.udtri_skyblue, R.drawable.ud_triangle, R.drawable.up_darkblue,
            R.drawable.up_green, R.drawable.up_orange, R.drawable.up_pink, R.drawable.up_red,
            R.drawable.up_skyblue, R.drawable.up_violet, R.drawable.up_yellow,};

    /**
     * Color resource ids; one is picked at random and applied as a color filter to the correct
     * cell's image.
     */
    Integer[] colors = {R.color.greyy, R.color.pinkk, R.color.brownn, R.color.violet,
            R.color.charcoal, R.color.eggplant, R.color.rose, R.color.ruby,
            R.color.chocolate, R.color.copper, R.color.gold, R.color.olive,
            R.color.lime, R.color.mint, R.color.teall, R.color.indigo,
            R.color.lavender, R.color.beige, R.color.taupe, R.color.ebony,
            R.color.burgundy, R.color.auburn, R.color.wheat, R.color.marigold,
            R.color.crimson};

    // BooleanVariables
    private boolean canShowOptions;

    // Progress Variables
    private ProgressBar progressBar;
    /**
     * The single timer for both phases; startTimer cancels any previous instance before replacing
     * it, so two timers never advance the phases at once.
     */
    private CountDownTimer countDownTimer;
    /**
     * timeLeftInMillisceonds is overwritten on every tick, so a restarted timer resumes from the
     * remaining time instead of the start value of 60,001,000 ms. timeCounter holds the remaining
     * time at which the current phase began; a phase ends at the first tick where remaining time
     * falls below timeCounter minus that phase's length.
     */
    private long timeLeftInMillisceonds = 60001000L, timeCounter = timeLeftInMillisceonds;
    /**
     * Defaults stay only when level matches none of the three names, since init overwrites them.
     * The code uses this value as the length of the answer phase, when canShowOptions is false.
     */
    private int timeForQuestionDisplay = 2000;
    /**
     * The code uses this value as the length of the memorize phase, when canShowOptions is true.
     */
    private int timeForOptionsDisplay = 3000;
    /**
     * Correct taps in this game; shown in txtScore and compared with the stored best and the lock
     * thresholds in gameOver.
     */
    private int Score = 0;

    // Boolean Variables
    boolean timerRunning;
    /**
     * True while the quit or game-over dialog is showing; onResume and the correct-answer callback
     * skip restarting the timer while it is set.
     */
    private boolean IsDialogOpen = false;

    // Preferences Variables
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * flag is set once gameOver runs and stops progress_end's delayed call from running it again.
     * timeUp switches the game-over title to the time-up text. doubleDialog makes onBackPressed
     * ignore the key.
     */
    private boolean flag = false, timeUp = false, doubleDialog = false;
    /**
     * Extras of the launching intent; init reads "level" from it and every score key is built from
     * its "Category" value.
     */
    private Bundle bundle;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public AdView adView;

    ConsentInformation consentInformation;
    AdLoader adLoader;
    /**
     * Built by Req_Admob and shared by the native loader and the banner fallback, so neither can
     * load before Req_Admob has run.
     */
    AdRequest adRequest;
    /**
     * Native ad unit passed to the AdLoader built in onCreate.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leftvs_right5);

        gridView = (GridView) findViewById(R.id.grid1);

        txtques = (TextView) findViewById(R.id.txtques);
        MobileAds.initialize(this, getResources().getString(R.string.appid));
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        // Screen size in pixels, read once; init sizes the progress bar from the height and
        // GridAdapter sizes cells from the width.
        ScreenWidth = displayMetrics.widthPixels;
        ScreenHeight = displayMetrics.heightPixels;
        Log.e("Screen height: ", ScreenHeight + "");
        Log.e("Screen Width: ", ScreenWidth + "");


        // Header background chosen by the category currently selected in MainActivity.
        findViewById(R.id.topLayout).setBackgroundResource(MainActivity.getTopBackground(MainActivity.selected_category));

        flag = false;
        IsDialogOpen = false;

        // init must run first: it reads level and binds progressBar and sharedPreferences, which
        // setQuestion, hideOptions and the consent step all use. setQuestion then builds the
        // memorize grid and sets canShowOptions before the timer's first tick reads it.
        init();
        setQuestion();
        startTimer();

        // Applies the font named by R.string.font_style to every view under the content root.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner is attached only when a connected network exists at creation; its listener
        // below toggles the visibility of the whole ads layout.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }

        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Each loaded native app-install ad replaces whatever fl_adplaceholder holds with a
        // freshly inflated and filled ad view.
        final AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });

        // When the native ad fails, the banner is requested with the same adRequest. Req_Admob
        // builds that request before it loads the native ad, so it is set by the time this runs.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }
        }).build();


        // Must come after adLoader is built, because the consent path ends in Req_Admob(1), which
        // calls adLoader.loadAd; it also reads sharedPreferences set by init.
        EUCONSENT_DEMO1(1);

        // Hides the ad strip when the banner fails and shows it again once a banner loads.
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

        // Taps reach this listener only in the answer phase, because only showOptions enables the
        // grid; the first line disables it again so each round takes a single tap.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos_1, long l) {
                gridView.setEnabled(false);
                // pos is the tinted cell's index chosen by GridAdapter, so a match means the
                // player picked the tinted cell.
                if (pos_1 == pos) {

                    view.setBackgroundColor(getResources().getColor(R.color.green));
                    Score++;
                    txtScore.setText(Score + "");
                    stopTimer();
                    // After a correct answer the countdown resumes from its remaining time and a
                    // fresh memorize grid is built. If back opened the quit dialog meanwhile, the
                    // countdown waits for its Cancel, which restarts it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!IsDialogOpen) {
                                startTimer();
                            }
                            setQuestion();
                        }
                    }, 500);
                } else {
                    // A wrong tap stops the countdown, paints the tapped cell red and the tinted
                    // cell green through rightans_view, which getView stored when it bound that
                    // cell.
                    stopTimer();
                    view.setBackgroundColor(getResources().getColor(R.color.red));
                    rightans_view.setBackgroundColor(getResources().getColor(R.color.green));
                    // The 500 ms delay keeps the red and green cells visible before the game-over
                    // dialog opens. Back is ignored until then.
                    doubleDialog = true;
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
     * Starts a round: timeCounter takes the current remaining time as the phase start, then
     * hideOptions builds the memorize grid. Example for easy, with a 4000 ms memorize phase:
     * starting at 59,990,000 ms left, the answer grid appears at the first tick below 59,986,000
     * ms.
     */
    public void setQuestion() {
        timeCounter = timeLeftInMillisceonds;
        doubleDialog = false;
        // Only a starting value; the first tick sets the max that matches the active phase.
        progressBar.setMax(timeForQuestionDisplay / 500);
        hideOptions();
    }

    /**
     * Reads the level extra, sets both phase lengths, opens preferences and binds the progress bar
     * and score view, then enlarges header text and controls on large and extra-large screens.
     */
    private void init() {
        bundle = getIntent().getExtras();
        level = bundle.getString("level"); // level

        // Easy gets 4000 ms for each phase; medium and hard both get 3500 ms to answer and 4000 ms
        // to memorize.
        if (level.equals("easy")) {
            timeForQuestionDisplay = 4000;
            timeForOptionsDisplay = 4000;
        } else if (level.equals("medium")) {
            timeForQuestionDisplay = 3500;
            timeForOptionsDisplay = 4000;
        } else if (level.equals("hard")) {
            timeForQuestionDisplay = 3500;
            timeForOptionsDisplay = 4000;
        }

        sharedPreferences = getSharedPreferences(pref, 0);
        editor = sharedPreferences.edit();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Bar height is 2% of screen height, for example 1920 * 0.02 = 38 px on a 1920 px tall
        // screen.
        progressBar.getLayoutParams().height = (int) (ScreenHeight * 0.02);

        txtScore = (TextView) findViewById(R.id.txtScore);

        // Masks the size bits out of screenLayout; only XLARGE and LARGE get fixed text sizes, a
        // resized back icon and a new ad area height, while other sizes only change txtques.
        int screenLayout = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            txtques.setTextSize(35);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(39);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(26);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(36);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(26);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(36);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 60);

            // Pins the ad area to the bottom with a 160 dp height converted to pixels for this
            // display; the large branch below uses 115 dp.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params2);

        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            txtques.setTextSize(30);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(31);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(21);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(30);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(21);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(30);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 45);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params2);
        } else {
            txtques.setTextSize(25);
        }

        // The on-screen back icon goes through onBackPressed, so it shares the doubleDialog check
        // and the quit dialog.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Creates a countdown from timeLeftInMillisceonds that ticks every 500 ms. Each tick either
     * advances the progress bar of the current phase or, once that phase's length has passed since
     * timeCounter, ends the phase.
     */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillisceonds = millisUntilFinished;
                // Memorize phase. Example for easy: max is 4000 / 500 = 8; 1500 ms into the phase
                // progress is 1500 / 500 = 3. The first tick more than 4000 ms past timeCounter
                // moves timeCounter to that tick, shows the tinted grid and fills the bar.
                if (canShowOptions) {
                    progressBar.setMax(timeForOptionsDisplay / 500);
                    if (timeLeftInMillisceonds < timeCounter - timeForOptionsDisplay) {
                        timeCounter = timeLeftInMillisceonds;
                        showOptions();
                        progressBar.setProgress(timeForOptionsDisplay / 500);
                    } else {
                        progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
                    }
                } else {
                    progressBar.setMax(timeForQuestionDisplay / 500);
                    if (timeLeftInMillisceonds < timeCounter - timeForQuestionDisplay) {
                        progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
                        progress_end();
                    } else {
                        // At the step before a full bar, such as progress 6 of 7 for medium (3500
                        // / 500), back presses are blocked. That tick leaves the bar unchanged, so
                        // the condition stays true and the block lasts until the phase ends.
                        if (progressBar.getProgress() == (timeForQuestionDisplay / 500) - 1) {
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

        // onResume and onPause read this flag to decide whether to start or stop the timer.
        timerRunning = true;
    }

    // Game Over
    private void gameOver() {
        // flag blocks the delayed call in progress_end from opening a second game-over dialog, and
        // the timer stops before any score work begins.
        doubleDialog = false;
        flag = true;
        stopTimer();

        // Lock scores per category, indexed by MainActivity.selected_category, with 0 for entries
        // that are not integers. Both arrays are loaded because every level other than easy is
        // rated against mediumLocks.
        TypedArray easyLocks1 = getResources().obtainTypedArray(R.array.easylocks);
        int easyLockscount = easyLocks1.length();
        Integer[] easyLocks = new Integer[easyLockscount];
        for (int i = 0; i < easyLockscount; i++) {
            easyLocks[i] = easyLocks1.getInteger(i, 0);
        }
        easyLocks1.recycle();

        for (int j = 0; j < easyLockscount; j++) {
            Log.v("%%%%", "EasyLock id " + j + " is " + easyLocks[j]);
        }

        TypedArray mediumLocks1 = getResources().obtainTypedArray(R.array.mediumlocks);
        int mediumLockscount = mediumLocks1.length();
        Integer[] mediumLocks = new Integer[mediumLockscount];
        for (int i = 0; i < mediumLockscount; i++) {
            mediumLocks[i] = mediumLocks1.getInteger(i, 0);
        }
        mediumLocks1.recycle();

        for (int k = 0; k < mediumLockscount; k++) {
            Log.v("%%%%", "MediumLock id " + k + " is " + mediumLocks[k]);
        }


        // oldHighScore must be read before the high score below is saved; otherwise it would already
        // include this round's Score. Keys are the Category extra plus E, M or H, and every level
        // other than easy and medium uses H.
        int oldHighScore = sharedPreferences.getInt((level.equals("easy")) ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0);
        boolean newUnlock = false;
        // An unlock can only be new if the stored best was still below the lock. The score itself
        // is checked against the lock after the dialog is shown, so the unlock line appears only
        // the first time a round reaches the lock.
        if ((level.equals("easy") && oldHighScore < easyLocks[MainActivity.selected_category])
                ||
                (level.equals("medium") && oldHighScore < mediumLocks[MainActivity.selected_category])
                ) {
            newUnlock = true;
        }

        // Check for high score
        if ((sharedPreferences.getInt((level.equals("easy")) ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0)) < Score) {
            editor.putInt((level.equals("easy")) ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), Score);
            editor.commit();
        }

        // GameOver Dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // Any default language whose code contains "en" uses the first layout; every other
        // language uses the alternative one.
        String lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", lang);
        if (lang.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }

        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + Score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + (sharedPreferences.getInt((level.equals("easy")) ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0)));
        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        // Only progress_end sets timeUp, so a wrong tap or the countdown's onFinish keeps the
        // layout's default title.
        if (timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        }

        // Adding Emoji
        int emoji;
        // Emoji and sound are picked by comparing Score with percentages of the lock score in
        // integer arithmetic. For example, a lock of 20 and a poor value of 30 give 20 * 30 / 100
        // = 6, so scores below 6 count as poor. Tiers are tested in the order poor, good, better,
        // best.
        if (level.equals("easy")) {
            if (Score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {

                TypedArray poor_arrayEmoji = getResources().obtainTypedArray(R.array.poor_emoji);
                int poor_arrayEmojicount = poor_arrayEmoji.length();
                Integer[] poor_arrayEmoji1 = new Integer[poor_arrayEmojicount];
                for (int i = 0; i < poor_arrayEmojicount; i++) {
                    poor_arrayEmoji1[i] = poor_arrayEmoji.getResourceId(i, 0);
                }
                poor_arrayEmoji.recycle();

                // One emoji from the tier's array is drawn at random; poor plays poor_gameover,
                // good and better play medium_gameover, and best plays good_gameover.
                emoji = poor_arrayEmoji1[new Random().nextInt(poor_arrayEmoji1.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);

            } else if (Score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {

                TypedArray good_arrayEmoji = getResources().obtainTypedArray(R.array.good_emoji);
                int good_arrayEmojicount = good_arrayEmoji.length();
                Integer[] good_arrayEmoji1 = new Integer[good_arrayEmojicount];
                for (int i = 0; i < good_arrayEmojicount; i++) {
                    good_arrayEmoji1[i] = good_arrayEmoji.getResourceId(i, 0);
                }
                good_arrayEmoji.recycle();

                emoji = good_arrayEmoji1[new Random().nextInt(good_arrayEmoji1.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);

            } else if (Score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {

                TypedArray better_arrayEmoji = getResources().obtainTypedArray(R.array.better_emoji);
                int better_arrayEmojicount = better_arrayEmoji.length();
                Integer[] better_arrayEmoji1 = new Integer[better_arrayEmojicount];
                for (int i = 0; i < better_arrayEmojicount; i++) {
                    better_arrayEmoji1[i] = better_arrayEmoji.getResourceId(i, 0);
                }
                better_arrayEmoji.recycle();

                emoji = better_arrayEmoji1[new Random().nextInt(better_arrayEmoji1.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);

            } else {
                TypedArray best_arrayEmoji = getResources().obtainTypedArray(R.array.best_emoji);
                int best_arrayEmojicount = best_arrayEmoji.length();
                Integer[] best_arrayEmoji1 = new Integer[best_arrayEmojicount];
                for (int i = 0; i < best_arrayEmojicount; i++) {
                    best_arrayEmoji1[i] = best_arrayEmoji.getResourceId(i, 0);
                }
                best_arrayEmoji.recycle();

                emoji = best_arrayEmoji1[new Random().nextInt(best_arrayEmoji1.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Medium, hard and any other level use mediumLocks for the same four tiers.
            if (Score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {

                TypedArray poor_arrayEmoji = getResources().obtainTypedArray(R.array.poor_emoji);
                int poor_arrayEmojicount = poor_arrayEmoji.length();
                Integer[] poor_arrayEmoji1 = new Integer[poor_arrayEmojicount];
                for (int i = 0; i < poor_arrayEmojicount; i++) {
                    poor_arrayEmoji1[i] = poor_arrayEmoji.getResourceId(i, 0);
                }
                poor_arrayEmoji.recycle();

                emoji = poor_arrayEmoji1[new Random().nextInt(poor_arrayEmoji1.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);

            } else if (Score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {

                TypedArray good_arrayEmoji = getResources().obtainTypedArray(R.array.good_emoji);
                int good_arrayEmojicount = good_arrayEmoji.length();
                Integer[] good_arrayEmoji1 = new Integer[good_arrayEmojicount];
                for (int i = 0; i < good_arrayEmojicount; i++) {
                    good_arrayEmoji1[i] = good_arrayEmoji.getResourceId(i, 0);
                }
                good_arrayEmoji.recycle();

                emoji = good_arrayEmoji1[new Random().nextInt(good_arrayEmoji1.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);

            } else if (Score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {

                TypedArray better_arrayEmoji = getResources().obtainTypedArray(R.array.better_emoji);
                int better_arrayEmojicount = better_arrayEmoji.length();
                Integer[] better_arrayEmoji1 = new Integer[better_arrayEmojicount];
                for (int i = 0; i < better_arrayEmojicount; i++) {
                    better_arrayEmoji1[i] = better_arrayEmoji.getResourceId(i, 0);
                }
                better_arrayEmoji.recycle();

                emoji = better_arrayEmoji1[new Random().nextInt(better_arrayEmoji1.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);

            } else {
                TypedArray best_arrayEmoji = getResources().obtainTypedArray(R.array.best_emoji);
                int best_arrayEmojicount = best_arrayEmoji.length();
                Integer[] best_arrayEmoji1 = new Integer[best_arrayEmojicount];
                for (int i = 0; i < best_arrayEmojicount; i++) {
                    best_arrayEmoji1[i] = best_arrayEmoji.getResourceId(i, 0);
                }
                best_arrayEmoji.recycle();

                emoji = best_arrayEmoji1[new Random().nextInt(best_arrayEmoji1.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emoji);

        // Home closes only this activity, returning to whatever is beneath it.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
            }
        });

        // Back finishes this game and opens LevelsActivity with this intent's extras.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
                Intent i = new Intent(LeftvsRight5Activity.this, LevelsActivity.class);
                i.putExtras(getIntent().getExtras());
                startActivity(i);

            }
        });

        // Play again shows MainActivity's interstitial when one exists, then relaunches this
        // activity with the same extras, which starts a fresh countdown and a zero score.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
                if (MainActivity.interstitial != null) {

                    MainActivity.displayInterstitial();
                }

                Intent tempIntent = new Intent(LeftvsRight5Activity.this, LeftvsRight5Activity.class);
                tempIntent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(tempIntent);
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The music starts before the unlock check below, which stops it and plays the unlock
        // sound instead.
        gameover_music.start();

        // Shown only while the activity is not finishing; IsDialogOpen then keeps onResume from
        // restarting the timer behind the dialog.
        if (!isFinishing()) {
            dialog.show();
            IsDialogOpen = true;
        }


        // Easy announces medium as unlocked and medium announces hard; there is no unlock branch
        // for hard.
        if (level.equals("easy") && Score >= easyLocks[MainActivity.selected_category] && newUnlock) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();

        } else if (level.equals("medium") && Score >= mediumLocks[MainActivity.selected_category] && newUnlock) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        }
    }

    /**
     * Starts the answer phase: the same shapes are shuffled in place and a new adapter is built
     * with changecolor set, so its constructor picks the tinted index pos. Clearing canShowOptions
     * switches the next tick to answer timing.
     */
    private void showOptions() {
        txtques.setText(getResources().getString(R.string.rtc_screen2));
        canShowOptions = false;
        gridView.setEnabled(true);
        Collections.shuffle(shapes);
        changecolor = true;
        gridAdapter = new GridAdapter(LeftvsRight5Activity.this, shapes);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Builds the memorize grid with no tinted cell: pos is -1 and changecolor is false, so the new
     * adapter leaves pos alone. canShowOptions is set last, so the timer treats this grid as the
     * memorize phase.
     */
    private void hideOptions() {
        pos = -1;
        gridView.setEnabled(false);
        txtques.setText(getResources().getString(R.string.rtc_screen1));
        changecolor = false;

        random = new Random();
        shapes = new ArrayList<>();

        // Easy puts all shapes in one row; medium uses 3 columns and hard 4, so five hard shapes
        // fill a row of 4 and one more.
        if (level.equals("easy")) {
            no_ofshapes = easy_no_ofshapes[random.nextInt(easy_no_ofshapes.length)];
            gridView.setNumColumns(no_ofshapes);

        } else if (level.equals("medium")) {
            no_ofshapes = medium_no_ofshapes[random.nextInt(medium_no_ofshapes.length)];
            gridView.setNumColumns(3);
        } else if (level.equals("hard")) {
            no_ofshapes = hard_no_ofshapes[random.nextInt(hard_no_ofshapes.length)];
            gridView.setNumColumns(4);
        }

        // Draws random drawables until no_ofshapes distinct ones are collected; a drawn duplicate
        // is skipped and another draw follows.
        while (true) {
            int val = random.nextInt(images.length);
            if (!shapes.contains(images[val])) {
                shapes.add(images[val]);
            }
            if (shapes.size() == no_ofshapes) {
                break;
            }
        }
        gridAdapter = new GridAdapter(LeftvsRight5Activity.this, shapes);
        gridView.setAdapter(gridAdapter);

        canShowOptions = true;
    }

    /**
     * Ends a round whose answer time ran out: taps are disabled, the timer stops, timeUp is set
     * and the tinted cell is painted green. gameOver follows 1000 ms later unless flag shows it
     * already ran.
     */
    private void progress_end() {
        gridView.setEnabled(false);
        stopTimer();
        timeUp = true;
        rightans_view.setBackgroundColor(getResources().getColor(R.color.green));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!flag) {
                    gameOver();
                }
            }
        }, 1000);
    }

    /**
     * Needs countDownTimer to exist; onCreate's startTimer creates it before lifecycle callbacks
     * or taps can reach this.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    @Override
    protected void onResume() {
        // Resumes the countdown from the saved remaining time unless it is already running, as
        // right after onCreate, or a dialog is open.
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        if (!timerRunning && !IsDialogOpen) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        // Stopping on pause freezes timeLeftInMillisceonds at its last tick while timeCounter
        // stays put, so time spent paused does not count toward the current phase.
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        if (timerRunning) {
            stopTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner and both media players; the players exist only after gameOver has
        // created them.
        if (adView != null) {
            adView.destroy();
        }
        if (gameover_music != null) {
            gameover_music.release();
        }
        if (level_unlocked_music != null) {
            level_unlocked_music.release();
        }
        super.onDestroy();
    }

    // Back Pressed
    @Override
    public void onBackPressed() {
        // The key is ignored while doubleDialog is set, i.e. at the last step of the answer
        // window. The high score is saved when leaving through Yes; after Cancel the stored best
        // stays as it was until game over compares it with the lock score.
        if (!doubleDialog) {
            // The countdown pauses while the quit dialog shows; Cancel restarts it from the
            // remaining time.
            stopTimer();

            final Dialog dialog = new Dialog(LeftvsRight5Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);

            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));


            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same key scheme as gameOver: the Category extra plus E, M or H.
                    if ((sharedPreferences.getInt((level.equals("easy")) ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0)) < Score) {
                        editor.putInt((level.equals("easy")) ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), Score);
                        editor.commit();
                    }
                    dialog.cancel();
                    finish();

                    Intent i = new Intent(LeftvsRight5Activity.this, LevelsActivity.class);
                    i.putExtras(getIntent().getExtras());
                    startActivity(i);

                }
            });

            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    // Resumes the countdown and clears IsDialogOpen so that later onResume calls
                    // can restart the timer again.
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

    // Check network availability
    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; a null
        // NetworkInfo means no default network.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Grid Adapter
    public class GridAdapter extends BaseAdapter {

        Context context;
        /**
         * Same list object that hideOptions filled and showOptions shuffles.
         */
        ArrayList<Integer> shapes;
        ViewHolder viewHolder;
        int colorIndex;

        /**
         * Replaces the activity's random with a new instance. With changecolor set it picks pos in
         * [0, size), for example 0 to 4 for five shapes, once per adapter, so redrawing cells
         * keeps the same correct cell.
         */
        public GridAdapter(Context context, ArrayList<Integer> shapes) {
            this.context = context;
            this.shapes = shapes;

            random = new Random();

            if (changecolor) {
                pos = random.nextInt(shapes.size());
            }
        }

        @Override
        public int getCount() {
            return shapes.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; the click listener compares positions, not items.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.rememberthecolor_griditem, null);
                view.setTag(viewHolder);
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                viewHolder.rel= (RelativeLayout) view.findViewById(R.id.rel);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Dynamic Image Height
            if (level.equals("easy")) {
                viewHolder.img.getLayoutParams().height = (int) (ScreenWidth * 0.24);
            } else if (level.equals("medium")) {
                viewHolder.img.getLayoutParams().height = (int) (ScreenWidth * 0.30);
            } else if (level.equals("hard")) {
                viewHolder.img.getLayoutParams().height = (int) (ScreenWidth * 0.24);
            }

            // Binding the tinted cell stores its RelativeLayout in rightans_view for wrong taps
            // and time-outs to paint green, and tints the shape with a color drawn at random from
            // colors.
            if (i == pos) {
                rightans_view= viewHolder.rel;
                Log.e("color is changed", "**********");
                colorIndex = random.nextInt(colors.length);
                viewHolder.img.setImageResource(shapes.get(i));
                viewHolder.img.setColorFilter(getResources().getColor(colors[colorIndex]));
            } else {
                viewHolder.img.setImageResource(shapes.get(i));
            }

            return view;
        }

        public class ViewHolder {
            ImageView img;
            RelativeLayout rel;
        }

    }

    /**
     * Registers the layout's headline, button, icon, price and rating views with the
     * NativeAppInstallAdView and fills them from the ad. setNativeAd is called last, after the
     * views are filled. Price and rating are made INVISIBLE, which keeps their space, when the ad
     * has none.
     */
    private void populateAppInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        VideoController vc = ad.getVideoController();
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
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }


        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(ad);
    }

    /**
     * Chooses between personalized and non-personalized ads, then calls Req_Admob(val). Once the
     * stored "googleads_consent_np" flag is true, later launches skip the consent lookup entirely.
     */
    public void EUCONSENT_DEMO1(int val) {
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    // Only an UNKNOWN status for a request located in the EEA, or at an unknown
                    // location, stores the flag and sets NON_PERSONALIZED; every other outcome
                    // requests ads with the flag left as it was.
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
     * Loads the native ad with the request Req_Admob has just built; Req_Admob is its only caller.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds adRequest, adding AdMob's npa=1 network extra when the non-personalized flag is
     * stored. adType 1 then loads the native ad; any other value only builds the request.
     */
    void Req_Admob(int adType) {


        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        if (adType == 1) {
            Req_AdmobNative();
        }

    }

    @Override
    protected void onStart() {

        super.onStart();
        // Initializes Flurry with the key from R.string.flurryID on every start, then opens a
        // session that onStop closes.
        new FlurryAgent.Builder().build(this, getResources().getString(R.string.flurryID));
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
