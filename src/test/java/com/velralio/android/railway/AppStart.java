/*
 * Prints the launcher's visible text after two seconds of simulated main-looper time, walking the
 * window's view tree depth first; HostRule sets the clock beforehand and drains outstanding
 * requests afterwards.
 */
package com.velralio.android.railway;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.activity.RailwaySearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the stub railway server, opens the
 * launcher screen under Robolectric as the app would, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public final HostRule host = new HostRule();

    @Test
    public void start() {
        System.out.println("stub railway server: " + server.RailwayStubServer.ensureStarted());
        Activity launcher = Robolectric.buildActivity(RailwaySearchActivity.class).setup().get();
        // Runs the main-looper work due within two simulated seconds, so anything posted after
        // setup shows before the tree is printed.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== " + launcher.getClass().getSimpleName() + " ==");
        print(launcher.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the hidden view's whole subtree, since its children are not on
        // screen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
