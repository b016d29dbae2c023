/*
 * Robolectric tests of unlocking a locked game card in MainActivity's list through a rewarded
 * video. Each test taps the locked overlay of a row and answers the offer dialog. It then checks
 * the unlock flag that Host.prefs() keeps under Host.categoryKey, and the intent MainActivity
 * starts next. With the ad stubs, a shown video reaches its reward inside the click, while a load
 * ends only when posted main-looper work runs, so the order of taps, pause().resume() and idling
 * decides each outcome.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.rendanix.games.memory.puzzle.solve.Host.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlocking games 6..10 with a rewarded video and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Host.freshProcess();
        controller = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        main = controller.get();
    }

    @Test
    public void theRewardUnlocksALockedGameAndOpensItsLevels() {
        tapOverlay(main, 5);
        Dialog offer = Host.latestDialog();
        // The offer dialog's message is exactly the unlock prefix string, with nothing appended.
        assertEquals(Host.app().getString(R.string.unlockmsgprefix), ((TextView) offer.findViewById(R.id.txtAlert)).getText().toString());
        Host.click(offer, R.id.btnYes);
        // The stub video plays through inside this click, so the unlock flag is already written
        // when the click returns.
        assertTrue(Host.prefs().getBoolean(Host.categoryKey(5), false));
        controller.pause().resume(); // the video closes and the list comes back
        Intent levels = Host.nextStarted(main);
        assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
        assertEquals(Host.categoryKey(5), levels.getStringExtra("Category"));
        assertEquals(Host.categoryName(5), levels.getStringExtra("CategorySelected"));
    }

    @Test
    public void aGameStaysLockedUntilTheRewardThenStaysOpen() {
        tapOverlay(main, 7);
        // Cancelling closes the offer and must leave the flag unset and start no screen.
        Host.click(Host.latestDialog(), R.id.btnCancel);
        assertFalse(Host.latestDialog().isShowing());
        assertFalse(Host.prefs().getBoolean(Host.categoryKey(7), false));
        assertNull(Host.nextStarted(main));

        ActivityController<MainActivity> again = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        // A list built after the cancel still shows the overlay on card 7.
        assertEquals(View.VISIBLE, row(again.get(), 7).findViewById(R.id.relLockedbg).getVisibility());
        // Clearing the recorded dialogs lets the null below prove that this tap opened no new
        // dialog.
        ShadowDialog.reset();
        tapOverlay(again.get(), 7);
        // Here the tap goes to the video with no offer and still unlocks the game.
        assertNull(Host.latestDialog());
        assertTrue(Host.prefs().getBoolean(Host.categoryKey(7), false));
        again.pause().resume();
        // The levels screen is started from that intent before the list is built once more.
        Host.start(LevelsActivity.class, Host.nextStarted(again.get()));

        MainActivity later = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class)).get();
        View card = row(later, 7);
        // A card bound after its unlock hides the overlay, and a tap on the card itself opens its
        // levels.
        assertEquals(View.GONE, card.findViewById(R.id.relLockedbg).getVisibility());
        card.findViewById(R.id.relCard).performClick();
        assertEquals(Host.categoryKey(7), Host.nextStarted(later).getStringExtra("Category"));
    }

    @Test
    public void withoutANetworkTheVideoIsNotOfferedButAConnectionToast() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapOverlay(main, 6);
        Host.click(Host.latestDialog(), R.id.btnYes);
        assertEquals(Host.app().getString(R.string.connectionerror), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next assertion prove a new toast rather than the earlier
        // one.
        ShadowToast.reset();
        // A second tap gets the toast straight away, without clicking through the offer.
        tapOverlay(main, 6);
        assertEquals(Host.app().getString(R.string.connectionerror), ShadowToast.getTextOfLatestToast());
        assertFalse(Host.prefs().getBoolean(Host.categoryKey(6), false));
    }

    @Test
    public void aVideoNotYetLoadedAsksToTryAgain() {
        // Coming back to the list builds a new adapter whose videos start loading; resume() runs no
        // posted work, so a tap right after finds them not loaded.
        controller.pause().resume();
        tapOverlay(main, 8);
        Host.click(Host.latestDialog(), R.id.btnYes);
        assertEquals(Host.app().getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        // Another resume restarts the loads, so the second tap also finds the video not loaded.
        controller.pause().resume();
        ShadowToast.reset();
        tapOverlay(main, 8);
        assertEquals(Host.app().getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(Host.prefs().getBoolean(Host.categoryKey(8), false));
        // Once the posted loads have run, the same tap unlocks category 8 without going through
        // the dialog.
        Host.idle(0);
        tapOverlay(main, 8);
        assertTrue(Host.prefs().getBoolean(Host.categoryKey(8), false));
    }

    /** The overlay of a card unlocked after it was bound opens its levels, and they play. */
    @Test
    public void theOverlayOfACardUnlockedAfterBindingOpensItsLevelsAndAGame() {
        tapOverlay(main, 6);
        Host.click(Host.latestDialog(), R.id.btnYes);
        tapOverlay(main, 6); // the card, bound before the reward, still shows its overlay
        Intent intent = Host.nextStarted(main);
        assertEquals(Host.categoryKey(6), intent.getStringExtra("Category"));
        assertEquals(Host.categoryName(6), intent.getStringExtra("CategorySelected"));
        // The chosen category is also left in the static MainActivity.selected_category.
        assertEquals(6, MainActivity.selected_category);

        LevelsActivity levels = Host.start(LevelsActivity.class, intent).get();
        // The first level row of category 6 starts LeftvsRight7Activity at the easy level.
        row(levels, 0).findViewById(R.id.relCard).performClick();
        Intent game = Host.nextStarted(levels);
        assertEquals(LeftvsRight7Activity.class.getName(), game.getComponent().getClassName());
        assertEquals("easy", game.getStringExtra("level"));
    }

    /**
     * The same number picks the row here and, in the assertions, the category key, so
     * tapOverlay(main, 6) is checked against Host.categoryKey(6).
     */
    private static void tapOverlay(Activity activity, int category) {
        row(activity, category).findViewById(R.id.relLockedbg).performClick();
    }
}
