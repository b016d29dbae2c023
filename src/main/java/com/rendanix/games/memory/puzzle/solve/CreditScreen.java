/*
 * Shows the credits layout, sizes its back image as a square scaled to screen width, and applies
 * the app font to every view. Tapping the back image goes through onBackPressed, so it acts like
 * the system back key.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * This class implements the CreditScreen window
 * It contains a back button
 */

public class CreditScreen extends Activity {


	/**
	 * initialise the credit screen layout
	 * set font to overall layout
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_screen);


		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The screen-size class picks the fraction: 8% of width on large and extra-large screens,
		// 10% on all others, so a 1080 px wide normal screen gets a 108 px square back image.
		int width = displayMetrics.widthPixels;
			if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
					== Configuration.SCREENLAYOUT_SIZE_XLARGE) {		// adjust button size according to screen size
				((ImageView)findViewById(R.id.imgBack)).getLayoutParams().height= (int) (width * 0.08);
				((ImageView)findViewById(R.id.imgBack)).getLayoutParams().width = (int) (width * 0.08);

		}
			else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
					== Configuration.SCREENLAYOUT_SIZE_LARGE) {
				((ImageView)findViewById(R.id.imgBack)).getLayoutParams().height= (int) (width * 0.08);
				((ImageView)findViewById(R.id.imgBack)).getLayoutParams().width = (int) (width * 0.08);

		}
		else {
				((ImageView)findViewById(R.id.imgBack)).getLayoutParams().height= (int) (width * 0.1);
				((ImageView)findViewById(R.id.imgBack)).getLayoutParams().width = (int) (width * 0.1);
			}

		// This class does not override onBackPressed, so the default Activity behaviour finishes
		// this screen and returns to the one that started it.
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

/* Set the font of the whole layout */

		FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),getResources().getString(R.string.font_style));
		// Runs after setContentView, so the content root handed to the crawler already holds the
		// whole inflated layout.
		fontChanger.replaceFonts((ViewGroup)this.findViewById(android.R.id.content));
	}

	@Override
	protected void onPause() {
		super.onPause();

	}


	@Override
	protected void onResume() {
		super.onResume();

	}

}
