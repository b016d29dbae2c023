/*
 * Drives the coloured-word game under Robolectric. The right words are worked out from the prompt:
 * its last word names an ink, the game's own name and colour arrays turn that name into a colour,
 * and every word cell drawn in that colour is a right answer. Scoring is per grid: a point comes
 * only after all right words are found, and answer taps every one of them. The helpers read the
 * game and grid fields that play sets.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Game 6 (category 5): tap every word written in the ink the prompt names. */
@RunWith(RobolectricTestRunner.class)
public class Game6Test {
    private static final int CATEGORY = 5;
    private LeftvsRight6Activity game;
    private GridView grid;

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresTheWordsInTheNamedInkAndEndsOnAnotherWord() {
        String[] keys = {"E", "M", "H"};
        for (int l = 0; l < 3; l++) {
            play(Host.LEVELS[l]);
            // One full answer taps every word in the named ink, for a score of 1.
            answer();
            assertEquals("1", score());

            List<Integer> others = words();
            // The words left are in some other ink, so tapping the first one is wrong and ends the
            // game.
            others.removeAll(inNamedInk());
            tap(others.get(0));
            Dialog dialog = Host.latestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Your Score: 1", text(dialog, R.id.txtScore));
            assertEquals("Your High Score: 1", text(dialog, R.id.txtHighScore));
            assertEquals(1, Host.prefs().getInt(Host.categoryKey(CATEGORY) + keys[l], 0));
        }
    }

    @Test
    public void blankCellsAndASecondTapOnAFoundWordDoNotCount() {
        play("easy");
        // Answers grids until one has at least two right words, so one can be tapped twice while
        // another still stays unfound.
        while (inNamedInk().size() < 2) {
            answer();
        }
        String before = score();
        List<Integer> blanks = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            blanks.add(i);
        }
        // The blanks are every cell minus the word cells; the easy grid must have at least one
        // blank, or get(0) throws.
        blanks.removeAll(words());
        tap(blanks.get(0));
        List<Integer> right = inNamedInk();
        tap(right.get(0));
        tap(right.get(0));
        // No dialog and no change in score: the blank tap and the repeat tap are ignored, and one
        // found word of two does not complete the grid.
        assertNull(Host.latestDialog());
        assertEquals(before, score());

        // answer taps every right word again, including the one already found; the grid then
        // completes and the score rises by exactly one.
        answer();
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), score());
    }

    @Test
    public void runningOutOfTimeShowsTheWordsAndTimeUp() {
        play("easy");
        List<Integer> right = inNamedInk();
        // 61 s runs past the easy game's time; at that point every right word must have a green
        // background.
        Host.idle(61000);
        for (int cell : right) {
            assertEquals(game.getResources().getColor(R.color.green), ((ColorDrawable) grid.getChildAt(cell).getBackground()).getColor());
        }
        Dialog dialog = Host.latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.time_up), text(dialog, R.id.lblGameOver));
        assertEquals("Your Score: 0", text(dialog, R.id.txtScore));
    }

    @Test
    public void reachingTheMediumThresholdFromABestAboveTheEasyOneShowsHardUnlocked() {
        Host.mediumBestBetweenThresholds(CATEGORY);
        play("medium");
        for (int i = 0; i < Host.mediumLock(CATEGORY); i++) {
            // Each answer completes one grid and adds one point, so mediumLock answers reach the
            // medium threshold.
            answer();
        }
        List<Integer> others = words();
        others.removeAll(inNamedInk());
        tap(others.get(0));
        assertEquals("Hard unlocked", Host.unlockLabel(Host.latestDialog()));
    }

    private void play(String level) {
        game = Host.start(LeftvsRight6Activity.class, Host.gameIntent(LeftvsRight6Activity.class, CATEGORY, level)).get();
        grid = (GridView) game.findViewById(R.id.grid1);
    }

    private void answer() {
        for (int cell : inNamedInk()) {
            tap(cell);
        }
    }

    /** The cells showing a word. */
    private List<Integer> words() {
        List<Integer> words = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (word(i).getText().length() > 0) {
                words.add(i);
            }
        }
        return words;
    }

    /** The words written in the ink the prompt names, told by the game's own list of names and inks. */
    private List<Integer> inNamedInk() {
        String prompt = ((TextView) game.findViewById(R.id.colortxt)).getText().toString();
        // The ink's name is the text after the last space in the prompt; when the prompt has no
        // space, it is the whole prompt.
        String name = prompt.substring(prompt.lastIndexOf(' ') + 1);
        // indexOf returns -1 for a name missing from colorname_hard, and the array access then
        // throws.
        int ink = game.getResources().getColor(game.colors_hard[Arrays.asList(game.colorname_hard).indexOf(name)]);
        List<Integer> right = new ArrayList<>();
        for (int i : words()) {
            if (word(i).getCurrentTextColor() == ink) {
                right.add(i);
            }
        }
        return right;
    }

    private TextView word(int cell) {
        return (TextView) grid.getChildAt(cell).findViewById(R.id.txt);
    }

    private void tap(int cell) {
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        Host.idle(500);
    }

    private String score() {
        return ((TextView) game.findViewById(R.id.txtScore)).getText().toString();
    }
}
