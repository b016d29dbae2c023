/*
 * Runs the app's intro screen: nine timed steps fade, slide and rotate the logo views into view,
 * and only the last step makes them clickable, opening MainActivity or CreditScreen. onCreate
 * sizes the views by screen-size class, queues every step on one Handler and builds two ads: a
 * native app-install ad requested when the intro ends, and a banner that is loaded only after the
 * native request fails. The back key asks for confirmation before finishing, onResume may show an
 * interstitial held by MainActivity, and onStart and onStop open and close a Flurry session.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class FirstScreen extends Activity {
	/**
	 * Views revealed one by one by the intro steps; they start INVISIBLE in onCreate and get click
	 * listeners only in enableButton.
	 */
	private ImageView imgBrain, imgCircle, imgThunder, imgPlay, imgInfo;
	private TextView lblGameName1, lblGameName2, lblGameName3;
	private final String pref = "MyPref";


    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    public AdView adView;
    /**
     * Built in onCreate but first used in enableButton, so the native ad request waits until the
     * intro has finished.
     */
    private AdLoader adLoader;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_screen);

        // The ads SDK is initialized with the app id from resources before any ad view or loader
        // is built below.
        MobileAds.initialize(this, getResources().getString(R.string.appid));


		// delays between the intro animation steps
		Integer	step1Time = 600,
				step2Time = 850,
				step3Time = 850,
				step4Time = 850,
				step5Time = 250,
				step6Time = 250,
				step7Time = 700,
				step8Time = 700,
				step9Time = 1100;
		// Reset so that the first delivery of the step Runnable sees 1; the switch inside it
		// dispatches on this counter.
		stepCount = 0;
		
		imgBrain = (ImageView) findViewById(R.id.imgBrain);
		imgCircle = (ImageView) findViewById(R.id.imgCircle);
		imgThunder = (ImageView) findViewById(R.id.imgThunder);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		imgInfo = (ImageView) findViewById(R.id.imgInfo);
		lblGameName1 = (TextView) findViewById(R.id.lblGameName1);
		lblGameName2 = (TextView) findViewById(R.id.lblGameName2);
 		
		// A Handler created here binds to the main thread's looper, so all nine steps run on the
		// UI thread in order of their due times; onDestroy clears its queue.
		handler = new Handler(); 
		
		// INVISIBLE, unlike GONE, keeps each view's space in the layout, so positions do not shift
		// as the steps reveal them one at a time.
		imgBrain.setVisibility(View.INVISIBLE);
		imgCircle.setVisibility(View.INVISIBLE);
		imgThunder.setVisibility(View.INVISIBLE);
		imgPlay.setVisibility(View.INVISIBLE);
		lblGameName1.setVisibility(View.INVISIBLE);
		lblGameName2.setVisibility(View.INVISIBLE);
		imgInfo.setVisibility(View.INVISIBLE);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;

		// size the views according to screen size
		if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// Each view is square and scales with screen width.
			imgBrain.getLayoutParams().height = (int) (width * 0.42);
			imgBrain.getLayoutParams().width = (int) (width * 0.42);
			imgInfo.getLayoutParams().height = (int) (width * 0.07);
			imgInfo.getLayoutParams().width = (int) (width * 0.07);
			imgCircle.getLayoutParams().height = (int) (width * 0.25);
			imgCircle.getLayoutParams().width = (int) (width * 0.25);
			imgPlay.getLayoutParams().height = (int) (width * 0.18);
			imgPlay.getLayoutParams().width = (int) (width * 0.18);
			imgThunder.getLayoutParams().height = (int) (width * 0.18);
			imgThunder.getLayoutParams().width = (int) (width * 0.18);
			// setTextSize(float) takes scaled pixels, so these sizes also follow the user's
			// font-scale setting.
			lblGameName1.setTextSize(60);
			lblGameName2.setTextSize(60);
		} else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_LARGE) {
			imgBrain.getLayoutParams().height = (int) (width * 0.46);
			imgBrain.getLayoutParams().width = (int) (width * 0.46);
			imgInfo.getLayoutParams().height = (int) (width * 0.08);
			imgInfo.getLayoutParams().width = (int) (width * 0.08);
			imgCircle.getLayoutParams().height = (int) (width * 0.28);
			imgCircle.getLayoutParams().width = (int) (width * 0.28);
			imgPlay.getLayoutParams().height = (int) (width * 0.21);
			imgPlay.getLayoutParams().width = (int) (width * 0.21);
			imgThunder.getLayoutParams().height = (int) (width * 0.21);
			imgThunder.getLayoutParams().width = (int) (width * 0.21);
			lblGameName1.setTextSize(50);
			lblGameName2.setTextSize(50);
		} else {
			// On a 720 px normal-size screen, imgBrain is 396 px and imgPlay is 230 px.
			imgBrain.getLayoutParams().height = (int) (width * 0.55);
			imgBrain.getLayoutParams().width = (int) (width * 0.55);
			imgInfo.getLayoutParams().height = (int) (width * 0.09);
			imgInfo.getLayoutParams().width = (int) (width * 0.09);
			imgCircle.getLayoutParams().height = (int) (width * 0.34);
			imgCircle.getLayoutParams().width = (int) (width * 0.34);
			imgPlay.getLayoutParams().height =(int) (width * 0.32);
			imgPlay.getLayoutParams().width = (int) (width * 0.32);
			imgThunder.getLayoutParams().height = (int) (width * 0.32);
			imgThunder.getLayoutParams().width = (int) (width * 0.32);
			lblGameName1.setTextSize(32);
			lblGameName2.setTextSize(32);
		}
		/** run the next animation step at each scheduled delay **/
		
		Runnable step = new Runnable() 
		{ 
		  @Override
		public void run() { 
			
			// The same Runnable is posted nine times and each delivery advances the counter by
			// one, so the n-th delivery runs step n whatever post it came from.
			stepCount = stepCount+1;
			
			switch(stepCount)
			{
			case 1 :showBrain();
							break;
			case 2 :showCircle();
							break;
			case 3 :showThunder();
							break;
			case 4 :showGameName1();
							break;
			case 5 :showGameName2();
							break;
			case 6 :showGameName3();
							break;
			case 7 :showPlay1();
							break;
			case 8 :showPlay2();
							break;
			// Step 9 ends the intro: listeners are attached, the native ad is requested, and both
			// the counter and the accumulated delay return to 0.
			case 9 :enableButton();
								   stepCount = 0;
								   delay = 0;
								   break;
			}
			
		  } 
		};
		// The delay field keeps growing, so each post gets an offset measured from now: the steps
		// fire at 600, 1450, 2300, 3150, 3400, 3650, 4350, 5050 and 6150 ms. All nine posts are
		// made here at once rather than each step scheduling the next.
		delay += step1Time;
		 handler.postDelayed(step, delay);
		 delay += step2Time;
		 handler.postDelayed(step, delay);
		 delay += step3Time;
		 handler.postDelayed(step, delay);
		 delay += step4Time;
		 handler.postDelayed(step, delay);
		 delay += step5Time;
		 handler.postDelayed(step, delay);
		 delay += step6Time;
		 handler.postDelayed(step, delay);
		 delay += step7Time;
		 handler.postDelayed(step, delay);
		 delay += step8Time;
		 handler.postDelayed(step, delay);
		 delay += step9Time;
		 handler.postDelayed(step, delay);


		// ADMOB ADVERTISE

		adView = new AdView(this);
		// SMART_BANNER spans the screen width. The banner view is always created, but it is added
		// to adsLayout only if a network is connected at this moment; a later connection does not
		// add it.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
		// add admob banner only when online
		if (isNetworkAvailable()) {
			layout.addView(adView);
		}
		layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		// This one request object is captured by the native loader's failure callback below and
		// used there to load the banner.
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		final AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				Log.e("NATIVE","onAppInstallAdLoaded ");
				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
						.inflate(R.layout.ad_app_install, null);
				// Each loaded native ad gets a freshly inflated ad_app_install view, which is
				// filled in and then replaces whatever the placeholder held before.
				populateAppInstallAdView(ad, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
				Log.e("%$%$:",""+frameLayout.getLayoutParams().height);
			}
		});
		// The builder now carries both the app-install listener and this failure listener; build()
		// yields the loader that enableButton later uses.
		adLoader = builder.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						// native ad failed: load the banner instead

						Log.e("&&&&&&nat  "+errorCode,"failed");
						Log.e("adshieght",""+findViewById(R.id.adds).getHeight());
						adView.loadAd(adRequest);


					}
				}).build();


        // hide the banner area when the banner fails, show it once loaded
        adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("&&&&Ban","Failed");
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
				// Code to be executed when an ad finishes loading.
				layout.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}


		});


		
		/** custom font applied to the whole layout **/
		FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),getResources().getString(R.string.font_style));
		// Applied while the intro views are still hidden, so each view already has the custom font
		// when a later step reveals it.
		fontChanger.replaceFonts((ViewGroup)this.findViewById(android.R.id.content));
	}

	private void showBrain()
	{
		Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        // The view is made visible in the same step its animation is attached, so it first appears
        // already in the animation's starting state.
        imgBrain.setVisibility(View.VISIBLE);
		imgBrain.setAnimation(animFadein);
	}
	
	private void showCircle()
	{
		Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        imgCircle.setVisibility(View.VISIBLE);
		imgCircle.setAnimation(animFadein);
	}
	
	private void showThunder()
	{
		Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        imgThunder.setVisibility(View.VISIBLE);
		imgThunder.setAnimation(animFadein);
	}
	
	private void showGameName1()
	{
		Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_left);
        // The game-name labels slide in from the left, while the images fade in.
        lblGameName1.setVisibility(View.VISIBLE);
		lblGameName1.setAnimation(animFadein);
	}
	
	private void showGameName2()
	{
		Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_left);
        lblGameName2.setVisibility(View.VISIBLE);
		lblGameName2.setAnimation(animFadein);
	}
	
	private void showGameName3()
	{
	}
	
	private void showPlay1()
	{
		 // Step 7 only animates imgThunder, which step 3 already made visible; the swap to imgPlay
		 // happens at step 8 in showPlay2.
		 Animation animFadein = AnimationUtils.loadAnimation(this,
                 R.anim.rotation_firsthalf);
		imgThunder.startAnimation(animFadein);
	}
	
	private void showPlay2()
	{
		// Step 8 hides imgThunder and starts the second rotation half on imgPlay, and imgInfo
		// fades in during the same step.
		imgPlay.setVisibility(View.VISIBLE);
		imgThunder.setVisibility(View.INVISIBLE);
		Animation animFadein = AnimationUtils.loadAnimation(this,
                R.anim.rotation_secondhalf);
		imgPlay.startAnimation(animFadein);
		Animation animFadein1 = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        imgInfo.setVisibility(View.VISIBLE);
		imgInfo.setAnimation(animFadein1);
	}
	
	private void enableButton()
	{
		// Taps do nothing until this point, step 9, because no listener exists before it. Every
		// target except imgInfo opens MainActivity, and imgInfo opens CreditScreen. This activity
		// is never finished here, so it stays below the one it starts. The native ad request also
		// goes out at the end of this method.
		imgCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						MainActivity.class);
                startActivity(myIntent);
			}
		});

		imgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						MainActivity.class);
                startActivity(myIntent);
			}
		});

		imgInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						CreditScreen.class);
                startActivity(myIntent);
			}
		});

		lblGameName1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						MainActivity.class);
                startActivity(myIntent);
			}
		});

		lblGameName2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						MainActivity.class);
                startActivity(myIntent);
			}
		});

        // load ADMOB
        adLoader.loadAd(new AdRequest.Builder().build());

	}
	
	/** exit confirmation dialog on app exit **/
	private void showExitDialog() {

		final Dialog exitDialog = new Dialog(this);
		
		// A window feature must be requested before content is set, so this call has to stay ahead
		// of setContentView.
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background means only the custom_alert_dialog layout is drawn,
		// not the default dialog frame.
		exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		exitDialog.setContentView(R.layout.custom_alert_dialog);
		((TextView)exitDialog.findViewById(R.id.txtAlert)).setText(R.string.exit_game_txt);

		exitDialog.findViewById(R.id.btnYes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exitDialog.cancel();
						// The dialog is cancelled before finish() so it is not left showing while
						// the activity closes.
						finish();
					}
				});
		exitDialog.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exitDialog.cancel();
					}
				});
		
		FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),getResources().getString(R.string.font_style));
		fontChanger.replaceFonts((ViewGroup)exitDialog.findViewById(android.R.id.content));
		
		// With both flags off, neither the back key nor a tap outside closes the dialog; only
		// btnYes or btnCancel does.
		exitDialog.setCancelable(false);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.show();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back never finishes this screen directly; it always opens the confirmation dialog, and
		// only its Yes button calls finish().
		showExitDialog();
	}
	
	/**
	 * State shared between onCreate and the step Runnable. These are boxed Integers, so the += in
	 * onCreate unboxes, adds and reboxes the value each time.
	 */
	private Integer stepCount = 0,
					delay = 0;
	private Handler handler;
	

    /**
     * getActiveNetworkInfo gives null when there is no default network, so this is true only for
     * an active network that reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Each asset view is first registered on the NativeAppInstallAdView and then filled from the
     * ad; setNativeAd comes last, after all assets are in place.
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

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // A missing price or star rating is hidden with INVISIBLE, which keeps its space, so the
        // ad layout looks the same either way. The rating arrives as a Double and is converted to
        // float for the RatingBar.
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


        // Register the native ad with its view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause the AdView
        if (adView != null) {
            // The banner follows this activity's lifecycle: it is paused here, resumed in
            // onResume and destroyed in onDestroy.
            adView.pause();
        }

        Log.e("$$$$", "onPAUSE");

    }

    @Override
    public void onDestroy() {
        // Clearing the queue in the lines below keeps a pending step 9 from attaching listeners
        // and requesting a native ad after this screen is gone.
        super.onDestroy();
        // Intro steps still waiting are dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        // Destroy the AdView
        if (adView != null) {
            adView.destroy();
        }

        Log.e("$$$$", "onDESTROY");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView
        if (adView != null) {
            adView.resume();
        }


        // This is a static flag on MainActivity. When it is set, the interstitial is shown only if
        // MainActivity.interstitial2 exists. The flag is then cleared either way, so one setting
        // triggers at most one check.
        if (MainActivity.exitbool)
        {

            if (MainActivity.interstitial2!=null)
                MainActivity.displayInterstitial2();

            MainActivity.exitbool=false;
        }
        Log.e("$$$$", "onRESUME");
    }



    @Override
    protected void onStart() {
        super.onStart();

        // Flurry is built with the ID from resources on every onStart, and the session opened here
        // is closed in onStop, so a session covers the time between those two callbacks.
        new FlurryAgent.Builder().build(this,getResources().getString(R.string.flurryID));

        FlurryAgent.onStartSession(this);
    }
    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }


}
