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
import java.util.Locale;
import java.util.Random;

/**
 * Remember the Number. A 3-column grid briefly shows a few distinct numbers from 1..9 in random
 * cells, the rest blank. Then every cell blanks and the player taps where one of those numbers
 * stood. A correct tap scores and starts a new round; a wrong tap or running out of options time
 * ends the game.
 */
public class LeftvsRight4Activity extends Activity {

	TextView questxt;
	GridAdapter gridAdapter;
	boolean timerRunning;
	GridView gridView;
	Random random;
	// Grid cells (3 columns) and how many of them hold a number, per level.
	int gridelements;
	int max;
	// Cell contents: a number 1..9, or 0 for a blank cell.
	ArrayList<Integer> ranarray;
	// The cell the player must find, its number, and the cell tapped wrongly (-1 if none).
	int rightans_pos;
	int ans_number;
	int clickedpos = -1;
	// True once the answer is revealed; the adapter then paints the tapped cell red, or the answer
	// cell green after a time-up.
	boolean showans;
	/**
	 * Budget for the whole session in milliseconds (about 16.7 hours), so onFinish is practically
	 * never how a game ends; rounds end on a wrong tap or an options timeout.
	 */
	private long timeLeftInMillisceonds = 60001000;
	private long timeCounter = timeLeftInMillisceonds;
	private int timeForQuestionDisplay = 4000;
	private int timeForOptionsDisplay = 3000;
	private int score = 0;
	private final String pref = "MyPref";
	private String level = "";
	// High-score key: the Category extra plus "E", "M" or "H".
	private String scoreKey;
	private MediaPlayer level_unlocked_music, gameover_music;
	private ProgressBar progressBar;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private CountDownTimer countDownTimer;
	private int width, height;
	private Bundle bundle;
	public TextView txtScore;
	private boolean IsDialogOpen = false;
	private boolean flag = false, timeUp = false, doubleDialog = false;
	private boolean canShowOptions;
	AdLoader adLoader;
	AdRequest adRequest;
	private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
	ConsentInformation consentInformation;
	public AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leftvs_right4);
		questxt = (TextView) findViewById(R.id.questxt);
		gridView = (GridView) findViewById(R.id.grid);

		MobileAds.initialize(this, getResources().getString(R.string.appid));
		DisplayMetrics displaymetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		Log.e("Screen height: ", "" + height);
		Log.e("Screen Width: ", "" + width);

		findViewById(R.id.topLayout).setBackgroundResource(
				MainActivity
						.getTopBackground(MainActivity.selected_category));
		flag = false;
		IsDialogOpen = false;
		// init() reads the level and sizes the progress bar from height, so it runs after the
		// screen-size reads and before setQuestion.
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
		// The banner is attached only if a network is available at creation. It is loaded only as
		// the native ad's fallback, and its listener hides or shows the container.
		if (isNetworkAvailable()) {
			layout.addView(adView);
		}

		layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		AdLoader.Builder builder = new AdLoader.Builder(this,
				ADMOB_AD_UNIT_ID);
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
			}
		});
		adLoader = builder.withAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("&&&&&&nat  " + errorCode, "failed");
				// A failed native ad falls back to loading the banner with the same request.
				adView.loadAd(adRequest);
			}

		}).build();
		// Runs after adLoader is built and after init() has loaded sharedPreferences, because
		// every consent path ends in Req_Admob, which reads the preference and starts the native
		// load.
		EUCONSENT_DEMO1(1);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("&&&&Ban", "Failed");
				layout.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				layout.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				// Taps count only in the options phase; showOptions is the only place that
				// enables the grid, and every tap disables it so a round takes one answer.
				if (!gridView.isEnabled()) {
					return;
				}
				gridView.setEnabled(false);
				stopTimer();
				if (pos == rightans_pos) {
					score++;
					txtScore.setText(score + "");
					shownaswer();
					// After a 500 ms pause the timer resumes from the frozen remaining time, and
					// setQuestion restarts the phase clock at that value. With the quit dialog
					// open the timer stays stopped; Cancel restarts it.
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
					// A wrong tap marks the cell red, reveals the answer, then ends the game half
					// a second later. Back is ignored until then.
					doubleDialog = true;
					clickedpos = pos;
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
	 * Rebuilds the board so only the answer cell shows its number and all others are blank.
	 */
	public void shownaswer() {
		showans = true;
		ranarray = new ArrayList<>();
		for (int i = 0; i < gridelements; i++) {
			ranarray.add(i == rightans_pos ? ans_number : 0);
		}
		gridAdapter = new GridAdapter(this, ranarray);
		gridView.setAdapter(gridAdapter);
	}

	/**
	 * hideOptions must run before the phase reset. Setting timeCounter to the remaining time makes
	 * the question phase's elapsed time start at zero.
	 */
	public void setQuestion() {
		hideOptions();
		timeCounter = timeLeftInMillisceonds;
		progressBar.setMax(timeForQuestionDisplay / 500);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			// The timer pauses whenever the window loses focus, including when a dialog takes it.
			// It restarts on regaining focus only if no game dialog is open.
			if (timerRunning) {
				stopTimer();
			}
		} else if (!timerRunning && !IsDialogOpen) {
			startTimer();
		}
	}

	private void init() {
		bundle = getIntent().getExtras();
		// The launching intent must carry "level" ("easy", "medium" or "hard") and "Category".
		level = bundle.getString("level");
		if (level.equals("easy")) {
			timeForQuestionDisplay = 4000;
			timeForOptionsDisplay = 3000;
			gridelements = 9;
			max = 3;
		} else if (level.equals("medium")) {
			timeForQuestionDisplay = 4500;
			timeForOptionsDisplay = 3000;
			gridelements = 12;
			max = 5;
		} else if (level.equals("hard")) {
			timeForQuestionDisplay = 5000;
			timeForOptionsDisplay = 3000;
			gridelements = 15;
			max = 7;
		}
		scoreKey = bundle.getString("Category")
				+ (level.equals("easy") ? "E" : (level.equals("medium") ? "M" : "H"));
		sharedPreferences = getSharedPreferences(pref, MODE_PRIVATE);
		editor = sharedPreferences.edit();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar
				.getLayoutParams().height = (int) (height * 0.02);
		txtScore = (TextView) findViewById(R.id.txtScore);
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			questxt.setTextSize(35);
			((TextView) findViewById(R.id.lblScore)).setTextSize(26);
			((TextView) findViewById(R.id.txtScore)).setTextSize(36);
			((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
							getResources().getDisplayMetrics());
			((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
							getResources().getDisplayMetrics());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 160, getResources()
									.getDisplayMetrics()));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			findViewById(R.id.adds).setLayoutParams(params);

		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			questxt.setTextSize(28);
			((TextView) findViewById(R.id.lblScore)).setTextSize(21);
			((TextView) findViewById(R.id.txtScore)).setTextSize(30);
			((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
							getResources().getDisplayMetrics());
			((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
							getResources().getDisplayMetrics());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 115, getResources()
									.getDisplayMetrics()));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			findViewById(R.id.adds).setLayoutParams(params);
		} else {
			questxt.setTextSize(22);
		}
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void startTimer() {
		// The CountDownTimer starts from whatever is left in timeLeftInMillisceonds, which onTick
		// keeps updating, so stopping and restarting resumes the same overall clock. A timer still
		// tracked is cancelled first, so only one timer ever ticks.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
			// Alternates between the question phase (memorize) and the options phase (answer)
			@Override
			public void onTick(long millisecondsLeft) {
				timeLeftInMillisceonds = millisecondsLeft;
				if (canShowOptions) {
					// Progress is counted in 500 ms steps to match the tick interval.
					progressBar.setMax(timeForQuestionDisplay / 500);
					// Elapsed time in the current phase is timeCounter minus the remaining time.
					// On the switch timeCounter moves to the switch point, so the options phase
					// counts from zero.
					if (timeLeftInMillisceonds < (timeCounter - timeForQuestionDisplay)) {
						timeCounter = timeLeftInMillisceonds;
						showOptions();
						progressBar.setProgress(timeForQuestionDisplay / 500);
					} else {
						progressBar
								.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
					}
				} else {
					progressBar.setMax(timeForOptionsDisplay / 500);
					if (timeLeftInMillisceonds < (timeCounter - timeForOptionsDisplay)) {
						progressBar
								.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 500);
						progress_end();
					} else {
						// On the last step before the options phase expires, doubleDialog blocks
						// the back-press dialog so it cannot open just as the time-up game-over
						// dialog does.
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
	 * Time ran out in the options phase: the answer cell shows its number in green and the game
	 * ends after one second.
	 */
	private void progress_end() {
		gridView.setEnabled(false);
		stopTimer();
		timeUp = true;
		shownaswer();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// gameOver sets flag, so if the game already ended during this delay the time-up
				// path does not open a second dialog.
				if (!flag) {
					gameOver();
				}
			}
		}, 1000);
	}

	private void gameOver() {
		doubleDialog = false;
		flag = true;
		stopTimer();
		// Unlock thresholds per category, indexed by MainActivity.selected_category.
		TypedArray typedArray = getResources()
				.obtainTypedArray(R.array.easylocks);
		Integer[] easyLocks = new Integer[typedArray.length()];
		for (int i = 0; i < easyLocks.length; i++)
			easyLocks[i] = typedArray.getInteger(i, 0);
		typedArray.recycle();
		typedArray = getResources().obtainTypedArray(R.array.mediumlocks);
		Integer[] mediumLocks = new Integer[typedArray.length()];
		for (int i = 0; i < mediumLocks.length; i++)
			mediumLocks[i] = typedArray.getInteger(i, 0);
		typedArray.recycle();

		// Computed from the high score stored before this game is saved below, so the unlock
		// message appears only on the game that first reaches the threshold. Always false for
		// hard.
		int oldHighScore = sharedPreferences.getInt(scoreKey, 0);
		boolean newUnlock = (level.equals("easy")
				&& oldHighScore < easyLocks[MainActivity.selected_category])
				|| (level.equals("medium")
						&& oldHighScore < mediumLocks[MainActivity.selected_category]);

		if (oldHighScore < score) {
			editor.putInt(scoreKey, score);
			editor.commit();
		}
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		String lang = Locale.getDefault().getLanguage().toString();
		Log.e("Lang", lang);
		if (lang.contains("en")) {
			dialog.setContentView(R.layout.custom_dialog_gameover);
		} else {
			dialog.setContentView(R.layout.custom_dialog_gameover22);
		}
		TextView text = (TextView) dialog.findViewById(R.id.txtScore);
		text.setText("Your score: " + score);
		text = (TextView) dialog.findViewById(R.id.txtHighScore);
		text.setText("Your High score: " + sharedPreferences.getInt(scoreKey, 0));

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

		if (timeUp) {
			((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
		}

		// Rating tiers are percentages of the unlock threshold, in integer arithmetic. Easy grades
		// against easylocks; medium and hard against mediumlocks.
		int lock = level.equals("easy") ? easyLocks[MainActivity.selected_category]
				: mediumLocks[MainActivity.selected_category];
		int emojiArray, sound;
		if (score < lock * getResources().getInteger(R.integer.poor) / 100) {
			emojiArray = R.array.poor_emoji;
			sound = R.raw.poor_gameover;
		} else if (score < lock * getResources().getInteger(R.integer.good) / 100) {
			emojiArray = R.array.good_emoji;
			sound = R.raw.medium_gameover;
		} else if (score < lock * getResources().getInteger(R.integer.better) / 100) {
			emojiArray = R.array.better_emoji;
			sound = R.raw.medium_gameover;
		} else {
			emojiArray = R.array.best_emoji;
			sound = R.raw.good_gameover;
		}
		typedArray = getResources().obtainTypedArray(emojiArray);
		Integer[] emojis = new Integer[typedArray.length()];
		for (int i = 0; i < emojis.length; i++)
			emojis[i] = typedArray.getResourceId(i, 0);
		typedArray.recycle();
		((ImageView) dialog.findViewById(R.id.imgEmoji))
				.setImageResource(emojis[new Random()
						.nextInt(emojis.length)]);
		gameover_music = MediaPlayer.create(this, sound);
		gameover_music.setVolume(100, 100);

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
						Intent i = new Intent(LeftvsRight4Activity.this,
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
						if (MainActivity.interstitial != null) {
							MainActivity.displayInterstitial();
						}
						Intent i = new Intent(LeftvsRight4Activity.this,
								LeftvsRight4Activity.class);
						i.putExtras(getIntent().getExtras());
						Log.e("level", level);
						startActivity(i);
					}
				});

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		gameover_music.start();

		// IsDialogOpen keeps onResume and focus changes from restarting the timer behind it.
		if (!isFinishing()) {
			dialog.show();
			IsDialogOpen = true;
		}

		// Reaching the unlock threshold for the first time shows the label and replaces the
		// game-over sound with the unlock sound.
		if ((level.equals("easy") || level.equals("medium")) && score >= lock && newUnlock) {
			dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(
					View.VISIBLE);
			((TextView) dialog.findViewById(R.id.lblLevelUnlocked))
					.setText(String.format("%s %s",
							getResources().getString(level.equals("easy")
									? R.string.medium_text : R.string.hard_text),
							getResources().getString(R.string.unlocked)));
			gameover_music.stop();
			level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
			level_unlocked_music.setVolume(100, 100);
			level_unlocked_music.start();
		}
	}

	private void showOptions() {
		// Options phase: every cell is blank and the grid takes taps.
		questxt.setText("Tap where the number " + ans_number + " was.");
		canShowOptions = false;
		gridView.setEnabled(true);
		ranarray = new ArrayList<>();
		for (int i = 0; i < gridelements; i++) {
			ranarray.add(0);
		}
		gridAdapter = new GridAdapter(LeftvsRight4Activity.this, ranarray);
		gridView.setAdapter(gridAdapter);
	}

	private void hideOptions() {
		// Question phase: max distinct numbers from 1..9 in random cells, the rest blank. One of
		// the placed numbers is the one asked for.
		questxt.setText("Remember the numbers.");
		canShowOptions = true;
		gridView.setEnabled(false);
		showans = false;
		clickedpos = -1;
		doubleDialog = false;
		random = new Random();
		ArrayList<Integer> numbers = new ArrayList<>();
		for (int i = 1; i <= 9; i++) {
			numbers.add(i);
		}
		Collections.shuffle(numbers);
		ranarray = new ArrayList<>(numbers.subList(0, max));
		for (int i = ranarray.size(); i < gridelements; i++) {
			ranarray.add(0);
		}
		Collections.shuffle(ranarray);
		do {
			rightans_pos = random.nextInt(gridelements);
		} while (ranarray.get(rightans_pos) == 0);
		ans_number = ranarray.get(rightans_pos);
		Log.e("numbers", ">>>>>>>" + ranarray + " ask " + ans_number);
		gridAdapter = new GridAdapter(LeftvsRight4Activity.this, ranarray);
		gridView.setAdapter(gridAdapter);
	}

	/**
	 * Assumes startTimer has run at least once, since countDownTimer is null before that.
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
							// The high score is saved when the player confirms leaving, so leaving
							// still records it and Cancel leaves the stored best to the game over.
							if (sharedPreferences.getInt(scoreKey, 0) < score) {
								editor.putInt(scoreKey, score);
								editor.commit();
							}

							finish();
							Intent i = new Intent(LeftvsRight4Activity.this,
									LevelsActivity.class);
							i.putExtras(getIntent().getExtras());
							startActivity(i);

						}
					});

			dialog.findViewById(R.id.btnCancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							// Cancel restarts the timer before clearing IsDialogOpen, so the focus
							// change that follows the dismissal does not start a second timer.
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

	/**
	 * Adapter over the cell contents, where 0 means a blank cell.
	 */
	public class GridAdapter extends BaseAdapter {
		Context context;
		ArrayList<Integer> numbers;

		public GridAdapter(Context context, ArrayList<Integer> numbers) {
			this.context = context;
			this.numbers = numbers;
		}

		@Override
		public int getCount() {
			return numbers.size();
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
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View rowView = convertView;
			ViewHolder viewHolder;
			if (rowView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = mInflater.inflate(R.layout.single_item, null);
				viewHolder.txt = (TextView) rowView.findViewById(R.id.tvSingleItem);
				rowView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) rowView.getTag();

			viewHolder.txt.setText(numbers.get(position) != 0 ? String.valueOf(numbers.get(position)) : "");
			if (showans) {
				if (position == clickedpos) {
					viewHolder.txt.setBackgroundColor(getResources().getColor(R.color.red));
				} else if (timeUp && position == rightans_pos) {
					viewHolder.txt.setBackgroundColor(getResources().getColor(R.color.green));
				}
			}
			// Row height is a fraction of screen height, so 3, 4 or 5 rows take about the same
			// space on every level.
			if (level.equals("easy")) {
				viewHolder.txt.getLayoutParams().height = (int) (height * 0.12);
			}
			if (level.equals("medium")) {
				viewHolder.txt.getLayoutParams().height = (int) (height * 0.09);
			}
			if (level.equals("hard")) {
				viewHolder.txt.getLayoutParams().height = (int) (height * 0.07);
			}
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				viewHolder.txt.setTextSize(32);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				viewHolder.txt.setTextSize(26);
			} else {
				viewHolder.txt.setTextSize(18);
			}
			FontChangeCrawler crawler = new FontChangeCrawler(context.getAssets(),
					context.getResources().getString(R.string.font_style));
			crawler.replaceFonts((ViewGroup) rowView);
			return rowView;
		}

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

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
		// setNativeAd comes after all asset views are registered and filled.
		adView.setNativeAd(nativeAppInstallAd);
	}

	public void EUCONSENT_DEMO1(final int val) {
		consentInformation = ConsentInformation
				.getInstance(getApplicationContext());
		String[] publisherIds = { "pub-0000000000000000" };

		// Once the non-personalized choice is stored, later launches skip the consent query.
		// Every outcome, including failure, still requests ads.
		if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
			consentInformation.requestConsentInfoUpdate(publisherIds,
					new ConsentInfoUpdateListener() {
						@Override
						public void onConsentInfoUpdated(
								ConsentStatus consentStatus) {
							if (consentStatus.equals(ConsentStatus.UNKNOWN)
									&& consentInformation
											.isRequestLocationInEeaOrUnknown()) {
								editor.putBoolean("googleads_consent_np",
										true);
								editor.commit();
								consentInformation
										.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
							}
							Req_Admob(val);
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

	void Req_AdmobNative() {
		adLoader.loadAd(adRequest);
	}

	void Req_Admob(int val) {
		if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
			adRequest = new AdRequest.Builder().build();
			Log.e("AAAAAAAA", "ADS********************_P");
		} else {
			Bundle extras = new Bundle();
			// "npa" set to "1" asks AdMob for non-personalized ads.
			extras.putString("npa", "1");
			Log.e("AAAAAAAA", "ADS********************NON_P");
			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}
		// Only val 1 loads the native ad; other values just build adRequest.
		if (val == 1) {
			Req_AdmobNative();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opened here is closed in onStop.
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
