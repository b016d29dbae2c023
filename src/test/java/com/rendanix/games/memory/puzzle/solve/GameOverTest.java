/*
 * Runs the same game-over and quit checks against games 1 to 4, one parameter per game. The
 * constructor turns the game number into a zero-based category, which picks the activity class and
 * the Round taken from that game's own test. play starts a fresh game, answers right the given
 * number of times and then wrong once, and returns the game-over dialog. Each test then reads the
 * dialog's score, its best, its emoji and its unlock label, the saved best, or the activity the
 * dialog's buttons start next.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game-over and quit rules of games 1 to 4. Each game carries its own copy of them, so each
 * rule runs once per game.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameOverTest {

    /** One round of a game, answered right or wrong the way a player would, from its own test. */
    interface Round {
        void play(Activity game, boolean right);
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "game {0}")
    public static Collection<Object[]> games() {
        // Each row is one game number, from 1 to 4; the runner builds one instance per row.
        return Arrays.asList(new Object[][]{{1}, {2}, {3}, {4}});
    }

    private final int category;
    private final Class<? extends Activity> type;
    private final Round round;

    public GameOverTest(int game) {
        // Game 1 maps to category 0, which indexes both lists below.
        category = game - 1;
        type = Arrays.<Class<? extends Activity>>asList(LeftvsRight1Activity.class, LeftvsRight2Activity.class,
                LeftvsRight3Activity.class, LeftvsRight4Activity.class).get(category);
        // Each game's ROUND comes from that game's own test, so these checks answer exactly as
        // those tests do.
        round = Arrays.asList(Game1Test.ROUND, Game2Test.ROUND, Game3Test.ROUND, Game4Test.ROUND).get(category);
    }

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void highScoreIsSavedOnlyWhenBeaten() {
        String key = Host.categoryKey(category) + "M";
        // Seeds a medium best of 2: a final score of 1 leaves it at 2, and a final score of 3
        // replaces it.
        Host.prefs().edit().putInt(key, 2).commit();
        assertEquals(2, number(play("medium", 1), R.id.txtHighScore));
        assertEquals(2, Host.prefs().getInt(key, 0));
        assertEquals(3, number(play("medium", 3), R.id.txtHighScore));
        assertEquals(3, Host.prefs().getInt(key, 0));
    }

    @Test
    public void emojiTierFollowsThePercentagesOfTheLevelsThreshold() {
        // easy's threshold is 5 (poor below 2, good below 3, better below 5); medium's is 7 (good below 4)
        assertEmoji(R.array.poor_emoji, play("easy", 1));
        assertEmoji(R.array.good_emoji, play("easy", 2));
        assertEmoji(R.array.better_emoji, play("easy", 3));
        assertEmoji(R.array.best_emoji, play("easy", 5));
        assertEmoji(R.array.good_emoji, play("medium", 3));
    }

    @Test
    public void unlockLabelShowsOnlyWhenTheThresholdIsFirstReached() {
        assertEquals("Medium unlocked", Host.unlockLabel(play("easy", Host.easyLock(category))));
        // Reaching the easy threshold again shows no label, because the first game has already
        // saved a best at that threshold.
        assertEquals("", Host.unlockLabel(play("easy", Host.easyLock(category))));
        Host.prefs().edit().putInt(Host.categoryKey(category) + "M", Host.easyLock(category)).commit();
        // With a medium best already at the easy threshold, a medium game at that score shows no
        // label; only reaching the medium threshold shows Hard unlocked.
        assertEquals("", Host.unlockLabel(play("medium", Host.easyLock(category))));
        assertEquals("Hard unlocked", Host.unlockLabel(play("medium", Host.mediumLock(category))));
    }

    @Test
    public void gameOverButtonsPlayAgainGoBackAndGoHome() {
        Intent intent = Host.gameIntent(type, category, "hard");
        Activity game = start(intent);
        // A wrong answer on the first round ends the game at once.
        round.play(game, false);
        Host.click(Host.latestDialog(), R.id.btnPlayAgain);
        // Play again restarts the same game class with the same string extras and finishes this
        // activity.
        assertSameExtras(intent, Host.nextStarted(game), type);
        assertTrue(game.isFinishing());

        game = start(intent);
        round.play(game, false);
        Host.click(Host.latestDialog(), R.id.btnBack);
        assertSameExtras(intent, Host.nextStarted(game), LevelsActivity.class);
        assertTrue(game.isFinishing());

        game = start(intent);
        round.play(game, false);
        Host.click(Host.latestDialog(), R.id.btnHome);
        // Home starts no activity; it finishes the game and closes the dialog.
        assertNull(Host.nextStarted(game));
        assertTrue(game.isFinishing());
        assertFalse(Host.latestDialog().isShowing());
    }

    @Test
    public void backAsksToQuitYesGoesToLevelsCancelResumesTheTimer() {
        Intent intent = Host.gameIntent(type, category, "easy");
        Activity game = start(intent);
        round.play(game, true);
        game.onBackPressed();
        Dialog quit = Host.latestDialog();
        assertTrue(quit.isShowing());
        assertEquals("Do you want to quit this game?", ((TextView) quit.findViewById(R.id.txtAlert)).getText().toString());
        assertEquals(0, Host.prefs().getInt(Host.categoryKey(category) + "E", 0)); // the best waits for Yes or game over
        // While the quit dialog is open, 30 s passes without a game-over dialog replacing it, so
        // the timer is held.
        Host.idle(30000);
        assertSame(quit, Host.latestDialog());
        assertTrue(quit.isShowing());
        Host.click(quit, R.id.btnCancel);
        assertFalse(quit.isShowing());
        // After Cancel, the timer runs again and ends the game; the score of 1 is then saved as
        // the easy best.
        Host.idle(30000);
        assertNotSame(quit, Host.latestDialog());
        assertEquals("Time up!", ((TextView) Host.latestDialog().findViewById(R.id.lblGameOver)).getText().toString());
        assertEquals(1, Host.prefs().getInt(Host.categoryKey(category) + "E", 0));

        game = start(intent);
        round.play(game, true);
        round.play(game, true);
        game.onBackPressed();
        // Yes saves the current score of 2 before going back to the levels screen.
        Host.click(Host.latestDialog(), R.id.btnYes);
        assertEquals(2, Host.prefs().getInt(Host.categoryKey(category) + "E", 0));
        assertSameExtras(intent, Host.nextStarted(game), LevelsActivity.class);
        assertTrue(game.isFinishing());
    }

    private Activity start(Intent intent) {
        return Host.start(type, intent).get();
    }

    /** A fresh game at the level: rights right answers, then a wrong one; returns the game-over dialog. */
    private Dialog play(String level, int rights) {
        Activity game = start(Host.gameIntent(type, category, level));
        for (int i = 0; i < rights; i++) {
            round.play(game, true);
        }
        round.play(game, false);
        Dialog over = Host.latestDialog();
        assertTrue(over.isShowing());
        // The score in the dialog must equal the number of right answers.
        assertEquals(rights, number(over, R.id.txtScore));
        return over;
    }

    private static int number(Dialog dialog, int id) {
        // Strips every non-digit, so "Your High Score: 12" reads as 12.
        return Integer.parseInt(((TextView) dialog.findViewById(id)).getText().toString().replaceAll("\\D", ""));
    }

    private static void assertEmoji(int tier, Dialog over) {
        int shown = shadowOf(((ImageView) over.findViewById(R.id.imgEmoji)).getDrawable()).getCreatedFromResId();
        TypedArray emojis = Host.app().getResources().obtainTypedArray(tier);
        boolean inTier = false;
        for (int i = 0; i < emojis.length(); i++) {
            // The shown emoji passes if it matches any resource in the tier's array.
            inTier |= emojis.getResourceId(i, 0) == shown;
        }
        emojis.recycle();
        assertTrue(inTier);
    }

    private static void assertSameExtras(Intent sent, Intent started, Class<?> to) {
        assertNotNull(started);
        assertEquals(to.getName(), started.getComponent().getClassName());
        // Compares the string value of every extra that was sent.
        for (String key : sent.getExtras().keySet()) {
            assertEquals(key, sent.getStringExtra(key), started.getStringExtra(key));
        }
    }
}
