/*
 * Starts MainActivity and checks each of the ten category cards against resources found by name,
 * so that card c uses game_icon_(c+1), main_list_item_bg(c+1) and the string keys built by Host.
 * Only the first five cards are open. Clicking an open card starts LevelsActivity with the
 * category's key and name and records the position in the static selected_category.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rendanix.games.memory.puzzle.solve.Host.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category list: ten cards, and the five open ones lead to their levels. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void tenCardsShowTheirGamesAndTheFirstFiveOpenTheirLevels() {
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class)).get();
        // Exactly ten cards is what makes the position loop below cover every card.
        assertEquals(10, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (int c = 0; c < 10; c++) {
            View card = row(main, c);
            assertEquals(Host.categoryName(c), ((TextView) card.findViewById(R.id.txtHead)).getText().toString());
            assertEquals(drawable("game_icon_" + (c + 1)),
                    shadowOf(((ImageView) card.findViewById(R.id.imgGameIcon)).getDrawable()).getCreatedFromResId());
            assertEquals(drawable("main_list_item_bg" + (c + 1)),
                    shadowOf(card.findViewById(R.id.relCard).getBackground()).getCreatedFromResId());
            // Cards 0 to 4 have no lock overlay and cards 5 to 9 show it.
            assertEquals(c < 5 ? View.GONE : View.VISIBLE, card.findViewById(R.id.relLockedbg).getVisibility());
        }
        // Cards are clicked one after another on the same activity, and each click's started
        // intent is consumed before the next click.
        for (int c = 0; c < 5; c++) {
            row(main, c).findViewById(R.id.relCard).performClick();
            Intent levels = Host.nextStarted(main);
            assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
            assertEquals(Host.categoryKey(c), levels.getStringExtra("Category"));
            assertEquals(Host.categoryName(c), levels.getStringExtra("CategorySelected"));
            assertEquals(c, MainActivity.selected_category);
        }
    }

    private static int drawable(String name) {
        // Returns 0 if no drawable has that name, which would then fail the comparison.
        return Host.app().getResources().getIdentifier(name, "drawable", Host.app().getPackageName());
    }
}
