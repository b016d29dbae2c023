/*
 * Robolectric tests for game 3, category index 2. A player memorizes which letter each silhouette
 * had, then picks a match in the answer grid. The tests cover scoring and game over at every
 * level. They also check back pressed, or a pause and resume, during the half second after a right
 * pick, when the next round is still to come. The pick helper handles both question forms.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static com.rendanix.games.memory.puzzle.solve.Host.text;
import static com.rendanix.games.memory.puzzle.solve.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game 3 (Remember the Letter). */
@RunWith(RobolectricTestRunner.class)
public class Game3Test {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void eachLevelScoresARightPickAndEndsOnAWrongOneOrTimeUp() {
        for (String level : Host.LEVELS) {
            LeftvsRight3Activity game = Host.start(LeftvsRight3Activity.class, Host.gameIntent(LeftvsRight3Activity.class, 2, level)).get();
            round(game, true);
            assertEquals("1", game.txtScore.getText().toString());
            if (level.equals("hard")) {
                until(() -> Host.latestDialog() != null && Host.latestDialog().isShowing());
            } else {
                round(game, false);
            }
            Dialog over = Host.latestDialog();
            assertTrue(over.isShowing());
            assertEquals(level.equals("hard") ? "Time up!" : "Game Over", text(over, R.id.lblGameOver));
            assertEquals("Your Score: 1", text(over, R.id.txtScore));
            assertEquals("Your High Score: 1", text(over, R.id.txtHighScore));
            assertEquals(1, Host.prefs().getInt(Host.categoryKey(2) + level.substring(0, 1).toUpperCase(), 0));
            Host.click(over, R.id.btnHome);
        }
    }

    /** Back in the half second after a right pick: the next round waits under the quit dialog until Cancel. */
    @Test
    public void backRightAfterARightPickHoldsTheGameUntilCancel() {
        // pick leaves the game in its half-second wait after a right answer, and back lands inside
        // it.
        LeftvsRight3Activity game = Host.start(LeftvsRight3Activity.class, Host.gameIntent(LeftvsRight3Activity.class, 2, "easy")).get();
        pick(game, true);
        game.onBackPressed();
        Dialog quit = Host.latestDialog();
        // If the same dialog is still the latest after 20 s, no game over or new round fired
        // behind the quit dialog.
        Host.idle(20000);
        assertSame(quit, Host.latestDialog());
        Host.click(quit, R.id.btnCancel);
        // After Cancel the game goes on, and a second right round brings the score to 2.
        round(game, true);
        assertEquals("2", game.txtScore.getText().toString());
    }

    /** A pause and resume in the half second after a right pick leave one countdown, which back stops. */
    @Test
    public void pauseRightAfterARightPickLeavesOneCountdown() {
        ActivityController<LeftvsRight3Activity> controller = Host.start(LeftvsRight3Activity.class, Host.gameIntent(LeftvsRight3Activity.class, 2, "easy"));
        pick(controller.get(), true);
        controller.pause().resume();
        // 600 ms passes the half-second wait, so the next round and its countdown begin.
        Host.idle(600);
        controller.get().onBackPressed();
        Dialog quit = Host.latestDialog();
        Host.idle(20000);
        // If the quit dialog is still the latest after 20 s, no second countdown ended the game
        // behind it.
        assertSame(quit, Host.latestDialog());
    }

    /**
     * ROUND lets GameOverTest play one round of this game.
     */
    static final GameOverTest.Round ROUND = (game, right) -> round((LeftvsRight3Activity) game, right);

    /** One round: a pick, then the half second the game waits before the next round or the game over. */
    private static void round(LeftvsRight3Activity game, boolean right) {
        pick(game, right);
        // The idle covers the half second before the next round or the game-over dialog.
        Host.idle(600);
    }

    /** Plays a round as a player does: remembers each silhouette's letter, then picks the match of what is asked. */
    private static void pick(LeftvsRight3Activity game, boolean right) {
        GridView shown = (GridView) game.findViewById(R.id.grid1);
        GridView answers = (GridView) game.findViewById(R.id.gridans);
        until(() -> shown.isShown());
        Map<Integer, String> letterOf = new HashMap<>();
        for (int i = 0; i < shown.getChildCount(); i++) {
            // Keys are image resource ids and values are letters; hidden parts map to 0 or "".
            letterOf.put(image(shown.getChildAt(i)), letter(shown.getChildAt(i)));
        }
        // A map as large as the adapter means every shown cell had a distinct image.
        assertEquals(shown.getAdapter().getCount(), letterOf.size());
        until(() -> answers.isShown());
        TextView askedLetter = (TextView) game.findViewById(R.id.qtxt);
        int answer = -1;
        for (int i = 0; i < answers.getChildCount(); i++) {
            View cell = answers.getChildAt(i);
            // If a letter is asked, the answer is the silhouette that carried it; otherwise the
            // silhouette in qimg is asked and the answer is the cell showing its letter.
            boolean match = askedLetter.isShown()
                    ? askedLetter.getText().toString().trim().equals(letterOf.get(image(cell)))
                    : letter(cell).equals(letterOf.get(image(game.findViewById(R.id.qimg))));
            if (match) {
                answer = i;
            }
        }
        assertTrue(answer >= 0);
        int pos = right ? answer : (answer + 1) % answers.getChildCount();
        answers.performItemClick(answers.getChildAt(pos), pos, pos);
    }

    private static int image(View view) {
        ImageView image = view instanceof ImageView ? (ImageView) view : (ImageView) view.findViewById(R.id.img);
        // A hidden image gives 0 instead of a resource id.
        return image.isShown() ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
    }

    private static String letter(View cell) {
        TextView letter = (TextView) cell.findViewById(R.id.txt);
        // A hidden letter gives "", which matches a map entry only when that silhouette's letter
        // was also hidden.
        return letter.isShown() ? letter.getText().toString() : "";
    }
}
