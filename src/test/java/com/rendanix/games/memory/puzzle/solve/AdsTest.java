/*
 * Robolectric tests for the ads on the category list (MainActivity) and the levels screen. They
 * check that the banner appears when the native ad gets no fill, that no banner appears offline,
 * that the interstitial follows a 90-second cycle, and that the exit interstitial shows on the
 * splash screen once the list closes. The tests read and set static fields of MainActivity, so
 * each one starts from Host.freshProcess. The helpers at the bottom open a levels screen for
 * category 0.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads around the category list and the levels screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void withNoNativeFillTheBannerShowsUnderBothLists() {
        assertBanner(Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class)).get());
        assertBanner(levels());
    }

    @Test
    public void offlineNoBannerIsAdded() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activities see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class)).get();
        // An empty adsLayout means no banner view was added at all, rather than one added and
        // hidden.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adsLayout)).getChildCount());
        assertEquals(0, ((ViewGroup) levels().findViewById(R.id.adsLayout)).getChildCount());
    }

    @Test
    public void theInterstitialShowsOnlyAfterTheTimerAndOncePerCycle() {
        Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        // At 89 s the interstitial is not shown yet; one more second reaches 90 s and it shows on
        // the next levels open.
        Host.idle(89_000);
        assertFalse(interstitialShownOnOpeningLevels());
        Host.idle(1_000);
        assertTrue(interstitialShownOnOpeningLevels());
        // idle(0) runs only what is already due, so a second open in the same cycle shows nothing;
        // another 90 s arms it again.
        Host.idle(0);
        assertFalse(interstitialShownOnOpeningLevels());
        Host.idle(90_000);
        assertTrue(interstitialShownOnOpeningLevels());
    }

    @Test
    public void leavingTheCategoryListShowsTheExitInterstitialOnTheSplashScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is stopped before the list starts; restarting it later shows whether it
        // displays interstitial2.
        splash.pause().stop();
        ActivityController<MainActivity> main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        splash.restart().resume();
        // While the list is still open, resuming the splash leaves interstitial2 loaded, meaning
        // it was not shown.
        assertTrue(MainActivity.interstitial2.isLoaded());
        splash.pause().stop();

        // Back finishes the list; the next splash resume then shows interstitial2 and exitbool
        // ends false.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        splash.restart().resume();
        assertFalse(MainActivity.interstitial2.isLoaded());
        assertFalse(MainActivity.exitbool);
    }

    /** Opens a levels screen; an interstitial that was waiting and is gone by then was shown. */
    private static boolean interstitialShownOnOpeningLevels() {
        // The result only means something if an interstitial was waiting before the open.
        assertTrue(MainActivity.interstitial.isLoaded());
        MainActivity.selected_category = 0;
        // Only create runs; if the interstitial is gone after that alone, it counts as shown.
        Robolectric.buildActivity(LevelsActivity.class, levelsIntent()).create();
        return !MainActivity.interstitial.isLoaded();
    }

    private static LevelsActivity levels() {
        // The category list would set selected_category before the levels screen starts, so the
        // test sets it here.
        MainActivity.selected_category = 0;
        return Host.start(LevelsActivity.class, levelsIntent()).get();
    }

    private static Intent levelsIntent() {
        return new Intent(Host.app(), LevelsActivity.class)
                .putExtra("Category", Host.categoryKey(0))
                .putExtra("CategorySelected", Host.categoryName(0));
    }

    private static void assertBanner(Activity activity) {
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.adsLayout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // An empty native-ad placeholder confirms that the banner stands in for the native ad.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }
}
