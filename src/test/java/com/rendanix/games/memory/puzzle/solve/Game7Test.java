/*
 * Drives the arrow game under Robolectric, where the right answer is the arrow whose label differs
 * from the way it points. The direction of each arrow comes from the game's own keypair map, which
 * is keyed by the drawable resource id Robolectric records, and find compares that direction with
 * the cell's label. An empty cell has no drawable and is never chosen. The helpers read the game
 * and grid fields that play sets.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game 7 (category 6): tap the arrow whose label is not where it points. The grid doesn't scroll,
 * so hard's 24 cells must all show.
 */
@RunWith(RobolectricTestRunner.class)
public class Game7Test {
    private static final int CATEGORY = 6;
    private LeftvsRight7Activity game;
    private GridView grid;

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresTheMislabelledArrowAndEndsOnAnother() {
        String[] keys = {"E", "M", "H"};
        for (int l = 0; l < 3; l++) {
            play(Host.LEVELS[l]);
            // Every adapter item has a child view, so none has been scrolled off; the child-based
            // helpers below can see every cell.
            assertEquals(grid.getCount(), grid.getChildCount());
            tap(mislabelled());
            assertEquals("1", score());

            // An arrow whose label matches is a wrong answer and ends the game.
            tap(trulyLabelled());
            Dialog dialog = Host.latestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Your Score: 1", text(dialog, R.id.txtScore));
            assertEquals("Your High Score: 1", text(dialog, R.id.txtHighScore));
            assertEquals(1, Host.prefs().getInt(Host.categoryKey(CATEGORY) + keys[l], 0));
        }
    }

    /**
     * Each grid draws its 3 to 5 easy arrows afresh from the 14, so eight grids keeping to the
     * same five arrows would happen less than once in a billion runs.
     */
    @Test
    public void eachRoundDrawsItsArrowsAfresh() {
        play("easy");
        Set<Integer> shown = new HashSet<>();
        for (int round = 0; round < 8; round++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView image = (ImageView) grid.getChildAt(i).findViewById(R.id.arrowimg);
                if (image.getDrawable() != null) {
                    // Collects the resource id of every arrow shown across the eight grids.
                    shown.add(shadowOf(image.getDrawable()).getCreatedFromResId());
                }
            }
            // A right tap scores and brings the next grid.
            tap(mislabelled());
        }
        // More than five distinct arrows means that at least one grid drew arrows another grid did
        // not.
        assertTrue("arrows shown: " + shown.size(), shown.size() > 5);
    }

    @Test
    public void aTapOnAnEmptyCellIsIgnored() {
        play("easy");
        int empty = 0;
        // Walks to the first cell with no arrow; if every cell had an arrow, getChildAt would run
        // past the end and the test would fail.
        while (arrow(empty) != null) {
            empty++;
        }
        tap(empty);
        assertNull(Host.latestDialog());
        // The ignored tap neither ends the game nor disables the grid, and it leaves the score at
        // 0.
        assertTrue(grid.isEnabled());
        assertEquals("0", score());
    }

    @Test
    public void runningOutOfTimeShowsTheMislabelledArrowAndTimeUp() {
        play("easy");
        int cell = mislabelled();
        Host.idle(61000);
        // When time runs out, the mislabelled arrow's cell shows the green rounded background.
        assertEquals(R.drawable.arrowdirection_greenroundedbtn, shadowOf(grid.getChildAt(cell).getBackground()).getCreatedFromResId());
        Dialog dialog = Host.latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.time_up), text(dialog, R.id.lblGameOver));
        assertEquals("Your Score: 0", text(dialog, R.id.txtScore));
    }

    /** A medium best between the two thresholds still leaves hard to unlock. */
    @Test
    public void reachingTheMediumThresholdFromABestAboveTheEasyOneShowsHardUnlocked() {
        Host.mediumBestBetweenThresholds(CATEGORY);
        play("medium");
        for (int i = 0; i < Host.mediumLock(CATEGORY); i++) {
            tap(mislabelled());
        }
        tap(trulyLabelled());
        assertEquals("Hard unlocked", Host.unlockLabel(Host.latestDialog()));
    }

    private void play(String level) {
        game = Host.start(LeftvsRight7Activity.class, Host.gameIntent(LeftvsRight7Activity.class, CATEGORY, level)).get();
        grid = (GridView) game.findViewById(R.id.grid1);
    }

    private int mislabelled() {
        return find(false);
    }

    private int trulyLabelled() {
        return find(true);
    }

    /** An arrow cell whose label does (or does not) match its arrow, told by the game's own arrow list. */
    private int find(boolean matching) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            String label = ((TextView) grid.getChildAt(i).findViewById(R.id.txt)).getText().toString();
            // Empty cells are skipped; matching picks whether the label must equal the arrow's
            // direction or differ from it.
            if (arrow(i) != null && arrow(i).equals(label) == matching) {
                return i;
            }
        }
        // Fails the test when the grid holds no arrow of the kind asked for.
        throw new AssertionError("no such arrow");
    }

    /** Where the arrow in a cell points, or null for an empty cell. */
    private String arrow(int cell) {
        ImageView image = (ImageView) grid.getChildAt(cell).findViewById(R.id.arrowimg);
        return image.getDrawable() == null ? null : game.keypair.get(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private void tap(int cell) {
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        Host.idle(500);
    }

    private String score() {
        return ((TextView) game.findViewById(R.id.txtScore)).getText().toString();
    }
}
