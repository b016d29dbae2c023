/*
 * Runs a timed arrow puzzle in which a grid holds shuffled arrow images and blank cells, and each
 * arrow is labelled with a direction. Exactly one arrow carries a label that differs from its own
 * direction, and the player must tap that arrow. onCreate reads the level through init, starts the
 * CountDownTimer and calls setQuestion, which builds a map of drawable ids to labels and hands a
 * shuffled copy to GridAdapter; the adapter picks the answer cell and stores it in the static pos
 * that the click handler and the timer read. A right tap adds a point and sets a new question,
 * while a wrong tap or the timer running out leads to gameOver, which saves the best score per
 * category and level in SharedPreferences and shows the result dialog. The timer and the time-up
 * sound pause and resume through focus changes, lifecycle calls and dialogs, guarded by
 * timerRunning and IsDialogOpen, and banner and native ads load after a consent check.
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
import android.view.MotionEvent;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * State lives in fields shared by the timer callback, the click handlers and the inner adapter;
 * level, bundle, sharedPreferences and editor are set only by init(), so anything that reads them
 * must run after it.
 */
public class LeftvsRight7Activity extends Activity {

    /**
     * Ad unit for the native app-install ad loaded through adLoader; AD_UNIT_ID below is the unit
     * for the banner adView.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    public AdView adView;
    /**
     * Master pool of arrows: a drawable resource id mapped to the direction its image shows.
     * setQuestion replaces it with a reshuffled copy on every round.
     */
    LinkedHashMap<Integer, String> keypair = new LinkedHashMap<>();
    /**
     * The current round's cells, with arrow entries keyed by drawable id and blank entries keyed
     * by small indexes with an empty label; it is cleared and refilled by setQuestion.
     */
    LinkedHashMap<Integer, String> values = new LinkedHashMap<>();
    GridView gridView;
    TextView countdownText;
    TextView scorecount;
    CountDownTimer countDownTimer;
    GridAdapter adapter;
    /**
     * Inclusive bounds for how many arrow cells a round gets, set per level in setQuestion.
     */
    int min, max;
    Random random;
    /**
     * pos is the adapter position of the answer cell; GridAdapter's constructor writes it, and
     * both the click handler and the timer's zero-second branch read it to judge or highlight the
     * answer.
     */
    public static int height, width, pos;
    DisplayMetrics displayMetrics;
    Boolean timerRunning = false;
    Boolean flag = false;
    /**
     * tottalgridobj is the total cell count of a round (arrows plus blanks); score counts right
     * taps and is what gameOver compares with the stored best.
     */
    int life = 3, tottalgridobj, score = 0;
    Boolean isshowing = false;
    String level;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private final String pref = "MyPref";
    Bundle extras;
    private MediaPlayer gameover_music, timeup_music, level_unlocked_music;
    public static String[] directions = new String[]{"Up", "Down", "Left", "Right"};
    private Bundle bundle;
    /**
     * Milliseconds left; each tick overwrites it, so a timer rebuilt by startTimer after a pause
     * continues from the last tick instead of from the full time.
     */
    long timeLeftInMillisceonds;
    Boolean iscclickable = true;
    /**
     * True while the game-over or leave dialog is shown; onResume and onWindowFocusChanged check
     * it so they do not restart the timer behind a dialog.
     */
    private boolean IsDialogOpen = false;
    /**
     * Set when the countdown reaches zero so the game-over dialog shows the time-up title instead
     * of the default one.
     */
    private boolean timeUp = false;
    AdLoader adLoader;
    /**
     * Built by Req_Admob once consent is settled and shared by the native load and the banner
     * fallback.
     */
    AdRequest adRequest;
    ConsentInformation consentInformation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leftvs_right7);


        // Each key is a drawable resource id and each value is the direction that arrow points. A
        // LinkedHashMap keeps its order, so once setQuestion() has reshuffled it, the first
        // entries it takes are a random pick.
        keypair.put(R.drawable.baseline_arrow_upward_black_48dp, "Up");
        keypair.put(R.drawable.baseline_arrow_downward_black_48dp, "Down");
        keypair.put(R.drawable.baseline_chevron_left_black_48dp, "Left");
        keypair.put(R.drawable.baseline_chevron_right_black_48dp, "Right");
        keypair.put(R.drawable.baseline_expand_less_black_48dp, "Up");
        keypair.put(R.drawable.baseline_expand_more_black_48dp, "Down");
        keypair.put(R.drawable.baseline_arrow_drop_down_black_48dp, "Down");
        keypair.put(R.drawable.baseline_arrow_drop_up_black_48dp, "Up");
        // Repeats keys already put above, so the map holds one entry per key, 14 arrows in all;
        // hard asks for at most 9, so setQuestion never reads past the end of the pool.
        keypair.put(R.drawable.baseline_arrow_drop_down_black_48dp, "Down");
        keypair.put(R.drawable.baseline_arrow_drop_up_black_48dp, "Up");
        keypair.put(R.drawable.baseline_arrow_left_black_48dp, "Left");
        keypair.put(R.drawable.baseline_arrow_right_black_48dp, "Right");
        keypair.put(R.drawable.baseline_arrow_forward_black_48dp, "Right");
        keypair.put(R.drawable.baseline_forward_black_24dp_left, "Left");
        keypair.put(R.drawable.baseline_forward_black_24dp_upwards, "Up");
        keypair.put(R.drawable.baseline_forward_black_24dp_downwards, "Down");

        gridView = (GridView) findViewById(R.id.grid1);
        countdownText = (TextView) findViewById(R.id.txtTimer);
        // Starts the score display at 0, since score is only redrawn after a right tap.
        scorecount = (TextView) findViewById(R.id.txtScore);
        scorecount.setText(String.valueOf(score));
        MobileAds.initialize(LeftvsRight7Activity.this, getResources().getString(R.string.appid));
        findViewById(R.id.topLayout).setBackgroundResource(MainActivity.getTopBackground(MainActivity.selected_category));
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        IsDialogOpen = false;
        // init must come first: it sets level, which the timer setup below and setQuestion both
        // branch on.
        init();
        if (level.equals("easy")) {
            // One extra second over a full minute, so the first tick, arriving a few milliseconds
            // under 61000 (say 60990), renders as 60990 / 60000 = 1 and 990 / 1000 = 0, that is
            // "1:00", rather than "0:59".
            timeLeftInMillisceonds = 61000L;
            timeup_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.timeup3sec);
            timeup_music.setVolume(100, 100);
        } else if (level.equals("medium")) {
            timeLeftInMillisceonds = 91000L;
            timeup_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.timeup5sec);
            timeup_music.setVolume(100, 100);
        } else if (level.equals("hard")) {
            // Hard gives two minutes plus the same extra second; any level other than the three
            // leaves the time at 0 and timeup_music unset.
            timeLeftInMillisceonds = 121000L;
            timeup_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.timeup5sec);
            timeup_music.setVolume(100, 100);
        }
        // The timer starts before the first question is built; the timer's tick handler reads pos,
        // which setQuestion sets through the adapter.
        startTimer();
        setQuestion();
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        // The content tree gets the font from R.string.font_style here; grid cells are created
        // later by the adapter, so getView repeats this call for each cell.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        //**********************************BannerAd***************************************************//

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner is attached only when a network is up at creation; offline, the container is
        // hidden further down.
        if (isNetworkAvailable()) {
            layout.addView(adView);

        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Native ads are tried first; the banner is loaded only from this loader's failure
        // callback.
        AdLoader.Builder builder = new AdLoader.Builder(LeftvsRight7Activity.this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                // Show the app install ad.
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                // Clears the placeholder so a newly loaded ad replaces any earlier one instead of
                // stacking below it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });
        // adLoader must exist before EUCONSENT_DEMO1 runs, because Req_Admob can call
        // adLoader.loadAd straight away when consent is already stored.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the banner ad.
                Log.e("&&&&&&nat  " + errorCode, "failed");
                // adRequest is not null here, since Req_Admob assigns it before it starts the
                // native load that reported this failure.
                adView.loadAd(adRequest);
            }
        }).build();


        // Gathers consent and then builds adRequest and starts the native load; the argument 1
        // tells Req_Admob to load the native ad.
        EUCONSENT_DEMO1(1);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("&&&&Ban", "Failed");
                // A failed banner hides the whole ad strip so it takes no space.
                layout.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // With no network the strip stays hidden, since no banner was added to it.
        if (!isNetworkAvailable()) {
            layout.setVisibility(View.GONE);
        }

        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE keeps the GridView from receiving drag events, so the grid
                // cannot scroll and the on-screen children stay at the adapter positions that
                // getChildAt(pos) relies on.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blank cells are tagged "empty" by the adapter, so taps on them are ignored and
                // neither score nor end the round.
                if (!view.getTag().toString().equals("empty")) {
                    // Disabling the grid blocks further taps during the 500 ms delay; setQuestion
                    // enables it again for the next round, while after a wrong tap it stays
                    // disabled until game over.
                    gridView.setEnabled(false);
                    // A tap is right only if it hits the single cell whose label differs from its
                    // arrow.
                    if (position == pos) {
                        view.setBackground(getResources().getDrawable(R.drawable.arrowdirection_greenroundedbtn));
                        score = score + 1;
                        scorecount.setText(String.valueOf(score));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                setQuestion();

                            }
                        }, 500);
                    } else {
                        view.setBackground(getResources().getDrawable(R.drawable.arrowdirection_redroundedbtn));
                        // After a wrong tap the real answer is lit green beside the red cell, so
                        // the player sees it during the half second before the game-over dialog.
                        gridView.getChildAt(pos).setBackground(getResources().getDrawable(R.drawable.arrowdirection_greenroundedbtn));
                        // Back is ignored until the game-over dialog shows.
                        doubleDialog = true;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                gameOver();

                            }
                        }, 500);
                    }
                }
            }
        });
    }


    /**
     * Builds one round: it reshuffles the arrow pool, takes a random number of arrows for the
     * level, pads with blanks up to the level's cell count and installs a new GridAdapter, which
     * in turn chooses the answer cell.
     */
    public void setQuestion() {
        // Reset here and overwritten by the GridAdapter constructor below before any tap can be
        // judged.
        pos = 0;
        values.clear();
        random = new Random();
        gridView.setEnabled(true);

        // Reshuffling the pool means the first arrowCount entries taken below differ from round to
        // round.
        keypair = shuffleMap(keypair);
        // Any level other than easy, medium or hard leaves min, max and tottalgridobj at their
        // previous values.
        if (level.equals("easy")) {
            min = 3;
            max = 5;
            gridView.setNumColumns(3);
            tottalgridobj = 12;
        } else if (level.equals("medium")) {
            min = 5;
            max = 7;
            gridView.setNumColumns(3);
            tottalgridobj = 18;
        } else if (level.equals("hard")) {
            min = 7;
            max = 9;
            gridView.setNumColumns(3);
            tottalgridobj = 24;
        }
        // nextInt(max - min + 1) + min gives a value from min to max inclusive: on easy,
        // nextInt(3) is 0 to 2, so 3 to 5 arrows in a 12-cell grid.
        int arrowCount = random.nextInt((max - min) + 1) + min;
        for (int i = 0; i < arrowCount; i++) {
            // The arrows used are the first arrowCount entries of keypair, in that map's iteration
            // order.
            values.put(Integer.parseInt(keypair.keySet().toArray()[i].toString()), keypair.values().toArray()[i].toString());
        }

        // Fill the remaining cells with empty entries keyed by small indexes
        for (int i = values.size(); i < tottalgridobj; i++) {

            // Filler keys run from arrowCount up to tottalgridobj - 1; for example 4..11 on easy
            // with 4 arrows gives 12 cells. They stay far below drawable ids, so they never
            // overwrite an arrow entry, and the adapter recognises them by size.
            values.put(i, "");
        }

        Log.e("valuesbefore", "......" + values);
        Log.e("values", "......" + values);
        // The adapter gets a shuffled copy, so blanks and arrows are interleaved across the grid
        // instead of all arrows coming first.
        adapter = new GridAdapter(this, shuffleMap(values));
        gridView.setAdapter(adapter);
        shuffleMap(values);

    }


    /**
     * Returns a new LinkedHashMap with the same entries in a random order by shuffling a list of
     * the keys and inserting entries in that order; the map passed in is not modified, so callers
     * must use the return value.
     */
    public <K, V> LinkedHashMap<K, V> shuffleMap(Map<K, V> map) {
        List<K> keys = new ArrayList<K>(map.keySet());
        Collections.shuffle(keys);
        Iterator<K> keyIt = keys.iterator();
        LinkedHashMap<K, V> shuffledMap = new LinkedHashMap<K, V>(map.size());
        for (int i = 0; i < map.size(); i++) {
            // The iterator is advanced only for this log line; the loop itself indexes the
            // shuffled key list directly.
            Log.e("keyval", "------" + keyIt.next());

            if (map.containsKey(keys.get(i))) {
                shuffledMap.put(keys.get(i), map.get(keys.get(i)));

                Log.e("keyval", "-----" + shuffledMap);


            }
        }
        return shuffledMap;
    }

    /**
     * Uses window focus to pause the clock whenever another window, such as a dialog, takes focus,
     * and to resume it when focus returns, unless one of this activity's dialogs is still open.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            if (timerRunning)
                stopTimer();

        } else {
            // startTimer builds a fresh CountDownTimer from timeLeftInMillisceonds, so play
            // resumes where the last tick left it.
            if (!timerRunning && !IsDialogOpen)
                startTimer();
        }
    }

    /**
     * Reads the level from the launching intent, opens the preference store and enlarges the
     * header text, back icon and ad area on large and extra-large screens; it must run before
     * anything branches on level or touches the preferences.
     */
    private void init() {
        bundle = getIntent().getExtras();
        // The intent must carry a "level" string; a null value would fail at the first
        // level.equals call in onCreate.
        level = bundle.getString("level");
        // Mode 0 is private to the app; this store holds the best scores and the ad-consent flag.
        sharedPreferences = getSharedPreferences(pref, 0); // 0 - for private mode
        editor = sharedPreferences.edit();
        // Screen size classes are compared after masking screenLayout, since that field packs
        // other configuration bits as well.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(42);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(26);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(36);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(42);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 60);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            // The ad area is pinned to the bottom with a fixed dip height, 160 on extra-large and
            // 115 on large screens.
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            (findViewById(R.id.adds)).setLayoutParams(lp2);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(38);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(21);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(30);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(22);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(38);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 45);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            (findViewById(R.id.adds)).setLayoutParams(lp2);
        }
        // The on-screen back arrow runs the same confirm-and-leave flow as the system back key.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Restarts the clock on return unless a dialog is showing, which keeps a paused game-over or
     * leave dialog from having the timer run underneath it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!timerRunning && !IsDialogOpen)
            startTimer();
        // A nonzero position with the player stopped means onPause paused the warning sound
        // mid-play, so it resumes from there.
        if (timeup_music.getCurrentPosition() != 0 && !timeup_music.isPlaying() && !IsDialogOpen)
            timeup_music.start();
    }

    /**
     * Stops the clock and pauses the warning sound while the activity is not in the foreground;
     * onResume undoes both.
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
     * Creates and starts a new CountDownTimer from the remaining time and marks it running;
     * callers check timerRunning so they do not start a second timer over a live one.
     */
    private void startTimer() {
        // Ticks every 500 ms, so the displayed second updates without lagging by close to a full
        // second.
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long l) {
                // Saves the remaining time first, so the text tests below and any later restart
                // both see the current value.
                timeLeftInMillisceonds = l;
                updateTimer();
                if (level.equals("easy")) {
                    // The warning sound starts when the display reads 0:03 on easy and 0:05
                    // otherwise, matching the lengths of the clips chosen in onCreate.
                    if (countdownText.getText().toString().equals("0:03"))
                        timeup_music.start();
                } else if (level.equals("medium") || level.equals("hard")) {
                    if (countdownText.getText().toString().equals("0:05"))
                        timeup_music.start();
                }
                // At 0:00 input is cut and the answer is shown before onFinish arrives, so the
                // player sees the answer cell lit as time runs out.
                if (countdownText.getText().toString().equals("0:00")) {
                    timeUp = true;
                    gridView.setEnabled(false);
                    gridView.getChildAt(pos).setBackground(getResources().getDrawable(R.drawable.arrowdirection_greenroundedbtn));

                }
            }

            @Override
            public void onFinish() {
                countdownText.setText("0:00");
                timeUp = true;
                gameOver();

            }
        }.start();
        timerRunning = true;
    }

    public void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Formats the remaining time as minutes:seconds with two-digit seconds: 90500 ms gives 90500 /
     * 60000 = 1 and 30500 / 1000 = 30, so "1:30", and 4200 ms gives "0:04".
     */
    private void updateTimer() {
        // The cast applies to the long before dividing, which is harmless here since the longest
        // time, 121000 ms, fits an int.
        int minutes = (int) timeLeftInMillisceonds / 60000;
        int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;

        String timeLeftText;

        timeLeftText = "" + minutes;
        timeLeftText += ":";
        if (seconds < 10) timeLeftText += "0";
        timeLeftText += seconds;
        countdownText.setText("" + timeLeftText);

    }

    /**
     * Ends the game: it stops sound and timer, decides whether this run unlocks the next level,
     * saves a new best score, then builds a dialog with the score, best score, a tier emoji and
     * sound, and buttons to go home, back to the level list or play again.
     */
    private void gameOver() {
        if (timeup_music != null && timeup_music.isPlaying())
            timeup_music.stop();
        // Clearing doubleDialog lets the back key be handled again once the result dialog is up.
        doubleDialog = false;
        flag = true;
        // Needed when the game ends from a wrong tap, because the countdown is still running then.
        stopTimer();
        // Lock scores come from resource integer arrays indexed by MainActivity.selected_category;
        // easylocks is the score needed on easy and mediumLocks the score used for medium and
        // hard.
        TypedArray imgs = getResources().obtainTypedArray(R.array.easylocks);
        int resId;
        Integer[] easylocks = new Integer[imgs.length()];
        int j = 0;
        for (j = 0; j < easylocks.length; j++) {
            resId = imgs.getInteger(j, 0);
            easylocks[j] = resId;
        }
        imgs.recycle();
        for (int i = 0; i < easylocks.length; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);
        }

        TypedArray imgs2 = getResources().obtainTypedArray(R.array.mediumlocks);
        int resId2;
        Integer[] mediumLocks = new Integer[imgs2.length()];
        int j2 = 0;
        for (j2 = 0; j2 < mediumLocks.length; j2++) {
            resId2 = imgs2.getInteger(j2, 0);
            mediumLocks[j2] = resId2;
        }
        imgs2.recycle();
        for (int i2 = 0; i2 < mediumLocks.length; i2++) {
            Log.v("%%%%", "MediumLock id " + i2 + " is " + mediumLocks[i2]);
        }
        Boolean openNext = false;
        // openNext is decided from the best stored before this game, with hard also measured
        // against mediumLocks. With a lock of 20 and a stored best of 15 it is true; a score of 22
        // then saves 22 and shows the unlock label, while the next game, seeing 22 stored, leaves
        // openNext false.
        if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < (level.equals("easy") ? easylocks[MainActivity.selected_category] : level.equals("medium") ? mediumLocks[MainActivity.selected_category] : mediumLocks[MainActivity.selected_category])) {
            openNext = true;
        }

        // The best score is kept per category and level under the Category extra followed by E, M
        // or H, and it is overwritten only by a strictly higher score.
        if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < score) {
            editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
            editor.commit();
        }
        final Dialog dialog = new Dialog(LeftvsRight7Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Checking for language
        String lang = Locale.getDefault().getLanguage();
        Log.e("Lang", lang);
        // Any default language containing "en" uses the first layout; all others use the second.
        if (lang.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }
        TextView txtScore_Value = (TextView) dialog.findViewById(R.id.txtScore);
        txtScore_Value.setText("Your Score: " + score);
        TextView txtHighScore_Value = (TextView) dialog.findViewById(R.id.txtHighScore);
        // Read after the save above, so a new record shows the same number as the current score.
        txtHighScore_Value.setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0));
        Log.e("txtScore text", txtScore_Value.getText().toString());
        (dialog.findViewById(R.id.btnHome)).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        (dialog.findViewById(R.id.btnBack)).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        (dialog.findViewById(R.id.btnPlayAgain)).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
        // Only a time-up changes the title; a wrong tap keeps the layout's own text.
        if (timeUp)
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        Integer[] imageGalleryEmoji;
        int emojiResId;
        imgs = null;
        if (level.equals("easy")) {
            // Tiers are integer percentages of the lock score: with a lock of 30 and a poor value
            // of 40, 30 * 40 / 100 = 12, so a score of 11 is poor and 12 goes on to the good
            // check; a score at or above the better cut-off gets the best tier.
            if (score < easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {
                imgs = getResources().obtainTypedArray(R.array.poor_emoji);
                imageGalleryEmoji = new Integer[imgs.length()];
                for (int i = 0; i < imageGalleryEmoji.length; i++) {
                    resId = imgs.getResourceId(i, 0);
                    imageGalleryEmoji[i] = resId;
                }
                imgs.recycle();
                // One emoji is picked at random from the tier's drawable array; getResourceId is
                // used here because these entries are drawable references, not plain integers.
                emojiResId = imageGalleryEmoji[new Random().nextInt(imageGalleryEmoji.length)];
                gameover_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {
                imgs = getResources().obtainTypedArray(R.array.good_emoji);
                imageGalleryEmoji = new Integer[imgs.length()];
                for (int i = 0; i < imageGalleryEmoji.length; i++) {
                    resId = imgs.getResourceId(i, 0);
                    imageGalleryEmoji[i] = resId;
                }
                imgs.recycle();
                emojiResId = imageGalleryEmoji[new Random().nextInt(imageGalleryEmoji.length)];
                gameover_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {
                imgs = getResources().obtainTypedArray(R.array.better_emoji);
                imageGalleryEmoji = new Integer[imgs.length()];
                for (int i = 0; i < imageGalleryEmoji.length; i++) {
                    resId = imgs.getResourceId(i, 0);
                    imageGalleryEmoji[i] = resId;
                }
                imgs.recycle();
                emojiResId = imageGalleryEmoji[new Random().nextInt(imageGalleryEmoji.length)];
                gameover_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                imgs = getResources().obtainTypedArray(R.array.best_emoji);
                imageGalleryEmoji = new Integer[imgs.length()];
                for (int i = 0; i < imageGalleryEmoji.length; i++) {
                    resId = imgs.getResourceId(i, 0);
                    imageGalleryEmoji[i] = resId;
                }
                imgs.recycle();
                emojiResId = imageGalleryEmoji[new Random().nextInt(imageGalleryEmoji.length)];
                gameover_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Medium and hard both measure the score against mediumLocks.
            if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {
                imgs = getResources().obtainTypedArray(R.array.poor_emoji);
                imageGalleryEmoji = new Integer[imgs.length()];
                for (int i = 0; i < imageGalleryEmoji.length; i++) {
                    resId = imgs.getResourceId(i, 0);
                    imageGalleryEmoji[i] = resId;
                }
                imgs.recycle();
                emojiResId = imageGalleryEmoji[new Random().nextInt(imageGalleryEmoji.length)];
                gameover_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {
                imgs = getResources().obtainTypedArray(R.array.good_emoji);
                imageGalleryEmoji = new Integer[imgs.length()];
                for (int i = 0; i < imageGalleryEmoji.length; i++) {
                    resId = imgs.getResourceId(i, 0);
                    imageGalleryEmoji[i] = resId;
                }
                imgs.recycle();
                emojiResId = imageGalleryEmoji[new Random().nextInt(imageGalleryEmoji.length)];
                gameover_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {
                imgs = getResources().obtainTypedArray(R.array.better_emoji);
                imageGalleryEmoji = new Integer[imgs.length()];
                for (int i = 0; i < imageGalleryEmoji.length; i++) {
                    resId = imgs.getResourceId(i, 0);
                    imageGalleryEmoji[i] = resId;
                }
                imgs.recycle();
                emojiResId = imageGalleryEmoji[new Random().nextInt(imageGalleryEmoji.length)];
                gameover_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                imgs = getResources().obtainTypedArray(R.array.best_emoji);
                imageGalleryEmoji = new Integer[imgs.length()];
                for (int i = 0; i < imageGalleryEmoji.length; i++) {
                    resId = imgs.getResourceId(i, 0);
                    imageGalleryEmoji[i] = resId;
                }
                imgs.recycle();
                emojiResId = imageGalleryEmoji[new Random().nextInt(imageGalleryEmoji.length)];
                gameover_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emojiResId);
        (dialog.findViewById(R.id.btnHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home closes the dialog and this activity, returning to whatever screen lies
                // below in the back stack.
                dialog.cancel();
                finish();
            }
        });
        (dialog.findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
                // Back to levels reopens LevelsActivity with the same extras, so it keeps the
                // chosen category.
                Intent intent = new Intent(LeftvsRight7Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });
        (dialog.findViewById(R.id.btnPlayAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
                // An interstitial is shown between games only if MainActivity holds one.
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                // Play again relaunches this activity with the original extras, so a fresh
                // instance starts with the same level and category, score 0 and a full clock.
                Intent intent = new Intent(LeftvsRight7Activity.this, LeftvsRight7Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);

            }
        });
        // The result dialog cannot be dismissed by back or an outside tap, so the player must pick
        // one of its three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Starts the tier sound even if the dialog is not shown because the activity is finishing.
        gameover_music.start();
        if (!isFinishing()) {
            dialog.show();

        }
        // Keeps onResume and onWindowFocusChanged from restarting the timer behind the result
        // dialog.
        IsDialogOpen = true;
        // The unlock label appears only when this game reached the lock and the stored best had
        // not reached it before, so it shows once per category and level; easy unlocks medium,
        // medium unlocks hard, and hard has no next level.
        if ((level.equals("easy") && score >= easylocks[MainActivity.selected_category]) && openNext) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        } else if ((level.equals("medium") && score >= mediumLocks[MainActivity.selected_category]) && openNext) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            level_unlocked_music = MediaPlayer.create(LeftvsRight7Activity.this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.start();
        }
    }

    /**
     * Reports true only when there is an active network and it is connected; this decides whether
     * the banner is attached and the ad strip shown.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected() ? true : false;
    }

    /**
     * Feeds the grid from the round's shuffled cell map, so adapter position i is the i-th entry
     * in that map's order. The constructor also chooses the answer cell, and getView gives that
     * cell a label that differs from its arrow.
     */
    public class GridAdapter extends BaseAdapter {
        LinkedHashMap<Integer, String> keypair = new LinkedHashMap<Integer, String>();
        Context context;
        Random random;
        String randomDirection, correctDirection;
        ViewHolder viewHolder;
        ArrayList<Integer> arrowimgs;

        public GridAdapter(Context context, LinkedHashMap<Integer, String> keypair) {

            this.context = context;
            this.keypair = keypair;
            random = new Random();
            // Pick a non-empty cell as the answer
            do {
                // Draws random positions until one lands on an arrow rather than a blank; each
                // round has at least 3 arrows, so the loop ends.
                pos = random.nextInt(keypair.size());
            } while (keypair.values().toArray()[pos].toString().equals(""));

            Log.e("ran", "pos" + pos + "<<<<<<<<<<<" + keypair.size());

        }

        @Override
        public int getCount() {
            return keypair.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are their own positions; the click handler works from positions and pos, not
            // from item objects.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A recycled filler cell carries the "empty" tag in place of its holder, so it is
            // inflated afresh.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))

                        .inflate(R.layout.arrowdirection_griditem, null);
                viewHolder.arrowimg = (ImageView) convertView
                        .findViewById(R.id.arrowimg);
                viewHolder.txt = (TextView) convertView.findViewById(R.id.txt);
                viewHolder.rel = (RelativeLayout) convertView
                        .findViewById(R.id.rel);

                viewHolder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the answer cell gets the mismatched label; a new random label is drawn each
            // time this cell's view is bound.
            if (position == pos) {
                // The answer cell shows a label that differs from its arrow
                correctDirection = keypair.values().toArray()[position].toString();
                do {
                    // Draws from the four directions until it differs from the arrow's own, so the
                    // label is always one of the other three.
                    randomDirection = directions[random.nextInt(directions.length)];


                } while (correctDirection.equals(randomDirection));
                viewHolder.txt.setText(randomDirection);
            } else {

                // Arrow cells show their true direction and blank cells show their empty label.
                viewHolder.txt.setText(keypair.values().toArray()[position]
                        .toString());

            }


            // The key is either a drawable id for an arrow cell or a small filler index for a
            // blank cell.
            int imgId = Integer.parseInt(keypair.keySet().toArray()[position]
                    .toString());

            // Small keys are the empty filler cells, not drawable ids
            if (imgId <= keypair.size()) {


                viewHolder.lin.setTag("empty");
                viewHolder.rel.setTag("empty");
                viewHolder.txt.setTag("empty");
                viewHolder.arrowimg.setTag("empty");
                viewHolder.arrowimg.setImageResource(0);
                // Blank cells keep their slot in the grid but show no arrow, and their white
                // background sets them apart from arrow cells.
                viewHolder.arrowimg.setVisibility(View.INVISIBLE);
                viewHolder.lin.setBackground(getResources().getDrawable(R.drawable.arrowdirection_whiteroundedbtn));

            } else {

                // Arrow cells show the drawable named by their key.
                viewHolder.arrowimg.setImageResource(imgId);
            }


            // Arrow size follows screen height, not cell width: on a 1920 px tall screen the image
            // is (int)(1920 * 0.07) = 134 px high and 96 px wide.
            viewHolder.arrowimg.getLayoutParams().height = (int) ((height) * 0.07);
            viewHolder.arrowimg.getLayoutParams().width = (int) ((height) * 0.05);
            // Label sizes step down from extra-large to large to other screens.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                viewHolder.txt.setTextSize(35);
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                viewHolder.txt.setTextSize(30);
            } else {
                viewHolder.txt.setTextSize(25);
            }
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),
                    context.getResources().getString(R.string.font_style));
            // Cells are created after onCreate's font pass, so each one is given the font here as
            // well.
            fontChanger.replaceFonts((ViewGroup) convertView);
            return convertView;
        }

        /**
         * Caches the cell's child views in the root view's tag so a recycled view can be rebound
         * without looking them up again.
         */
        public class ViewHolder {
            Button imgbtn;
            TextView txt;
            ImageView arrowimg;
            RelativeLayout rel;
            LinearLayout lin;

        }
    }

    /**
     * Fills the inflated app-install layout from the loaded ad: it registers each asset view with
     * the ad view, sets headline, call to action and icon, and shows price and rating only when
     * the ad has them.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Asset views must be registered with the ad view before setNativeAd is called at the end.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Price and star rating may be missing, so check before displaying them.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Settles ad personalization before any ad request: if the non-personalized flag is not
     * stored, it asks the consent SDK for the user's status; an unknown status in the EEA or an
     * unknown location stores the flag and marks ads non-personalized. In every branch it ends by
     * calling Req_Admob, which builds the request.
     */
    public void EUCONSENT_DEMO1(final int ads) {

        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        // Once the flag is stored, later launches skip the consent lookup and request
        // non-personalized ads at once.
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {

            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            // Writing the flag before calling Req_Admob makes that call build the
                            // non-personalized request.
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(ads);
                        } else {

                            Req_Admob(ads);
                        }

                    } else {

                        Req_Admob(ads);
                    }

                }

                @Override
                public void onFailedToUpdateConsentInfo(String s) {
                    // A failed lookup is handled as an unknown status.
                    onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            });
        } else

        {

            Req_Admob(ads);
        }

    }

    /**
     * Starts the native load; adRequest must already be built, which Req_Admob does before calling
     * this.
     */
    void Req_AdmobNative() {

        adLoader.loadAd(adRequest);
    }

    /**
     * Builds adRequest from the stored consent flag, personalized when the flag is absent and with
     * the npa extra otherwise, and then starts the native load when ads is 1.
     */
    void Req_Admob(int ads) {


        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            // The npa extra set to "1" asks AdMob for non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Only the value 1 triggers the native load; the banner is then requested only if that
        // load fails.
        if (ads == 1) {

            Req_AdmobNative();
        }


    }

    /**
     * While true, back presses are ignored; it is set during the half second between a wrong tap
     * and gameOver, which clears it.
     */
    private boolean doubleDialog = false;

    @Override
    public void onBackPressed() {
        // Leaving mid-game asks for confirmation; Yes saves a better score and leaves, so after
        // Cancel the stored best stays as it was until game over compares it with the lock
        // score. The timer stays stopped while the dialog is open.
        if (!doubleDialog) {
            // The clock stops before the leave dialog appears, so time spent deciding does not
            // count.
            stopTimer();

            final Dialog dialog = new Dialog(LeftvsRight7Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);
            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
            (dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes saves the score as the best only if it is strictly higher, using the
                    // same Category plus E, M or H key as gameOver, then leaves for the level
                    // list.
                    if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E"
                                    : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H",
                            0) < score) {

                        editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium")
                                ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
                        editor.commit();
                    }
                    dialog.cancel();
                    finish();
                    Intent intent = new Intent(LeftvsRight7Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });
            (dialog.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Cancel resumes the countdown from the last tick and clears IsDialogOpen so
                    // later focus and resume events can manage the timer again.
                    startTimer();
                    IsDialogOpen = false;
                    // Resumes the warning sound only if the dialog paused it partway through.
                    if (timeup_music.getCurrentPosition() != 0 && !timeup_music.isPlaying())
                        timeup_music.start();

                }
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // The dialog is shown only while the activity is not finishing, but IsDialogOpen is
            // set either way.
            if (!isFinishing())
                dialog.show();
            // Holding IsDialogOpen true keeps onResume and onWindowFocusChanged from restarting
            // the timer while this dialog waits for an answer.
            IsDialogOpen = true;
            if (timeup_music.isPlaying()) {
                timeup_music.pause();
            }

        }
    }

    /**
     * Opens an analytics session each time the activity becomes visible; onStop closes it.
     */
    @Override
    protected void onStart() {
        super.onStart();

        new FlurryAgent.Builder()
                .build(LeftvsRight7Activity.this, getResources().getString(R.string.flurryID));
        FlurryAgent.onStartSession(LeftvsRight7Activity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(LeftvsRight7Activity.this);
    }

    /**
     * Releases the ad view and the three sound players when the activity is destroyed.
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
        // The game-over and unlock players exist only if gameOver ran, so each one is checked
        // before it is released.
        if (gameover_music != null) {
            gameover_music.release();
        }
        if (level_unlocked_music != null) {
            level_unlocked_music.release();
        }
        super.onDestroy();
    }
}
