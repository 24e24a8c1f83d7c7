/*
 * Wires the host side first, a media source and PubnubService's binder, then opens the first
 * screen and carries out the steps one by one, printing the screen after each. The screens deque
 * is the back stack: open pauses and stops the shown screen and pushes the new one. A Back that
 * finishes a screen pops and destroys it and brings back the one under it. Printing and find both
 * look at a showing dialog before the screen itself.
 */
package com.bralerix.tictactoewear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app in Robolectric as a phone would and prints each screen it shows: the activity,
 * then its visible texts and images. Run by the README's start command, not by the test suite.
 * <p>
 * -Dstart.activity and -Dstart.extras (NAME=value,...; digits give an int) start another screen
 * than the launcher's; -Dstart.steps (comma-separated) then plays it: a view id taps that view, a
 * number lets that many milliseconds pass, id=Item picks an item of a spinner, back presses Back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The open screens, the shown one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host's part: the phone plays raw/cosmic and hands PubnubService's binder to a bind.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.cosmic), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The service is only created, never started; its onBind binder is taken once and handed
        // to every bind to that component.
        PubnubService service = Robolectric.buildService(PubnubService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, PubnubService.class), service.onBind(null));

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String activity = System.getProperty("start.activity", "");
        if (!activity.isEmpty()) {
            // start.activity is joined to the app's package name with a dot, so "GameActivity"
            // names the GameActivity class of that package.
            intent = new Intent().setClassName(context, context.getPackageName() + "." + activity);
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                String[] pair = extra.split("=", 2);
                // PLAYER_MODE=2 becomes int extra 2 and NAME=Ann a string extra; an entry without
                // '=', such as the lone empty string an unset property splits into, adds nothing.
                if (pair.length == 2 && pair[1].matches("\\d+")) {
                    intent.putExtra(pair[0], Integer.parseInt(pair[1]));
                } else if (pair.length == 2) {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }
        Activity screen = open(intent);
        for (String step : System.getProperty("start.steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            if (step.matches("\\d+")) {
                // Real time passes too, for moves that come over the network.
                for (long waited = 0; waited < Long.parseLong(step); waited += 10) {
                    // Each round moves the looper's clock and the wall clock by 10 ms, so "250"
                    // runs 25 rounds and "15" runs two, rounding up to a multiple of 10.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                    Thread.sleep(10);
                }
            } else if (step.equals("back")) {
                screen.onBackPressed();
                // A screen that handles Back itself stays; only a finishing one is popped.
                if (screen.isFinishing()) {
                    // As on a phone: the finished screen is destroyed, the one that opened it comes back.
                    screens.pop().pause().stop().destroy();
                    if (screens.isEmpty()) {
                        System.out.println("== closed");
                        return;
                    }
                    // The screen below was only paused and stopped by open, so restart and resume
                    // bring it back with its state.
                    screen = screens.peek().restart().resume().get();
                }
            } else if (step.contains("=")) {
                String[] pair = step.split("=", 2);
                Spinner spinner = find(screen, pair[0]);
                // Items compare by their text; with no match the spinner is left alone, and with
                // several matches the last one wins.
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (spinner.getItemAtPosition(i).toString().equals(pair[1])) {
                        spinner.setSelection(i);
                    }
                }
            } else {
                // Anything else is a view id name to tap; an unknown name throws from find and
                // ends the run.
                find(screen, step).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Only intents started by the current screen are seen; a new one is opened and printed
            // by open, otherwise the same screen is printed again.
            if (next != null) {
                screen = open(next);
            } else {
                print(screen);
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        // setup runs the create-to-resume lifecycle and makes the screen visible, then the new
        // controller goes on top of the stack.
        screens.push(Robolectric.buildActivity(type, intent).setup());
        Activity activity = screens.peek().get();
        print(activity);
        return activity;
    }

    /** The view of that id name on the screen or in its open dialog. */
    private <V extends View> V find(Activity screen, String name) {
        // The dialog's root is tried first, and the app's ids before the framework's, so a
        // dialog's own buttons, whose ids live in the android package, are found too;
        // getIdentifier gives 0 when no such id exists.
        for (View root : roots(screen)) {
            for (String pkg : new String[]{screen.getPackageName(), "android"}) {
                int id = screen.getResources().getIdentifier(name, "id", pkg);
                if (id != 0 && root.findViewById(id) != null) {
                    return root.findViewById(id);
                }
            }
        }
        throw new IllegalArgumentException("No view " + name + " on " + screen.getLocalClassName());
    }

    private View[] roots(Activity screen) {
        // Only the latest dialog counts, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View main = screen.getWindow().getDecorView();
        return dialog != null && dialog.isShowing()
                ? new View[]{dialog.getWindow().getDecorView(), main} : new View[]{main};
    }

    private void print(Activity screen) {
        System.out.println("== " + screen.getLocalClassName());
        for (View root : roots(screen)) {
            print(root, "  ");
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String image = drawableName(view.getBackground());
        if (view instanceof ImageView && image.isEmpty()) {
            image = drawableName(((ImageView) view).getDrawable());
        }
        // Text wins over an image; a view with neither prints nothing, but its children are still
        // walked at the same indent, so the output is a flat list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
        } else if (!image.isEmpty()) {
            System.out.println(indent + name + " [" + image + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private String drawableName(Drawable drawable) {
        // Robolectric records which resource id a drawable was loaded from; 0 means none, as for a
        // drawable made in code.
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        Context context = RuntimeEnvironment.getApplication();
        // Only the app's own drawables are named; framework ones give an empty string.
        return id > 0 && context.getResources().getResourcePackageName(id).equals(context.getPackageName())
                ? context.getResources().getResourceEntryName(id) : "";
    }
}
