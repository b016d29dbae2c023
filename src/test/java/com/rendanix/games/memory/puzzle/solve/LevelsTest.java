/*
 * Drives LevelsActivity either through a real click on MainActivity's category card or through
 * open(), which supplies the same static category and Category/CategorySelected extras directly.
 * Best scores are seeded in the "MyPref" file under the category key plus "E", "M" or "H". The
 * rate-us prompt keeps its own "firstvisit" and "count" values in a separate "MYPREFERENCE" file.
 * A locked row's overlay opens a warning dialog, and the back button either finishes the screen or
 * first asks for a rating, depending on that visit count.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rendanix.games.memory.puzzle.solve.Host.row;
import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The levels screen: its rows, their score thresholds and the rate-us dialog on back. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /**
     * Host.freshProcess must run before any activity starts, because MainActivity's and
     * MyAdapter's statics outlive each test in the shared process.
     */
    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void levelsShowTheGameAndThreeRowsWithHighScores() {
        // Category 2 gets easy 6, medium 4 and hard 9; the lock checks further down hold only
        // while easylocks[2] is at most 6 and mediumlocks[2] is above 4.
        Host.prefs().edit().putInt(Host.categoryKey(2) + "E", 6).putInt(Host.categoryKey(2) + "M", 4)
                .putInt(Host.categoryKey(2) + "H", 9).commit();
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class)).get();
        // Position 2 is the third card, so the extras LevelsActivity receives come from
        // MainActivity itself rather than from open().
        row(main, 2).findViewById(R.id.relCard).performClick();
        LevelsActivity levels = Host.start(LevelsActivity.class, Host.nextStarted(main)).get();

        assertEquals(Host.categoryName(2), text(levels.findViewById(R.id.txtGameName)));
        assertEquals(Host.app().getString(R.string.leftvsright3_tutorial), text(levels.findViewById(R.id.txtTutorial)));
        // Categories are zero-based but drawables one-based, so category 2 shows game_icon_3.
        assertEquals(R.drawable.game_icon_3, shadowOf(((ImageView) levels.findViewById(R.id.imgGameIcon)).getDrawable()).getCreatedFromResId());
        String[] heads = {"Easy", "Medium", "Hard"};
        int[] scores = {6, 4, 9};
        for (int r = 0; r < 3; r++) {
            assertEquals(heads[r], text(row(levels, r).findViewById(R.id.txtHead)));
            // Each row shows the best stored for its own level, so the order here is Easy 6,
            // Medium 4, Hard 9.
            assertEquals("High score: " + scores[r], text(row(levels, r).findViewById(R.id.txtDesc)));
        }
        // Medium opens on the easy best and Hard on the medium best, so a GONE overlay here and a
        // VISIBLE one below agree with the seeded scores.
        assertEquals(View.GONE, row(levels, 1).findViewById(R.id.relLockedbg).getVisibility());
        assertEquals(View.VISIBLE, row(levels, 2).findViewById(R.id.relLockedbg).getVisibility());

        Host.click(levels, R.id.imgBack);
        assertTrue(levels.isFinishing());
    }

    @Test
    public void mediumAndHardOpenExactlyAtTheirThresholds() {
        // One below each threshold keeps both rows locked; for example, with an easy threshold of
        // 10, an easy best of 9 still locks Medium.
        setScores(0, Host.easyLock(0) - 1, Host.mediumLock(0) - 1);
        LevelsActivity levels = open(0);
        assertEquals(View.VISIBLE, row(levels, 1).findViewById(R.id.relLockedbg).getVisibility());
        assertEquals(View.VISIBLE, row(levels, 2).findViewById(R.id.relLockedbg).getVisibility());

        // Scores equal to the thresholds open both rows, so the comparison is inclusive.
        setScores(0, Host.easyLock(0), Host.mediumLock(0));
        levels = open(0);
        assertEquals(View.GONE, row(levels, 1).findViewById(R.id.relLockedbg).getVisibility());
        assertEquals(View.GONE, row(levels, 2).findViewById(R.id.relLockedbg).getVisibility());
        row(levels, 2).findViewById(R.id.relCard).performClick();
        // The level extra uses the lowercase names of Host.LEVELS.
        assertEquals("hard", Host.nextStarted(levels).getStringExtra("level"));
    }

    @Test
    public void aLockedRowNamesTheScoreItNeeds() {
        // Category 4 has no stored scores, so both Medium and Hard are locked.
        LevelsActivity levels = open(4);
        // The click goes to the overlay, not the card, so a warning dialog opens and no game
        // starts.
        row(levels, 1).findViewById(R.id.relLockedbg).performClick();
        Dialog dialog = Host.latestDialog();
        // The Medium row names the easy threshold and "Easy"; the Hard row names the medium
        // threshold and "Medium".
        assertEquals(need(Host.easyLock(4), "Easy"), text(dialog.findViewById(R.id.txtWarning)));
        Host.click(dialog, R.id.btnDismiss);
        assertFalse(dialog.isShowing());
        assertNull(Host.nextStarted(levels));

        row(levels, 2).findViewById(R.id.relLockedbg).performClick();
        assertEquals(need(Host.mediumLock(4), "Medium"), text(Host.latestDialog().findViewById(R.id.txtWarning)));
    }

    @Test
    public void theFirstBackAsksForARatingAndLaterLeaves() {
        LevelsActivity levels = open(0);
        // With an empty MYPREFERENCE this counts as the first visit, so back shows the rate dialog
        // instead of finishing.
        levels.onBackPressed();
        Dialog rate = Host.latestDialog();
        assertTrue(rate.isShowing());
        assertFalse(levels.isFinishing());
        // "Later" both closes the dialog and finishes the screen, and the visit is recorded as a
        // count of 1.
        Host.click(rate, R.id.btnlater);
        assertFalse(rate.isShowing());
        assertTrue(levels.isFinishing());
        assertEquals(1, visits().getInt("count", 0));
    }

    @Test
    public void rateNowOpensTheStorePage() {
        LevelsActivity levels = open(0);
        levels.onBackPressed();
        Host.click(Host.latestDialog(), R.id.btnrateus);
        Intent store = Host.nextStarted(levels);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.rendanix.games.memory.puzzle.solve", store.getDataString());
        // Rating now records the visit the same way as "Later".
        assertEquals(1, visits().getInt("count", 0));
    }

    @Test
    public void afterTheFirstVisitBackLeavesUntilTheVisitsPassFive() {
        // Each open of the screen counts as a visit, so with 4 already stored, the next open is
        // the fifth.
        visits().edit().putInt("firstvisit", 1).putInt("count", 4).commit();
        LevelsActivity fifth = open(0);
        fifth.onBackPressed();
        assertTrue(fifth.isFinishing());
        assertNull(Host.latestDialog());

        // The sixth visit passes five, so back asks for a rating again.
        LevelsActivity sixth = open(0);
        sixth.onBackPressed();
        assertFalse(sixth.isFinishing());
        assertTrue(Host.latestDialog().isShowing());
    }

    /**
     * No level extra is added, matching what the category card passes.
     */
    private static LevelsActivity open(int category) {
        MainActivity.selected_category = category;
        return Host.start(LevelsActivity.class, new Intent(Host.app(), LevelsActivity.class)
                .putExtra("Category", Host.categoryKey(category))
                .putExtra("CategorySelected", Host.categoryName(category))).get();
    }

    /**
     * Hard is never written, because its lock depends only on the medium best.
     */
    private static void setScores(int category, int easy, int medium) {
        Host.prefs().edit().putInt(Host.categoryKey(category) + "E", easy).putInt(Host.categoryKey(category) + "M", medium).commit();
    }

    /**
     * The text must match the warning exactly, including the final period.
     */
    private static String need(int score, String level) {
        return "You need a score of " + score + " in " + level + " to unlock this level.";
    }

    private static SharedPreferences visits() {
        return Host.app().getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
    }
}
