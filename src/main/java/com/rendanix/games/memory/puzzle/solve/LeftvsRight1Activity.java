/*
 * Runs a timed colour-memory game on an Android grid. In the question phase, coloured cells each
 * show a colour name, and exactly one cell's name matches its own colour. In the options phase the
 * grid goes blank and the player must tap where that cell was. hideOptions builds each question
 * grid and GridAdapter picks the answer position, while one CountDownTimer drives both phases from
 * a shared remaining-time field, calling showOptions after the question time and progress_end when
 * the options time runs out. Correct taps score and start a new question, while a wrong tap or
 * timeout reaches gameOver, which saves per-category high scores, grades the result and offers
 * replay. Banner and native ads, ad consent and Flurry sessions run alongside the game.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;

public class LeftvsRight1Activity extends Activity {

	TextView questxt;
	GridAdapter gridAdapter;
	boolean timerRunning;
	GridView gridView;
	ArrayList<TextView> txtarray;
	public ArrayList<Integer> rightans_pos;
	Random random;
	int max;
	int gridelements;
	int no_of_correctans;
	ArrayList<Integer> clickedpos,ranarray;
	LinkedHashMap<Integer, String> colorAndcolorname;
	/**
	 * Hardest palette of colour resource ids. Index i here pairs with index i of colorname_hard,
	 * and hideOptions relies on that pairing to map each chosen colour to its display name.
	 */
	Integer[] colors_hard = { R.color.greyy,
			R.color.magenta, R.color.pinkk, R.color.redd, R.color.brownn,
			R.color.orange, R.color.yelloww, R.color.greennn,
			R.color.cyann, R.color.bluee, R.color.violet, R.color.peach,
			R.color.charcoal, R.color.eggplant,R.color.rose,R.color.ruby,R.color.chocolate,R.color.copper,
			R.color.gold,R.color.olive,R.color.lime,R.color.mint,R.color.teall,R.color.indigo,R.color.lavender,
			R.color.beige,R.color.taupe,R.color.ebony, R.color.burgundy,R.color.auburn, R.color.wheat, R.color.marigold,R.color.crimson
	};
	/**
	 * Maps each colour resource id to the label text colour, "black" or "white", drawn on it;
	 * getView looks a cell's colour up here, so every colour in the three palettes needs an entry.
	 */
	LinkedHashMap<Integer, String> colorandfontcolor = new LinkedHashMap<Integer, String>();
	/**
	 * Names parallel to colors_hard, one per colour in the same order; the hard decoy-label loop
	 * in getView also draws from this list.
	 */
	String[] colorname_hard = { "Grey","Magenta", "Pink", "Red",
			 "Brown","Orange", "Yellow", "Green","Cyan", "Blue",
			"Violet", "Peach", "Charcoal",  "Eggplant","Rose", "Ruby","Chocolate","Copper",
			"Gold","Olive","Lime","Mint","Teal","Indigo","Lavender","Beige","Taupe","Ebony","Burgundy","Auburn","Wheat","Marigold","Crimson"
	};
	/**
	 * Medium palette: the first 25 colours of the hard palette, paired by index with
	 * colorname_medium.
	 */
	Integer[] colors_medium = { R.color.greyy,
			R.color.magenta, R.color.pinkk, R.color.redd, R.color.brownn,
			R.color.orange, R.color.yelloww, R.color.greennn,
			R.color.cyann, R.color.bluee, R.color.violet, R.color.peach,
			R.color.charcoal, R.color.eggplant,R.color.rose,R.color.ruby,R.color.chocolate,R.color.copper,
			R.color.gold,R.color.olive,R.color.lime,R.color.mint,R.color.teall,R.color.indigo,R.color.lavender
	};
	String[] colorname_medium = { "Grey","Magenta", "Pink", "Red",
			 "Brown","Orange", "Yellow", "Green","Cyan", "Blue",
			"Violet", "Peach", "Charcoal",  "Eggplant","Rose", "Ruby","Chocolate","Copper",
			"Gold","Olive","Lime","Mint","Teal","Indigo","Lavender"};
	
	/**
	 * Easy palette of 11 colours, paired by index with colorname_easy. The largest easy grid uses
	 * 9 of them, so at least two names stay free for decoy labels.
	 */
	Integer[] colors_easy = { R.color.greyy,
			R.color.magenta, R.color.pinkk, R.color.redd, R.color.brownn,
			R.color.orange, R.color.yelloww, R.color.greennn,
			R.color.cyann, R.color.bluee, R.color.violet
	};
	String[] colorname_easy={"Grey","Magenta", "Pink", "Red",
			 "Brown","Orange", "Yellow", "Green","Cyan", "Blue",
			"Violet" };
	/**
	 * Candidate counts of coloured cells per question, one picked at random per round; each stays
	 * below its palette size (easy 9 < 11, medium 12 < 25, hard 18 < 33), which the
	 * distinct-colour loop in hideOptions needs to finish.
	 */
	private int easy_listSize[] = new int[] { 6, 7, 8, 9 };
	private int medium_listSize[] = new int[] { 8, 9, 10, 11, 12 };
	private int hard_listSize[] = new int[] {10, 11, 12, 13, 14, 15, 16, 17, 18 };
	int medium_correctans[] = new int[] { 1, 2 };
	int hard_correctans[] = new int[] { 2, 3 };
	int count = 0;
	Boolean secondgridshown = false;
	int sizeIndex;
	/**
	 * Total remaining game time in milliseconds. onTick overwrites it on every tick, so a stopped
	 * timer restarts from where it left off; when it reaches zero onFinish ends the game.
	 */
	private long timeLeftInMillisceonds = 60001000;
	/**
	 * Remaining time recorded when the current phase began; each phase ends once the remaining
	 * time drops more than that phase's duration below this mark.
	 */
	private long timeCounter = timeLeftInMillisceonds;
	/**
	 * Default phase lengths, replaced in init for the levels "easy", "medium" and "hard"; the
	 * progress bar counts them in 500 ms steps.
	 */
	private int timeForQuestionDisplay = 2000;
	private int timeForOptionsDisplay = 3000;
	private int score = 0;
	private final String pref = "MyPref";
	private String level = "";
	private MediaPlayer level_unlocked_music, gameover_music;
	private ProgressBar progressBar;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private CountDownTimer countDownTimer;
	private int width, height;
	private Bundle bundle;
	public TextView txtScore;
	private boolean IsDialogOpen = false;
	/**
	 * flag is set once gameOver starts so the delayed time-up call does not open a second
	 * game-over dialog. timeUp switches the dialog title and answer reveal. doubleDialog makes
	 * onBackPressed ignore Back.
	 */
	private boolean flag = false, timeUp = false, doubleDialog = false;
	AdLoader adLoader;
	int ans_bg;
	String ans_txt;
	AdRequest adRequest;
	private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
	ConsentInformation consentInformation;
	public AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";
	/**
	 * Builds the screen, then init, setQuestion and startTimer in that order: init reads the level
	 * and finds the progress bar, which hideOptions and setQuestion use, and setQuestion sets the
	 * phase mark the timer measures from.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leftvs_right1);
		questxt = (TextView) findViewById(R.id.questxt);
		gridView = (GridView) findViewById(R.id.grid);
		
		MobileAds.initialize(this, getResources().getString(R.string.appid));
		DisplayMetrics displaymetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		Log.e("Screen height: ", "" + height);
		Log.e("Screen Width: ", "" + width);

		// Label text colour for each palette colour, chosen for contrast; a colour missing here
		// would leave getView with a null font name.
		colorandfontcolor.put(R.color.greyy, "white");
		colorandfontcolor.put(R.color.magenta, "white");
		colorandfontcolor.put(R.color.pinkk, "black");
		colorandfontcolor.put(R.color.redd, "white");
		colorandfontcolor.put(R.color.brownn, "white");
		colorandfontcolor.put(R.color.orange, "black");
		colorandfontcolor.put(R.color.yelloww, "black");
		colorandfontcolor.put(R.color.greennn, "white");
		colorandfontcolor.put(R.color.cyann, "black");
		colorandfontcolor.put(R.color.bluee, "white");
		colorandfontcolor.put(R.color.violet, "white");
		colorandfontcolor.put(R.color.peach, "black");
		colorandfontcolor.put(R.color.charcoal, "white");
		colorandfontcolor.put(R.color.eggplant, "white");
		colorandfontcolor.put(R.color.rose, "white");
		colorandfontcolor.put(R.color.ruby, "white");
		colorandfontcolor.put(R.color.chocolate, "white");
		colorandfontcolor.put(R.color.copper, "white");
		colorandfontcolor.put(R.color.gold, "black");
		colorandfontcolor.put(R.color.olive, "white");
		colorandfontcolor.put(R.color.lime, "black");
		colorandfontcolor.put(R.color.mint, "black");
		colorandfontcolor.put(R.color.teall, "white");
		colorandfontcolor.put(R.color.indigo, "white");
		colorandfontcolor.put(R.color.lavender, "black");
		colorandfontcolor.put(R.color.beige, "black");
		colorandfontcolor.put(R.color.taupe, "white");
		colorandfontcolor.put(R.color.ebony, "white");
		colorandfontcolor.put(R.color.burgundy, "white");
		colorandfontcolor.put(R.color.auburn, "white");
		colorandfontcolor.put(R.color.wheat, "black");
		colorandfontcolor.put(R.color.marigold, "black");
		colorandfontcolor.put(R.color.crimson, "white");
		
		findViewById(R.id.topLayout).setBackgroundResource(
				MainActivity
						.getTopBackground(MainActivity.selected_category));
		flag = false;
		IsDialogOpen = false;
		// init must run before setQuestion because hideOptions branches on level and setQuestion
		// sets the progress bar's maximum.
		init();

		setQuestion();
		startTimer();

		FontChangeCrawler crawler = new FontChangeCrawler(getAssets(),
				getResources().getString(R.string.font_style));
		crawler.replaceFonts((ViewGroup) findViewById(android.R.id.content));
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
		// The banner is attached only if a network is connected at creation; otherwise it is never
		// added to the layout.
		if (isNetworkAvailable()) {
			layout.addView(adView);
		}

		layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		AdLoader.Builder builder = new AdLoader.Builder(this,
				ADMOB_AD_UNIT_ID);
		// When a native app-install ad arrives it is inflated, filled by populateAppInstallAdView
		// and swapped into the placeholder, replacing any earlier ad view.
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				Log.e("NATIVE", "onAppInstallAdLoaded ");

				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
				@SuppressWarnings("deprecation")
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
						.inflate(R.layout.ad_app_install, null);
				populateAppInstallAdView(appInstallAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
				Log.e("%$%$:",
						"" + frameLayout.getLayoutParams().height);
			}
		});
		adLoader = builder.withAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("&&&&&&nat  " + errorCode, "failed");
				// Inside this listener adView is the banner field, not the native ad view
				// from the other callback. A failed native ad therefore falls back to loading the
				// banner with the same request.
				adView.loadAd(adRequest);
			}

		}).build();
		// Called after adLoader is built and after init has created sharedPreferences, because the
		// consent flow reads the stored flag and, with 1, ends by loading the native ad through
		// adLoader.
		EUCONSENT_DEMO1(1);
		// The banner's container is hidden when its load fails and shown again when an ad loads.
		adView.setAdListener(new AdListener() {@Override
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

		// Taps are only accepted in the options phase, because showOptions enables the grid and
		// hideOptions disables it.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				// Disabled on every tap, so after a correct tap no further taps count until
				// showOptions enables the next options phase.
				gridView.setEnabled(false);

				if (rightans_pos.contains(pos)) {
					
					// Tapping an already found answer again does nothing, so count only rises once
					// per answer position.
					if (!clickedpos.contains(pos)) {
						clickedpos.add(pos);
						count++;
						shownaswer();
						// no_of_correctans is 1 on every level, so the first correct tap completes
						// the question.
						if (count == no_of_correctans) {
							score++;
							txtScore.setText(score + "");
							stopTimer();
							// After a 500 ms pause the timer resumes from the frozen remaining
							// time, and setQuestion restarts the phase clock at that value. With
							// the quit dialog open the timer stays stopped; Cancel restarts it.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {

									if (!IsDialogOpen) {
										startTimer();
									}
									setQuestion();
								}
							}, 500);
						}

					}

				} else {
					// A wrong tap freezes the clock, marks the cell red, reveals the answer, then
					// ends the game half a second later. Back is ignored until then.
					stopTimer();
					// The freeze comes from doubleDialog, which also stops the quit dialog from
					// opening over the coming game-over dialog.
					doubleDialog = true;
					// Recording the tapped position makes getView paint that blank cell red when
					// shownaswer redraws the grid.
					clickedpos.add(pos);
					ranarray.clear();
					shownaswer();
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
	 * Reveals the answer by rebuilding the grid with ans_bg at each answer position and blanks
	 * elsewhere; getView then labels that cell with its colour name and paints any recorded wrong
	 * tap red. Every caller runs in the options phase, where secondgridshown is true, so the new
	 * adapter keeps rightans_pos instead of picking new answers.
	 */
	public void shownaswer() {
		ranarray.clear();
		for(int i=0;i<gridelements;i++){
			if(rightans_pos.contains(i)){
				ranarray.add(ans_bg);
			}else{
				ranarray.add(0);
			}
		}
		Log.e("newran", "array" + ranarray);
		
		gridAdapter = new GridAdapter(this, ranarray,colorAndcolorname);
		gridView.setAdapter(gridAdapter);
	}
	
	/**
	 * Starts a new question: hideOptions draws a fresh grid, then the current remaining time
	 * becomes the phase mark. For easy, 4000 / 500 gives an 8-step progress bar.
	 */
	public void setQuestion() {
		hideOptions();
		timeCounter = timeLeftInMillisceonds;
		progressBar.setMax(timeForQuestionDisplay / 500);
	}

	/**
	 * Pauses the game clock while the window lacks focus and resumes it on return. IsDialogOpen
	 * stops the resume while the quit or game-over dialog is showing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			if (timerRunning) {
				stopTimer();
			}
		} else if (!timerRunning && !IsDialogOpen) {
			startTimer();
		}
	}
	/**
	 * Requires a "level" extra in the launching intent; a missing bundle or level would fail here.
	 * Sets the phase lengths, prefs, the progress bar height (2% of screen height, e.g. 38 px on a
	 * 1920 px screen) and the large-screen text sizes.
	 */
	private void init() {
		bundle = getIntent().getExtras();
		level = bundle.getString("level");
		if (level.equals("easy")) {
			timeForQuestionDisplay = 4000;
			timeForOptionsDisplay = 3000;
		} else if (level.equals("medium")) {
			timeForQuestionDisplay = 4500;
			timeForOptionsDisplay = 3000;
		} else if (level.equals("hard")) {
			timeForQuestionDisplay = 5000;
			timeForOptionsDisplay = 3000;
		}
		sharedPreferences = getSharedPreferences(pref, MODE_PRIVATE);
		editor = sharedPreferences.edit();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar
				.getLayoutParams().height = (int) (height * 0.02);
		txtScore = (TextView) findViewById(R.id.txtScore);
		// Extra-large and large screens get bigger texts, a bigger back icon and a taller bottom
		// ad area (160 dp and 115 dp). Other screens only change the question text size.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			questxt.setTextSize(35);
			((TextView) findViewById(R.id.txtTimer)).setTextSize(39);
			((TextView) findViewById(R.id.lblLives)).setTextSize(26);
			((TextView) findViewById(R.id.txtLives)).setTextSize(36);
			((TextView) findViewById(R.id.lblScore)).setTextSize(26);
			((TextView) findViewById(R.id.txtScore)).setTextSize(36);
			((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
							getResources().getDisplayMetrics());
			((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
							getResources().getDisplayMetrics());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 60);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 160, getResources()
									.getDisplayMetrics()));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			findViewById(R.id.adds).setLayoutParams(params);

		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			questxt.setTextSize(28);
			((TextView) findViewById(R.id.txtTimer)).setTextSize(31);
			((TextView) findViewById(R.id.lblLives)).setTextSize(21);
			((TextView) findViewById(R.id.txtLives)).setTextSize(30);
			((TextView) findViewById(R.id.lblScore)).setTextSize(21);
			((TextView) findViewById(R.id.txtScore)).setTextSize(30);
			((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
							getResources().getDisplayMetrics());
			((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
							getResources().getDisplayMetrics());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 45);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 115, getResources()
									.getDisplayMetrics()));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			findViewById(R.id.adds).setLayoutParams(params);
		} else {
			questxt.setTextSize(22);
		}
		// The on-screen back icon goes through onBackPressed, so it shows the same quit dialog and
		// obeys the same doubleDialog guard.
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * True while the question grid is showing, meaning the options still have to appear.
	 * hideOptions sets it and showOptions clears it, and onTick uses it to pick which phase to
	 * measure.
	 */
	private boolean canShowOptions;
	public void startTimer() {
		// The CountDownTimer starts from whatever is left in timeLeftInMillisceonds, which onTick
		// keeps updating. So stopping and restarting resumes the same overall clock instead of
		// resetting it. A timer still tracked is cancelled first, so only one timer ever ticks.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
			// Alternates between the question phase (memorize) and the options phase (answer)
			@Override
			public void onTick(long millisecondsLeft) {
				timeLeftInMillisceonds = millisecondsLeft;
				if (canShowOptions) {
					progressBar.setMax(timeForQuestionDisplay / 500);
					// Switches to options once the question time has passed since the mark. Easy
					// example: from a mark of 60001000, the switch comes on the first tick below
					// 59997000, and the mark then moves to that tick.
					if (timeLeftInMillisceonds < (timeCounter - timeForQuestionDisplay)) {
						timeCounter = timeLeftInMillisceonds;
						showOptions();
						progressBar.setProgress(timeForQuestionDisplay / 500);
					} else {
						// Elapsed steps in this phase: 2000 ms elapsed gives 2000 / 500 = 4 of 8.
						progressBar
								.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
					}
				} else {
					progressBar.setMax(timeForOptionsDisplay / 500);
					// Options time expired: the bar shows the elapsed steps and the round ends as
					// timed out.
					if (timeLeftInMillisceonds < (timeCounter - timeForOptionsDisplay)) {
						progressBar
								.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
						progress_end();
					} else {
						// With 3000 ms the bar has 6 steps. Once it reaches 5 the bar stops moving
						// and Back is blocked until the phase ends, so the quit dialog cannot open
						// just as time runs out.
						if (progressBar.getProgress() == (timeForOptionsDisplay / 500) - 1) {
							doubleDialog = true;
						} else {
							doubleDialog = false;
							progressBar
									.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
						}
					}

				}
			}

			@Override
			public void onFinish() {
				gameOver();
			}
		};
		countDownTimer.start();
		timerRunning = true;
	}
	
	/**
	 * Timed-out round: taps and the clock stop, the hidden answer cell turns green, and gameOver
	 * follows one second later unless it has already run.
	 */
	private void progress_end() {
		gridView.setEnabled(false);
		stopTimer();
		timeUp = true;
		// Takes the grid child at the answer position as its cell, which relies on the grid being
		// unscrolled so that child index matches adapter position.
		gridView.getChildAt(rightans_pos.get(0)).findViewById(R.id.tvSingleItem).setBackgroundColor(getResources().getColor(R.color.green));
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
	 * Ends the game: it stops the timer, compares the score with the stored high score and the
	 * unlock thresholds for the selected category, saves a new best, then shows a non-cancelable
	 * dialog. The dialog shows an emoji and music graded by score, an optional level-unlocked
	 * banner, and Home, Back and Play Again actions.
	 */
	private void gameOver() {
		doubleDialog = false;
		flag = true;
		stopTimer();
		// Unlock thresholds per category from integer array resources, indexed by
		// MainActivity.selected_category; easy thresholds unlock medium and medium thresholds
		// unlock hard.
		TypedArray typedArray = getResources()
				.obtainTypedArray(R.array.easylocks);
		int len = typedArray.length();
		Integer[] easyLocks = new Integer[len];
		for (int i = 0; i < len; i++)
			easyLocks[i] = typedArray.getInteger(i, 0);
		typedArray.recycle();
		for (int i = 0; i < easyLocks.length; i++) {
			Log.v("%%%%", "EasyLock id " + i + " is " + easyLocks[i]);
		}
		typedArray = getResources().obtainTypedArray(R.array.mediumlocks);
		len = typedArray.length();
		Integer[] mediumLocks = new Integer[len];
		for (int i = 0; i < len; i++)
			mediumLocks[i] = typedArray.getInteger(i, 0);
		typedArray.recycle();
		for (int i = 0; i < mediumLocks.length; i++) {
			Log.v("%%%%", "MediumLock id " + i + " is " + mediumLocks[i]);
		}

		// High-score key is the "Category" extra plus E, M or H; any level other than easy or
		// medium uses H. Category X on medium reads key "XM".
		int oldHighScore = sharedPreferences.getInt((level.equals("easy") ? bundle
				.getString("Category") + "E"
				: (level.equals("medium") ? bundle.getString("Category") + "M"
						: bundle.getString("Category") + "H")), 0);

		// Computed from the old best before saving, so the unlock banner appears only the first
		// time a score reaches the threshold. Hard never unlocks anything.
		boolean newUnlock = ((level.equals("easy")
				&& oldHighScore < easyLocks[MainActivity.selected_category] ? true
				: (level.equals("medium")
						&& oldHighScore < mediumLocks[MainActivity.selected_category] ? true
						: false)));

		// Writes the score only when it beats the stored value; the high-score line below then
		// reads the updated value.
		if (sharedPreferences.getInt(
				(level.equals("easy") ? bundle.getString("Category") + "E"
						: (level.equals("medium") ? bundle.getString("Category")
								+ "M" : bundle.getString("Category") + "H")), 0) < score) {
			editor.putInt(
					(level.equals("easy") ? bundle.getString("Category") + "E"
							: (level.equals("medium") ? bundle
									.getString("Category") + "M" : bundle
									.getString("Category") + "H")), score);
			editor.commit();
		}
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		String lang = Locale.getDefault().getLanguage().toString();
		Log.e("Lang", lang);
		// Any default language code containing "en" gets the first layout; all others get the
		// alternative layout.
		if (lang.contains("en")) {
			dialog.setContentView(R.layout.custom_dialog_gameover);
		} else {
			dialog.setContentView(R.layout.custom_dialog_gameover22);
		}
		TextView text = (TextView) dialog.findViewById(R.id.txtScore);
		text.setText("Your score: " + score);
		text = (TextView) dialog.findViewById(R.id.txtHighScore);
		text.setText("Your High score: "
				+ sharedPreferences.getInt(
						(level.equals("easy") ? bundle.getString("Category")
								+ "E" : (level.equals("medium") ? bundle
								.getString("Category") + "M" : bundle
								.getString("Category") + "H")), 0));

		Log.e("txtScore text",
				((TextView) dialog.findViewById(R.id.txtScore)).getText()
						.toString());

		dialog.findViewById(R.id.btnHome).setBackgroundResource(
				MainActivity
						.getBackground(MainActivity.selected_category));
		dialog.findViewById(R.id.btnBack).setBackgroundResource(
				MainActivity
						.getBackground(MainActivity.selected_category));
		dialog.findViewById(R.id.btnPlayAgain)
				.setBackgroundResource(
						MainActivity
								.getBackground(MainActivity.selected_category));

		FontChangeCrawler crawler = new FontChangeCrawler(getAssets(),
				getResources().getString(R.string.font_style));
		crawler.replaceFonts((ViewGroup) dialog
				.findViewById(android.R.id.content));

		// Time-up endings retitle the dialog and repaint the grid to show the answer; wrong-tap
		// endings already revealed it before the delay.
		if (timeUp) {
			((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
			shownaswer();
		}

		// Four tiers from percentages of the unlock threshold, using integer division. With a
		// threshold of 20 and a poor value of 30, 20 * 30 / 100 = 6, so scores below 6 are poor.
		Integer[] emojis = null;
		if (level.equals("easy")) {
			if (score < (easyLocks[MainActivity.selected_category]
					* getResources().getInteger(R.integer.poor) / 100)) {
				typedArray = getResources().obtainTypedArray(R.array.poor_emoji);
				len = typedArray.length();
				emojis = new Integer[len];
				for (int i = 0; i < len; i++)
					emojis[i] = typedArray.getResourceId(i, 0);
				typedArray.recycle();
				((ImageView) dialog.findViewById(R.id.imgEmoji))
						.setImageResource(emojis[new Random()
								.nextInt(emojis.length)]);
				gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
				gameover_music.setVolume(100, 100);
			} else if (score < (easyLocks[MainActivity.selected_category]
					* getResources().getInteger(R.integer.good) / 100)) {
				typedArray = getResources().obtainTypedArray(R.array.good_emoji);
				len = typedArray.length();
				emojis = new Integer[len];
				for (int i = 0; i < len; i++)
					emojis[i] = typedArray.getResourceId(i, 0);
				typedArray.recycle();
				((ImageView) dialog.findViewById(R.id.imgEmoji))
						.setImageResource(emojis[new Random()
								.nextInt(emojis.length)]);
				gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
				gameover_music.setVolume(100, 100);
			} else if (score < (easyLocks[MainActivity.selected_category]
					* getResources().getInteger(R.integer.better) / 100)) {
				typedArray = getResources().obtainTypedArray(R.array.better_emoji);
				len = typedArray.length();
				emojis = new Integer[len];
				for (int i = 0; i < len; i++)
					emojis[i] = typedArray.getResourceId(i, 0);
				typedArray.recycle();
				((ImageView) dialog.findViewById(R.id.imgEmoji))
						.setImageResource(emojis[new Random()
								.nextInt(emojis.length)]);
				gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
				gameover_music.setVolume(100, 100);
			} else {
				typedArray = getResources().obtainTypedArray(R.array.best_emoji);
				len = typedArray.length();
				emojis = new Integer[len];
				for (int i = 0; i < len; i++)
					emojis[i] = typedArray.getResourceId(i, 0);
				typedArray.recycle();
				((ImageView) dialog.findViewById(R.id.imgEmoji))
						.setImageResource(emojis[new Random()
								.nextInt(emojis.length)]);
				gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
				gameover_music.setVolume(100, 100);
			}
		} else {
			if (score < (mediumLocks[MainActivity.selected_category]
					* getResources().getInteger(R.integer.poor) / 100)) {
				typedArray = getResources().obtainTypedArray(R.array.poor_emoji);
				len = typedArray.length();
				emojis = new Integer[len];
				for (int i = 0; i < len; i++)
					emojis[i] = typedArray.getResourceId(i, 0);
				typedArray.recycle();
				((ImageView) dialog.findViewById(R.id.imgEmoji))
						.setImageResource(emojis[new Random()
								.nextInt(emojis.length)]);
				gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
				gameover_music.setVolume(100, 100);
			} else if (score < (mediumLocks[MainActivity.selected_category]
					* getResources().getInteger(R.integer.good) / 100)) {
				typedArray = getResources().obtainTypedArray(R.array.good_emoji);
				len = typedArray.length();
				emojis = new Integer[len];
				for (int i = 0; i < len; i++)
					emojis[i] = typedArray.getResourceId(i, 0);
				typedArray.recycle();
				((ImageView) dialog.findViewById(R.id.imgEmoji))
						.setImageResource(emojis[new Random()
								.nextInt(emojis.length)]);
				gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
				gameover_music.setVolume(100, 100);
			} else if (score < (mediumLocks[MainActivity.selected_category]
					* getResources().getInteger(R.integer.better) / 100)) {
				typedArray = getResources().obtainTypedArray(R.array.better_emoji);
				len = typedArray.length();
				emojis = new Integer[len];
				for (int i = 0; i < len; i++)
					emojis[i] = typedArray.getResourceId(i, 0);
				typedArray.recycle();
				((ImageView) dialog.findViewById(R.id.imgEmoji))
						.setImageResource(emojis[new Random()
								.nextInt(emojis.length)]);
				gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
				gameover_music.setVolume(100, 100);
			} else {
				typedArray = getResources().obtainTypedArray(R.array.best_emoji);
				len = typedArray.length();
				emojis = new Integer[len];
				for (int i = 0; i < len; i++)
					emojis[i] = typedArray.getResourceId(i, 0);
				typedArray.recycle();
				((ImageView) dialog.findViewById(R.id.imgEmoji))
						.setImageResource(emojis[new Random()
								.nextInt(emojis.length)]);
				gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
				gameover_music.setVolume(100, 100);
			}
		}

		// Home only closes this screen. Back also opens the level list, and Play Again relaunches
		// this activity; both pass on the original extras so level and category carry over.
		dialog.findViewById(R.id.btnHome).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						finish();
					}
				});

		dialog.findViewById(R.id.btnBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						finish();
						Intent i = new Intent(LeftvsRight1Activity.this,
								LevelsActivity.class);
						i.putExtras(getIntent().getExtras());
						startActivity(i);
					}
				});

		dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						finish();
						// The interstitial is shown only when MainActivity holds one.
						if (MainActivity.interstitial!=null) {
							MainActivity.displayInterstitial();
						}
						Intent i = new Intent(LeftvsRight1Activity.this,
								LeftvsRight1Activity.class);
						i.putExtras(getIntent().getExtras());
						Log.e("level", level);
						startActivity(i);
					}
				});

		// Without cancel and outside-touch dismissal, one of the three buttons is the only way
		// out.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		gameover_music.start();
		
		// The dialog is skipped if the activity is already finishing. IsDialogOpen stays true
		// afterwards, so focus and resume events never restart the clock behind the dialog.
		if(!isFinishing()){
		dialog.show();
		IsDialogOpen = true;
		}

		// Unlocks need the threshold reached now and not reached by the old best; the game-over
		// music is then stopped and replaced by the unlock sound.
		if (level.equals("easy")) {
			if (score >= easyLocks[MainActivity.selected_category]&& newUnlock) {
				dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(
						View.VISIBLE);
				((TextView) dialog.findViewById(R.id.lblLevelUnlocked))
						.setText(String.format("%s %s",
								getResources().getString(R.string.medium_text),
								getResources().getString(R.string.unlocked)));
				gameover_music.stop();
				level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
				level_unlocked_music.setVolume(100, 100);
				level_unlocked_music.start();
			}
		} else if (level.equals("medium")) {
			if (score >= mediumLocks[MainActivity.selected_category]
					&& newUnlock) {
				dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(
						View.VISIBLE);
				((TextView) dialog.findViewById(R.id.lblLevelUnlocked))
						.setText(String.format("%s %s",
								getResources().getString(R.string.hard_text),
								getResources().getString(R.string.unlocked)));
				gameover_music.stop();
				level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
				level_unlocked_music.setVolume(100, 100);
				level_unlocked_music.start();
			}
		}

	}
	/**
	 * Enters the options phase: a grid of the same size with every cell blank, taps enabled.
	 * Setting secondgridshown first makes the new adapter keep the answer picked for the question
	 * grid.
	 */
	private void showOptions() {
		questxt.setText("Tap on same color and text block.");
		canShowOptions = false;
		gridView.setEnabled(true);
		secondgridshown=true;
		ranarray.clear();
		for(int i=0;i<gridelements;i++){
				ranarray.add(0);
		}
		gridAdapter = new GridAdapter(LeftvsRight1Activity.this, ranarray,colorAndcolorname);
		gridView.setAdapter(gridAdapter);
	}	
	/**
	 * Resets all per-question state, including a new rightans_pos and clicked list. It then picks
	 * max distinct colours from the level palette with their names, pads with blanks to the grid
	 * size and shuffles. The adapter built here picks the answer because secondgridshown is false.
	 */
	private void hideOptions() {
		questxt.setText("Remember the block with same color and text.");
		canShowOptions = true;
		clickedpos=new ArrayList<>();
		doubleDialog = false;
		txtarray=new ArrayList<TextView>();
		secondgridshown=false;
		gridView.setEnabled(false);
		count=0;
		random = new Random();
		colorAndcolorname=new LinkedHashMap<>();
		ranarray = new ArrayList<>();
		rightans_pos = new ArrayList<>();
		if(level.equals("easy")) {
			sizeIndex=random.nextInt(easy_listSize.length);
			max =easy_listSize[sizeIndex];
			// 18 cells in 3 columns make 6 rows; medium's 24 make 8 and hard's 30 make 10.
			gridelements = 18; // no of elements
			gridView.setNumColumns(3);
			no_of_correctans =1;
				// Draws random indexes until max distinct colours are collected; repeats are
				// skipped, so the loop ends only because max is below the palette size.
				do {
					int index = random.nextInt(colors_easy.length);
					if (!ranarray.contains(colors_easy[index])) {
						ranarray.add(colors_easy[index]);
						colorAndcolorname.put(colors_easy[index], colorname_easy[index]);	
						Log.e("colorname", "///-----"+colorname_easy[index]);
					}
				}  while (ranarray.size() != max);
		}else if (level.equals("medium")) {
			sizeIndex=random.nextInt(medium_listSize.length);
			max =medium_listSize[sizeIndex];
			gridelements = 24; // no of elements
			gridView.setNumColumns(3);
			no_of_correctans =1;
				do {
					int index = random.nextInt(colors_medium.length);
					if (!ranarray.contains(colors_medium[index])) {
						ranarray.add(colors_medium[index]);
						colorAndcolorname.put(colors_medium[index], colorname_medium[index]);	
					}
				}  while (ranarray.size() != max);
		}
		else if (level.equals("hard")) {
			sizeIndex=random.nextInt(hard_listSize.length);
			max =hard_listSize[sizeIndex];
			gridelements = 30; // no of elements
			gridView.setNumColumns(3);
			no_of_correctans =1;
				do {
		            int index = random.nextInt(colors_hard.length);
		            if (!ranarray.contains(colors_hard[index])) {
		            	ranarray.add(colors_hard[index]);		            	
		            	colorAndcolorname.put(colors_hard[index], colorname_hard[index]);
		            }
				}  while (ranarray.size() != max);
		}

		Log.e("colorsent", ">>>>>>>" + ranarray);
		// add blank ones
		for (int i = ranarray.size(); i < gridelements; i++) {
			ranarray.add(0);
			colorAndcolorname.put(0, "");
		}
		Log.e("colorsentempty", ">>>>>>>" + ranarray);
		// Shuffling spreads the coloured cells among the blanks; the answer position is then
		// chosen from the shuffled order.
		Collections.shuffle(ranarray);
		gridAdapter = new GridAdapter(LeftvsRight1Activity.this, ranarray,colorAndcolorname);
		gridView.setAdapter(gridAdapter);
	}

	
	/**
	 * Requires countDownTimer to exist; onCreate calls startTimer before any path that can reach
	 * here.
	 */
	private void stopTimer() {
		countDownTimer.cancel();
		timerRunning = false;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Restarts the clock after a pause unless a dialog is open.
		if (!timerRunning && !IsDialogOpen) {
			startTimer();
		}
	}
	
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
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Players are released only if they were created, which happens in gameOver.
		if (gameover_music != null) {
			gameover_music.release();
		}
		if (level_unlocked_music != null) {
			level_unlocked_music.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// While a wrong-tap ending or the last options step is pending, Back is ignored. Otherwise
		// the clock stops and a confirm dialog opens; Yes saves the score as a high score and
		// returns to the level list, and Cancel resumes the clock.
		if (!doubleDialog) {
			stopTimer();
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.custom_alert_dialog);

			dialog.findViewById(R.id.btnYes).setBackgroundResource(
					MainActivity
							.getBackground(MainActivity.selected_category));
			dialog.findViewById(R.id.btnCancel).setBackgroundResource(
					MainActivity
							.getBackground(MainActivity.selected_category));

			FontChangeCrawler crawler = new FontChangeCrawler(getAssets(),
					getResources().getString(R.string.font_style));
			crawler.replaceFonts((ViewGroup) dialog
					.findViewById(android.R.id.content));

			dialog.findViewById(R.id.btnYes).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							int oldHighScore = sharedPreferences
									.getInt((level.equals("easy") ? bundle
											.getString("Category") + "E" : (level
											.equals("medium") ? bundle.getString("Category")
											+ "M" : bundle.getString("Category") + "H")), 0);
							// The high score is saved when the player confirms leaving, so leaving
							// still records it and Cancel leaves the stored best to the game over.
							if (oldHighScore < score) {
								editor.putInt(
										(level.equals("easy") ? bundle.getString("Category")
												+ "E" : (level.equals("medium") ? bundle
												.getString("Category") + "M" : bundle
												.getString("Category") + "H")), score);
								editor.commit();
							}

							finish();
							Intent i = new Intent(LeftvsRight1Activity.this,
									LevelsActivity.class);
							i.putExtras(getIntent().getExtras());
							startActivity(i);

						}
					});

			dialog.findViewById(R.id.btnCancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// startTimer runs before IsDialogOpen is cleared; when focus comes
							// back afterwards, onWindowFocusChanged finds the timer already
							// running.
							dialog.cancel();
							startTimer();
							IsDialogOpen = false;
						}
					});

			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			if(!isFinishing()){
			dialog.show();
			IsDialogOpen = true;
			}
		}
	}
	
	/**
	 * Renders one grid cell per entry in color. Entries are colour resource ids, or 0 for blank,
	 * and names come from the given colour-to-name map. In the question grid the answer cell shows
	 * its own colour name and every other coloured cell gets a decoy name. The adapter also reads
	 * and writes outer state: rightans_pos, random, ans_bg and txtarray.
	 */
	public class GridAdapter  extends BaseAdapter {
		Context context;
		int p;
		LinkedHashMap<Integer, String> colorandcolorname;
		 ArrayList<Integer> color;
		ViewHolder viewHolder;
		/**
		 * On the question grid it picks random coloured positions until no_of_correctans answers
		 * are stored; that needs at least that many non-zero cells, which every level's minimum of
		 * 6 colours gives.
		 */
		public GridAdapter(Context context,ArrayList<Integer> color,LinkedHashMap<Integer, String> colorandcolorname) {
			this.context = context;
			this.color=color;
			this.colorandcolorname=colorandcolorname;
			random=new Random();
			if(!secondgridshown){
				do {
					p = random.nextInt(color.size());
					if (!rightans_pos.contains(p) && color.get(p)!= 0) {
						rightans_pos.add(p);
					}
				} while (rightans_pos.size() != no_of_correctans);
			}
		}
		@Override
		public int getCount() {
			return color.size();
		}
		@Override
		public Object getItem(int pos) {
			return pos;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		public class ViewHolder {
			TextView txt;
			RelativeLayout rel;
		}
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View rowView=convertView;

			// Reuses recycled rows through the ViewHolder tag and inflates only when there is
			// none.
			if (rowView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater mInflater=(LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = mInflater.inflate(R.layout.single_item, null);
				viewHolder.txt = (TextView) rowView.findViewById(R.id.tvSingleItem);
				viewHolder.rel=(RelativeLayout) rowView.findViewById(R.id.relativeSingleItem);
				rowView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) rowView.getTag();

			txtarray.add(viewHolder.txt);
			String fontcolorname="";
			Integer key=color.get(position);
			Log.e("keyyyyy", "----->"+colorandfontcolor.keySet());
			// Blank cells keep whatever text colour the recycled view had.
			if(key!=0)
			{
				fontcolorname = colorandfontcolor.get(key);
				Log.e("key", "---"+key +"..."+fontcolorname);
				if(fontcolorname.equals("black"))
					viewHolder.txt.setTextColor(getResources().getColor(R.color.black));
				else
					viewHolder.txt.setTextColor(getResources().getColor(R.color.white));
			}
			if(color.get(position)!= 0){
				viewHolder.txt.setBackgroundColor(getResources().getColor(color.get(position)));
				if (rightans_pos.contains(position)) {
					viewHolder.txt.setText(colorandcolorname.get(color.get(position)));
					// The answer cell's colour is captured while rendering. shownaswer repaints
					// with ans_bg, so it relies on the question grid having drawn the answer cell
					// first.
					ans_bg=color.get(position);
					ans_txt=colorandcolorname.get(color.get(position));
				} else {
					// Decoy names are drawn until one is absent from the map. The map holds the
					// name of every colour on the grid, so a decoy never names its own cell's
					// colour or any other shown colour, which makes the answer cell the only
					// match.
					String randomcolor="";
					do {
							if(level.equals("easy")){
		                		randomcolor=colorname_easy[random.nextInt(colorname_easy.length)];
		                	}else if(level.equals("medium")){
		                		randomcolor=colorname_medium[random.nextInt(colorname_medium.length)];
		                	}else if(level.equals("hard")){
		                		randomcolor=colorname_hard[random.nextInt(colorname_hard.length)];
		                	}
					} while (colorandcolorname.containsValue(randomcolor));
					viewHolder.txt.setText(randomcolor);
					Log.e("randomcolor", ">>>>>>>"+randomcolor);
				}

				Log.e("color", ">>>>>>>"+String.valueOf(color.get(position)));
			} else if (clickedpos.contains(position)) {
				viewHolder.txt.setBackgroundColor(getResources().getColor(R.color.red));
			}
			// Cell height is a fraction of screen height, smaller for bigger grids: on a 1920 px
			// screen easy gets 172 px, medium 134 px and hard 96 px.
			if(level.equals("easy")){
        		viewHolder.txt.getLayoutParams().height=(int) (height*0.09);
        	}
        	if(level.equals("medium")){
        		viewHolder.txt.getLayoutParams().height=(int) (height*0.07);
        	}
        	if(level.equals("hard")){
        		viewHolder.txt.getLayoutParams().height=(int) (height*0.05);
        	}
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				viewHolder.txt.setTextSize(32);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				viewHolder.txt.setTextSize(26);
			}else{
				viewHolder.txt.setTextSize(18);
			}
			// Runs on every getView, so recycled rows also get the app font again.
			FontChangeCrawler crawler = new FontChangeCrawler(context.getAssets(),
					context.getResources().getString(R.string.font_style));
			crawler.replaceFonts((ViewGroup) rowView);
			return rowView;
		}
		
	}
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) 
			getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Binds a native app-install ad to its inflated layout: headline, call to action and icon are
	 * always set, while price and star rating are made invisible, still keeping their space, when
	 * the ad has none. setNativeAd at the end registers the filled view with the ad.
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
		adView.setCallToActionView(adView
				.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
				.getHeadline());
		((Button) adView.getCallToActionView())
				.setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd
				.getIcon().getDrawable());
		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView())
					.setText(nativeAppInstallAd.getPrice());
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
	 * Decides whether ads are requested non-personalized, then calls Req_Admob with val, which for
	 * 1 also loads the native ad.
	 */
	public void EUCONSENT_DEMO1(final int val) {
		consentInformation = ConsentInformation
				.getInstance(getApplicationContext());
		String[] publisherIds = { "pub-0000000000000000" };

		// Once the non-personalized choice is stored, later launches skip the consent query. The
		// preference is written only when the status is UNKNOWN, or the query fails, and the location
		// is in the EEA or unknown. Every outcome, including failure, still requests ads.
		if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
			consentInformation.requestConsentInfoUpdate(publisherIds,
					new ConsentInfoUpdateListener() {
						@Override
						public void onConsentInfoUpdated(
								ConsentStatus consentStatus) {
							if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
								if (consentInformation
										.isRequestLocationInEeaOrUnknown()) {
									editor.putBoolean("googleads_consent_np",
											true);
									editor.commit();
									consentInformation
											.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
									Req_Admob(val);
								} else {
									Req_Admob(val);									
								}
							} else {
								Req_Admob(val);
							}
						}

						@Override
						public void onFailedToUpdateConsentInfo(
								String errorDescription) {
							// A failed lookup is handled as an unknown status.
							onConsentInfoUpdated(ConsentStatus.UNKNOWN);
						}
					});
		} else {

			Req_Admob(val);
		}
	}
	/**
	 * Needs adRequest to be built first; Req_Admob assigns it before calling here.
	 */
	void Req_AdmobNative() {
		adLoader.loadAd(adRequest);
	}
	/**
	 * Builds the shared request: a standard one unless the non-personalized flag is stored, in
	 * which case it adds the AdMob extra "npa" set to "1". The banner fallback reuses this same
	 * request.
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
					.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}
if(val==1){
	Req_AdmobNative();
}		
	}
	
	/**
	 * A Flurry session starts on every onStart and ends in onStop, so it brackets the activity's
	 * visible time.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		new FlurryAgent.Builder().build(this,
				getResources().getString(R.string.flurryID));
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
