/*
 * Launches the app inside Robolectric the way the Android launcher would, then prints the text of
 * the first screen and of any dialog on top of it. start resolves the package's launch intent and
 * turns its component into an activity class through activityClass. It then builds and sets up
 * that activity and drains the main looper before walking the view trees with print.
 */
package com.talnelor.upet;

import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of starting the app (README): Robolectric creates MyApplication and the manifest's launcher
 * activity, as Android does, then this prints what the first screen shows. Point the app at a running stand-in
 * server with -Dupet.base.url.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // The package manager answers from the manifest, so this intent names whichever activity
        // is declared as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // Fifty rounds with 20 ms pauses give roughly one second of wall time. Sleeping between
        // rounds lets work finishing on other threads post to the main looper, so a later idle()
        // can run it before the screen is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + " started "
                + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "screen: ");
        // getLatestDialog can hold a dialog that was already dismissed, so a dialog is printed
        // only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "dialog: ");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent launch) {
        try {
            // Going from the class name to a Class lets buildActivity start the same screen the
            // manifest launches. The cast is unchecked because forName returns Class<?>.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception lets start fail without declaring
            // ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }

    private static void print(View v, String prefix) {
        // An invisible or gone view is skipped along with its whole subtree, so hidden text is
        // never printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed text print as well;
        // views with empty text print nothing.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(prefix + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            // Children are visited depth-first in index order, and each printed line keeps the
            // same prefix.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), prefix);
            }
        }
    }
}
