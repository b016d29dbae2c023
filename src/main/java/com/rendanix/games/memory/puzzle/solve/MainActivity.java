/*
 * Main menu screen of the game: it lists ten categories in a RecyclerView and shows a banner, a
 * native app-install ad and two interstitials. Every ad load goes through EUCONSENT_DEMO1, which
 * settles consent and then calls Req_Admob. Req_Admob rebuilds the shared static adRequest,
 * personalized or not, and uses a code to choose the load: 1 for native, 2 for the timed
 * interstitial, 3 for the exit interstitial. The static flags, the handler and the changeAdBool
 * runnable form a timer that controls when displayInterstitial may show its ad. On resume the
 * screen either rebuilds the list or, when MyAdapter reports an unlocked category, opens
 * LevelsActivity for it.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class MainActivity extends Activity {
    /**
     * Used by interstitial, the ad shown through displayInterstitial.
     */
    private static final String AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Used by the native app-install AdLoader built in onCreate.
     */
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Used by interstitial2, the ad shown through displayInterstitial2.
     */
    private static final String AD_UNIT_ID_INTER_EXIT="YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Used by the banner adView.
     */
    private static final String AD_UNIT_ID ="YOUR_BANNER_AD_UNIT_ID" ;
    /**
     * showbool gates displayInterstitial; startbool stops startRunnable from re-arming the timer
     * while it is running, and only onAdClosed clears it; stopbool lets stopRunnable remove
     * pending callbacks.
     */
    public static boolean showbool=false,startbool=false,stopbool=false;
    private final String pref = "MyPref";
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    /**
     * Indexed by MyAdapter.cat_clicked_pos in onResume; the resolved string is passed to
     * LevelsActivity as the "Category" extra, so clicked positions must stay within its ten
     * entries.
     */
    private Integer preferences[] = {R.string.leftvsright1_pref, R.string.leftvsright2_pref, R.string.leftvsright3_pref
            , R.string.leftvsright4_pref, R.string.leftvsright5_pref, R.string.leftvsright6_pref,
            R.string.leftvsright7_pref, R.string.leftvsright8_pref, R.string.leftvsright9_pref, R.string.leftvsright10_pref};
    public int[] gameTitlesInt = {R.string.leftvsright1_name, R.string.leftvsright2_name, R.string.leftvsright3_name, R.string.leftvsright4_name, R.string.leftvsright5_name, R.string.leftvsright6_name, R.string.leftvsright7_name, R.string.leftvsright8_name, R.string.leftvsright9_name, R.string.leftvsright10_name};
    public AdView adView;
    static AdLoader adLoader;
    static AdRequest adRequest;

    public static InterstitialAd interstitial,interstitial2;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    static Activity activity;
    static ConsentInformation consentInformation;
    /**
     * 0 means the next changeAdBool run arms a delay; 1 means the next run sets showbool and stops
     * the timer.
     */
    static int adTimerStep=0;
    /**
     * Reset to 0 in onCreate and set to the clicked position in onResume before LevelsActivity
     * starts.
     */
    public static int selected_category;

    /**
     * Uses whatever adRequest Req_Admob last built, so it should be called through Req_Admob
     * rather than before any request exists.
     */
    public static void loadAdMob() {
        if (interstitial != null)
        {
            // Skips the request while an ad is loading or ready, so repeated calls do not start
            // overlapping loads.
            if(!interstitial.isLoading()&&!interstitial.isLoaded()){
                interstitial.loadAd(adRequest);
            }

        }
    }

    public static void loadAdMob2() {
        if (interstitial2 != null)
        {
            if(!interstitial2.isLoading()&&!interstitial2.isLoaded()){
                interstitial2.loadAd(adRequest);
            }

        }
    }

    public static void displayInterstitial() {
        if (interstitial != null)
        {
            // Both conditions must hold: a ready ad and an elapsed timer. If the ad is ready but
            // showbool is false, the else branch still runs, but loadAdMob then makes no new
            // request because the ad is already loaded.
            if (interstitial.isLoaded() &&showbool)
            {
                interstitial.show();
                showbool =false;
            }
            else{
                EUCONSENT_DEMO1(2,activity);
            }
        }

    }
    /**
     * Not gated by the timer: shows the exit ad whenever one is loaded, otherwise requests one
     * through the consent path.
     */
    public static void displayInterstitial2() {
        if (interstitial2 != null)
        {
            if (interstitial2.isLoaded() )
            {
                interstitial2.show();
                Log.e("INTRR","inSHOW");
            }
            else{
                EUCONSENT_DEMO1(3,activity);
                Log.e("INTRR","inLOAD");
            }
        }

    }



    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * changeAdBool callbacks run on that thread.
     */
    public static Handler handler=new Handler();
    // First run arms a 45s delay; the delayed run allows the interstitial to be shown.
    public static Runnable changeAdBool=new Runnable() {
        @Override
        public void run() {
            if(adTimerStep==0){
                adTimerStep++;
                startbool=true;
                handler.postDelayed(changeAdBool,45000);
            }else{
                showbool =true;
                adTimerStep=0;
                stopbool =true;
                stopRunnable();
            }
        }
    };
    /**
     * removeCallbacks drops every pending post of changeAdBool, not just the newest.
     */
    public static void stopRunnable(){
        if(stopbool){
            Log.e("AAAAaA","StopRunnnable");
            handler.removeCallbacks(changeAdBool);
        }}
    public static void startRunnable() {
        // After the first call startbool stays true, so later onResume calls do nothing until
        // onAdClosed clears it.
        if(!startbool){
            // Resetting adTimerStep after this run means the posted callback re-arms once more
            // before it sets showbool. From here, showbool turns true after two 45000 ms delays,
            // 90000 ms in all.
            changeAdBool.run();
            adTimerStep=0;
            showbool =false;
            stopbool =false;
            Log.e("AAAA","starrunnable");
        }
    }


    /**
     * Set only after the back press has been handled by the superclass.
     */
    public static  Boolean exitbool=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        MobileAds.initialize(MainActivity.this,getResources().getString(R.string.appid) );
        // sharedPreferences and editor must be set before any EUCONSENT_DEMO1 call, because both
        // it and Req_Admob read the static preferences.
        sharedPreferences = getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        selected_category=0;
        String gameTitles[] = new String[gameTitlesInt.length];
        // Left with ten null entries; only the titles are filled.
        String gameDescriptions[] = new String[10];


        for (int i = 0; i < gameTitlesInt.length; i++) {
            gameTitles[i] = getResources().getString(gameTitlesInt[i]);

        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Bundle bundle = new Bundle();
        myAdapter = new MyAdapter(getApplicationContext(), gameTitles, gameDescriptions, "main", bundle);
        recyclerView.setAdapter(myAdapter);








        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout= (LinearLayout) findViewById(R.id.adsLayout);
        if (isNetworkAvailable())
            layout.addView(adView);

        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        /////NATIVE ADS STUFF*********


        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        // Each loaded native ad inflates a fresh view and replaces whatever the placeholder held.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                Log.e("NATIVE","onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(nativeAppInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:",""+frameLayout.getLayoutParams().height);
            }

        });
        // The banner's only loadAd call is here: it loads after the native ad fails, with the
        // current shared request.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  "+errorCode,"failed");
                    // Inside this listener, adView is the banner field, not the native view used
                    // in the other listener.
                    adView.loadAd(adRequest);

            }
        }).build();
        // Code 1 ends in adLoader.loadAd, so the loader must be built above before this call.
        EUCONSENT_DEMO1(1,activity);


        // The banner container is hidden on failure and shown again on a later successful load.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&Ban", "Failed");

                layout.setVisibility(View.GONE);

                super.onAdFailedToLoad(i);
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



        // Each interstitial is created and given its unit ID before its consent call, because
        // loadAdMob and loadAdMob2 return without a request while the field is null.
        interstitial2= new InterstitialAd(MainActivity.this);
        interstitial2.setAdUnitId(AD_UNIT_ID_INTER_EXIT);
        EUCONSENT_DEMO1(3,activity);

        interstitial= new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId(AD_UNIT_ID_INTER);
        EUCONSENT_DEMO1(2,activity);
        // After a close, a new interstitial is requested at once, and the timer is restarted so
        // the next display becomes possible after 45000 ms.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                EUCONSENT_DEMO1(2,activity);
                adTimerStep=0;
                startbool = false;
                startRunnable();
                // This second run leaves adTimerStep at 1, so the first posted callback sets
                // showbool after 45000 ms. stopRunnable then removes every pending copy, including
                // the one startRunnable posted.
                changeAdBool.run();
                Log.e("AAAAA","ADCLOSED");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("failed to load","---");
            }
        });
        // Closing the exit ad neither reloads it nor restarts the timer.
        interstitial2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("AAAAAA","2222222&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        if (!isNetworkAvailable())
            layout.setVisibility(View.GONE);


    }


    /**
     * Returns false when there is no active network, and also when one exists but is not
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected()));
    }

        private void
    populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                             NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        // Asset views are registered before setNativeAd at the end, so the ad view knows every
        // asset when the ad is attached.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        ((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView)adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // INVISIBLE, rather than GONE, keeps the price slot's space, so the layout does not shift
        // between ads with and without a price.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }


        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // adView is assigned in onCreate, so the null check only matters if the field is cleared
        // elsewhere.
        if (adView != null) {
            adView.resume();

        }
        // Arms the interstitial timer unless it is already running.
        startRunnable();
        // This branch and the next one are complementary. With no unlocked category, the list is
        // rebuilt with this activity as context, whereas onCreate uses the application context.
        if(!MyAdapter.isCatUnlocked) {


            String gameTitles[] = new String[gameTitlesInt.length];
            String gameDescriptions[] = new String[10];


            for (int i = 0; i < gameTitlesInt.length; i++) {
                gameTitles[i] = getResources().getString(gameTitlesInt[i]);

            }
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            Bundle bundle = new Bundle();
            myAdapter = new MyAdapter(this, gameTitles, gameDescriptions, "main", bundle);
            recyclerView.setAdapter(myAdapter);
        }
        if(MyAdapter.isCatUnlocked) {

            Intent intent = null;
            Bundle bundle = new Bundle();

            // If cat_clicked_pos is outside 0–9, the preferences lookup below throws
            // ArrayIndexOutOfBoundsException.
            selected_category = MyAdapter.cat_clicked_pos;
            intent = new Intent(this, LevelsActivity.class);
            bundle.putString("CategorySelected", MyAdapter.txtHead_clicked);
            bundle.putString("Category", getResources().getString(preferences[MyAdapter.cat_clicked_pos]));
            intent.putExtras(bundle);
            // With FLAG_ACTIVITY_NEW_TASK, LevelsActivity starts in a new task if its task
            // affinity differs from this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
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
        // The banner is destroyed before the superclass teardown, while the activity is still
        // valid.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();


        exitbool=true;
    }

    @Override
    protected void onStart() {

        super.onStart();
        // A new FlurryAgent builder runs on every start; onStop ends the session that
        // onStartSession opens here.
        new FlurryAgent.Builder()
                .build(this, getResources().getString(R.string.flurryID)); // this - activity context
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Brain Games: LeftvsRight app launched");
    }

    @Override
    protected void onStop() {

        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    /**
     * val is passed through unchanged to Req_Admob. For example, EUCONSENT_DEMO1(2, activity) ends
     * in loadAdMob with a request whose type matches the consent result.
     */
    public static void EUCONSENT_DEMO1(final int val,Context mContext) {
        consentInformation = ConsentInformation.getInstance(mContext);

        String[] publisherIds = {"YOUR_PUBLISHER_ID"}; //Publisher ID

        // Once "googleads_consent_np" is stored, consent is never looked up again, because nothing
        // in this class clears the flag.
        if(!sharedPreferences.getBoolean("googleads_consent_np",false))
        {
            // Req_Admob runs from the listener's callback, so the ad load starts only once the
            // consent lookup answers or fails.
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    // User's consent status successfully updated.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        // In the EEA or unknown location: remember and use non-personalized ads.

                        if (consentInformation.isRequestLocationInEeaOrUnknown() ) {

                            editor.putBoolean("googleads_consent_np",true);
                            editor.commit();

                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                            // The flag committed above makes Req_Admob add the "npa" extra, so
                            // this load and every later one are non-personalized.
                            Req_Admob(val);


                        } else {
                            // Unknown status outside the EEA: the flag stays unset, so the request
                            // is personalized.
                            Req_Admob(val);
                        }

                    } else {
                        // User's consent status is PERSONALIZED, NON_PERSONALIZED or TEST_DEVICE.

                        Req_Admob(val);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update: handled as an unknown status.
                    onConsentInfoUpdated(ConsentStatus.UNKNOWN);

                }
            });

        }else {
            // The non-personalized flag is stored, so the lookup is skipped and Req_Admob builds a
            // non-personalized request.
            Req_Admob(val);
        }

    }


    /**
     * Depends on adLoader being built in onCreate, and on adRequest being set just before by
     * Req_Admob.
     */
    static void Req_AdmobNative()
    {
        adLoader.loadAd(adRequest);
    }

    /**
     * Overwrites the shared adRequest on each call, which changes the request used by every later
     * load, including the banner fallback.
     */
    static void Req_Admob(int i)
    {
        if(!sharedPreferences.getBoolean("googleads_consent_np",false)) {
            adRequest = new AdRequest.Builder()
                    .build();
            Log.e("AAAAAAAA","ADS********************_P");
        }else{
            Bundle extras = new Bundle();
            // The "npa" value "1" passed through AdMobAdapter extras asks for non-personalized
            // ads.
            extras.putString("npa", "1");
            Log.e("AAAAAAAA","ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }


        // Codes other than 1, 2 or 3 only rebuild the request and load nothing.
        if(i==1)
        {
            Req_AdmobNative();
        }

        else if(i==2){
            loadAdMob();

        }else if(i==3)
        {
            loadAdMob2();
        }
    }


    /**
     * Positions 0–9 map to the ten list-item backgrounds. Any other value, for example 12, falls
     * through the switch and returns the first background.
     */
    public static int getBackground(int i) {
        switch (i) {
            case 0:
                return R.drawable.main_list_item_bg1;
            case 1:
                return R.drawable.main_list_item_bg2;
            case 2:
                return R.drawable.main_list_item_bg3;
            case 3:
                return R.drawable.main_list_item_bg4;
            case 4:
                return R.drawable.main_list_item_bg5;
            case 5:
                return R.drawable.main_list_item_bg6;
            case 6:
                return R.drawable.main_list_item_bg7;
            case 7:
                return R.drawable.main_list_item_bg8;
            case 8:
                return R.drawable.main_list_item_bg9;
            case 9:
                return R.drawable.main_list_item_bg10;

        }
        return R.drawable.main_list_item_bg1;
    }
    /**
     * Uses the same position mapping as getBackground; an out-of-range value returns locked_bg1.
     */
    public static int getLockedDialogBackground(int i) {
        switch (i) {
            case 0:
                return R.drawable.locked_bg1;
            case 1:
                return R.drawable.locked_bg2;
            case 2:
                return R.drawable.locked_bg3;
            case 3:
                return R.drawable.locked_bg4;
            case 4:
                return R.drawable.locked_bg5;
            case 5:
                return R.drawable.locked_bg6;
            case 6:
                return R.drawable.locked_bg7;
            case 7:
                return R.drawable.locked_bg8;
            case 8:
                return R.drawable.locked_bg9;
            case 9:
                return R.drawable.locked_bg10;

        }
        return R.drawable.locked_bg1;
    }
    /**
     * Uses the same position mapping as getBackground; an out-of-range value returns
     * toplayout_bg1.
     */
    public static int getTopBackground(int i) {
        switch (i) {
            case 0:
                return R.drawable.toplayout_bg1;
            case 1:
                return R.drawable.toplayout_bg2;
            case 2:
                return R.drawable.toplayout_bg3;
            case 3:
                return R.drawable.toplayout_bg4;
            case 4:
                return R.drawable.toplayout_bg5;
            case 5:
                return R.drawable.toplayout_bg6;
            case 6:
                return R.drawable.toplayout_bg7;
            case 7:
                return R.drawable.toplayout_bg8;
            case 8:
                return R.drawable.toplayout_bg9;
            case 9:
                return R.drawable.toplayout_bg10;

        }
        return R.drawable.toplayout_bg1;
    }
}
