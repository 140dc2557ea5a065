/*
 * Builds Splash, checks that it starts HomeScreen, finishes itself and leaves a positive screen
 * width in DisplayFormatter, then builds HomeScreen from that intent and checks its chip label.
 * The reached screen's name, chips and level are printed so a run shows where the launch ended.
 */
package com.pelvidex.chinesepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import utility.DisplayFormatter;

/** The launcher's way in. README's start command runs this and prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashStoresScreenSizeAndOpensHomeScreen() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // Runs tasks posted to the main looper within 500 ms, so a delayed hand-off to HomeScreen
        // has fired before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertTrue(DisplayFormatter.getInstance().screenWidth > 0);

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        String chips = ((TextView) home.findViewById(R.id.userchips_tv)).getText().toString();
        String level = ((TextView) home.findViewById(R.id.userlevel_tv)).getText().toString();
        System.out.println("Reached " + home.getClass().getSimpleName() + ": chips " + chips + ", level " + level);
        // The chip label is digit-grouped, 25,000 rather than 25K.
        assertEquals("25,000", chips);
    }
}
