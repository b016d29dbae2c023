/*
 * Runs a timed swipe game. Each question shows a random direction word beside a random image, and
 * the player must swipe the way the word says before a progress bar fills over a per-level window.
 * One CountDownTimer holds the time left across all questions. setQuestion marks where each window
 * starts, onTick ends the round once the window is exceeded, and onSwipe either scores and
 * schedules the next question or schedules gameOver. gameOver stores a best score per category and
 * level in SharedPreferences, grades the score against unlock thresholds from resources and shows
 * a result dialog. Lifecycle callbacks pause and resume the timer, and banner and native ads are
 * requested after a consent check.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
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

import java.util.Locale;
import java.util.Random;

/**
 * Receives onSwipe and onDoubleTap from the SimpleGestureFilter built in onCreate, which is fed
 * every touch by dispatchTouchEvent. Timer ticks and delayed Handler tasks run on the main thread
 * that created them, so the game fields below are read and written from one thread.
 */
public class LeftvsRight9Activity extends Activity implements SimpleGestureFilter.SimpleGestureListener {

    /**
     * Banner view, created in onCreate and attached to the layout only when a network is
     * available. In this file it loads only from the native loader's failure callback. It is
     * paused, resumed and destroyed along with the activity.
     */
    public AdView adView;
    /**
     * Name of the private SharedPreferences file that holds the best scores and the
     * non-personalized ads flag.
     */
    private final String pref = "MyPref";
    /**
     * Ad unit passed to the banner adView.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Ad unit passed to the native app-install AdLoader.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/2222222222";
    /**
     * Gate for onSwipe. setQuestion sets it and the first judged swipe clears it, so only one
     * answer counts per question.
     */
    Boolean allowswipe = false;
    TextView txt;
    ImageView img;
    TextView scorecount;

    Random random;
    int directionIndex;
    /**
     * Answer key. onSwipe compares these exact strings with the swipe direction, so changing an
     * entry here without changing the matching case in onSwipe leaves that direction impossible to
     * answer. The order carries no meaning, because the index is drawn at random.
     */
    public static String[] directions = {"Up", "Down", "Left", "Right"};
    /**
     * Pool of pictures drawn independently of the direction word. onSwipe never reads imageIndex,
     * so the picture never decides the correct answer.
     */
    public static Integer[] imgs = {
            R.drawable.left,
            R.drawable.right,
            R.drawable.up,
            R.drawable.down,
            R.drawable.up6,
            R.drawable.left6,
            R.drawable.right6,
            R.drawable.down6,
            R.drawable.up7,
            R.drawable.left7,
            R.drawable.right7,
            R.drawable.down7,
            R.drawable.up8,
            R.drawable.left8,
            R.drawable.right8,
            R.drawable.down8,
    };
    int imageIndex;
    TextView countdownText;
    /**
     * Set by gameOver. The delayed task in progress_end checks it, so gameOver does not run a
     * second time if it has already run.
     */
    Boolean flag = false;
    Boolean isclickable = true;
    private CountDownTimer countDownTimer;
    /**
     * True between startTimer and stopTimer. onPause, onResume and focus changes read it, so they
     * only stop a running timer and only start a stopped one.
     */
    boolean timerRunning;

    /**
     * The word on screen, which is also the swipe direction that scores. setQuestion sets it.
     */
    String direction_shown;

    /**
     * Time left on the shared countdown, in milliseconds. onTick writes the remaining time back
     * here, so the new timer that startTimer builds after a pause continues from where the old one
     * stopped.
     */
    private long timeLeftInMillisceonds = 60001000;
    /**
     * Value of the countdown when the current question began. The time spent on the question is
     * timeCounter minus timeLeftInMillisceonds.
     */
    private long timeCounter = timeLeftInMillisceonds;
    /**
     * Answer window per question. init overwrites it with 3000, 2500 or 2000 depending on the
     * level. Divided by 1000 it is also the progress bar maximum, so 2500 gives a maximum of 2
     * through integer division.
     */
    private int timeForNumberDisplay = 3000; // 3 seconds
    /**
     * Set when the quit or game-over dialog is shown, and cleared only by the quit dialog's
     * Cancel. While it is set, setQuestion, onResume and focus gain do not start the timer.
     */
    private boolean IsDialogOpen = false;
    /**
     * Set by progress_end. From then on onSwipe ignores swipes, and the game-over dialog shows the
     * time-up heading.
     */
    private boolean timeUp = false;
    /**
     * True near the end of a window and between a timeout or wrong swipe and game over; while set,
     * the back-press dialog is blocked.
     */
    private boolean doubleDialog = false;

    /**
     * Created in gameOver and released in onDestroy.
     */
    private MediaPlayer gameover_music;
    private MediaPlayer level_unlocked_music;

    /**
     * Level name taken from the intent extras. It picks the answer window, the score key suffix E,
     * M or H, and which unlock thresholds apply.
     */
    private String level = "";
    /**
     * Number of correct swipes in this run.
     */
    private int score = 0;

    /**
     * Intent extras read in init. gameOver and the quit dialog build score keys from its
     * "Category" string.
     */
    private Bundle bundle;

    private ProgressBar progressBar;
    /**
     * Opened in init. init must run before EUCONSENT_DEMO1, because that method reads the consent
     * flag from these preferences.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SimpleGestureFilter detector;
    Boolean isshowing=false;
    /**
     * Screen height in pixels. It sizes both the progress bar and the square question image.
     */
    int height;
    int width;
    DisplayMetrics displayMetrics;
    ConsentInformation consentInformation;
    /**
     * Built by Req_Admob. The native loader uses it first, and the banner reuses the same request
     * if the native load fails.
     */
    AdRequest adRequest;
    AdLoader adLoader;
    /**
     * Order matters here. The views and screen size are read first. init then loads extras,
     * preferences and the answer window. Only after that can setQuestion start the first
     * countdown, because it needs the progress bar and timeForNumberDisplay. Ads are set up last,
     * once the first question is already on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leftvs_right9);

        MobileAds.initialize(this,getResources().getString(R.string.appid));
        img = (ImageView) findViewById(R.id.img);
        txt = (TextView) findViewById(R.id.txt);
        detector = new SimpleGestureFilter(this, this);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        scorecount = (TextView) findViewById(R.id.txtScore);
        scorecount.setText(String.valueOf(score));


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is 2% of the screen height, truncated to whole pixels; for example, 1920 px
        // gives 38 px.
        progressBar.getLayoutParams().height = (int) (height * 0.02);


        findViewById(R.id.topLayout).setBackgroundResource(MainActivity.getTopBackground(MainActivity.selected_category));

        // Must come before setQuestion and EUCONSENT_DEMO1, which rely on the level window, the
        // progress bar and sharedPreferences that init sets up.
        init();
        setQuestion();

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup)this.findViewById(android.R.id.content));

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner is attached only when a connection is active, but the adView object and its
        // listener are created either way.
        if(isNetworkAvailable())
        {
            layout.addView(adView);

        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        // When an app-install ad arrives, its layout is inflated, filled in by
        // populateAppInstallAdView and placed in fl_adplaceholder.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // Show the app install ad.
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                // Clears the placeholder first, so each newly loaded ad replaces the previous one
                // instead of stacking below it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", ""+frameLayout.getLayoutParams().height);
            }
        });


        // If the native ad fails, the banner is loaded with the same adRequest as a fallback. This
        // is the only place in this file where the banner is loaded.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  "+errorCode,"failed");
                adView.loadAd(adRequest);

            }

        }).build();

        // Passing 1 makes Req_Admob start the native load once the request is built. When a
        // consent lookup is needed, that happens in its callback, possibly after onCreate returns.
        EUCONSENT_DEMO1(1);

        // The banner container is shown when a banner loads and hidden when one fails, so an empty
        // ad area takes no space.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&Ban","Failed");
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


    }


    /**
     * Stops the countdown on every reported swipe. A correct answer adds a point and calls
     * setQuestion 500 ms later; setQuestion resets timeCounter to the time left, so the pause does
     * not eat into the next window. A wrong answer sets doubleDialog and calls gameOver 500 ms
     * later. The four cases differ only in the word they compare against.
     */
    @Override
    public void onSwipe(int direction) {
        stopTimer();

        // Swipes count only while a question is active and time has not run out. Every answer
        // clears allowswipe, so further swipes during the 500 ms delay are ignored.
        if (!timeUp && allowswipe) {
            switch (direction) {
                case SimpleGestureFilter.SWIPE_RIGHT:
                    // For example, if "Right" is shown, only SWIPE_RIGHT scores, and any other
                    // direction ends the game.
                    if (direction_shown.equals("Right")) {
                        allowswipe = false;
                        score++;
                        scorecount.setText(String.valueOf(score));

                        // The Handler is created on the main thread, so setQuestion runs there and
                        // can touch the views directly.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setQuestion();
                            }
                        }, 500);

                    } else {
                        allowswipe = false;
                        // Blocks the quit dialog during the 500 ms before the game-over dialog
                        // appears, so the two cannot open together.
                        doubleDialog = true;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gameOver();
                            }
                        }, 500);
                    }

                    break;


                case SimpleGestureFilter.SWIPE_DOWN:
                    // Same pattern as the Right case, matched against "Down".
                    if (direction_shown.equals("Down")) {
                        allowswipe = false;
                        score++;
                        scorecount.setText(String.valueOf(score));
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setQuestion();
                            }
                        }, 500);

                    } else {
                        allowswipe = false;
                        doubleDialog = true;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gameOver();
                            }
                        }, 500);
                    }


                    break;


                case SimpleGestureFilter.SWIPE_LEFT:
                    // Same pattern as the Right case, matched against "Left".
                    if (direction_shown.equals("Left")) {
                        allowswipe = false;
                        score++;
                        scorecount.setText(String.valueOf(score));
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setQuestion();
                            }
                        }, 500);

                    } else {
                        allowswipe = false;
                        doubleDialog = true;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gameOver();
                            }
                        }, 500);
                    }

                    break;


                case SimpleGestureFilter.SWIPE_UP:
                    // Same pattern as the Right case, matched against "Up".
                    if (direction_shown.equals("Up")) {
                        allowswipe = false;
                        score++;
                        scorecount.setText(String.valueOf(score));
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setQuestion();
                            }
                        }, 500);

                    } else {
                        allowswipe = false;
                        doubleDialog = true;
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gameOver();
                            }
                        }, 500);
                    }

                    break;

            }
        }
    }

    /**
     * Double taps have no effect in this game.
     */
    @Override
    public void onDoubleTap() {

    }
    /**
     * Starts a new question. It sets the window start to the current time left and draws a new
     * image and word. For example, on easy, if 50000 ms remain when it runs, timeCounter becomes
     * 50000, and the round ends at the first tick after the countdown drops below 47000.
     */
    public void setQuestion() {
        // While the quit dialog is open, its Cancel starts the timer.
        if (!IsDialogOpen)
            startTimer();
        allowswipe = true;
        timeCounter = timeLeftInMillisceonds;
        // The bar counts whole seconds, from 0 up to timeForNumberDisplay / 1000.
        progressBar.setMax(timeForNumberDisplay / 1000);
        random = new Random();
        imageIndex = random.nextInt(imgs.length);
        img.setImageResource(imgs[imageIndex]);
        // The image is square, with both sides 20% of the screen height; for example, 1920 px
        // gives 384 by 384.
        img.getLayoutParams().height = (int) (height * 0.2);
        img.getLayoutParams().width = (int) (height * 0.2);
        // Drawn separately from the image, so the word and the picture can point different ways.
        // The word alone is the answer.
        directionIndex = random.nextInt(directions.length);
        txt.setText(directions[directionIndex]);
        direction_shown = directions[directionIndex];



    }
    /**
     * True only when there is an active network and it reports being connected. It is false when
     * no active network exists.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Binds the ad's headline, call-to-action, icon, price and rating into the inflated view, then
     * registers the ad with that view. A missing price or rating is hidden with INVISIBLE rather
     * than GONE, so its space stays in the layout. The IDs must exist in ad_app_install, because
     * the found views are cast without checks.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // The end-of-video callback only runs the default behavior.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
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

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAppInstallAd);
    }
    /**
     * Decides whether ads are personalized, then passes val on to Req_Admob. If the
     * non-personalized flag is already stored, the lookup is skipped. Otherwise the consent status
     * is fetched, and the flag is set only for an UNKNOWN status in the EEA or an unknown
     * location. The flag is never cleared in this file, so once it is set, later runs go straight
     * to non-personalized requests.
     */
    public void EUCONSENT_DEMO1(final int val) {

        consentInformation = ConsentInformation.getInstance(LeftvsRight9Activity.this.getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        if(!sharedPreferences.getBoolean("googleads_consent_np",false))
        {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    // Only an UNKNOWN status (or a failed update) in the EEA or an unknown location
                    // switches to non-personalized ads. Any other status proceeds with whatever
                    // the stored flag says.
                    if(consentStatus.equals(ConsentStatus.UNKNOWN))
                    {
                        if(consentInformation.isRequestLocationInEeaOrUnknown())
                        {
                            // In the EEA or unknown location: fall back to non-personalized ads
                            editor.putBoolean("googleads_consent_np",true);
                            // Req_Admob reads this flag back from the preferences, so it must be
                            // written before that call.
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(val);
                        }else{
                            Req_Admob(val);
                        }
                    }else{
                        Req_Admob(val);
                    }



                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // A failed lookup is handled as an unknown status.
                    onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            });
        }else{
            Req_Admob(val);
        }

    }
    /**
     * Needs adRequest to be built first. Its only caller, Req_Admob, builds it just before.
     */
    void Req_AdmobNative(){
        adLoader.loadAd(adRequest);
    }
    /**
     * Builds adRequest from the stored flag. False gives a plain request; true adds a network
     * extras bundle with "npa" set to "1", which AdMob reads as a request for non-personalized
     * ads. Only N_or_B equal to 1 starts the native load; any other value just builds the request.
     */
    void Req_Admob(int N_or_B){
        if(!sharedPreferences.getBoolean("googleads_consent_np",false)){
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA","ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA","ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        }

        if(N_or_B ==1) Req_AdmobNative();
    }





    /**
     * Pauses the countdown when another window takes focus, and restarts it on regaining focus
     * unless one of this activity's dialogs is marked open. startTimer continues from
     * timeLeftInMillisceonds, so the current question keeps the time it had left.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            if (timerRunning)
                stopTimer();
        } else {
            if (!timerRunning && !IsDialogOpen)
                startTimer();
        }
    }

    /**
     * Reads the level and preferences, then sizes text and views for large and extra-large
     * screens. The extras and the "level" string are used without null checks, so the starting
     * intent must carry them. A level other than the three known names keeps the 3000 ms default.
     */
    private void init() {
        bundle = getIntent().getExtras();
        level = bundle.getString("level");
        sharedPreferences = getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if (level.equals("easy"))
            timeForNumberDisplay = 3000;
        else if (level.equals("medium"))
            timeForNumberDisplay = 2500;
        else if (level.equals("hard"))
            timeForNumberDisplay = 2000;


        countdownText = (TextView) findViewById(R.id.txtTimer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(timeForNumberDisplay / 1000);

        // Masking screenLayout leaves only the size bits, which are compared with XLARGE and then
        // LARGE. Normal and small screens only get the 25 sp question text.
        if((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
            txt.setTextSize(35);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(42);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(26);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(36);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(42);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 0, 60);
            // Pins the ad area to the bottom at full width and 160 dp tall (115 dp on large
            // screens), converted to pixels for this display's density.
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params3);
        }else if((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE ) {
            txt.setTextSize(30);
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(38);
            ((TextView) findViewById(R.id.lblLives)).setTextSize(21);
            ((TextView) findViewById(R.id.txtLives)).setTextSize(30);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(22);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(38);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 0, 45);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params3);

        }else{
            txt.setTextSize(25);
        }
        // The on-screen back image takes the same path as the back key, so doubleDialog blocks it
        // in the same cases.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Ends the round when a question's window runs out. It stops the timer, sets timeUp so later
     * swipes are ignored, and opens game over one second later. The flag check skips gameOver if
     * it has already run during that second.
     */
    private void progress_end() {
        stopTimer();
        timeUp = true;
        isclickable = false;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!flag)
                    gameOver();

            }
        }, 1000);
    }

    /**
     * Each call cancels the earlier CountDownTimer and builds a new one from the time left, so
     * pausing and resuming continues the same countdown. Ticks come every 500 ms, so the end of a
     * window is noticed up to half a second late.
     */
    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 500 ms, starting from whatever time is left on the shared countdown.
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Saving the remaining time here is what lets a paused and rebuilt timer resume at
                // the same point.
                timeLeftInMillisceonds = millisUntilFinished;
                // True once more than the window has passed since the question began. For example,
                // on easy the test is false at exactly 3000 ms elapsed, and progress_end runs at
                // the first tick after that.
                if (timeLeftInMillisceonds < timeCounter - timeForNumberDisplay) {
                    // The cast applies to the millisecond difference before the division, so 3499
                    // ms elapsed shows as 3.
                    progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                    doubleDialog = true;
                    progress_end();
                } else if (progressBar.getProgress() == timeForNumberDisplay / 1000 - 1) {
                    doubleDialog = true;
                    progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                } else {
                    doubleDialog = false;
                    progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                }
            }

            // Reached when the shared countdown itself runs out. It goes straight to gameOver
            // without setting timeUp, so the dialog keeps its default heading.
            @Override
            public void onFinish() {
                gameOver();
            }
        }.start();
        timerRunning = true;
    }

    /**
     * Ends the run. It sets flag first, so a pending progress_end task does not open a second
     * dialog. It then loads the unlock thresholds, saves the score if it beats the stored best,
     * and builds the result dialog with the score, the best, a graded emoji and a sound.
     */
    private void gameOver() {
        doubleDialog = false;
        flag = true;
        stopTimer();

        // Threshold arrays are indexed by MainActivity.selected_category, so each array needs an
        // entry for every category index.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.easylocks);
        int len = typedArray.length();
        Integer easylocks[] = new Integer[len];
        for (int i = 0; i < len; i++) {
            easylocks[i] = typedArray.getInteger(i, 0);
        }
        typedArray.recycle();
        for (int i = 0; i < len; i++)
            Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);


        TypedArray typedArrayMedium = getResources().obtainTypedArray(R.array.mediumlocks);
        int len2 = typedArrayMedium.length();
        Integer mediumlocks[] = new Integer[len2];
        for (int i = 0; i < len2; i++) {
            mediumlocks[i] = typedArrayMedium.getInteger(i, 0);
        }
        typedArrayMedium.recycle();
        for (int i = 0; i < len2; i++)
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumlocks[i]);


        // The key is the Category extra plus E, M or H; for example, a category "Shapes" on medium
        // reads "ShapesM". Java string concatenation turns a missing Category into "null", giving
        // keys such as "nullE".
        int saved_score = level.equals("easy") ? (sharedPreferences.getInt("" + bundle.getString("Category") + "E", 0)) : (level.equals("medium") ? (sharedPreferences.getInt("" + bundle.getString("Category") + "M", 0)) : (sharedPreferences.getInt("" + bundle.getString("Category") + "H", 0)));
        // true while the next level has not been unlocked yet
        Boolean open = false;
        // Computed before the new score is saved, so it reflects the best score before this run.
        // Hard matches neither branch and stays false, so hard never shows an unlock message.
        if (level.equals("easy"))
            open = saved_score < easylocks[MainActivity.selected_category] ? true : false;
        else if (level.equals("medium"))
            open = saved_score < mediumlocks[MainActivity.selected_category] ? true : false;

        // Saves only a strict improvement. An equal score leaves the stored value alone.
        if ((level.equals("easy") ? (sharedPreferences.getInt("" + bundle.getString("Category") + "E", 0)) : (level.equals("medium") ? (sharedPreferences.getInt("" + bundle.getString("Category") + "M", 0)) : (sharedPreferences.getInt("" + bundle.getString("Category") + "H", 0)))) < score) {
            editor.putInt("" + bundle.getString("Category") + (level.equals("easy") ? "E" : (level.equals("medium") ? "M" : "H")), score);
            editor.commit();
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String language = Locale.getDefault().getLanguage().toString();

        Log.e("Lang", language);
        // Any default language code containing "en" gets the first layout; every other language
        // gets custom_dialog_gameover22.
        if (language.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }
        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your score: " + score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High score: " + (sharedPreferences.getInt("" + bundle.getString("Category") + (level.equals("easy") ? "E" : (level.equals("medium") ? "M" : "H")), 0)));

        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup)dialog.findViewById(android.R.id.content));

        // Without timeUp, the layout's own heading stays, which covers a wrong swipe or the end of
        // the whole countdown.
        if (timeUp)
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));

        // Grades the score as a percentage of the level's unlock threshold, using the poor, good
        // and better integers and integer division. For example, with a threshold of 20 and a poor
        // value of 50, scores below 10 fall in the poor tier. Easy measures against easylocks.
        int emoji = 0;
        if (level.equals("easy")) {
            if (score < (easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100) {
                TypedArray typedArray1 = getResources().obtainTypedArray(R.array.poor_emoji);
                int poorlen = typedArray1.length();
                Integer poor_emoji[] = new Integer[poorlen];
                for (int i = 0; i < poorlen; i++) {
                    poor_emoji[i] = typedArray1.getResourceId(i, 0);
                }
                typedArray1.recycle();
                // Picks one emoji at random from the tier's array.
                Random random = new Random();
                int index = random.nextInt(poor_emoji.length);
                emoji = poor_emoji[index];

                // The lowest tier plays poor_gameover, the two middle tiers play medium_gameover,
                // and the top tier plays good_gameover.
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100) {
                TypedArray typedArray2 = getResources().obtainTypedArray(R.array.good_emoji);
                int goodlen = typedArray2.length();
                Integer good_emoji[] = new Integer[goodlen];
                for (int i = 0; i < goodlen; i++) {
                    good_emoji[i] = typedArray2.getResourceId(i, 0);
                }
                typedArray2.recycle();
                Random random = new Random();
                int index = random.nextInt(good_emoji.length);
                emoji = good_emoji[index];


                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100) {
                TypedArray typedArray3 = getResources().obtainTypedArray(R.array.better_emoji);
                int betterlen = typedArray3.length();
                Integer better_emoji[] = new Integer[betterlen];
                for (int i = 0; i < betterlen; i++) {
                    better_emoji[i] = typedArray3.getResourceId(i, 0);
                }
                typedArray3.recycle();
                Random random = new Random();
                int index = random.nextInt(better_emoji.length);
                emoji = better_emoji[index];


                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray typedArray4 = getResources().obtainTypedArray(R.array.best_emoji);
                int bestlen = typedArray4.length();
                Integer best_emoji[] = new Integer[bestlen];
                for (int i = 0; i < bestlen; i++) {
                    best_emoji[i] = typedArray4.getResourceId(i, 0);
                }
                typedArray4.recycle();
                Random random = new Random();
                int index = random.nextInt(best_emoji.length);
                emoji = best_emoji[index];


                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Every level other than easy, hard included, is graded against mediumlocks with the
            // same four tiers.
            if (score < (mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100) {
                TypedArray typedArray1 = getResources().obtainTypedArray(R.array.poor_emoji);
                int poorlen = typedArray1.length();
                Integer poor_emoji[] = new Integer[poorlen];
                for (int i = 0; i < poorlen; i++) {
                    poor_emoji[i] = typedArray1.getResourceId(i, 0);
                }
                typedArray1.recycle();
                Random random = new Random();
                int index = random.nextInt(poor_emoji.length);
                emoji = poor_emoji[index];

                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100) {
                TypedArray typedArray2 = getResources().obtainTypedArray(R.array.good_emoji);
                int goodlen = typedArray2.length();
                Integer good_emoji[] = new Integer[goodlen];
                for (int i = 0; i < goodlen; i++) {
                    good_emoji[i] = typedArray2.getResourceId(i, 0);
                }
                typedArray2.recycle();
                Random random = new Random();
                int index = random.nextInt(good_emoji.length);
                emoji = good_emoji[index];


                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100) {
                TypedArray typedArray3 = getResources().obtainTypedArray(R.array.better_emoji);
                int betterlen = typedArray3.length();
                Integer better_emoji[] = new Integer[betterlen];
                for (int i = 0; i < betterlen; i++) {
                    better_emoji[i] = typedArray3.getResourceId(i, 0);
                }
                typedArray3.recycle();
                Random random = new Random();
                int index = random.nextInt(better_emoji.length);
                emoji = better_emoji[index];


                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray typedArray4 = getResources().obtainTypedArray(R.array.best_emoji);
                int bestlen = typedArray4.length();
                Integer best_emoji[] = new Integer[bestlen];
                for (int i = 0; i < bestlen; i++) {
                    best_emoji[i] = typedArray4.getResourceId(i, 0);
                }
                typedArray4.recycle();
                Random random = new Random();
                int index = random.nextInt(best_emoji.length);
                emoji = best_emoji[index];


                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }


        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emoji);
        // Home only closes this screen. Back also opens LevelsActivity, and Play Again first shows
        // an interstitial when one exists and then relaunches this activity. Both pass on the same
        // extras, so the level and Category carry over.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
                Intent intent = new Intent(LeftvsRight9Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }

                Intent intent = new Intent(LeftvsRight9Activity.this, LeftvsRight9Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);
            }
        });

        // With both set to false, neither the back key nor an outside tap closes the dialog, so
        // the three buttons are the only ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Starts before the dialog appears. The unlock branch below may stop it and play the
        // unlock sound in its place.
        gameover_music.start();

        // Skips showing the dialog if the activity is already finishing.
        if (!isFinishing())
            dialog.show();

        // Stays true from here on, so a resume or regained focus never restarts the timer behind
        // the result dialog.
        IsDialogOpen = true;

        if (level.equals("easy")) {
            // For example, with a threshold of 20, a previous best of 15 and a score of 22, open
            // is true and 22 is at least 20, so the medium unlock is announced. A later run
            // scoring 25 finds a previous best of 22, which is not below 20, so no message
            // appears.
            if (score >= easylocks[MainActivity.selected_category] && open == true) {
                dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
                gameover_music.stop();
                level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
                level_unlocked_music.setVolume(100, 100);
                level_unlocked_music.start();

            }
        } else if (level.equals("medium"))

        {
            if (score >= mediumlocks[MainActivity.selected_category] && open == true) {
                dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
                gameover_music.stop();
                level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
                level_unlocked_music.setVolume(100, 100);
                level_unlocked_music.start();

            }
        }


    }




    /**
     * Cancels countDownTimer without a null check, so it relies on startTimer having created it
     * first; setQuestion does that in onCreate. timeLeftInMillisceonds keeps the remaining time
     * for the next startTimer.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Resumes the banner and restarts the countdown, unless it is already running or a dialog is
     * marked open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        if (!timerRunning && !IsDialogOpen)
            startTimer();
    }

    /**
     * Pauses the banner and stops the countdown. The time left is kept for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
        if (timerRunning)
            stopTimer();
    }

    /**
     * Releases the banner and any media players that gameOver created, before the activity is torn
     * down.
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

    /**
     * Opens the quit dialog unless doubleDialog is set. The timer stays stopped while the dialog
     * is open. Yes returns to LevelsActivity with the same extras, and Cancel restarts the
     * countdown from the time left.
     */
    @Override
    public void onBackPressed() {
        if (!doubleDialog) {
            stopTimer();

            final Dialog dialog = new Dialog(LeftvsRight9Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);
            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup)dialog.findViewById(android.R.id.content));
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // The score is saved on leaving. Cancel leaves the stored best alone, for
                    // game over to compare with.
                    int saved_score = level.equals("easy") ? (sharedPreferences.getInt("" + bundle.getString("Category") + "E", 0)) : (level.equals("medium") ? (sharedPreferences.getInt("" + bundle.getString("Category") + "M", 0)) : (sharedPreferences.getInt("" + bundle.getString("Category") + "H", 0)));
                    // Only a strict improvement overwrites the stored best, the same rule gameOver
                    // uses.
                    if (saved_score < score) {
                        editor.putInt("" + bundle.getString("Category") + (level.equals("easy") ? "E" : (level.equals("medium") ? "M" : "H")), score);
                        editor.commit();
                    }
                    finish();
                    Intent intent = new Intent(LeftvsRight9Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);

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
            dialog.show();
            // Keeps setQuestion, onResume and focus gain from starting the timer behind the dialog
            // until Cancel clears it.
            IsDialogOpen = true;
        }
    }

    /**
     * Every touch reaches the gesture detector first and then goes through normal dispatch, so
     * swipes register over any child view while buttons still receive their clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
    /**
     * Builds the Flurry agent and starts a session each time the activity becomes visible. onStop
     * ends that session.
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
