/*
 * Drives the swipe game under Robolectric by sending raw touch events to the activity. fling makes
 * one quick stroke from the screen's middle, stroke chooses its offsets from the word, and swipe
 * adds the 600 ms wait before the next word. The tests check scoring for each direction, that a
 * repeat stroke or a short stroke is ignored, the answer time limit, and that pausing stops the
 * clock.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Game 9: swipe the way the word says, before the window runs out. */
@RunWith(RobolectricTestRunner.class)
public class Game9Test {
    private static final int CATEGORY = 8;
    /**
     * The order of the list sets the wrong word used below: each word's successor, with Right
     * wrapping round to Up.
     */
    private static final List<String> WORDS = Arrays.asList("Up", "Down", "Left", "Right");

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresTheSwipeTheWordSaysAndEndsOnAnother() {
        for (String level : Host.LEVELS) {
            LeftvsRight9Activity game = start(level);
            swipe(game, word(game));
            assertEquals(level, "1", text(game.findViewById(R.id.txtScore)));
            // Swipes the next word in WORDS, for example Left when the word is Down, so the answer
            // is always wrong.
            swipe(game, WORDS.get((WORDS.indexOf(word(game)) + 1) % WORDS.size()));
            Dialog over = Host.latestDialog();
            assertTrue(level, over != null && over.isShowing());
            assertEquals("Your score: 1", text(over, R.id.txtScore));
            assertEquals("Your High score: 1", text(over, R.id.txtHighScore));
        }
    }

    /** Each word has its own swipe; the swipes lean across, so the longer axis must decide. */
    @Test
    public void eachOfTheFourWordsScoresWithItsOwnSwipe() {
        LeftvsRight9Activity game = start("easy");
        Set<String> seen = new HashSet<>();
        // Plays right swipes until all four words have come up, for at most 60 rounds; after round
        // n the score must read n.
        for (int round = 1; round <= 60 && seen.size() < WORDS.size(); round++) {
            String word = word(game);
            seen.add(word);
            swipe(game, word);
            assertEquals(word, "" + round, text(game.findViewById(R.id.txtScore)));
        }
        assertEquals(WORDS.size(), seen.size());
        assertNull(Host.latestDialog());
    }

    @Test
    public void aSecondRightSwipeBeforeTheNextWordIsNoAnswer() {
        LeftvsRight9Activity game = start("easy");
        String word = word(game);
        stroke(game, word);
        // The second stroke comes before the next word appears and must not score again.
        stroke(game, word);
        Host.idle(600);
        assertEquals("1", text(game.findViewById(R.id.txtScore)));
    }

    @Test
    public void aPauseBeforeTheNextWordLeavesOneClockThatThePauseStops() {
        ActivityController<LeftvsRight9Activity> controller = Host.start(LeftvsRight9Activity.class, Host.gameIntent(LeftvsRight9Activity.class, CATEGORY, "easy"));
        stroke(controller.get(), word(controller.get()));
        // The pause and resume come between the answer and the next word; after the next word
        // shows, the final pause must stop the clock that is still running, so 6 s later there is
        // still no time-up dialog.
        controller.pause().resume();
        Host.idle(600);
        controller.pause();
        Host.idle(6000);
        assertNull(Host.latestDialog());
    }

    @Test
    public void aSwipeShorterThanTheMinimumIsNoAnswer() {
        LeftvsRight9Activity game = start("easy");
        // 60 px along either axis is too short to count as a swipe.
        fling(game, 60, 0);
        fling(game, 0, 60);
        Host.idle(600);
        assertEquals("0", text(game.findViewById(R.id.txtScore)));
        assertNull(Host.latestDialog());
    }

    @Test
    public void noSwipeWithinTheWindowEndsTheGameOnTime() {
        start("easy");
        Host.idle(6000);  // a 3 s window, checked every 0.5 s, then 1 s before the dialog
        Dialog over = Host.latestDialog();
        assertTrue(over != null && over.isShowing());
        assertEquals("Time up!", text(over, R.id.lblGameOver));
        assertEquals("Your score: 0", text(over, R.id.txtScore));
    }

    private static LeftvsRight9Activity start(String level) {
        return Host.start(LeftvsRight9Activity.class, Host.gameIntent(LeftvsRight9Activity.class, CATEGORY, level)).get();
    }

    private static String word(LeftvsRight9Activity game) {
        return text(game.findViewById(R.id.txt));
    }

    /** A swipe the way the word says, then the 0.5 s before what follows. */
    private static void swipe(LeftvsRight9Activity game, String word) {
        stroke(game, word);
        Host.idle(600);
    }

    /** A swipe the way the word says, leaning across by less than along. */
    private static void stroke(LeftvsRight9Activity game, String word) {
        switch (word) {
            // Screen y grows downward, so Up is a negative dy; each stroke is longer along its own
            // axis (250) than across it (150), so only the longer axis may decide the direction.
            case "Up": fling(game, 150, -250); break;
            case "Down": fling(game, -150, 250); break;
            case "Left": fling(game, -250, -150); break;
            // Right, and any word not matched above, gets the rightward stroke.
            default: fling(game, 250, 150); break;
        }
    }

    /** A quick finger stroke from the middle of the screen: down, a move halfway, up, 10 ms apart. */
    private static void fling(LeftvsRight9Activity game, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The fixed start is (160, 240); for Up the finger ends at (310, -10).
        float x = 160, y = 240;
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move lands halfway along the stroke, 10 ms after the down, and the up follows 10 ms
        // after that.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
