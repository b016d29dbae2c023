/*
 * Robolectric tests for game 2, category index 1. At each level a right answer must score 1, and
 * the game must then end on a wrong answer, or on time up for hard, with score, high score and the
 * saved preference all at 1. The round helper reads each cell's label and, through the Robolectric
 * shadow, the resource its image came from. It then presses correct or wrong. GameOverTest can
 * reuse it through ROUND.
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

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static com.rendanix.games.memory.puzzle.solve.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game 2 (Shapes and Text). */
@RunWith(RobolectricTestRunner.class)
public class Game2Test {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresARightAnswerAndEndsOnAWrongOneOrTimeUp() {
        for (String level : Host.LEVELS) {
            LeftvsRight2Activity game = Host.start(LeftvsRight2Activity.class, Host.gameIntent(LeftvsRight2Activity.class, 1, level)).get();
            round(game, true);
            assertEquals("1", ((TextView) game.findViewById(R.id.txtScore)).getText().toString());
            // On hard the test waits for the timer instead of answering wrong, so that level ends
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
            assertEquals(1, Host.prefs().getInt(Host.categoryKey(1) + level.substring(0, 1).toUpperCase(), 0));
            Host.click(over, R.id.btnHome);
        }
    }

    /**
     * ROUND lets GameOverTest play one question of this game.
     */
    static final GameOverTest.Round ROUND = (game, right) -> round((LeftvsRight2Activity) game, right);

    /** One question as a player answers it: "correct" when the labels name exactly the shapes shown, else "wrong". */
    private static void round(LeftvsRight2Activity game, boolean right) {
        // The test waits for the correct button to be enabled, which shows the question is open
        // for an answer.
        until(() -> game.findViewById(R.id.btncorrect).isEnabled());
        GridView grid = (GridView) game.findViewById(R.id.grid);
        Set<String> shapes = new HashSet<>();
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt)).getText().toString());
            // The shadow gives the drawable's source resource id; its index in game.images picks
            // the shape's name in imageName.
            int image = shadowOf(((ImageView) grid.getChildAt(i).findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
            shapes.add(game.imageName[Arrays.asList(game.images).indexOf(image)]);
        }
        assertEquals(game.gridView.getAdapter().getCount(), grid.getChildCount());
        // Sets ignore order and duplicates; e.g. labels {circle, square} and shapes {square,
        // circle} count as true.
        boolean labelsTrue = shapes.equals(labels);
        // For a right answer this presses correct when the labels are true and wrong when they are
        // false; for a wrong answer it presses the other button.
        game.findViewById(labelsTrue == right ? R.id.btncorrect : R.id.btnwrong).performClick();
        Host.idle(600);
    }
}
