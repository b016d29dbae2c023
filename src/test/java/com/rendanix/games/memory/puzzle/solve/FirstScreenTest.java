/*
 * Robolectric test of FirstScreen started from its own launcher entry. During the intro the
 * screen's views stay invisible and taps start nothing. Once the intro ends, the views and the
 * banner show, and four views open the category list while the info image opens the credits. Back
 * asks to exit through a dialog, which Cancel closes and Yes accepts, finishing the screen.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The second splash screen, FirstScreen, from its launcher entry: its intro, buttons, exit dialog and banner. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void introRevealsTheButtonsAndTheBannerAndBackAsksToExit() throws Exception {
        Intent launch = null;
        // The loop keeps the matching launcher entry, so the screen starts as the launcher would
        // start it.
        for (Intent entry : Host.launchers()) {
            if (entry.getComponent().getClassName().equals(FirstScreen.class.getName())) {
                launch = entry;
            }
        }
        assertNotNull("FirstScreen has its own launcher entry", launch);
        Activity first = Host.start(FirstScreen.class, launch).get();
        // These views are invisible through the intro and must all be shown once it ends.
        int[] revealed = {R.id.imgBrain, R.id.imgCircle, R.id.lblGameName1, R.id.lblGameName2, R.id.imgPlay, R.id.imgInfo};
        for (int id : revealed) {
            assertEquals(View.INVISIBLE, first.findViewById(id).getVisibility());
        }
        Host.click(first, R.id.imgCircle);
        // A null from nextStarted means the tap started no activity.
        assertNull("taps during the intro do nothing", Host.nextStarted(first));

        // 6.2 s takes the test past the intro; by then the thunder image is hidden again.
        Host.idle(6200);
        for (int id : revealed) {
            assertTrue(first.findViewById(id).isShown());
        }
        assertEquals(View.INVISIBLE, first.findViewById(R.id.imgThunder).getVisibility());
        ViewGroup ads = (ViewGroup) first.findViewById(R.id.adsLayout);
        assertTrue(ads.isShown());
        assertTrue("the banner, after the native ad's no-fill", ads.getChildAt(0) instanceof AdView);

        // Each of these four views must open the category list.
        for (int id : new int[]{R.id.imgPlay, R.id.imgCircle, R.id.lblGameName1, R.id.lblGameName2}) {
            Host.click(first, id);
            assertEquals(MainActivity.class.getName(), Host.nextStarted(first).getComponent().getClassName());
        }
        Host.click(first, R.id.imgInfo);
        assertEquals(CreditScreen.class.getName(), Host.nextStarted(first).getComponent().getClassName());

        // The first back opens the exit dialog and Cancel keeps the screen; the second back and
        // Yes finish it.
        first.onBackPressed();
        Dialog exit = Host.latestDialog();
        assertEquals(first.getString(R.string.exit_game_txt), ((TextView) exit.findViewById(R.id.txtAlert)).getText().toString());
        Host.click(exit, R.id.btnCancel);
        assertFalse(exit.isShowing());
        assertFalse(first.isFinishing());
        first.onBackPressed();
        Host.click(Host.latestDialog(), R.id.btnYes);
        assertTrue(first.isFinishing());
    }
}
