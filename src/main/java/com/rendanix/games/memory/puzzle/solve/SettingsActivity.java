package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * This class implements the settings window
 * It shows the ads consent, which the user can withdraw or give again
 */

public class SettingsActivity extends Activity {

	/**
	 * Shows the consent dialog's layout, with the box ticked when consent is stored
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consent_iagree1);

		final SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
		((TextView) findViewById(R.id.displayads_text)).setText(R.string.consent_msg1);
		TextView tv1 = (TextView) findViewById(R.id.displayads_text1);
		tv1.setText(R.string.consent_msg2);
		tv1.setMovementMethod(LinkMovementMethod.getInstance());

		final CheckBox checkBox = (CheckBox) findViewById(R.id.check_agree);
		checkBox.setChecked(sharedPreferences.getBoolean("googleads_consent", false));

		// The button stores the box's state; SplashActivity asks again once it is withdrawn.
		findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPreferences.edit().putBoolean("googleads_consent", checkBox.isChecked()).commit();
				finish();
			}
		});

		FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
		fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
	}
}
