/*
 * Robolectric tests for game 1, category index 0. At each level a right tap must score 1, and the
 * game must then end on a wrong tap, or on time up for hard. The final score and the high score
 * must be 1, and the high score must also be saved in preferences. The round helper finds the tile
 * whose label names its own background colour, using the activity's colorname_hard and colors_hard
 * arrays. GameOverTest can reuse it through ROUND.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static com.rendanix.games.memory.puzzle.solve.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Game 1 (Color and Text). */
@RunWith(RobolectricTestRunner.class)
public class Game1Test {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresARightTapAndEndsOnAWrongTapOrTimeUp() {
        for (String level : Host.LEVELS) {
            LeftvsRight1Activity game = Host.start(LeftvsRight1Activity.class, Host.gameIntent(LeftvsRight1Activity.class, 0, level)).get();
            round(game, true);
            assertEquals("1", game.txtScore.getText().toString());
            // On hard the test waits for the timer instead of tapping wrong, so that level ends
            // with "Time up!".
            if (level.equals("hard")) {
                until(() -> Host.latestDialog() != null && Host.latestDialog().isShowing());
            } else {
                round(game, false);
            }
            Dialog over = Host.latestDialog();
            assertTrue(over.isShowing());
            assertEquals(level.equals("hard") ? "Time up!" : "Game Over", text(over, R.id.lblGameOver));
            assertEquals("Your score: 1", text(over, R.id.txtScore));
            assertEquals("Your High score: 1", text(over, R.id.txtHighScore));
            // The high score is stored under the category key plus the level's first letter in
            // capitals, e.g. the key followed by "E" for easy.
            assertEquals(1, Host.prefs().getInt(Host.categoryKey(0) + level.substring(0, 1).toUpperCase(), 0));
            // Home closes the dialog before the loop starts the next level.
            Host.click(over, R.id.btnHome);
        }
    }

    /**
     * ROUND lets GameOverTest play one round of this game.
     */
    static final GameOverTest.Round ROUND = (game, right) -> round((LeftvsRight1Activity) game, right);

    /** One round as a player plays it: finds the tile whose label names its own colour, then taps where it was. */
    private static void round(LeftvsRight1Activity game, boolean right) {
        GridView grid = (GridView) game.findViewById(R.id.grid);
        TextView question = (TextView) game.findViewById(R.id.questxt);
        until(() -> question.getText().toString().startsWith("Remember"));
        int answer = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.tvSingleItem);
            // indexOf gives -1 when the label is not a colour name, and the check below skips that
            // tile.
            int named = Arrays.asList(game.colorname_hard).indexOf(cell.getText().toString());
            // A tile is the answer when its background equals the colour at the index its label
            // names; if several match, the last one wins.
            if (named >= 0 && ((ColorDrawable) cell.getBackground()).getColor() == game.getResources().getColor(game.colors_hard[named])) {
                answer = i;
            }
        }
        // This confirms every adapter item is laid out as a child, so the scan above saw every
        // tile.
        assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        assertTrue(answer >= 0);
        until(() -> question.getText().toString().startsWith("Tap"));
        // A wrong tap uses the next tile, wrapping from the last to 0.
        int pos = right ? answer : (answer + 1) % grid.getChildCount();
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        Host.idle(600);
    }
}
