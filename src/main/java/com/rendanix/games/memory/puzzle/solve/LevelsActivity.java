/*
 * Shows the level-selection screen for the category chosen in MainActivity: its title, tutorial
 * text and icon, and a non-scrolling list of three difficulty rows drawn by MyAdapter. View sizes
 * are scaled by the device's screen-size class. Ads run in a fixed chain: a consent check decides
 * between personalized and non-personalized requests, Req_Admob builds the shared adRequest, and
 * the native app-install ad loads first, with the banner requested only if that native load fails.
 * A visit counter and a first-visit flag in SharedPreferences decide whether pressing back leaves
 * the screen with an interstitial or opens the rate dialog.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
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

import java.util.HashMap;
import java.util.Map;

public class LevelsActivity extends Activity {
    /**
     * Copy of the "count" preference taken in onCreate, before that preference is incremented.
     */
    int nooftimes_resultviewd = 0;
    SharedPreferences sharedPreferences;
    /**
     * One editor is shared by all methods, so a put left uncommitted in one place is written by
     * the next commit anywhere in the activity.
     */
    SharedPreferences.Editor editor;
    Dialog dialogD;
    Typeface face3;
    private String rateuslink = "https://play.google.com/store/apps/details?id=com.rendanix.games.memory.puzzle.solve";
    private RecyclerView recyclerView;
    /**
     * String ids for the three row headings; listHighScore has the same length, three, so each
     * heading has a matching score slot.
     */
    private int[] listHeadsInt = {R.string.easy_text, R.string.medium_text, R.string.hard_text};
    private String[] listHighScore = new String[3];
    private MyAdapter myAdapter;
    public AdView adView;
    AdRequest adRequest;
    AdLoader adLoader;
    ConsentInformation consentInformation;
    private Bundle bundle;

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Indexed by MainActivity.selected_category, so that index must be 0 to 9 for both this array
     * and img_icons, which each hold ten entries.
     */
    private int[] tutorial_texts = {R.string.leftvsright1_tutorial, R.string.leftvsright2_tutorial, R.string.leftvsright3_tutorial, R.string.leftvsright4_tutorial,
            R.string.leftvsright5_tutorial, R.string.leftvsright6_tutorial, R.string.leftvsright7_tutorial, R.string.leftvsright8_tutorial,
            R.string.leftvsright9_tutorial, R.string.leftvsright10_tutorial};


    private int[] img_icons = {R.drawable.game_icon_1,R.drawable.game_icon_2, R.drawable.game_icon_3, R.drawable.game_icon_4, R.drawable.game_icon_5,
            R.drawable.game_icon_6, R.drawable.game_icon_7, R.drawable.game_icon_8, R.drawable.game_icon_9, R.drawable.game_icon_10};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        MobileAds.initialize(this,getResources().getString(R.string.appid));
        bundle = getIntent().getExtras();


        // All three keys ("firstvisit", "count", "googleads_consent_np") live in this private
        // preference file.
        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        face3 = Typeface.createFromAsset(getAssets(),
                getResources().getString(R.string.font_style));

        if (sharedPreferences.getInt("firstvisit", 0) == 0) {
            editor.putInt("firstvisit", 0);
            editor.commit();
        }

        // Each creation of the screen raises the stored count by one, so after n visits with no
        // dialog answer the count is n.
        nooftimes_resultviewd = sharedPreferences.getInt("count", 0);

        editor.putInt("count", nooftimes_resultviewd + 1);
        editor.commit();

        // Entering the screen shows MainActivity's interstitial unless MyAdapter.isCatUnlocked is
        // set; the flag is then cleared, so it suppresses exactly one interstitial.
        if (MainActivity.interstitial != null && !MyAdapter.isCatUnlocked) {
            MainActivity.displayInterstitial();
        }
        if (MyAdapter.isCatUnlocked) {
            MyAdapter.isCatUnlocked = false;
        }


        ((TextView) findViewById(R.id.txtGameName)).setText(getIntent().getExtras().getString("CategorySelected"));
        ((TextView) findViewById(R.id.txtTutorial)).setText(tutorial_texts[MainActivity.selected_category]);
        ((ImageView) findViewById(R.id.imgGameIcon)).setImageResource(img_icons[MainActivity.selected_category]);

        // Headings are resolved from resources here, so the adapter gets display strings rather
        // than ids.
        String[] headings = new String[listHeadsInt.length];
        for (int j = 0; j < listHeadsInt.length; j++) {
            headings[j] = getResources().getString(listHeadsInt[j]);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // With vertical scrolling disabled, the three rows sit in the layout as fixed content.
        recyclerView.setLayoutManager(new LinearLayoutManager(LevelsActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // onResume runs right after onCreate and replaces this adapter with one built on the
        // activity context.
        myAdapter = new MyAdapter(getApplicationContext(), headings, listHighScore, "levels", bundle);
        recyclerView.setAdapter(myAdapter);

        // Width in pixels drives icon sizes; for example, 1080 px on a normal screen gives an icon
        // of (int)(0.26*1080) = 280 px and a back button of 108 px, while a large screen gives 194
        // px and 86 px.
        int width = getResources().getDisplayMetrics().widthPixels;


        if ((getApplicationContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ((TextView) findViewById(R.id.txtGameName)).setTextSize(42);
            ((TextView) findViewById(R.id.txtTutorial)).setTextSize(30);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().height = (int) (0.17 * width);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().width = (int) (0.17 * width);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) (0.08 * width);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) (0.08 * width);

            // The ad area height is set in dp; at density 2.0, 160 dp becomes 320 px on xlarge
            // screens and 115 dp becomes 230 px on large ones. Other sizes keep the layout's own
            // height.
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adds);
            relativeLayout.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    160,
                    getResources().getDisplayMetrics()
            );
        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ((TextView) findViewById(R.id.txtGameName)).setTextSize(30);
            ((TextView) findViewById(R.id.txtTutorial)).setTextSize(24);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().height = (int) (0.18 * width);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().width = (int) (0.18 * width);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) (0.08 * width);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) (0.08 * width);

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adds);
            relativeLayout.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    115,
                    getResources().getDisplayMetrics()
            );
        } else {
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().height = (int) (0.26 * width);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().width = (int) (0.26 * width);

            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) (0.1 * width);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) (0.1 * width);
        }

        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adView = new AdView(this);

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // Connectivity is checked only once here; if the device is offline, the banner is never
        // attached, although it can still be requested later.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // The loader must be built before EUCONSENT_DEMO1 runs, because Req_AdmobNative calls
        // adLoader.loadAd and would otherwise hit a null loader.
        AdLoader.Builder builder = new AdLoader.Builder(LevelsActivity.this, ADMOB_AD_UNIT_ID);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                Log.e("NATIVE", "onAppInstallAdLoaded ");

                // Each loaded native ad replaces whatever the placeholder already holds.
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // This local shadows the banner field for the rest of this callback.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", frameLayout.getLayoutParams().height + "");

            }
        });

        // The same adRequest object serves both the native load and the banner fallback, so both
        // follow the same consent choice.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Native ad failed: fall back to loading the banner
                Log.e("&&&&&&nat  " + errorCode, "failed");
                // Inside this listener, adView is the banner field, not the native view in
                // the other callback. The banner is only requested here, after the native ad
                // fails. adRequest was already set by Req_Admob before the native load began.
                adView.loadAd(adRequest);
            }
        }).build();


        //***********ADMOB*********

        EUCONSENT_DEMO1(1);

        // Banner failure hides the whole ads layout and a successful load shows it again, so an
        // empty banner strip never stays on screen.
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

        // Runs last so that it reaches every view already inflated under the content root; views
        // added later, such as the native ad or dialogs, are not covered.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup)findViewById(android.R.id.content));
    }

    public void showRateUsdialog() {

        // This put is not committed here; it is written by the commit in either dialog button,
        // since all writes share one editor.
        if (sharedPreferences.getInt("firstvisit", 0) == 0) {
            int firstvisit = sharedPreferences.getInt("firstvisit", 0);
            editor.putInt("firstvisit", firstvisit + 1);
        }

        // Prevents a second dialog from stacking when back is pressed while one is already
        // showing.
        if (dialogD != null && dialogD.isShowing()) {
            return;
        }
        View view = View.inflate(LevelsActivity.this, R.layout.rateusdialog, null);

        dialogD = new Dialog(LevelsActivity.this);
        dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogD.setContentView(view);
        // The dialog is not cancelable, so it closes only through its two buttons.
        dialogD.setCancelable(false);

        TextView tvMessage = (TextView) dialogD.findViewById(R.id.displayads_text);
        tvMessage.setTextColor(Color.BLACK);

        Button btnLater = (Button) dialogD.findViewById(R.id.btnlater);
        btnLater.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting count to 1 restarts the cycle. A later onCreate raises it to 2, 3 and
                // so on, and at 6 the next back press shows the dialog again, which is after five
                // more visits.
                editor.putInt("count", 1);
                editor.commit();
                dialogD.cancel();
                // Re-runs the back logic after the commit; with count 1 and firstvisit now 1, the
                // check passes, so the screen closes and the interstitial is shown.
                onBackPressed();
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Ask Later Clicked");
                FlurryAgent.logEvent("Rate", articleParams);
            }
        });
        Button btnRateNow = (Button) dialogD.findViewById(R.id.btnrateus);
        btnRateNow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike "later", this button does not call onBackPressed, so the activity stays
                // open behind the opened store page.
                dialogD.cancel();
                editor.putInt("count", 1);
                editor.commit();
                Uri uri = Uri.parse(rateuslink);
                Intent intsRate = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intsRate);

                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", articleParams);
            }
        });
        btnLater.setTypeface(face3);
        btnRateNow.setTypeface(face3);
        // Showing a dialog on an activity that is already finishing would fail to attach its
        // window, so it is skipped.
        if (!isFinishing()) {

            dialogD.show();
        }

        // Text sizes, in sp, follow the same xlarge, large and other split used for layout in
        // onCreate.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            tvMessage.setTypeface(face3);
            tvMessage.setTextSize(32);
            btnLater.setTextSize(30);
            btnRateNow.setTextSize(30);
        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            tvMessage.setTypeface(face3);
            tvMessage.setTextSize(28);
            btnLater.setTextSize(26);
            btnRateNow.setTextSize(26);
        } else {
            tvMessage.setTypeface(face3);
            tvMessage.setTextSize(20);
            btnLater.setTextSize(18);
            btnRateNow.setTextSize(18);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes normally only when count is at most 5 and firstvisit is non-zero. On a
        // first install, firstvisit stays 0 until a dialog button commits it, so the first back
        // press always opens the dialog.
        if (sharedPreferences.getInt("count", 0) <= 5 && sharedPreferences.getInt("firstvisit", 0) != 0) {
            super.onBackPressed();
            MainActivity.displayInterstitial();
        } else {
            showRateUsdialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ad lifecycle calls are forwarded to the banner field; the native view has no matching
        // calls here.
        if (adView != null) {
            adView.resume();
        }

        String[] headings = new String[listHeadsInt.length];
        for (int j = 0; j < listHeadsInt.length; j++) {
            headings[j] = getResources().getString(listHeadsInt[j]);
        }

        // Built again on every resume so that the rows redraw with current data when the user
        // returns from a level.
        myAdapter = new MyAdapter(LevelsActivity.this, headings, listHighScore, "levels", bundle);
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns false when there is no active network, and also when a network exists but is not yet
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {


        // The callback only defers to the default behaviour, so video end has no extra effect.
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Asset views must be registered before they are filled, because the getters below read
        // back these registrations.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // INVISIBLE rather than GONE keeps the price slot's space, so the layout does not shift
        // between ads with and without a price.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }


        // The star rating is converted from Double to float for the RatingBar and hidden, keeping
        // its space, when the ad has none.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Binding the ad comes last, after every asset view is set and filled.
        adView.setNativeAd(nativeAppInstallAd);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart builds the agent and opens a session, and every onStop ends it, so
        // sessions match visible periods.
        new FlurryAgent.Builder()
                .build(this, getResources().getString(R.string.flurryID));
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    //******************************************
    //******************Admob*******************
    //******************************************
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

    /**
     * When nat is 1, the native load follows once the request is ready; any other value only
     * builds adRequest.
     */
    public void EUCONSENT_DEMO1(final int nat) {

        consentInformation = ConsentInformation.getInstance(getApplicationContext());

        String[] publisherIds = {"pub-0000000000000000"};
        // Once the non-personalized flag has been stored, the consent lookup is skipped on every
        // later visit, because nothing here ever clears it.
        if(!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

                // The consent callback arrives later, so adRequest stays null until Req_Admob runs
                // from here or from the else branch.
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        // User consent status unknown. Check if in EEA.
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            // An UNKNOWN status (or a failed lookup) from a request in the EEA, or
                            // of unknown location, sets the flag. It is committed before the request
                            // is built so Req_Admob sees it.
                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(nat);
                        } else {
                            // A known status, or an unknown status outside the EEA, keeps the flag
                            // false, so a standard personalized request is built.
                            Req_Admob(nat);
                        }
                    } else {
                        Req_Admob(nat);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String s) {
                    // User's consent status failed to update: handled as an unknown status.
                    onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            });

        }else{
            Req_Admob(nat);
        }
    }

    /**
     * Requires both adLoader and adRequest to be set; Req_Admob calls this only after assigning
     * adRequest.
     */
    void Req_AdmobNative(){
        adLoader.loadAd(adRequest);
    }
    /**
     * Rebuilds adRequest from the stored flag each time, so the current consent choice applies to
     * whichever ad loads next.
     */
    void Req_Admob(int nat) {

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            // The "npa" value "1", passed as AdMobAdapter network extras, is the AdMob setting for
            // requesting non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        }
        if(nat==1){
            Req_AdmobNative();
        }

    }
}
