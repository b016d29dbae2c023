package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.moreapps.mabackendlibrary.XMLParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's setup for the tests: Robolectric's media, the app's static state as a fresh process
 * has it, and the few steps every test takes.
 */
final class Host {
    static final String[] LEVELS = {"easy", "medium", "hard"};

    private Host() {
    }

    /** Call first in every test's setup: the tests share one process, the app's statics don't reset. */
    static void freshProcess() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity.handler.removeCallbacks(MainActivity.changeAdBool);
        MainActivity.showbool = MainActivity.startbool = MainActivity.stopbool = false;
        MainActivity.adTimerStep = 0;
        MainActivity.exitbool = false;
        MainActivity.interstitial = MainActivity.interstitial2 = null;
        MainActivity.selected_category = 0;
        MyAdapter.isCatUnlocked = false;
        MyAdapter.cat_clicked_pos = 0;
        // An earlier test's more-apps fetch publishes nothing here.
        XMLParser leftover = ReflectionHelpers.getStaticField(SplashActivity.class, "parser");
        (leftover != null ? leftover : new XMLParser()).CloseParserMA();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** The preference key of category 0..9, as the category list hands it on. */
    static String categoryKey(int category) {
        return app().getString(app().getResources().getIdentifier("leftvsright" + (category + 1) + "_pref", "string", app().getPackageName()));
    }

    static String categoryName(int category) {
        return app().getString(app().getResources().getIdentifier("leftvsright" + (category + 1) + "_name", "string", app().getPackageName()));
    }

    static int easyLock(int category) {
        return app().getResources().getIntArray(R.array.easylocks)[category];
    }

    static int mediumLock(int category) {
        return app().getResources().getIntArray(R.array.mediumlocks)[category];
    }

    /** An old medium best above the easy threshold and below the medium one. */
    static void mediumBestBetweenThresholds(int category) {
        assertTrue(easyLock(category) + 1 < mediumLock(category));
        prefs().edit().putInt(categoryKey(category) + "M", easyLock(category) + 1).commit();
    }

    /** The game-over dialog's level-unlocked label, or "" while it is hidden. */
    static String unlockLabel(Dialog over) {
        View label = over.findViewById(R.id.lblLevelUnlocked);
        return label.isShown() ? text(label) : "";
    }

    /** The extras LevelsActivity hands a game: Category, CategorySelected and level. */
    static Intent gameIntent(Class<? extends Activity> game, int category, String level) {
        MainActivity.selected_category = category;
        return new Intent(app(), game)
                .putExtra("Category", categoryKey(category))
                .putExtra("CategorySelected", categoryName(category))
                .putExtra("level", level);
    }

    /** The intents a home screen sends for each of the manifest's launcher entries, in the manifest's order. */
    static List<Intent> launchers() throws PackageManager.NameNotFoundException {
        PackageManager manager = app().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> entries = new ArrayList<>();
        for (ResolveInfo entry : manager.queryIntentActivities(new Intent(main).setPackage(app().getPackageName()), 0)) {
            entries.add(entry.activityInfo.name);
        }
        List<Intent> launches = new ArrayList<>();
        for (ActivityInfo activity : manager.getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (entries.contains(activity.name)) {
                launches.add(new Intent(main).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setComponent(new ComponentName(activity.packageName, activity.name)));
            }
        }
        return launches;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        idle(0);
        return controller;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle(0);
    }

    /** Lets looper time pass, half a second at a time, until the condition holds (20 s at most). */
    static void until(BooleanSupplier condition) {
        for (int waited = 0; !condition.getAsBoolean(); waited += 500) {
            assertTrue("waited 20 s", waited < 20000);
            idle(500);
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    /** The card or row at position of a screen's list, once the list has laid it out (no looper time passes). */
    static View row(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
