/*
 * The start: Robolectric, the app's host here, launches the app as Android does from its launcher.
 * It resolves the manifest's MAIN/LAUNCHER activity, creates and resumes it, and this prints what
 * that screen shows.
 */
package com.hd.abstractwallpapers.abstractart.background.images.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner simulates the Android framework in the JVM; main() lets this run without
 * an outside test runner.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // JUnitCore runs the single launch test under the runner named on the class.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Robolectric leaves a main-looper thread running, which would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so the class started is whichever
        // activity the manifest declares as its launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Idling runs the posted work, so the printed views show their loaded state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getLocalClassName() + ", showing:");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Only views with an id are printed; the content frame itself is skipped, but its children
        // are still walked.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String line = indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) line += ": \"" + ((TextView) view).getText() + "\"";
            if (view instanceof AdapterView) line += ": " + ((AdapterView<?>) view).getCount() + " items";
            System.out.println(line);
        }
        // AdapterView children are not walked, because the count already sums up their items;
        // other groups recurse with the same indent, so the printout is flat.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
