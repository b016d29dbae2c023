package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host, Robolectric: launches each of the manifest's LAUNCHER activities in
 * turn, lets its intro run and prints what its screen shows. Run by README's start command, not by the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host's media: Robolectric's MediaPlayer plays nothing unless told how long a sound is.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (Intent launch : Host.launchers()) {
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Dialog before = ShadowDialog.getLatestDialog();
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

            System.out.println("== " + launcher.getSimpleName() + " ==");
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                System.out.println("== and over it, a dialog ==");
                print(dialog.findViewById(android.R.id.content), "");
            }
        }
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String state = view.isShown() ? "visible" : "hidden";
        if (view.isClickable()) {
            state += ", clickable";
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " (" + state + ")");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
