/*
 * Runs SplashActivity through its intro, buttons, exit dialog and Google ads consent flow. A
 * stored "googleads_consent" skips the consent dialog. Without it, a dialog asks for consent, and
 * Agree takes effect only once the box is ticked. The settings screen can withdraw consent, which
 * brings the dialog back when the splash screen resumes.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher, SplashActivity: its intro and buttons, the exit dialog, the ads consent and its settings. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void introRevealsTheButtonsWhichOpenTheGamesAndCreditsAndBackAsksToExit() {
        // Stored consent keeps the consent dialog from appearing over the intro.
        Host.prefs().edit().putBoolean("googleads_consent", true).commit();
        // A null intent lets Robolectric use its default launch intent.
        SplashActivity splash = Host.start(SplashActivity.class, null).get();
        int[] revealed = {R.id.imgBrain, R.id.lblGameName1, R.id.lblGameName2, R.id.imgPlay, R.id.imgInfo};
        for (int id : revealed) {
            // Every button and title starts INVISIBLE, so clicks during the intro start nothing.
            assertEquals(View.INVISIBLE, splash.findViewById(id).getVisibility());
        }
        Host.click(splash, R.id.imgPlay);
        assertNull("taps during the intro do nothing", Host.nextStarted(splash));

        // Four seconds of looper time is enough for the intro to reveal all five views.
        Host.idle(4000);
        for (int id : revealed) {
            assertTrue(splash.findViewById(id).isShown());
        }
        Typeface font = Typeface.createFromAsset(splash.getAssets(), splash.getString(R.string.font_style));
        assertEquals("the titles carry the asset font", font, ((TextView) splash.findViewById(R.id.lblGameName1)).getTypeface());
        // The Play button and both title labels each open MainActivity.
        for (int id : new int[]{R.id.imgPlay, R.id.lblGameName1, R.id.lblGameName2}) {
            Host.click(splash, id);
            assertEquals(MainActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
        }
        Host.click(splash, R.id.imgInfo);
        assertEquals(CreditScreen.class.getName(), Host.nextStarted(splash).getComponent().getClassName());

        splash.onBackPressed();
        Dialog exit = Host.latestDialog();
        assertEquals(splash.getString(R.string.exit_game_txt), ((TextView) exit.findViewById(R.id.txtAlert)).getText().toString());
        // Cancel closes the exit dialog and leaves the activity running, while Yes finishes it.
        Host.click(exit, R.id.btnCancel);
        assertFalse(exit.isShowing());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        Host.click(Host.latestDialog(), R.id.btnYes);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartAsksConsentAndAgreeNeedsTheBoxTicked() {
        // Without stored consent, the consent dialog is the latest dialog right after setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = Host.latestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.btn_agree).performClick();
        assertTrue("Agree does nothing while the box is unticked", consent.isShowing());
        assertFalse(Host.prefs().getBoolean("googleads_consent", false));

        consent.findViewById(R.id.check_agree).performClick();
        consent.findViewById(R.id.btn_agree).performClick();
        assertFalse(consent.isShowing());
        assertTrue(Host.prefs().getBoolean("googleads_consent", false));
        // The settings button appears only once consent has been given.
        assertTrue(splash.findViewById(R.id.settingsbtn).isShown());
    }

    @Test
    public void unknownConsentInTheEeaStoresNonPersonalisedAds() {
        Robolectric.buildActivity(SplashActivity.class).create();
        Host.idle(0); // only onCreate's consent update is answered: UNKNOWN
        assertTrue(Host.prefs().getBoolean("googleads_consent_np", false));
        // The consent SDK's own status is set to match the stored flag.
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(Host.app()).getConsentStatus());
    }

    @Test
    public void settingsShowTheConsentAndWithdrawingItAsksAgainOnReturn() {
        ActivityController<SplashActivity> controller = Host.start(SplashActivity.class, null);
        SplashActivity splash = controller.get();
        Dialog consent = Host.latestDialog();
        Host.click(consent, R.id.check_agree);
        Host.click(consent, R.id.btn_agree);

        Host.click(splash, R.id.settingsbtn);
        Intent opened = Host.nextStarted(splash);
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        // The splash screen is paused and stopped, as if the settings screen had covered it.
        controller.pause().stop();
        Activity settings = Host.start(SettingsActivity.class, opened).get();
        CheckBox box = (CheckBox) settings.findViewById(R.id.check_agree);
        assertTrue(box.isChecked());
        // Unticking the box and pressing Agree withdraws consent and closes the settings screen.
        Host.click(settings, R.id.check_agree);
        Host.click(settings, R.id.btn_agree);
        assertTrue(settings.isFinishing());
        assertFalse(Host.prefs().getBoolean("googleads_consent", true));

        // Restarting and resuming the splash screen re-checks the stored consent and shows a new,
        // unticked dialog.
        controller.restart().resume();
        Host.idle(0);
        Dialog again = Host.latestDialog();
        assertNotSame(consent, again);
        assertTrue(again.isShowing());
        assertFalse(((CheckBox) again.findViewById(R.id.check_agree)).isChecked());
    }
}
