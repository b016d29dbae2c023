/*
 * Runs a timed colour-word tapping round. Each question names a colour, fills a three-column grid
 * with colour words and blank cells, and colours a random subset of the words in the named colour;
 * the player must tap exactly those. setQuestion builds the cell list and GridAdapter picks the
 * right positions from it. The click listener in onCreate counts right taps against no_of_text and
 * starts the next question, or on a wrong tap reveals the answers and calls gameOver. A
 * CountDownTimer, stopped and restarted around focus, lifecycle and dialog changes, also ends the
 * round through gameOver, which saves the best score per category and level and shows the result
 * dialog. Banner and native ads load after a consent check.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
 * All game state lives in the activity's fields, and the inner GridAdapter reads them directly
 * (level, targetColorIndex, no_of_text, rightans_pos, rightans_view, height), so setQuestion must
 * set them before it builds an adapter.
 */
public class LeftvsRight6Activity extends Activity {

    TextView colortxt, countdownText, scorecount;
    GridView gridView;
    Random random;
    public AdView adView;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

    ForegroundColorSpan fcs;
    Spannable spannable;
    /**
     * Static so the adapter can read them. targetColorIndex picks both the colour named in the
     * prompt and the ink of the right cells, no_of_text is how many right cells a question has,
     * tot_obj is how many word cells it has, and height is the screen height in pixels that sets
     * cell heights.
     */
    public static int targetColorIndex, promptInkIndex, no_of_text, tot_obj, height, width;
    int color, randompos, gridsize;
    /**
     * Cell texts in grid order after the shuffle: colour names for word cells, plus filler entries
     * ending in "num" that the adapter draws as blank cells.
     */
    ArrayList<String> ran_array;
    /**
     * Containers of the right cells, collected as the adapter binds them, so they can be painted
     * green when the run ends.
     */
    ArrayList<RelativeLayout> rightans_view;
    /**
     * rightans_pos holds the right positions chosen by GridAdapter's constructor. clickedpos holds
     * the positions already tapped in this question, so a second tap on the same cell does
     * nothing.
     */
    public ArrayList<Integer> rightans_pos, clickedpos;
    String questionText, level;
    CountDownTimer countDownTimer;
    /**
     * Milliseconds left. Each tick stores the current value here, so a timer built again after a
     * stop carries on from the last tick instead of from the full time.
     */
    long timeLeftInMillisceonds;
    /**
     * timerRunning is true between startTimer and stopTimer and guards against double starts and
     * stops. flag is set once gameOver begins.
     */
    Boolean timerRunning = false, flag = false;
    int life = 3, score = 0;
    /**
     * Parallel arrays: entry i of a colour array is the colour that entry i of the matching name
     * array names. Medium takes the first 24 entries and easy the first 10 entries of the same
     * order, and each pair must keep equal lengths because the same index is used in both.
     */
    Integer[] colors_hard = {R.color.greyy, R.color.magenta, R.color.pinkk, R.color.redd, R.color.brownn, R.color.orange, R.color.greennn, R.color.cyann, R.color.bluee, R.color.violet, R.color.peach, R.color.charcoal, R.color.eggplant, R.color.rose, R.color.ruby, R.color.chocolate, R.color.copper, R.color.gold, R.color.olive, R.color.lime, R.color.mint, R.color.teall, R.color.indigo, R.color.lavender, R.color.beige, R.color.taupe, R.color.ebony, R.color.burgundy, R.color.auburn, R.color.wheat, R.color.marigold, R.color.crimson};
    String[] colorname_hard = {"Grey", "Magenta", "Pink", "Red", "Brown", "Orange", "Green", "Cyan", "Blue", "Violet", "Peach", "Charcoal", "Eggplant", "Rose", "Ruby", "Chocolate", "Copper", "Gold", "Olive", "Lime", "Mint", "Teal", "Indigo", "Lavender", "Beige", "Taupe", "Ebony", "Burgundy", "Auburn", "Wheat", "Marigold", "Crimson",};

    Integer[] colors_medium = {R.color.greyy, R.color.magenta, R.color.pinkk, R.color.redd, R.color.brownn, R.color.orange, R.color.greennn, R.color.cyann, R.color.bluee, R.color.violet, R.color.peach, R.color.charcoal, R.color.eggplant, R.color.rose, R.color.ruby, R.color.chocolate, R.color.copper, R.color.gold, R.color.olive, R.color.lime, R.color.mint, R.color.teall, R.color.indigo, R.color.lavender};
    String[] colorname_medium = {"Grey", "Magenta", "Pink", "Red", "Brown", "Orange", "Green", "Cyan", "Blue", "Violet", "Peach", "Charcoal", "Eggplant", "Rose", "Ruby", "Chocolate", "Copper", "Gold", "Olive", "Lime", "Mint", "Teal", "Indigo", "Lavender",};

    Integer[] colors_easy = {R.color.greyy, R.color.magenta, R.color.pinkk, R.color.redd, R.color.brownn, R.color.orange, R.color.greennn, R.color.cyann, R.color.bluee, R.color.violet,};
    String[] colorname_easy = {"Grey", "Magenta", "Pink", "Red", "Brown", "Orange", "Green", "Cyan", "Blue", "Violet",};

    /**
     * Total word cells per question for each level, picked at random. Every total is at least the
     * largest right count for its level (easy 4 vs 2, medium 6 vs 3, hard 8 vs 5), so the
     * adapter's loop that picks right positions among word cells can always finish.
     */
    int[] easytotalobj = {4, 5, 6};
    int[] mediumtotalobj = {6, 7, 8};
    int[] hardtotalobj = {8, 9, 10};
    int[] easyrightobj = {1, 2};
    int[] mediumrightobj = {1, 2, 3};
    int[] hardrightobj = {1, 2, 3, 4, 5};

    /**
     * Cells per grid. With three columns these give 4, 5 and 6 rows. count is the number of right
     * taps in the current question.
     */
    int easy_gridsize = 12, medium_gridsize = 15, hard_gridsize = 18, count = 0;
    GridAdapter gridAdapter;
    Boolean isshowing = false, iscclickable = true;

    private MediaPlayer level_unlocked_music, timeup_music, gameover_music;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private final String pref = "MyPref";
    /**
     * IsDialogOpen stops focus and resume events from restarting the timer while a dialog is up.
     * timeUp makes the game-over dialog show the time-up title.
     */
    private boolean IsDialogOpen = false, timeUp = false;
    /**
     * Set on a wrong tap and cleared when gameOver starts. While it is set, onBackPressed returns
     * at once so a quit dialog cannot open over the pending game over.
     */
    private boolean doubleDialog = false;
    DisplayMetrics displayMetrics;
    private Bundle bundle;
    Bundle b;

    ConsentInformation consentInformation;
    AdLoader adLoader;
    AdRequest adRequest;

    /**
     * Builds the screen, then starts the timer and the first question, then the ads and the tap
     * handler. init must run first because it reads level from the intent, and every later level
     * check depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leftvs_right6);

        colortxt = (TextView) findViewById(R.id.colortxt);
        gridView = (GridView) findViewById(R.id.grid1);
        // Three columns match the grid sizes, which are multiples of three, so every row is full.
        gridView.setNumColumns(3);
        countdownText = (TextView) findViewById(R.id.txtTimer);
        scorecount = (TextView) findViewById(R.id.txtScore);

        scorecount.setText(String.valueOf(score));

        // Initialises the Mobile Ads SDK with the app id from resources before any ad request is
        // built.
        MobileAds.initialize(this, getResources().getString(R.string.appid));

        findViewById(R.id.topLayout).setBackgroundResource(MainActivity.getTopBackground(MainActivity.selected_category));

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored in the static fields so GridAdapter can size each cell as a fraction of the
        // screen height.
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        IsDialogOpen = false;

        init();

        // Time limits are 61000, 91000 and 121000 ms for easy, medium and hard, each with its
        // warning clip. Only these three values create timeup_music, and onResume, onPause and
        // onBackPressed call it without a null check, so level must be one of them.
        if (level.equals("easy")) {
            timeLeftInMillisceonds = 61000;
            timeup_music = MediaPlayer.create(this, R.raw.timeup3sec);
            timeup_music.setVolume(100, 100);
        } else if (level.equals("medium")) {
            timeLeftInMillisceonds = 91000;
            timeup_music = MediaPlayer.create(this, R.raw.timeup5sec);
            timeup_music.setVolume(100, 100);
        } else if (level.equals("hard")) {
            timeLeftInMillisceonds = 121000;
            timeup_music = MediaPlayer.create(this, R.raw.timeup5sec);
            timeup_music.setVolume(100, 100);
        }

        // CountDownTimer delivers its ticks through a Handler on this thread, so the first tick
        // runs after onCreate returns, by which time setQuestion has built rightans_view, which
        // the tick may read.
        startTimer();
        setQuestion();

        // Applies the font named in R.string.font_style to every view under the content root.
        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) findViewById(android.R.id.content));

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner view is added only when a network is up. It loads no ad here; it is loaded
        // only from the native loader's failure callback below.
        if (isNetworkAvailable())
            layout.addView(adView);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

// An AdLoader used to load Admob Native Ad

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        // On a native ad the ad_app_install layout is inflated, filled and put in place of
        // whatever the placeholder held. The local adView here is the native view and shadows the
        // banner field of the same name.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);

            }
        });

        // When the native ad fails, the banner loads instead with the same adRequest. Req_Admob
        // sets adRequest before it starts the native load, so the field is set by the time this
        // runs.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");

                adView.loadAd(adRequest);


            }
        }).build();

        // Starts the chain consent check, then Req_Admob building adRequest, then the native load.
        // The argument 1 is what makes Req_Admob start the native load.
        EUCONSENT_DEMO1(1);


        // Shows the banner's container when an ad arrives and hides it on failure, so an empty
        // area never takes space.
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
        // Offline, the whole ad area is hidden from the start.
        if (!isNetworkAvailable())
            layout.setVisibility(View.GONE);

        // Tap handling. Cells tagged "empty" are blanks and are ignored, and a position already in
        // clickedpos is ignored too, so each cell counts at most once per question.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!view.getTag().toString().equals("empty")) {
                    if (!clickedpos.contains(position)) {
                        clickedpos.add(position);

                        // A right tap is painted green and counted. Taps on other right cells keep
                        // adding until count reaches no_of_text.
                        if (rightans_pos.contains(position)) {
                            count += 1;
                            view.setBackgroundColor(getResources().getColor(R.color.green));
                            // The grid is disabled for the 500 ms delay so no tap lands on the old
                            // grid. setQuestion then resets count and the lists and sets a new
                            // adapter; score and timer carry on.
                            if (count == no_of_text) {
                                gridView.setEnabled(false);
                                score += 1;
                                scorecount.setText(String.valueOf(score));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gridView.setEnabled(true);
                                        setQuestion();
                                    }
                                }, 500);
                            }
                        } else {
                            // A wrong tap ends the run. The grid locks, the tapped cell turns red,
                            // and the right cells bound so far turn green; the game-over dialog
                            // follows half a second later. Back is ignored until then.
                            gridView.setEnabled(false);
                            doubleDialog = true;
                            view.setBackgroundColor(getResources().getColor(R.color.red));
                            for (int i = 0; i < rightans_view.size(); i++) {
                                rightans_view.get(i).setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gameOver();
                                }
                            }, 500);
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds one question: resets per-question state, draws the right count, word count, target
     * colour and prompt ink for the level, chooses distinct names, pads with blanks to the grid
     * size, shuffles, and sets a new adapter, which picks the right positions.
     */
    public void setQuestion() {
        count = 0;
        // A fresh Random each question. The adapter's constructor replaces it again, and getView
        // keeps using that one for distractor inks.
        random = new Random();
        rightans_pos = new ArrayList<>();
        clickedpos = new ArrayList<>();
        ran_array = new ArrayList<>();
        rightans_view = new ArrayList<>();

        if (level.equals("easy")) {
            // Example for easy: an index into {1, 2} gives no_of_text, and an index into {4, 5, 6}
            // gives tot_obj, so a question might have 2 right cells among 5 words.
            int rand_no_of_text = random.nextInt(easyrightobj.length);
            no_of_text = easyrightobj[rand_no_of_text];

            int rand_tot_obj = random.nextInt(easytotalobj.length);
            tot_obj = easytotalobj[rand_tot_obj];

            gridsize = easy_gridsize;

            // Used by the adapter to ink the right cells, so the right cells are exactly the words
            // drawn in the colour the prompt names.
            targetColorIndex = random.nextInt(colorname_easy.length);
            promptInkIndex = random.nextInt(colors_easy.length);

            // The colour named in the prompt (index targetColorIndex) and the ink of the prompt
            // (index promptInkIndex) come from separate draws, so the word may be printed in a
            // colour other than the one it names.
            questionText = getResources().getString(R.string.ntc)+ " " + colorname_easy[targetColorIndex];
            color = getResources().getColor(colors_easy[promptInkIndex]);

            // Draws names until tot_obj distinct ones are collected. It ends because tot_obj never
            // exceeds the list length (at most 6 of 10 for easy).
            do {
                randompos = random.nextInt(colorname_easy.length);
                if (!ran_array.contains(colorname_easy[randompos]))
                    ran_array.add(colorname_easy[randompos]);
            } while (ran_array.size() != tot_obj);


        } else if (level.equals("medium")) {
            int rand_no_of_text = random.nextInt(mediumrightobj.length);
            no_of_text = mediumrightobj[rand_no_of_text];

            int rand_tot_obj = random.nextInt(mediumtotalobj.length);
            tot_obj = mediumtotalobj[rand_tot_obj];

            gridsize = medium_gridsize;

            targetColorIndex = random.nextInt(colorname_medium.length);
            promptInkIndex = random.nextInt(colors_medium.length);

            questionText = getResources().getString(R.string.ntc)+ " " + colorname_medium[targetColorIndex];
            color = getResources().getColor(colors_medium[promptInkIndex]);

            // Same draw for medium: at most 8 distinct names from 24.
            do {
                randompos = random.nextInt(colorname_medium.length);
                if (!ran_array.contains(colorname_medium[randompos]))
                    ran_array.add(colorname_medium[randompos]);
            } while (ran_array.size() != tot_obj);
        } else if (level.equals("hard")) {
            int rand_no_of_text = random.nextInt(hardrightobj.length);
            no_of_text = hardrightobj[rand_no_of_text];

            int rand_tot_obj = random.nextInt(hardtotalobj.length);
            tot_obj = hardtotalobj[rand_tot_obj];

            gridsize = hard_gridsize;

            targetColorIndex = random.nextInt(colorname_hard.length);
            promptInkIndex = random.nextInt(colors_hard.length);

            questionText = getResources().getString(R.string.ntc)+ " " + colorname_hard[targetColorIndex];
            color = getResources().getColor(colors_hard[promptInkIndex]);

            // Same draw for hard: at most 10 distinct names from 32.
            do {
                randompos = random.nextInt(colorname_hard.length);
                if (!ran_array.contains(colorname_hard[randompos]))
                    ran_array.add(colorname_hard[randompos]);
            } while (ran_array.size() != tot_obj);
        }

        spannable = new SpannableString(questionText);
        fcs = new ForegroundColorSpan(color);
        // The span starts right after the prefix string and runs to the end, so the space and the
        // colour name take the ink. With a 10-character prefix and the name "Red", questionText is 14
        // long and the span covers 10 to 14.
        spannable.setSpan(fcs, getResources().getString(R.string.ntc).length(), questionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the colour span on the text the view shows.
        colortxt.setText(spannable, TextView.BufferType.SPANNABLE);

        // Pads the list with entries ending in "num" until it holds gridsize entries; each becomes
        // a blank cell. Example: easy with tot_obj 5 adds 7 of them to reach 12.
        do {
            randompos = random.nextInt(gridsize);

            if (!ran_array.contains("" + randompos))
                ran_array.add(randompos + "num");
        } while (ran_array.size() != gridsize);

        // Shuffling scatters the words among the blanks. The adapter picks right positions after
        // this, so rightans_pos indexes the shuffled list, which is the list the grid shows.
        Collections.shuffle(ran_array);
        // The constructor fills rightans_pos, so it has to run after this method has replaced that
        // list with an empty one.
        gridAdapter = new GridAdapter(LeftvsRight6Activity.this, ran_array);
        gridView.setAdapter(gridAdapter);


    }

    /**
     * Losing focus, for example to a dialog or another window, stops the timer and keeps the
     * remaining time. Regaining it restarts the timer only when no dialog of this screen is open.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            if (timerRunning) {
                stopTimer();
            }
        } else {
            if (!timerRunning && !IsDialogOpen)
                startTimer();
        }
    }

    /**
     * Reads the difficulty from the "level" extra, which must be present, and sets up preferences.
     * The extras also carry "Category", used later to build the best-score keys.
     */
    private void init() {
        bundle = getIntent().getExtras();
        level = bundle.getString("level");
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getSharedPreferences(pref, 0); // 0 - for private mode
        editor = sharedPreferences.edit();

        // Extra-large screens get bigger header text and back button and a 160 dp ad area pinned
        // to the bottom. Large screens below get 115 dp and slightly smaller sizes; other screens
        // only resize the prompt.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            colortxt.setTextSize(35.0f);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(42.0f);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(26.0f);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(36.0f);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(25.0f);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(42.0f);
            ((ImageView)findViewById(R.id.imgBack)).getLayoutParams().height= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,55 , getResources().getDisplayMetrics());
            ((ImageView)findViewById(R.id.imgBack)).getLayoutParams().width= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,55 , getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 0, 60);
            RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,160 , getResources().getDisplayMetrics()));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            findViewById(R.id.adds).setLayoutParams(lp);

        }
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            colortxt.setTextSize(30.0f);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(38.0f);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(21.0f);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(30.0f);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(22.0f);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(38.0f);
            ((ImageView)findViewById(R.id.imgBack)).getLayoutParams().height= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,45 , getResources().getDisplayMetrics());
            ((ImageView)findViewById(R.id.imgBack)).getLayoutParams().width= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,45 , getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 0, 45);

            RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,115 , getResources().getDisplayMetrics()));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            findViewById(R.id.adds).setLayoutParams(lp);



        } else {
            colortxt.setTextSize(25.0f);
        }

        // The on-screen back arrow goes through onBackPressed, so it shares the quit dialog and
        // its doubleDialog guard.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Restarts the timer after a pause unless a dialog is up. A warning clip that was paused
     * partway (position not 0, not playing) carries on.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (!timerRunning && !IsDialogOpen)
            startTimer();

        if (timeup_music.getCurrentPosition() != 0 && !timeup_music.isPlaying() && !IsDialogOpen) {
            timeup_music.start();
        }

    }

    /**
     * Stops the timer, keeping the remaining time for onResume, and pauses any warning clip.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timerRunning)
            stopTimer();

        if (timeup_music.isPlaying())
            timeup_music.pause();
    }

    /**
     * Builds a new timer on each call, from the time left and with a 500 ms tick, so a restart
     * continues where the last tick left off.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long timeleft) {
                timeLeftInMillisceonds = timeleft;
                updateTimer();

                // The warning clip starts when the display reads 0:03 on easy or 0:05 on medium
                // and hard. With a 500 ms tick the display can read the same value on two ticks.
                if (level.equals("easy")) {
                    if (countdownText.getText().toString().equals("0:03")) {
                        timeup_music.start();
                    }
                } else if (level.equals("medium")) {
                    if (countdownText.getText().toString().equals("0:05")) {
                        timeup_music.start();
                    }
                } else if (level.equals("hard")) {
                    if (countdownText.getText().toString().equals("0:05")) {
                        timeup_music.start();
                    }
                }

                // When the display first reads 0:00 the grid locks and the right cells turn green,
                // so the answers show before onFinish opens the game-over dialog.
                if (countdownText.getText().toString().equals("0:00")) {
                    gridView.setEnabled(false);
                    timeUp = true;
                    for (int i = 0; i < rightans_view.size(); i++) {
                        rightans_view.get(i).setBackgroundColor(getResources().getColor(R.color.green));
                    }
                }
            }

            // Marks time up and ends the round, which makes gameOver show the time-up title.
            @Override
            public void onFinish() {
                countdownText.setText("0:00");
                timeUp = true;
                gameOver();
            }
        }.start();

        timerRunning = true;
    }

    /**
     * Needs startTimer to have run at least once, since countDownTimer is only created there;
     * onCreate does this before anything else can call stopTimer.
     */
    public void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Splits the remaining milliseconds into m:ss. Example: 65400 gives 1 minute and 5400 % ...
     * that is 5400 ms left over, so 5 seconds and "1:05"; 9400 gives "0:09" with the zero padded.
     */
    private void updateTimer() {
        int minutes = (int) timeLeftInMillisceonds / 60000;
        int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;
        String timeLeftText;
        timeLeftText = "" + minutes + ":";
        if (seconds < 10) {
            timeLeftText += "0";
        }
        timeLeftText += seconds;
        countdownText.setText("" + timeLeftText);
    }

    /**
     * Ends the round: stops the clip and timer, loads the unlock thresholds, decides whether this
     * run unlocks a level, saves a new best, then builds the result dialog with an emoji and music
     * matched to the score and wires its buttons.
     */
    private void gameOver() {
        if (timeup_music != null && timeup_music.isPlaying()) {
            timeup_music.stop();
        }
        doubleDialog = false;
        flag = true;
        stopTimer();
        Boolean show_level_unlocked = false;
        int emoji;

        // Per-category unlock scores, indexed by MainActivity.selected_category. Entries that
        // cannot be read as integers become 0.
        TypedArray easyLocksRes = getResources().obtainTypedArray(R.array.easylocks);
        Integer[] easyLocks = new Integer[easyLocksRes.length()];
        for (int idx = 0; idx < easyLocks.length; idx++) {
            easyLocks[idx] = easyLocksRes.getInteger(idx,0);
        }
        easyLocksRes.recycle();
        for (int idx = 0; idx < easyLocks.length; idx++) {
            Log.v("%%%%", "EasyLock id " + idx + " is " + easyLocks[idx]);
        }

        TypedArray mediumLocksRes = getResources().obtainTypedArray(R.array.mediumlocks);
        Integer[] mediumLocks = new Integer[mediumLocksRes.length()];
        for (int idx = 0; idx < mediumLocks.length; idx++) {
            mediumLocks[idx] = mediumLocksRes.getInteger(idx,0);
        }
        mediumLocksRes.recycle();
        for (int idx = 0; idx < mediumLocks.length; idx++) {
            Log.v("%%%%", "MediumLock id " + idx + " is " + mediumLocks[idx]);
        }

        // true while the next level has not been unlocked by an earlier high score
        Boolean newUnlock = false;
        // The best-score key is the "Category" extra followed by E, M or H for the level; for a
        // category "C" on easy it is "CE". Missing keys read as 0.
        if (level.equals("easy")) {
            newUnlock = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                    level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < easyLocks[MainActivity.selected_category];
        } else if (level.equals("medium")) {
            newUnlock = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                    level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < mediumLocks[MainActivity.selected_category];
        }

        // The unlock is announced only on the run that first lifts the stored best to the
        // category's threshold. Later runs find the best already at or above it, so newUnlock stays
        // false. Hard has no threshold array here, so it never enters this branch.
        if ((level.equals("easy") && score >= easyLocks[MainActivity.selected_category] && newUnlock) ||
                (level.equals("medium") && score >= mediumLocks[MainActivity.selected_category] && newUnlock)) {
            show_level_unlocked = true;
        }

        // The best score is written only after newUnlock and show_level_unlocked have been worked out
        // from the old stored value. Saving first would make a score that reaches the threshold
        // look like an unlock already earned, and the message would never show.
        if ((sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                level.equals("medium") ? bundle.getString("Category") + "M" :
                        bundle.getString("Category") + "H", 0) < score)) {
            editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                    level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
            editor.commit();
        }

        // The high score shown below is read after the save above, so a new best already appears
        // in it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", "" + lang);


        // Any language code containing "en" gets custom_dialog_gameover; every other language gets
        // custom_dialog_gameover22.
        if (lang.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }
        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0));
        Log.e("txtScore text", "" + ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        dialog.findViewById(R.id.btnHome).setBackgroundResource
                (MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource
                (MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource
                (MainActivity.getBackground(MainActivity.selected_category));

        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        // The time-up title replaces the default one only when the timer ran out; a wrong tap
        // keeps the default title.
        if (timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        }

        // Grades the score against percentages of the category's easy threshold, using integer
        // maths. If the threshold were 20 and R.integer.poor were 40, the poor cut-off would be 20
        // * 40 / 100 = 8, so a score of 7 falls in the poor tier.
        if (level.equals("easy")) {
            if (score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {
                TypedArray emojiTypedArray = getResources().obtainTypedArray(R.array.poor_emoji);
                Integer[] emojiArray = new Integer[emojiTypedArray.length()];
                for (int idx = 0; idx < emojiArray.length; idx++) {
                    emojiArray[idx] = emojiTypedArray.getResourceId(idx, 0);
                }
                emojiTypedArray.recycle();
                // One emoji is chosen at random from the tier's array.
                emoji = emojiArray[new Random().nextInt(emojiArray.length)];

                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);

            } else if (score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {
                TypedArray emojiTypedArray = getResources().obtainTypedArray(R.array.good_emoji);
                Integer[] emojiArray = new Integer[emojiTypedArray.length()];
                for (int idx = 0; idx < emojiArray.length; idx++) {
                    emojiArray[idx] = emojiTypedArray.getResourceId(idx, 0);
                }
                emojiTypedArray.recycle();
                emoji = emojiArray[new Random().nextInt(emojiArray.length)];

                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);

            } else if (score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {
                TypedArray emojiTypedArray = getResources().obtainTypedArray(R.array.better_emoji);
                Integer[] emojiArray = new Integer[emojiTypedArray.length()];
                for (int idx = 0; idx < emojiArray.length; idx++) {
                    emojiArray[idx] = emojiTypedArray.getResourceId(idx, 0);
                }
                emojiTypedArray.recycle();
                emoji = emojiArray[new Random().nextInt(emojiArray.length)];

                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray emojiTypedArray = getResources().obtainTypedArray(R.array.best_emoji);
                Integer[] emojiArray = new Integer[emojiTypedArray.length()];
                for (int idx = 0; idx < emojiArray.length; idx++) {
                    emojiArray[idx] = emojiTypedArray.getResourceId(idx, 0);
                }
                emojiTypedArray.recycle();
                emoji = emojiArray[new Random().nextInt(emojiArray.length)];

                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // This branch serves both medium and hard, so hard scores are graded against the
            // medium thresholds of the category.
            if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {
                TypedArray emojiTypedArray = getResources().obtainTypedArray(R.array.poor_emoji);
                Integer[] emojiArray = new Integer[emojiTypedArray.length()];
                for (int idx = 0; idx < emojiArray.length; idx++) {
                    emojiArray[idx] = emojiTypedArray.getResourceId(idx, 0);
                }
                emojiTypedArray.recycle();
                emoji = emojiArray[new Random().nextInt(emojiArray.length)];

                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);

            } else if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {
                TypedArray emojiTypedArray = getResources().obtainTypedArray(R.array.good_emoji);
                Integer[] emojiArray = new Integer[emojiTypedArray.length()];
                for (int idx = 0; idx < emojiArray.length; idx++) {
                    emojiArray[idx] = emojiTypedArray.getResourceId(idx, 0);
                }
                emojiTypedArray.recycle();
                emoji = emojiArray[new Random().nextInt(emojiArray.length)];

                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);

            } else if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {
                TypedArray emojiTypedArray = getResources().obtainTypedArray(R.array.better_emoji);
                Integer[] emojiArray = new Integer[emojiTypedArray.length()];
                for (int idx = 0; idx < emojiArray.length; idx++) {
                    emojiArray[idx] = emojiTypedArray.getResourceId(idx, 0);
                }
                emojiTypedArray.recycle();
                emoji = emojiArray[new Random().nextInt(emojiArray.length)];

                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray emojiTypedArray = getResources().obtainTypedArray(R.array.best_emoji);
                Integer[] emojiArray = new Integer[emojiTypedArray.length()];
                for (int idx = 0; idx < emojiArray.length; idx++) {
                    emojiArray[idx] = emojiTypedArray.getResourceId(idx, 0);
                }
                emojiTypedArray.recycle();
                emoji = emojiArray[new Random().nextInt(emojiArray.length)];

                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }

        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emoji);

        // Closes the dialog and finishes, returning to whatever screen is below this one.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        // Finishes and opens the level chooser with the same extras, so it keeps the category.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
                Intent intent = new Intent(LeftvsRight6Activity.this,
                        LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        // Restarts this screen with the same extras, showing the shared interstitial first when
        // one exists.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                finish();
                if (MainActivity.interstitial != null)
                    MainActivity.displayInterstitial();

                Intent intent = new Intent(LeftvsRight6Activity.this,
                        LeftvsRight6Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", "" + level);
                startActivity(intent);
            }
        });

        // Only the dialog's buttons can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The game-over music starts even while the activity is finishing, but the dialog is shown
        // only when it is not.
        gameover_music.start();
        if (!isFinishing()) {
            dialog.show();
        }
        // Keeps focus and resume events from restarting the timer behind the result dialog.
        IsDialogOpen = true;

        // On a fresh unlock the label names the next level (medium after easy, hard after medium),
        // and the unlock clip replaces the game-over music.
        if ((level.equals("easy") && score >= easyLocks[MainActivity.selected_category] && show_level_unlocked)) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            String msg = String.format("%s %s", getResources().getString(R.string.medium_text),
                    getResources().getString(R.string.unlocked));
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(msg);
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        } else if ((level.equals("medium") && score >= mediumLocks[MainActivity.selected_category] && show_level_unlocked)) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            String msg = String.format("%s %s", getResources().getString(R.string.hard_text),
                    getResources().getString(R.string.unlocked));
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(msg);
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        }
    }

    /**
     * True only when there is an active network and it reports connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Starts the native load with adRequest, which Req_Admob sets just before calling this.
     */
    void Req_AdmobNative() {


        adLoader.loadAd(adRequest);

    }

    /**
     * Binds the ad's assets to the views of the inflated layout and fills them. setNativeAd comes
     * last, after every asset view has been registered.
     */
    private void populateAppInstallAdView(NativeAppInstallAd appInstallAd,
                                          NativeAppInstallAdView adView) {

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

        ((ImageView) adView.getIconView()).setImageDrawable(
                appInstallAd.getIcon().getDrawable());


        // INVISIBLE rather than GONE keeps the missing price's space, so the layout does not
        // shift.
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

    /**
     * Once the "googleads_consent_np" flag is stored, later runs skip the consent request and go
     * straight to Req_Admob. Otherwise the status is requested, and every path, success or
     * failure, ends in Req_Admob.
     */
    public void EUCONSENT_DEMO1(final int native_flag) {
        consentInformation = ConsentInformation.getInstance(getApplicationContext());

        String[] publisherIds = {"pub-0000000000000000"};
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds,
                    new ConsentInfoUpdateListener() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            // User's consent status successfully updated.

                            if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                                // An unknown status inside the EEA, or at an unknown location,
                                // stores the flag and sets non-personalized consent; the stored
                                // flag is what Req_Admob reads.
                                if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                                    editor.putBoolean("googleads_consent_np", true);
                                    editor.commit();

                                    consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                    Req_Admob(native_flag);

                                } else {
                                    Req_Admob(native_flag);
                                }
                            } else {
                                Req_Admob(native_flag);
                            }
                        }

                        // Because a failed update is treated as UNKNOWN, it too can store the
                        // non-personalized flag.
                        @Override
                        public void onFailedToUpdateConsentInfo(String errorDescription) {
                            // User's consent status failed to update: handled as an unknown status.
                            onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                        }
                    });
        } else {
            Req_Admob(native_flag);
        }
    }

    /**
     * Builds the shared adRequest from the stored flag, then starts the native load when
     * native_flag is 1.
     */
    void Req_Admob(int native_flag) {
        Bundle extras = new Bundle();

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            // The "npa" extra set to "1" on the AdMob adapter asks for non-personalized ads.
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        if (native_flag == 1)
            Req_AdmobNative();
    }

    /**
     * Pauses the game behind a quit dialog. Yes saves a new best and goes to the level chooser;
     * Cancel resumes the timer and the warning clip.
     */
    @Override
    public void onBackPressed() {
        if (doubleDialog) {
            return;
        }

        // Stopping here keeps the remaining time, so Cancel can restart from it.
        stopTimer();

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alert_dialog);


        dialog.findViewById(R.id.btnYes).setBackgroundResource
                (MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnCancel).setBackgroundResource
                (MainActivity.getBackground(MainActivity.selected_category));

        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The best score is saved only when leaving through Yes; after Cancel the stored
                // best stays as it was until game over compares it with the lock score.
                if ((sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                        level.equals("medium") ? bundle.getString("Category") + "M" :
                                bundle.getString("Category") + "H", 0) < score)) {
                    editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                            level.equals("medium") ? bundle.getString("Category") + "M" :
                                    bundle.getString("Category") + "H", score);
                    editor.commit();
                }
                dialog.cancel();
                finish();
                Intent intent = new Intent(LeftvsRight6Activity.this,
                        LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        // Restarts the timer from the time saved at the last tick and reopens the focus and resume
        // paths by clearing IsDialogOpen.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                startTimer();
                IsDialogOpen =false;
                if (timeup_music.getCurrentPosition() != 0 && !timeup_music.isPlaying())
                    timeup_music.start();

            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
        // Set after show, so the focus loss the dialog causes and any later regain of focus do not
        // restart the timer while it is open.
        IsDialogOpen = true;
        if (timeup_music.isPlaying())
            timeup_music.pause();
    }

    /**
     * Builds the Flurry agent with the key from resources and opens a session, which onStop ends.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Flurry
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
     * Frees the banner and every media player that was created. timeup_music is also set to null,
     * which the null check in gameOver relies on.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (timeup_music != null) {
            // A game over still posted after a wrong tap then finds no player to stop.
            timeup_music.release();
            timeup_music = null;
        }
        if (gameover_music != null) {
            gameover_music.release();
        }
        if (level_unlocked_music != null) {
            level_unlocked_music.release();
        }
        super.onDestroy();
    }

    /**
     * gridAdapter Adapter
     **/

    public class GridAdapter extends BaseAdapter {

        /**
         * Binds ran_array to grid cells. Blanks show no text, right cells show their word in the
         * target colour, and other words get a different ink. context is used for inflating views,
         * viewHolder is the holder of the cell bound last, and randomIndex is the last distractor
         * ink drawn.
         */
        Context context;
        ArrayList<String> cellTexts;
        ViewHolder viewHolder;
        int randomIndex;

        /**
         * Picks no_of_text distinct positions whose text has no "num" suffix, so only word cells
         * can be right. It needs rightans_pos to be empty on entry, which setQuestion ensures.
         */
        public GridAdapter(Context context, ArrayList<String> cellTexts) {
            this.context = context;
            this.cellTexts = cellTexts;
            random = new Random();
            do {
                // Example: with 12 cells of which 5 are words and no_of_text 2, positions are
                // drawn until two distinct word positions are held; blank positions are skipped.
                int i = random.nextInt(cellTexts.size());
                if (!rightans_pos.contains(i)) {
                    if (!cellTexts.get(i).contains("num"))
                        rightans_pos.add(i);
                }
            } while (rightans_pos.size() != no_of_text);
        }

        /**
         * Caches the text view and its container so a recycled cell skips the findViewById calls.
         */
        public class ViewHolder {
            TextView txt;
            RelativeLayout rel;
        }

        /**
         * One cell per entry, blanks included, so the grid always has gridsize cells.
         */
        @Override
        public int getCount() {
            return cellTexts.size();
        }

        /**
         * Returns the position itself; nothing calls this to get the text.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates or reuses a cell, then styles it by kind: blank, right or distractor. It then
         * sets the height and text size and applies the font again.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {


            // A recycled blank cell carries the "empty" tag in place of its holder, so it is
            // inflated afresh.
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.notthecolor_griditem, null);
                viewHolder.txt = (TextView) view.findViewById(R.id.txt);

                viewHolder.rel = (RelativeLayout) view.findViewById(R.id.rel);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Blanks get no text and the "empty" tag, which the click handler checks to ignore
            // taps on them.
            if (cellTexts.get(i).contains("num")) {
                viewHolder.txt.setText("");

                viewHolder.txt.setTag("empty");
                viewHolder.rel.setTag("empty");
            } else if (rightans_pos.contains(i)) {
                // Right cells show their own name, inked in the colour the prompt names; the name
                // itself need not match that ink.
                viewHolder.txt.setText(cellTexts.get(i).toString());
                if (level.equals("easy")) {
                    viewHolder.txt.setTextColor(getResources().getColor(colors_easy[targetColorIndex]));
                } else if (level.equals("medium")) {
                    viewHolder.txt.setTextColor(getResources().getColor(colors_medium[targetColorIndex]));
                } else if (level.equals("hard")) {
                    viewHolder.txt.setTextColor(getResources().getColor(colors_hard[targetColorIndex]));
                }
                Log.e("rightans", "****" + i);
                // Each bind adds the container, so the list holds every right cell that has been
                // drawn, ready to be painted green at the end.
                rightans_view.add(viewHolder.rel);
            } else {
                // Distractors are inked from the same level's colours with any entry except the
                // target. The ink is drawn again on every bind, and it may happen to match the
                // colour the word names.
                if (level.equals("easy")) {
                    // Redraws until the ink differs from entry targetColorIndex. This needs at least
                    // two entries in the array, or the loop never ends.
                    do {
                        randomIndex = random.nextInt(colors_easy.length);
                    } while (colors_easy[randomIndex] == colors_easy[targetColorIndex]);
                    viewHolder.txt.setTextColor(getResources().getColor(colors_easy[randomIndex]));
                } else if (level.equals("medium")) {
                    do {
                        randomIndex = random.nextInt(colors_medium.length);
                    } while (colors_medium[randomIndex] == colors_medium[targetColorIndex]);
                    viewHolder.txt.setTextColor(getResources().getColor(colors_medium[randomIndex]));
                } else if (level.equals("hard")) {
                    do {
                        randomIndex = random.nextInt(colors_hard.length);
                    } while (colors_hard[randomIndex] == colors_hard[targetColorIndex]);
                    viewHolder.txt.setTextColor(getResources().getColor(colors_hard[randomIndex]));
                }
                viewHolder.txt.setText(cellTexts.get(i).toString());
            }

            // Cell heights are 15, 10 and 8 percent of screen height. On a 1920 px screen that
            // gives 288, 192 and 153 px, or 1152, 960 and 918 px for the 4, 5 and 6 rows.
            if (level.equals("easy")) {
                viewHolder.txt.getLayoutParams().height = (int) (height * 0.15);
            } else if (level.equals("medium")) {
                viewHolder.txt.getLayoutParams().height = (int) (height * 0.10);
            } else if (level.equals("hard")) {
                viewHolder.txt.getLayoutParams().height = (int) (height * 0.08);
            }
            // Text size follows the screen size class: 33 for extra large, 28 for large, 22 for
            // the rest.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                viewHolder.txt.setTextSize(33.0f);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                viewHolder.txt.setTextSize(28.0f);
            } else {
                viewHolder.txt.setTextSize(22.0f);
            }
            // Each bound cell gets the font, since newly inflated views do not have it.
            new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) view);
            return view;
        }
    }
}
