/*
 * Robolectric tests for game 10, reached through Host.gameIntent with category index 9. A player
 * looks at the card names, the cards turn over, a sound plays, and then the answer grid is enabled
 * for a tap. The tests cover scoring and game over at every level, the timing of the phases, a
 * pause during the sound, and time up when no tap comes. The tap helper reads the activity's pos
 * field to find the card the sound names.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Game 10: memorize the cards' names, hear one sound, tap the card it names. */
@RunWith(RobolectricTestRunner.class)
public class Game10Test {
    private static final int CATEGORY = 9;
    /**
     * These must match the questxt text exactly; the tap helper polls for TAP to know the answer
     * phase has begun.
     */
    private static final String MEMORIZE = "Memorize the text on the flashcards.";
    private static final String TAP = "Tap on the correct card by listening to the sound played.";

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresTheCardOfTheSoundAndEndsOnAnother() {
        for (String level : Host.LEVELS) {
            LeftvsRight10Activity game = start(level);
            // At each level a right tap scores 1 and a wrong tap then ends the game; the high
            // score is 1 each time, so it is kept per level.
            tap(game, true);
            assertEquals(level, "1", text(game.findViewById(R.id.txtScore)));
            tap(game, false);
            Dialog over = Host.latestDialog();
            assertTrue(level, over != null && over.isShowing());
            assertEquals("Your Score: 1", text(over.findViewById(R.id.txtScore)));
            assertEquals("Your High Score: 1", text(over.findViewById(R.id.txtHighScore)));
        }
    }

    @Test
    public void theCardsTurnOverAndTheAnswerOpensOnlyOnceTheSoundHasPlayed() {
        LeftvsRight10Activity game = start("easy");
        GridView cards = (GridView) game.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.txt).getVisibility());
        // This polls up to 20 half-seconds (10 s) for the first card's name to hide.
        for (int t = 0; t < 20 && cards.getChildAt(0).findViewById(R.id.txt).getVisibility() == View.VISIBLE; t++) {
            Host.idle(500);
        }
        for (int i = 0; i < cards.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, cards.getChildAt(i).findViewById(R.id.txt).getVisibility());
            assertEquals(View.VISIBLE, cards.getChildAt(i).findViewById(R.id.imgview1).getVisibility());
        }
        // While the sound plays, the question still reads MEMORIZE and the grid is disabled.
        assertTrue(game.music.isPlaying());
        assertEquals(MEMORIZE, text(game.findViewById(R.id.questxt)));
        assertFalse(cards.isEnabled());
        // One more second moves the game to the tap phase and enables the grid.
        Host.idle(1000);
        assertEquals(TAP, text(game.findViewById(R.id.questxt)));
        assertTrue(cards.isEnabled());
    }

    @Test
    public void aPauseWhileTheSoundPlaysLeavesOneClockThatThePauseStops() {
        ActivityController<LeftvsRight10Activity> controller = Host.start(LeftvsRight10Activity.class, Host.gameIntent(LeftvsRight10Activity.class, CATEGORY, "easy"));
        LeftvsRight10Activity game = controller.get();
        Host.until(() -> game.music != null && game.music.isPlaying());
        // The pause and resume come while the sound plays; pausing again in the tap phase must
        // then stop every timer, so no dialog appears in 5 s.
        controller.pause().resume();
        Host.until(() -> TAP.equals(text(game.findViewById(R.id.questxt))));
        controller.pause();
        Host.idle(5000);
        assertNull(Host.latestDialog());
    }

    @Test
    public void noTapWithinTheWindowEndsTheGameOnTime() {
        start("easy");
        Host.idle(12000);  // 4 s to look, 1 s of sound, 3 s to tap, 1 s before the dialog; ticks every 0.5 s
        Dialog over = Host.latestDialog();
        assertTrue(over != null && over.isShowing());
        assertEquals("Time up!", text(over.findViewById(R.id.lblGameOver)));
        // No tap was made, so the score is 0.
        assertEquals("Your Score: 0", text(over.findViewById(R.id.txtScore)));
    }

    private static LeftvsRight10Activity start(String level) {
        return Host.start(LeftvsRight10Activity.class, Host.gameIntent(LeftvsRight10Activity.class, CATEGORY, level)).get();
    }

    /**
     * Waits for the sound to have played, then taps the card it names, or the next one. The screen can't
     * tell which sound played, so the answer card's position is the activity's pos.
     */
    private static void tap(LeftvsRight10Activity game, boolean right) {
        GridView cards = (GridView) game.findViewById(R.id.grid);
        // The 600 ms first lets any previous round settle before the test polls for the tap phase.
        Host.idle(600);
        // This polls up to 40 half-seconds (20 s) for the TAP question.
        for (int t = 0; t < 40 && !TAP.equals(text(game.findViewById(R.id.questxt))); t++) {
            Host.idle(500);
        }
        // A wrong tap uses the next card, wrapping around; for example, with 4 cards and pos 3 it
        // taps card 0.
        int card = right ? game.pos : (game.pos + 1) % cards.getCount();
        cards.performItemClick(cards.getChildAt(card), card, card);
        Host.idle(600);
    }
}
