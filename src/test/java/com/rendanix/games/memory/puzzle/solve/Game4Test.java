/*
 * Robolectric test that plays game 4 from the category list through all three levels. Each level
 * must be open and the next locked before play. Each game-over dialog must show the score, the
 * high score and the unlock label, and the levels list must then show the new high score. Back
 * from the dialog returns to the list, and its intent is reused for the next level. The round
 * helper records the numbers on the grid and taps where the asked number stood.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.rendanix.games.memory.puzzle.solve.Host.row;
import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static com.rendanix.games.memory.puzzle.solve.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Game 4 (Remember the Number), from the category list. */
@RunWith(RobolectricTestRunner.class)
public class Game4Test {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void opensFromTheCategoryListAtEachLevelScoresEndsAndUnlocks() {
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class)).get();
        // Row 3 of the category list opens this game.
        row(main, 3).findViewById(R.id.relCard).performClick();
        Intent levels = Host.nextStarted(main);
        // These are the right answers per level before one wrong answer: 5 on easy, 7 on medium
        // and 1 on hard; the dialog and the list must show the same score.
        int[] rights = {5, 7, 1};
        for (int level = 0; level < 3; level++) {
            LevelsActivity list = Host.start(LevelsActivity.class, levels).get();
            // The level being played must be unlocked, and any level after it still locked.
            assertEquals(View.GONE, row(list, level).findViewById(R.id.relLockedbg).getVisibility());
            if (level < 2) {
                assertEquals(View.VISIBLE, row(list, level + 1).findViewById(R.id.relLockedbg).getVisibility());
            }
            row(list, level).findViewById(R.id.relCard).performClick();
            LeftvsRight4Activity game = Host.start(LeftvsRight4Activity.class, Host.nextStarted(list)).get();
            for (int i = 1; i <= rights[level]; i++) {
                round(game, true);
                assertEquals(String.valueOf(i), game.txtScore.getText().toString());
                assertEquals("Remember the numbers.", ((TextView) game.findViewById(R.id.questxt)).getText().toString());
            }
            round(game, false);
            Dialog over = Host.latestDialog();
            assertTrue(over.isShowing());
            assertEquals("Your score: " + rights[level], text(over, R.id.txtScore));
            assertEquals("Your High score: " + rights[level], text(over, R.id.txtHighScore));
            // Easy unlocks medium, medium unlocks hard, and hard unlocks nothing, so its label is
            // empty.
            assertEquals(level == 0 ? "Medium unlocked" : level == 1 ? "Hard unlocked" : "",
                    Host.unlockLabel(over));
            Host.click(over, R.id.btnBack);
            // The intent started from the game is the levels list, which the next level starts
            // from.
            levels = Host.nextStarted(game);
            list = Host.start(LevelsActivity.class, levels).get();
            assertEquals("High score: " + rights[level], ((TextView) row(list, level).findViewById(R.id.txtDesc)).getText().toString());
        }
    }

    static final GameOverTest.Round ROUND = (game, right) -> round((LeftvsRight4Activity) game, right);

    /** Plays one round as a player does: remembers where the numbers stand, then taps where the asked one stood. */
    private static void round(LeftvsRight4Activity game, boolean right) {
        GridView grid = (GridView) game.findViewById(R.id.grid);
        TextView question = (TextView) game.findViewById(R.id.questxt);
        until(() -> question.getText().toString().startsWith("Remember"));
        // This confirms every number cell is laid out before the test reads them.
        assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        String[] seen = new String[grid.getChildCount()];
        for (int i = 0; i < seen.length; i++) {
            seen[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.tvSingleItem)).getText().toString();
        }
        until(() -> question.getText().toString().startsWith("Tap"));
        // Dropping the non-digits keeps only the asked number, e.g. "Tap where 7 was" gives "7".
        String asked = question.getText().toString().replaceAll("\\D", "");
        int pos = Arrays.asList(seen).indexOf(asked);
        if (!right) {
            // A wrong tap uses the next cell, wrapping from the last to 0.
            pos = (pos + 1) % seen.length;
        }
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        Host.idle(600);
    }
}
