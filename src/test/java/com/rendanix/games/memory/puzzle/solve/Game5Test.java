/*
 * Drives the shape-memory game under Robolectric, finding the right answer the way a player would:
 * by looking for the one shape whose image carries a colour filter. Each test calls play first,
 * which sets the game and grid fields that every helper reads, so no helper works before it. Each
 * tap waits 500 ms, and then the test reads the score, the dialog or the saved best back through
 * Host.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game 5 (category 4): remember the shapes, then tap the one whose colour changed. */
@RunWith(RobolectricTestRunner.class)
public class Game5Test {
    private static final int CATEGORY = 4;
    private LeftvsRight5Activity game;
    private GridView grid;

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresTheTintedShapeAndEndsOnAnotherOne() {
        // keys[l] is the suffix of the saved best for Host.LEVELS[l], so the two arrays must stay
        // in the same order.
        String[] keys = {"E", "M", "H"};
        for (int l = 0; l < 3; l++) {
            play(Host.LEVELS[l]);
            tap(tinted());
            assertEquals("1", ((TextView) game.findViewById(R.id.txtScore)).getText().toString());

            // Taps cell 0, or cell 1 when cell 0 is the tinted one, so this is always a wrong
            // answer and ends the game.
            tap(tinted() == 0 ? 1 : 0);
            Dialog dialog = Host.latestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Your Score: 1", text(dialog, R.id.txtScore));
            assertEquals("Your High Score: 1", text(dialog, R.id.txtHighScore));
            assertEquals(1, Host.prefs().getInt(Host.categoryKey(CATEGORY) + keys[l], 0));
        }
    }

    @Test
    public void theAnswerGridReshufflesTheSameShapesWithOnlyOneTinted() {
        play("hard");
        List<Integer> shown = shapes();
        // While the shapes are still on show, no cell is tinted and the grid is disabled, so a tap
        // in this phase cannot count.
        assertEquals(-1, tintedOrNone());
        assertFalse(grid.isEnabled());

        int tinted = tinted();
        // Compared as sets, so the reshuffle may put the same shapes in any order.
        assertEquals(new HashSet<>(shown), new HashSet<>(shapes()));
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Exactly one cell, the tinted one, may have a colour filter.
            assertEquals(i == tinted, image(i).getColorFilter() != null);
        }
        assertTrue(grid.isEnabled());
    }

    @Test
    public void lettingTheAnswerTimeRunOutShowsTheTintedShapeAndTimeUp() {
        play("easy");
        int tinted = tinted();
        // With no tap during the wait, the game shows the answer by turning the tinted cell's
        // background green; the time-up dialog follows 1000 ms later.
        Host.idle(4500);
        assertEquals(game.getResources().getColor(R.color.green),
                ((android.graphics.drawable.ColorDrawable) grid.getChildAt(tinted).getBackground()).getColor());
        Host.idle(1000);
        Dialog dialog = Host.latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.time_up), text(dialog, R.id.lblGameOver));
        assertEquals("Your Score: 0", text(dialog, R.id.txtScore));
    }

    /** A medium best between the two thresholds still leaves hard to unlock. */
    @Test
    public void reachingTheMediumThresholdFromABestAboveTheEasyOneShowsHardUnlocked() {
        // Per the comment above, this seeds a medium best between the two thresholds, so only
        // reaching the medium threshold can unlock hard.
        Host.mediumBestBetweenThresholds(CATEGORY);
        play("medium");
        for (int i = 0; i < Host.mediumLock(CATEGORY); i++) {
            tap(tinted());
        }
        tap(tinted() == 0 ? 1 : 0);
        assertEquals("Hard unlocked", Host.unlockLabel(Host.latestDialog()));
    }

    private void play(String level) {
        game = Host.start(LeftvsRight5Activity.class, Host.gameIntent(LeftvsRight5Activity.class, CATEGORY, level)).get();
        grid = (GridView) game.findViewById(R.id.grid1);
    }

    /** Waits, as a player does, for the answer grid, and returns the cell whose shape is tinted. */
    private int tinted() {
        String prompt = game.getString(R.string.rtc_screen2);
        // Polls every 500 ms, at most 20 times (10 s), until the question text reads the
        // answer-phase prompt; only then is a tint expected.
        for (int t = 0; t < 20 && !prompt.equals(((TextView) game.findViewById(R.id.txtques)).getText().toString()); t++) {
            Host.idle(500);
        }
        int tinted = tintedOrNone();
        assertTrue("no tinted shape", tinted >= 0);
        return tinted;
    }

    private int tintedOrNone() {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (image(i).getColorFilter() != null) {
                return i;
            }
        }
        return -1;
    }

    private List<Integer> shapes() {
        List<Integer> shapes = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Names each shape by the drawable resource id Robolectric recorded when it was
            // loaded.
            shapes.add(shadowOf(image(i).getDrawable()).getCreatedFromResId());
        }
        return shapes;
    }

    private ImageView image(int cell) {
        return (ImageView) grid.getChildAt(cell).findViewById(R.id.img);
    }

    private void tap(int cell) {
        // Position and id are both the cell index; the 500 ms idle lets the game's handlers
        // respond before the next check.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        Host.idle(500);
    }
}
