/*
 * Test helpers that drive Robolectric activities as a user would. open builds and sets up an
 * activity, and click and choose act on its views. follow takes the intent that the last action
 * started, checks its target and opens that activity with it. Every action ends with idle, which
 * runs main-looper work due within the next 100 ms, so dialogs and posted updates appear before a
 * test asserts. Started intents sit on one application-wide queue that follow consumes, so a test
 * must follow each start in order, or peek when it only inspects.
 */
package com.dravenix.adhaarcardlitehindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the screens as a person would, following the intents that they start. */
final class Screens {

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity is showing
        // when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /** The home page of a run whose language page was already shown. */
    static ActivityController<HomePageActivity> home() {
        // The static flag is cleared so that the home page shows its menu instead of starting the
        // language page.
        ApplicationSettings.showUpdate = false;
        return open(HomePageActivity.class, null);
    }

    /** Opens the screen that the last action started, after the screen it came from pauses. */
    static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The source is paused and stopped first, in the order the platform uses when a new screen
        // covers an old one.
        from.pause().stop();
        return open(cls, intent);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void choose(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Every item is compared, so with duplicates the last match is selected. With no match the
        // selection stays as it was, and the assertion below fails.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
            }
        }
        idle();
        assertEquals(item, spinner.getSelectedItem().toString());
    }

    /** The last dialog shown, unless a progress dialog came after it. */
    static AlertDialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A progress dialog shown later hides any earlier AlertDialog. This then returns null, and
        // answer or goTo would throw.
        return latest instanceof AlertDialog ? (AlertDialog) latest : null;
    }

    static boolean noDialogShowing() {
        // dialog is read twice, and both reads return the latest dialog shown.
        return dialog() == null || !dialog().isShowing();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the open dialog. */
    static void answer(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the Go to dialog from its button, moves the seek bar and presses Go to. */
    static void goTo(CommonActivity activity, int position) {
        View button = null;
        // The Go to button is found by its localized text among the touchable views under the
        // page's root. If none matches, button stays null and the click throws.
        for (View v : activity.findViewById(R.id.btnNext).getRootView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(activity.getString(R.string.go_to))) {
                button = v;
            }
        }
        button.performClick();
        idle();
        AlertDialog dialog = dialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(position);
        // The dialog labels the seek bar's zero-based progress as a 1-based question number, so
        // position 4 reads 5.
        assertEquals(String.valueOf(position + 1), ((TextView) dialog.findViewById(R.id.txtQuestion)).getText().toString());
        dialog.findViewById(R.id.btnGoToDialog).performClick();
        idle();
    }
    /** Waits for the splash screen's own thread to open the home page and finish the splash. */
    static void awaitFinish(Activity splash) throws InterruptedException {
        // Polls every 50 ms for up to 5 seconds and returns quietly on timeout, leaving the check
        // to the caller.
        long end = System.currentTimeMillis() + 5000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    static void idle() {
        // idleFor advances the paused main looper's clock by 100 ms and runs every task due by
        // then, including delayed ones within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
