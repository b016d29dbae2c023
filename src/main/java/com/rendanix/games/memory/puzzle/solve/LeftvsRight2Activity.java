/*
 * Runs a timed shape-labelling quiz. Each question shows a grid of different shape kinds with
 * shuffled shape-name labels, and the player taps the correct button when every label names a
 * shape on the grid, or the wrong button when one label names a shape that is absent. onCreate
 * wires the views and runs init to read the level and preferences, then calls setQuestion;
 * setQuestion draws the shapes and builds a GridAdapter whose constructor sets the shared
 * condition field that the button handlers and progress_end judge against. One long CountDownTimer
 * serves every question: timeCounter marks where a question began, and onTick compares elapsed
 * time with the level's per-question limit. gameOver stores the best score per category and level,
 * rates the score against resource thresholds and shows a result dialog, while IsDialogOpen,
 * doubleDialog and flag stop pauses, focus changes, back presses and delayed callbacks from
 * restarting the timer or opening a second dialog.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.ActionBar;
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
 * Holds all game state in instance fields; the grid adapter is an inner class, so it reads and
 * writes condition, random, height and level on this activity directly.
 */
public class LeftvsRight2Activity extends Activity {

    /**
     * Extras of the launching intent; init reads level from it, and gameOver and onBackPressed
     * read Category from it to build the best-score key.
     */
    private Bundle bundle;
    /**
     * Editor taken in init; it commits best scores and the non-personalized consent flag to the
     * preference file.
     */
    private SharedPreferences.Editor editor;

    /**
     * Banner unit for adView, which loads only from the native ad's failure callback.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Unit for the native app-install ad that Req_AdmobNative loads.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

    /**
     * Name of the private preference file that holds best scores and the googleads_consent_np
     * flag.
     */
    private final String pref = "MyPref";
    private SharedPreferences sharedPreferences;

    /**
     * Resource ids of the current question's shapes, in grid order.
     */
    ArrayList<Integer> imagearray;
    /**
     * Names of those shapes; setQuestion shuffles this list after filling it, so the labels are
     * the shown names in a different order, not aligned with the images.
     */
    ArrayList<String> imagenamearray;
    DisplayMetrics displayMetrics;
    int width, height;
    TextView scorecount, countdownText;
    Button correct, wrong;
    Random random;
    GridView gridView;
    GridAdapter gridAdapter;
    /**
     * condition is 0 or 1 and each new GridAdapter sets it: 1 means one label names an absent
     * shape, so the wrong button is the right answer. no_of_shapes is the cell count of the
     * current question.
     */
    int condition, no_of_shapes;
    Boolean isclickable = true;
    Boolean isshowing = false;

    ProgressBar progressBar;
    ConsentInformation consentInformation;
    private MediaPlayer gameover_music, level_unlocked_music;

    /**
     * Parallel to imageName: index i of both arrays describes the same drawable, with 85 entries
     * each, so setQuestion and getView pick one index and read both the image and its shape name.
     * Adding a drawable here without its name at the same index there would misalign every later
     * entry.
     */
    Integer[] images = {
            // Circles
            R.drawable.circle_blue, R.drawable.circle_cyan, R.drawable.circle_green,
            R.drawable.circle_orange, R.drawable.circle_pink, R.drawable.circle_purple,
            R.drawable.circle_red, R.drawable.circle_teal, R.drawable.circle_yellow,
            // Diamond
            R.drawable.diamond_blue, R.drawable.diamond_cyan, R.drawable.diamond_green,
            R.drawable.diamond_orange, R.drawable.diamond_pink, R.drawable.diamond_purple,
            R.drawable.diamond_red, R.drawable.diamond_teal, R.drawable.diamond_yellow,
            // Flower
            R.drawable.flower_blue, R.drawable.flower_green, R.drawable.flower_orange,
            R.drawable.flower_pink, R.drawable.flower_red, R.drawable.flower_skyblue,
            R.drawable.flower_violet,
            // Heart
            R.drawable.heart_blue, R.drawable.heart_cyan, R.drawable.heart_green,
            R.drawable.heart_orange, R.drawable.heart_pink, R.drawable.heart_purple,
            R.drawable.heart_red, R.drawable.heart_teal, R.drawable.heart_yellow,
            // Hexagon
            R.drawable.hexagon_blue, R.drawable.hexagon_cyan, R.drawable.hexagon_green,
            R.drawable.hexagon_orange, R.drawable.hexagon_pink, R.drawable.hexagon_purple,
            R.drawable.hexagon_red, R.drawable.hexagon_teal, R.drawable.hexagon_yellow,
            // Octagon
            R.drawable.octagon_blue, R.drawable.octagon_cyan, R.drawable.octagon_green,
            R.drawable.octagon_orange, R.drawable.octagon_pink, R.drawable.octagon_purple,
            R.drawable.octagon_red, R.drawable.octagon_teal, R.drawable.octagon_yellow,
            // Square
            R.drawable.square_blue, R.drawable.square_cyan, R.drawable.square_green,
            R.drawable.square_orange, R.drawable.square_pink, R.drawable.square_purple,
            R.drawable.square_red, R.drawable.square_teal, R.drawable.square_yellow,
            //Shield
            R.drawable.shield_blue, R.drawable.shield_darkblue,
            R.drawable.shield_green, R.drawable.shield_orange,
            R.drawable.shield_pink, R.drawable.shield_red,
            R.drawable.shield_yellow,
            // Star
            R.drawable.star_blue, R.drawable.star_cyan, R.drawable.star_green,
            R.drawable.star_orange, R.drawable.star_pink, R.drawable.star_purple,
            R.drawable.star_red, R.drawable.star_teal, R.drawable.star_yellow,
            // Triangle
            R.drawable.udtri_darkblue, R.drawable.udtri_green,
            R.drawable.udtri_orange, R.drawable.udtri_pink,
            R.drawable.udtri_purple, R.drawable.udtri_red,
            R.drawable.udtri_skyblue, R.drawable.ud_triangle, };
    /**
     * Each question picks one of two counts at random: 2 or 4 shapes on easy, 4 or 6 on medium, 6
     * or 8 on hard. Counts must stay below the 10 distinct names, because setQuestion needs that
     * many different names and getView needs at least one name left over for the false label.
     */
    Integer[] easy_noofshapes = {2, 4};
    Integer[] medium_noofshapes = {4, 6};
    Integer[] hard_noofshapes = {6, 8};
    /**
     * Shape name for each entry of images; setQuestion keeps names unique within a question, so
     * the labels test the shape kind and never the colour.
     */
    String[] imageName = {"Circle", "Circle", "Circle", "Circle", "Circle", "Circle",
            "Circle", "Circle", "Circle",
            "Diamond", "Diamond", "Diamond", "Diamond", "Diamond", "Diamond", "Diamond",
            "Diamond", "Diamond",
            "Flower", "Flower", "Flower", "Flower", "Flower", "Flower",
            "Flower",
            "Heart", "Heart", "Heart",
            "Heart", "Heart", "Heart",
            "Heart", "Heart", "Heart",
            "Hexagon", "Hexagon", "Hexagon",
            "Hexagon", "Hexagon", "Hexagon",
            "Hexagon", "Hexagon", "Hexagon",
            "Octagon", "Octagon", "Octagon",
            "Octagon", "Octagon", "Octagon",
            "Octagon", "Octagon", "Octagon",
            "Square", "Square", "Square",
            "Square", "Square", "Square",
            "Square", "Square", "Square",
            "Shield", "Shield", "Shield",
            "Shield", "Shield", "Shield", "Shield",
            "Star", "Star", "Star",
            "Star", "Star", "Star",
            "Star", "Star", "Star",
            "Triangle", "Triangle", "Triangle",
            "Triangle", "Triangle", "Triangle",
            "Triangle",
            "Triangle", };
    /**
     * Smart banner built in onCreate; it is loaded only when the native ad fails.
     */
    public AdView adView;
    /**
     * Built in onCreate; it starts loading only when Req_AdmobNative runs after the consent check.
     */
    AdLoader adLoader;

    //counter
    boolean timerRunning;
    /**
     * Set by gameOver so that the delayed callback posted by progress_end does not open a second
     * result dialog.
     */
    Boolean flag = false;
    /**
     * Time left on the single long countdown. Ticks overwrite it and startTimer begins from it, so
     * stopping and restarting resumes instead of resetting; 60001000 ms is the starting total for
     * the whole game.
     */
    private long timeLeftInMillisceonds = 60001000L;
    private CountDownTimer countDownTimer;
    /**
     * Value of timeLeftInMillisceonds when the current question began; elapsed question time is
     * this minus timeLeftInMillisceonds.
     */
    private long timeCounter = timeLeftInMillisceonds;
    /**
     * Per-question limit in milliseconds; init sets 5000, 8000 or 10000 by level, and 3000 stays
     * only when level matches none of them.
     */
    private int timeForNumberDisplay = 3000;

    /**
     * While a dialog is up, the focus and resume handlers and setQuestion must not restart the
     * timer.
     */
    private boolean IsDialogOpen = false;
    /**
     * Set by progress_end so the result dialog shows the time-up title instead of the layout's
     * default one.
     */
    private boolean timeUp = false;
    /**
     * While true, onBackPressed does nothing. It is set in a question's last second and when a tap
     * or timeout has queued gameOver; gameOver clears it, and so does any tick that is not in the
     * last second.
     */
    private boolean doubleDialog = false;

    /**
     * Built by Req_Admob after the consent check and null until then; both the native and the
     * banner load use it.
     */
    AdRequest adRequest;
    /**
     * easy, medium or hard from the intent; every level branch in this class compares against
     * these exact strings.
     */
    private String level = "";
    /**
     * Correct answers in this game, one point per right tap.
     */
    private int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leftvs_right2);

        // Initializes the ads SDK with the app id from resources before any ad view below is
        // built.
        MobileAds.initialize(this, getResources().getString(R.string.appid));

        // The buttons must be found before init, which sets their text sizes and heights.
        gridView = (GridView) findViewById(R.id.grid);
        correct = (Button) findViewById(R.id.btncorrect);
        wrong = (Button) findViewById(R.id.btnwrong);

        // Screen size in pixels; height scales the progress bar, the buttons and the grid images,
        // and init reads it, so it must be set first.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        scorecount = (TextView) findViewById(R.id.txtScore);
        scorecount.setText(String.valueOf(score));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The bar is 2% of the screen height, e.g. 38 px on a 1920 px tall screen.
        progressBar.getLayoutParams().height = (int) (height * 0.02);

        findViewById(R.id.topLayout).setBackgroundResource(MainActivity.getTopBackground(MainActivity.selected_category));

        // Swallow move events so the grid cannot be scrolled
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Other actions return false and pass on normally, so taps still reach the grid.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        // init must run before setQuestion, which needs level and timeForNumberDisplay, and before
        // EUCONSENT_DEMO1, which reads sharedPreferences and editor.
        init();
        // Starts the first question and, since no dialog is open yet, the countdown.
        setQuestion();

        //Change text font style
        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
                .replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        adView = new AdView(LeftvsRight2Activity.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner is attached only if a network is connected at creation; without one the ads
        // layout never holds it, even if it loads later.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        final AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                // Whatever was in the placeholder is replaced by the newly loaded native ad.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", frameLayout.getLayoutParams().height + "");
            }
        });
        // The loader is only built here; its load starts when Req_Admob(1) calls Req_AdmobNative.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the banner when the native ad fails
                Log.e("&&&&&&nat  " + errorCode, "failed");
                // adRequest is set by now, because the native load that failed was itself started
                // only after Req_Admob built it.
                adView.loadAd(adRequest);
            }
        }).build();
        // val 1 asks Req_Admob to start the native load once the request is built; that may happen
        // later, after the consent lookup returns.
        EUCONSENT_DEMO1(1);


        // The banner container is hidden when the banner fails and shown again when it loads.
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
        // These heights apply after init, so they replace init's 7% heights on normal screens:
        // both buttons end up 6% of the screen height on every size class, e.g. 115 px at 1920 px.
        correct.getLayoutParams().height = (int) (height * 0.06);
        wrong.getLayoutParams().height = (int) (height * 0.06);
        // Tapping correct claims every label names a shape on the grid. The timer stops and both
        // buttons are disabled at once, so a second tap or a timeout tick cannot score or end the
        // question again; the coloured result shows for 500 ms before gameOver or the next
        // question.
        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                correct.setEnabled(false);
                wrong.setEnabled(false);
                // condition 1 means one label is false, so this answer loses and the button turns
                // red.
                if (condition == 1) {
                    correct.setBackgroundColor(getResources().getColor(R.color.red));
                    // Back is ignored until the game-over dialog shows.
                    doubleDialog = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameOver();
                        }
                    }, 500);
                } else {
                    correct.setBackgroundColor(getResources().getColor(R.color.green));
                    // The next question comes from setQuestion after the delay; the score label
                    // updates at once.
                    score += 1;
                    scorecount.setText(String.valueOf(score));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setQuestion();
                        }
                    }, 500);
                }
            }
        });

        // Mirror of the correct handler: tapping wrong claims one label names an absent shape, so
        // it scores only when condition is 1 and otherwise leads to gameOver.
        wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                correct.setEnabled(false);
                wrong.setEnabled(false);
                if (condition == 1) {
                    wrong.setBackgroundColor(getResources().getColor(R.color.green));
                    score += 1;
                    scorecount.setText(String.valueOf(score));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setQuestion();
                        }
                    }, 500);
                } else {
                    wrong.setBackgroundColor(getResources().getColor(R.color.red));
                    // Back is ignored until the game-over dialog shows.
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
     * Starts a new question: moves the elapsed-time base, restarts the timer (unless the quit
     * dialog is up; its cancel restarts it), re-enables the buttons and builds a fresh grid. level
     * must be easy, medium or hard; any other value leaves the shape lists empty.
     */
    public void setQuestion() {
        // Moves the base to the current remaining time, so elapsed question time restarts from
        // zero without restarting the countdown. Example: with 59994000 ms left, timeCounter
        // becomes 59994000, and on easy the question ends once fewer than 59989000 remain.
        timeCounter = timeLeftInMillisceonds;
        // Max is in whole seconds, e.g. 8 on medium, matching the whole-second progress that
        // onTick sets.
        progressBar.setMax(timeForNumberDisplay / 1000);
        if (!IsDialogOpen) {
            startTimer();
        }
        correct.setEnabled(true);
        wrong.setEnabled(true);
        correct.setBackgroundColor(getResources().getColor(R.color.leftvsright_game2_color));
        wrong.setBackgroundColor(getResources().getColor(R.color.leftvsright_game2_color));
        random = new Random();
        imagearray = new ArrayList<Integer>();
        imagenamearray = new ArrayList<String>();
        if (level.equals("easy")) {
            no_of_shapes = easy_noofshapes[random.nextInt(easy_noofshapes.length)];
            // Draws random indices until no_of_shapes entries are collected, skipping any whose
            // drawable or shape name is already used, so each cell shows a different shape kind.
            // The loop ends only because no_of_shapes, at most 8, does not exceed the 10 distinct
            // names.
            do {
                int index = random.nextInt(images.length);
                if (!imagearray.contains(images[index]) && !imagenamearray.contains(imageName[index])) {
                    imagearray.add(images[index]);
                    imagenamearray.add(imageName[index]);
                }
            } while (!(imagearray.size() == no_of_shapes));

            // Easy always uses 2 columns: 2 shapes fill one row, 4 fill two.
            gridView.setNumColumns(2);
        } else if (level.equals("medium")) {
            no_of_shapes = medium_noofshapes[random.nextInt(medium_noofshapes.length)];
            do {
                int index = random.nextInt(images.length);
                if (!imagearray.contains(images[index]) && !imagenamearray.contains(imageName[index])) {
                    imagearray.add(images[index]);
                    imagenamearray.add(imageName[index]);
                }
            } while (!(imagearray.size() == no_of_shapes));
            // 4 shapes form a 2 by 2 grid; 6 shapes form two rows of 3.
            if (no_of_shapes == 4) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }
        } else if (level.equals("hard")) {
            no_of_shapes = hard_noofshapes[random.nextInt(hard_noofshapes.length)];
            do {
                int index = random.nextInt(images.length);
                if (!imagearray.contains(images[index]) && !imagenamearray.contains(imageName[index])) {
                    imagearray.add(images[index]);
                    imagenamearray.add(imageName[index]);
                }
            } while (!(imagearray.size() == no_of_shapes));
            // Hard uses 3 columns: 6 shapes in two rows, 8 in three rows with one empty slot.
            gridView.setNumColumns(3);
        }
        // Only the names are shuffled, so imagearray keeps draw order while the labels move; in
        // condition 0 the labels are still exactly the shown names.
        Collections.shuffle(imagenamearray);
        // Building the adapter picks the new condition that the buttons and progress_end judge
        // against.
        gridAdapter = new GridAdapter(LeftvsRight2Activity.this, imagenamearray, imagearray);
        gridView.setAdapter(gridAdapter);

    }

    /**
     * Binds each grid cell to one shape image and one label; with condition 1, the cell at
     * randomposition gets a name absent from the grid instead of its shuffled label.
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * Holder for the cell being bound, reassigned on every getView call.
         */
        ViewHolder viewHolder;
        Context context;
        ArrayList<String> txtarray;
        ArrayList<Integer> imagesarray;

        /**
         * -1 matches no position, so in condition 0 every cell shows its own label from txtarray.
         */
        int randomposition = -1;

        public GridAdapter(Context context, ArrayList<String> txtarray, ArrayList<Integer> imagesarray) {
            this.context = context;
            this.txtarray = txtarray;
            this.imagesarray = imagesarray;
            // Replaces the activity's random and sets the activity's condition, so creating an
            // adapter decides the current question's right answer.
            random = new Random();
            condition = random.nextInt(2);

            // condition 1: one cell gets a label naming a shape that is not on the grid
            if (condition == 1) {
                // Any cell from 0 to size minus 1 can carry the false label.
                randomposition = random.nextInt(imagesarray.size());
            }
        }


        @Override
        public int getCount() {
            // One cell per shape; the label list has the same size.
            return imagesarray.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself as item and as id.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a cell only when no recycled view is given; a recycled one carries its
            // holder in its tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shapesandtext_griditem, null);
                viewHolder.txt = view.findViewById(R.id.txt);
                viewHolder.img = view.findViewById(R.id.img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Keeps drawing names until one is not among this question's labels, so the false
            // label always names a shape not shown. It ends because at most 8 of the 10 names are
            // in use; the draw repeats each time this position is bound.
            if (randomposition == i) {
                String s;
                do {

                    s = imageName[random.nextInt(imageName.length)];
                    Log.e("Error", "" + s);

                } while (txtarray.contains(s));
                viewHolder.txt.setText(s);
            } else {
                // Labels come from the shuffled list, so label i often names a shape shown in
                // another cell.
                viewHolder.txt.setText(txtarray.get(i));
            }
            // Images keep draw order, index for index with imagesarray.
            viewHolder.img.setImageResource(imagesarray.get(i));

            // Image height is 65% of the screen height divided by the column count, e.g. 1920 *
            // 0.65 / 3 = 416 px with 3 columns; it reads the column count setQuestion set.
            viewHolder.img.getLayoutParams().height = (int) (height * 0.65 / gridView.getNumColumns());
            // Extra-large and large screens get fixed text sizes whatever the level; smaller
            // screens use 18 on easy, where cells are fewest, and 14 otherwise.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                viewHolder.txt.setTextSize(22);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                viewHolder.txt.setTextSize(20);
            } else if (level.equals("easy")) {
                viewHolder.txt.setTextSize(18);
            } else {
                viewHolder.txt.setTextSize(14);
            }

            //Change text font style
            new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style))
                    .replaceFonts((ViewGroup) view);


            return view;
        }

        /**
         * Cached views of one cell, stored in that cell's tag.
         */
        public class ViewHolder {
            TextView txt;
            ImageView img;
        }
    }

    /**
     * True only when an active network exists and reports connected; a null active network counts
     * as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Maps the layout's headline, call-to-action, icon, price and rating views onto the ad view,
     * fills them from the ad, then attaches the ad with setNativeAd as the last step.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        // The end-of-video callback only runs the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Set other ad assets
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));

        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        // Call the appropriate adView.set*View() method to populate the ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Price and rating are optional: when absent their view becomes INVISIBLE, which hides it
        // but keeps its space in the layout.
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
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Decides whether ad requests are personalized, then calls Req_Admob(val) on every path. Once
     * googleads_consent_np is stored, later runs skip the lookup. An UNKNOWN status with a request
     * location in the EEA or unknown stores the flag and marks consent non-personalized; any other
     * status builds requests from the flag as it stands.
     */
    public void EUCONSENT_DEMO1(int val) {
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        // sharedPreferences comes from init, so this method must not run before it.
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            // commit writes the flag before Req_Admob runs, so that call reads
                            // true and adds the npa extra.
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
     * Starts the native load with the current request; adRequest must already be built.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Without the stored non-personalized flag it builds a plain request; with it, the AdMob
     * adapter gets the extra npa=1. val 1 also starts the native load; any other value only
     * rebuilds adRequest.
     */
    void Req_Admob(int val) {
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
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
     * Stops the countdown when the window loses focus, e.g. when a dialog appears, and resumes
     * from the remaining time when focus returns, unless a dialog is still marked open.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            if (timerRunning) {
                stopTimer();
            }
        } else {
            if (!timerRunning && !IsDialogOpen) {
                startTimer();
            }
        }
    }

    /**
     * Reads level and preferences, sets the per-question limit and scales the header, buttons and
     * ad area for the screen-size class. It uses correct, wrong and height, so onCreate sets them
     * first. The intent must carry extras with a level string; without one the equals calls below
     * throw.
     */
    private void init() {
        bundle = getIntent().getExtras();
        level = bundle.getString("level");
        sharedPreferences = getSharedPreferences(pref, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //check level
        if (level.equals("easy")) {
            // Easy gives 5 s, medium 8 s and hard 10 s per question.
            timeForNumberDisplay = 5000;
        } else if (level.equals("medium")) {
            timeForNumberDisplay = 8000;
        } else if (level.equals("hard")) {
            timeForNumberDisplay = 10000;
        }


        countdownText = findViewById(R.id.txtTimer);

        progressBar = findViewById(R.id.progressBar);

        // Each setQuestion sets this max again.
        progressBar.setMax(timeForNumberDisplay / 1000);
        // Extra-large screens get larger header text, a 55 dp back button and a full-width ad area
        // 160 dp high pinned to the bottom.
        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(42);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(26);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(36);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(42);
            (findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            (findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT).setMargins(0, 0, 0, 60);

            RelativeLayout.LayoutParams adds_layout = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            adds_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(adds_layout);
            correct.setTextSize(32);
            wrong.setTextSize(32);

        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(38);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(21);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(30);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(22);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(38);
            (findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            (findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT).setMargins(0, 0, 0, 45);


            // Large screens use the same arrangement with a 45 dp back button and a 115 dp ad
            // area.
            RelativeLayout.LayoutParams adds_layout = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            adds_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(adds_layout);
            correct.setTextSize(25);
            wrong.setTextSize(25);

        } else {

            // Other sizes keep the layout's header text and change only the buttons.
            correct.setTextSize(15);
            wrong.setTextSize(15);
            correct.getLayoutParams().height = (int) (height * 0.07);
            wrong.getLayoutParams().height = (int) (height * 0.07);
        }
        // The on-screen back arrow goes through onBackPressed, so it gets the same confirmation
        // and the same last-second block.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Ends a question whose time ran out: stops the timer, disables both answers, shows the right
     * answer in green (wrong when condition is 1, correct otherwise) and, after one second, calls
     * gameOver unless it has already run.
     */
    private void progress_end() {

        stopTimer();
        timeUp = true;
        correct.setEnabled(false);
        wrong.setEnabled(false);
        isclickable = false;

        if (condition == 1) {
            wrong.setBackgroundColor(getResources().getColor(R.color.green));
        } else {
            correct.setBackgroundColor(getResources().getColor(R.color.green));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // flag is true if gameOver already ran during the delay, which keeps a second
                // result dialog from opening.
                if (!flag) {
                    gameOver();
                }
            }
        }, 1000);
    }

    /**
     * Runs one countdown from the current remaining time, ticking every 500 ms; a previous timer
     * is cancelled first, so two never tick at once. Elapsed question time on each tick is
     * timeCounter minus the remaining time, shown in whole seconds.
     */
    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillisceonds = millisUntilFinished;
                // Limit passed: on easy with timeCounter 60001000, any tick with less than
                // 59996000 ms left ends the question. The cast binds before the division, so
                // progress is whole elapsed seconds.
                if (timeLeftInMillisceonds < (timeCounter - timeForNumberDisplay)) {
                    progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                    doubleDialog = true;
                    progress_end();
                } else {
                    // The check reads the progress set by the previous tick: on easy, once the bar
                    // shows 4 of 5, the next tick sets doubleDialog and back stays blocked until
                    // gameOver clears it.
                    if (progressBar.getProgress() == (timeForNumberDisplay / 1000) - 1) {
                        doubleDialog = true;
                        progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                    } else {
                        doubleDialog = false;
                        progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                    }
                }

            }

            // Reached only if the whole long countdown runs out.
            @Override
            public void onFinish() {
                gameOver();
            }
        }.start();

        // Set after start so the focus and resume handlers see a running timer.
        timerRunning = true;

    }

    /**
     * Ends the game: stops the timer, saves a new best score, picks an emoji and sound by how the
     * score compares with the category's lock threshold, and shows a result dialog with home,
     * level list and replay actions. Clearing doubleDialog re-enables back, and setting flag keeps
     * progress_end's delayed call from running this again.
     */
    private void gameOver() {
        doubleDialog = false;
        flag = true;
        stopTimer();

        // Lock thresholds per category, indexed by MainActivity.selected_category; the easy value
        // is the score that unlocks medium and the medium value the score that unlocks hard.
        TypedArray easyLocks = getResources().obtainTypedArray(R.array.easylocks);
        int easylockarraylength = easyLocks.length();
        Integer easylocksid[] = new Integer[easylockarraylength];
        for (int j = 0; j < easylockarraylength; j++) {
            easylocksid[j] = easyLocks.getInteger(j, 0);
        }
        easyLocks.recycle();
        for (int j = 0; j < easylockarraylength; j++) {
            Log.v("%%%%", "EasyLock id " + j + " is " + easylocksid[j]);
        }

        TypedArray mediumLocks = getResources().obtainTypedArray(R.array.mediumlocks);
        int mediumlockarraylength = mediumLocks.length();
        Integer mediumlocksid[] = new Integer[mediumlockarraylength];
        for (int j = 0; j < mediumlockarraylength; j++) {
            mediumlocksid[j] = mediumLocks.getInteger(j, 0);
        }
        mediumLocks.recycle();
        for (int j = 0; j < mediumlockarraylength; j++) {
            Log.v("%%%%", "MediumLock id " + j + " is " + mediumlocksid[j]);
        }
        // The best-score key is the Category extra plus E, M or H, with H for any level other than
        // easy or medium. prevScore is read before saving, so the unlock message appears only
        // while the stored best was below the threshold.
        int prevScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);
        boolean unlockable = false;

        // Hard never sets unlockable, so it never shows an unlock message.
        if (level.equals("easy") && prevScore < easylocksid[MainActivity.selected_category]) {
            unlockable = true;
        } else if (level.equals("medium") && prevScore < mediumlocksid[MainActivity.selected_category]) {
            unlockable = true;
        }
        // Only a higher score replaces the stored best.
        if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < score) {
            editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
            editor.commit();
        }


        final Dialog dialog = new Dialog(LeftvsRight2Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final String lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", lang);

        // Any default language code containing en gets the first layout; all others get the
        // second.
        if(lang.contains("en")){
            dialog.setContentView(R.layout.custom_dialog_gameover);
        }else{
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }

        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your score: " + score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High score: " + sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0));
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        //Change text font style
        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
                .replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        // timeUp is set only by progress_end, so a losing tap keeps the layout's own title.
        if (timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        }
        // Tiers are percentages of the lock threshold with integer division: with a threshold of
        // 20 and a poor value of 30, scores under 6 are poor, then come good and better, and the
        // rest are best. Hard rates against the medium thresholds.
        int selectedEmoji = 0;
        if (level.equals("easy")) {
            if (score < ((easylocksid[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100)) {
                TypedArray emoji = getResources().obtainTypedArray(R.array.poor_emoji);
                int emojilength = emoji.length();
                Integer ids[] = new Integer[emojilength];
                for (int j = 0; j < emojilength; j++) {
                    ids[j] = emoji.getResourceId(j, 0);
                }
                emoji.recycle();
                // One emoji is picked at random from the tier's array.
                selectedEmoji = ids[new Random().nextInt(ids.length)];

                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (easylocksid[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100) {
                TypedArray emoji = getResources().obtainTypedArray(R.array.good_emoji);
                int emojilength = emoji.length();
                Integer ids[] = new Integer[emojilength];
                for (int j = 0; j < emojilength; j++) {
                    ids[j] = emoji.getResourceId(j, 0);
                }
                emoji.recycle();
                selectedEmoji = ids[new Random().nextInt(ids.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (easylocksid[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100) {
                TypedArray emoji = getResources().obtainTypedArray(R.array.better_emoji);
                int emojilength = emoji.length();
                Integer ids[] = new Integer[emojilength];
                for (int j = 0; j < emojilength; j++) {
                    ids[j] = emoji.getResourceId(j, 0);
                }
                emoji.recycle();
                selectedEmoji = ids[new Random().nextInt(ids.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray emoji = getResources().obtainTypedArray(R.array.best_emoji);
                int emojilength = emoji.length();
                Integer ids[] = new Integer[emojilength];
                for (int j = 0; j < emojilength; j++) {
                    ids[j] = emoji.getResourceId(j, 0);
                }
                emoji.recycle();
                selectedEmoji = ids[new Random().nextInt(ids.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Medium and hard both rate against mediumlocksid.
            if (score < ((mediumlocksid[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100)) {
                TypedArray emoji = getResources().obtainTypedArray(R.array.poor_emoji);
                int emojilength = emoji.length();
                Integer ids[] = new Integer[emojilength];
                for (int j = 0; j < emojilength; j++) {
                    ids[j] = emoji.getResourceId(j, 0);
                }
                emoji.recycle();
                selectedEmoji = ids[new Random().nextInt(ids.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (mediumlocksid[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100) {
                TypedArray emoji = getResources().obtainTypedArray(R.array.good_emoji);
                int emojilength = emoji.length();
                Integer ids[] = new Integer[emojilength];
                for (int j = 0; j < emojilength; j++) {
                    ids[j] = emoji.getResourceId(j, 0);
                }
                emoji.recycle();
                selectedEmoji = ids[new Random().nextInt(ids.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (mediumlocksid[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100) {
                TypedArray emoji = getResources().obtainTypedArray(R.array.better_emoji);
                int emojilength = emoji.length();
                Integer ids[] = new Integer[emojilength];
                for (int j = 0; j < emojilength; j++) {
                    ids[j] = emoji.getResourceId(j, 0);
                }
                emoji.recycle();
                selectedEmoji = ids[new Random().nextInt(ids.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray emoji = getResources().obtainTypedArray(R.array.best_emoji);
                int emojilength = emoji.length();
                Integer ids[] = new Integer[emojilength];
                for (int j = 0; j < emojilength; j++) {
                    ids[j] = emoji.getResourceId(j, 0);
                }
                emoji.recycle();
                selectedEmoji = ids[new Random().nextInt(ids.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(selectedEmoji);
        // Home only closes this screen.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
            }
        });

        // Returns to the level list with the same extras, so category and level carry over.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
                Intent intent = new Intent(LeftvsRight2Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        // Replay shows MainActivity's interstitial when one exists, then relaunches this activity
        // with the same extras for a fresh game.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                Intent intent = new Intent(LeftvsRight2Activity.this, LeftvsRight2Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);

            }
        });
        // The result dialog can be left only through its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Music starts even when the activity is finishing and the dialog is not shown.
        gameover_music.start();
        if (!LeftvsRight2Activity.this.isFinishing()) {
            dialog.show();
        }
        // Set even when the dialog is not shown, which keeps onResume and focus changes from
        // restarting the timer.
        IsDialogOpen = true;

        // Unlock shows only when this score reaches the threshold and the stored best had not; the
        // game-over sound is stopped and replaced by the unlock sound.
        if (level.equals("easy") && score >= easylocksid[MainActivity.selected_category] && unlockable) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();


        } else if (level.equals("medium") && score >= mediumlocksid[MainActivity.selected_category] && unlockable) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        }

    }

    /**
     * countDownTimer must exist; the first setQuestion in onCreate creates it before any caller
     * can reach this.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;

    }


    /**
     * Restarts the countdown from the remaining time after a pause, except while a dialog is open
     * or a timer already runs, as it does right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (!timerRunning && !IsDialogOpen) {
            startTimer();
        }

    }

    /**
     * Stops the countdown so question time does not pass in the background; timeLeftInMillisceonds
     * keeps the remaining time for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        if (timerRunning) {
            stopTimer();
        }

    }

    /**
     * Releases the ad view and whichever players gameOver created.
     */
    @Override
    public void onDestroy() {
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

    /**
     * Back opens a confirmation unless the question is in its last second or already over. Yes
     * saves the best score before leaving; after cancel it is left to gameOver. Cancel resumes the
     * same question from the remaining time.
     */
    @Override
    public void onBackPressed() {
        // In a question's last second, or after an answer has queued gameOver, back is ignored.
        if (!doubleDialog) {
            // The timer stops while the dialog is up; timeLeftInMillisceonds keeps the remaining
            // time.
            stopTimer();
            final Dialog dialog = new Dialog(LeftvsRight2Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);
            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

            //Change text font style
            new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
                    .replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same per-level best-score key as gameOver, so a quit still records
                    // a higher score.
                    int prevScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);
                    if (prevScore < score) {
                        editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
                        editor.commit();
                    }
                    dialog.cancel();
                    finish();
                    Intent intent = new Intent(LeftvsRight2Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });

            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Restarts from the remaining time with timeCounter unchanged, so the
                    // question's elapsed time carries on where it stopped.
                    startTimer();
                    IsDialogOpen = false;
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
            // Marks the dialog open so onResume and focus changes do not restart the timer behind
            // it.
            IsDialogOpen = true;
        }
    }

    /**
     * Builds the analytics agent with the id from resources and opens a session each time the
     * activity starts; onStop ends it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new FlurryAgent.Builder().build(this, getResources().getString(R.string.flurryID));
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
