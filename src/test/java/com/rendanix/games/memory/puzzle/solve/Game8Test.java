/*
 * Drives the order game under Robolectric. answer reads the shapes in the row while they are on
 * show, waits until the slots appear, and then moves each shape to its slot with a touch followed
 * by a synthetic drop event. The touch is what starts the game's drag, and the drop event carries
 * the source view as its local state. To give a wrong order, it swaps the first two shapes.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game 8: remember a row of shapes, then drag them into the slots in the same order. */
@RunWith(RobolectricTestRunner.class)
public class Game8Test {
    private static final int CATEGORY = 7;

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresTheRightOrderAndEndsOnAWrongOne() {
        for (String level : Host.LEVELS) {
            LeftvsRight8Activity game = start(level);
            answer(game, true);
            assertEquals(level, "1", text(game.findViewById(R.id.txtScore)));
            // The same game goes on: one more round, answered in the wrong order, gives the
            // game-over dialog with the score of 1.
            answer(game, false);
            Dialog over = Host.latestDialog();
            assertTrue(level, over != null && over.isShowing());
            assertEquals("Your Score: 1", text(over.findViewById(R.id.txtScore)));
            assertEquals("Your High Score: 1", text(over.findViewById(R.id.txtHighScore)));
        }
    }

    /** The label on a medium game is decided against the medium threshold. */
    @Test
    public void aMediumGameWhoseOldBestLiesBetweenTheThresholdsShowsHardUnlocked() {
        Host.mediumBestBetweenThresholds(CATEGORY);
        LeftvsRight8Activity game = start("medium");
        for (int round = 0; round < Host.mediumLock(CATEGORY); round++) {
            answer(game, true);
        }
        answer(game, false);
        assertEquals("Hard unlocked", Host.unlockLabel(Host.latestDialog()));
        // Game over saves the medium best, which here equals the medium threshold.
        assertEquals(Host.mediumLock(CATEGORY), Host.prefs().getInt(Host.categoryKey(CATEGORY) + "M", 0));
    }

    @Test
    public void timeUpInTheAnswerPhaseShowsTheOrderAndEndsTheGame() {
        LeftvsRight8Activity game = start("easy");
        Host.idle(13000);  // 4.5 s to look, 4.5 s to answer, 1 s before the dialog; ticks every 0.5 s
        Dialog over = Host.latestDialog();
        assertTrue(over != null && over.isShowing());
        assertEquals("Time up!", text(over.findViewById(R.id.lblGameOver)));
        assertEquals("Your Score: 0", text(over.findViewById(R.id.txtScore)));
        // After time is up, grid3 is visible; this test takes that as the right order being shown.
        assertEquals(View.VISIBLE, game.findViewById(R.id.grid3).getVisibility());
    }

    private static LeftvsRight8Activity start(String level) {
        return Host.start(LeftvsRight8Activity.class, Host.gameIntent(LeftvsRight8Activity.class, CATEGORY, level)).get();
    }

    /** Memorizes the row the round shows, then drops the shapes into the slots (two swapped if not right). */
    private static void answer(LeftvsRight8Activity game, boolean right) {
        GridView row = (GridView) game.findViewById(R.id.grid1);
        GridView slots = (GridView) game.findViewById(R.id.grid2);
        // The first 600 ms lets the row of shapes appear before it is read.
        Host.idle(600);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            order.add(shape(row.getChildAt(i)));
        }
        // Polls every 500 ms, at most 40 times (20 s), until the slot grid is visible.
        for (int t = 0; t < 40 && slots.getVisibility() != View.VISIBLE; t++) {
            Host.idle(500);
        }
        Host.idle(50);
        if (!right) {
            // Swapping the first two shapes makes the order wrong; this needs a row of at least
            // two.
            Collections.swap(order, 0, 1);
        }
        for (int i = 0; i < order.size(); i++) {
            View source = null;
            for (int j = 0; j < row.getChildCount(); j++) {
                // Finds the row cell that holds this shape; if two cells matched, the last one
                // would win.
                if (shape(row.getChildAt(j)) == order.get(i)) {
                    source = row.getChildAt(j).findViewById(R.id.img);
                }
            }
            long t = SystemClock.uptimeMillis();
            // The ACTION_DOWN at (10, 10) must be consumed, because that is how the shape starts
            // its drag.
            assertTrue("a shape takes the touch that starts its drag", source.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
            // Drops onto slot i's image, with the dragged source view as local state, so the game
            // can tell which shape arrived.
            slots.getChildAt(i).findViewById(R.id.img).dispatchDragEvent(
                    DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(source).build());
            Host.idle(50);
        }
        // Gives the game 500 ms to check the order and start the next round or the game-over
        // dialog.
        Host.idle(500);
    }

    private static int shape(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }
}
