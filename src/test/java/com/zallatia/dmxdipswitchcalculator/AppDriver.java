/*
 * Gives the Robolectric tests one way to run MainActivity and DMXDataCalc the way a user would,
 * plus small helpers to tap, type, pick menu items, read text and read the switch drawables. The
 * two controller fields are the shared state. startApp or backToMain sets mainController, and
 * openForm sets formController. openForm has to come before backToMain, and each one uses up the
 * intent that the other screen started. restart and openForm both expect mainController to hold
 * the main screen that is running now.
 */
package com.zallatia.dmxdipswitchcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Drives the app as a user does: starts, taps, typing, menu items, and the hand-over between the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    /**
     * Entry n-1 is switch n, so switch 1 is at index 0 and switch 9 at index 8.
     */
    static final int[] SWITCHES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
            R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9};
    /**
     * Both arrays are indexed by device number minus one, so they cover devices 1 to 10.
     */
    static final int[] IDS = {R.id.et_dmx1_id, R.id.et_dmx2_id, R.id.et_dmx3_id, R.id.et_dmx4_id, R.id.et_dmx5_id,
            R.id.et_dmx6_id, R.id.et_dmx7_id, R.id.et_dmx8_id, R.id.et_dmx9_id, R.id.et_dmx10_id};
    static final int[] CHANNELS = {R.id.et_dmx1_channels, R.id.et_dmx2_channels, R.id.et_dmx3_channels,
            R.id.et_dmx4_channels, R.id.et_dmx5_channels, R.id.et_dmx6_channels, R.id.et_dmx7_channels,
            R.id.et_dmx8_channels, R.id.et_dmx9_channels, R.id.et_dmx10_channels};

    ActivityController<MainActivity> mainController;
    ActivityController<DMXDataCalc> formController;

    /**
     * setup() takes the activity through create, start and resume. That is why views and saved
     * preferences can be read right after this returns.
     */
    MainActivity startApp() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /**
     * The tests expect a welcome overlay on first start, and it has to be closed before the rest
     * of the screen can be used.
     */
    MainActivity startPastWelcome() {
        MainActivity main = startApp();
        click(main, R.id.button_welcome_ok_in_main_activity);
        return main;
    }

    MainActivity restart() {
        // The old instance is fully stopped and destroyed before a new one is built, so anything
        // MainActivity keeps on stop is written out before the fresh instance reads it.
        mainController.pause().stop().destroy();
        return startApp();
    }

    DMXDataCalc openForm(MainActivity main) {
        // The set_dmx item makes main start the form. The lifecycle order follows Android's: main
        // pauses, the form is built from main's intent, then main stops and is destroyed.
        menu(main, R.id.set_dmx);
        mainController.pause();
        formController = Robolectric.buildActivity(DMXDataCalc.class, next(main, DMXDataCalc.class)).setup();
        mainController.stop().destroy();
        return formController.get();
    }

    MainActivity backToMain(DMXDataCalc form) {
        // The form must already have called finish. Otherwise the intent read below would not come
        // from a real exit.
        assertTrue(form.isFinishing());
        formController.pause();
        mainController = Robolectric.buildActivity(MainActivity.class, next(form, MainActivity.class)).setup();
        formController.stop().destroy();
        return mainController.get();
    }

    /** Fills the form (start address, then channel counts from device 1 on) and saves it. */
    MainActivity saveDevices(MainActivity main, String start, String... channels) {
        // channels[i] goes to device i+1. Devices after the last given count keep whatever the
        // form loaded.
        DMXDataCalc form = openForm(main);
        type(form, R.id.et_start_address, start);
        for (int i = 0; i < channels.length; i++) {
            type(form, CHANNELS[i], channels[i]);
        }
        click(form, R.id.bt_save_in_dmx_data_calc);
        return backToMain(form);
    }

    static Intent next(Activity from, Class<?> to) {
        // Each call removes the intent from the shadow's queue. A second read for the same start,
        // or a screen that started nothing, fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so a tap on a view with
        // nothing attached fails the test.
        assertTrue(activity.findViewById(id).performClick());
    }

    static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    static Menu menuShown(Activity activity) {
        // The menu is rebuilt on a posted task. idle(0) runs it so that item visibility matches
        // the current state.
        activity.invalidateOptionsMenu();
        idle(0);
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void idle(long millis) {
        // This moves the main looper's clock forward and runs every task that falls due, which is
        // how the timed repeat tests step through time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int image(Activity activity, int id) {
        // This gives the resource id the ImageButton's drawable was created from, which is
        // compared against R.drawable ids.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The numbers of the switches drawn on, in either orientation, as "3 4 6 9". */
    static String switchesOn(Activity activity) {
        StringBuilder on = new StringBuilder();
        for (int n = 1; n <= 9; n++) {
            int drawable = image(activity, SWITCHES[n - 1]);
            // A switch counts as on with either drawable, so the result does not depend on the
            // orientation chosen.
            if (drawable == R.drawable.dip_switch_on_when_activation_on_bottom
                    || drawable == R.drawable.dip_switch_on_when_activation_on_top) {
                // A space goes in only between numbers, so no switches on gives "".
                on.append(on.length() > 0 ? " " : "").append(n);
            }
        }
        return on.toString();
    }
}
