/*
 * Launches the app as Android would, from the manifest's launcher intent, then prints the tree of
 * views under the content frame, one line each with class, resource name, text, loaded page and
 * hidden state, indented by depth. List rows are printed from their adapters. The last line names
 * the activity the start opened on top, if any.
 */
package com.pelvevan.pianolearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity and
 * prints what its screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage finds the activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + ", titled \"" + activity.getTitle() + "\":");
        // android.R.id.content is the frame holding the activity's own layout, so window
        // decoration is left out.
        show(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Opened on top: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }

    private static void show(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views without an id return View.NO_ID, which is negative, so only set ids are named; the
        // content frame itself gets no name.
        if (view.getId() > 0 && view.getId() != android.R.id.content) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof WebView) {
            line += " page " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view.getVisibility() != View.VISIBLE) {
            line += " (hidden)";
        }
        System.out.println(line);
        // Rows come from the adapter rather than the list's children, so every entry prints
        // whether or not the list has laid it out.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                show(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
