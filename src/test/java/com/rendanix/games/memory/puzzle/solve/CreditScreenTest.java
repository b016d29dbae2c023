/*
 * Robolectric test that the credits screen opens with its back image shown and finishes when that
 * image is tapped.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The credits screen, as the splash screens' info button opens it. */
@RunWith(RobolectricTestRunner.class)
public class CreditScreenTest {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void creditsOpenAndTheBackImageClosesThem() {
        Activity credits = Host.start(CreditScreen.class, new Intent(Host.app(), CreditScreen.class)).get();
        assertTrue(credits.findViewById(R.id.imgBack).isShown());
        // This is checked first so that the later isFinishing result comes from the tap alone.
        assertFalse(credits.isFinishing());
        Host.click(credits, R.id.imgBack);
        assertTrue(credits.isFinishing());
    }
}
