/*
 * Walks each dialog and framed screen of a normal session and records every shown tappable view or
 * titled view not fully on screen. everyScreenFits moves from Splash to HomeScreen, through the
 * bonus, resume, arrange, naturals and result dialogs, then the achievements and help screens,
 * collecting misses in cut. The two tests run the same walk on the default display and on a tall
 * xxhdpi phone, and each expects cut to stay empty.
 */
package com.pelvidex.chinesepoker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import utility.GamePreferences;

/**
 * What a person taps, and each title over its frame, is whole on screen in the dialogs and the
 * framed screens: on Robolectric's 320x470 screen and on a 411x891 dp phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest {
    /**
     * Screen name and view id of each view found not whole; the walk asserts it is empty at the
     * end.
     */
    final ArrayList<String> cut = new ArrayList<>();

    /** Lists each shown tappable view or title under view that is not whole; lists scroll, so rows are checked apart. */
    void check(String screen, View view) {
        // Hidden views and anything inside a ScrollView are skipped, since scrolled content is
        // partly off screen by design.
        if (!view.isShown() || view instanceof ScrollView) {
            return;
        }
        // Views without an id get an empty name, so only clickability can flag them.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        Rect visible = new Rect();
        // A view is whole when its global visible rect exists and matches its own width and
        // height; any clipping by a parent or the window shrinks the rect.
        if ((view.isClickable() || id.contains("title"))
                && !(view.getGlobalVisibleRect(visible) && visible.width() == view.getWidth() && visible.height() == view.getHeight())) {
            cut.add(screen + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    void checkDialog(String screen) {
        // One second of looper time runs before the dialog's decor view is walked.
        HomeScreenTest.idle(1000);
        check(screen, ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    <T extends Activity> T checkScreen(HomeScreen home, Intent intent, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(home, screen)).setup().get();
        check(screen.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    void everyScreenFits() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        HomeScreenTest.idle(500);
        // Splash starts HomeScreen after its delay, and that intent builds the home screen.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        checkDialog("daily bonus");
        ShadowDialog.getLatestDialog().findViewById(R.id.btncollect).performClick();
        // A saved game makes Play open the resume dialog instead of a table.
        GamePreferences.setGameSaved(true);
        home.findViewById(R.id.play_btn).performClick();
        checkDialog("resume");
        ShadowDialog.getLatestDialog().dismiss();

        GamePreferences.setGameSaved(false);
        home.findViewById(R.id.play_btn).performClick();
        Playing table = Robolectric.buildActivity(Playing.class, shadowOf(home).getNextStartedActivity()).setup().get();
        table.findViewById(R.id.chip1_iv).performClick();
        table.findViewById(R.id.deal_btn).performClick();
        // The arrange decor is kept so its buttons can be reached after the naturals dialog opens
        // over it.
        View arrange = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        checkDialog("arrange");
        arrange.findViewById(R.id.extrabounas_iv).performClick();
        checkDialog("naturals");
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        arrange.findViewById(R.id.next_iv).performClick();
        checkDialog("result");

        AchivementClass achievements = checkScreen(home, new Intent().putExtra("isAchievements", true), AchivementClass.class);
        // Claim buttons sit inside the scrolled list that the walk skips, so the first four are
        // checked one by one.
        for (int row = 0; row < 4; row++) {
            check("achievement row " + row, ScreensTest.claimButton(achievements, row));
        }
        checkScreen(home, new Intent(), Help.class);
        assertEquals("[]", cut.toString());
    }

    @Test
    public void screensFitTheDefaultDisplay() {
        everyScreenFits();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void screensFitATallPhone() {
        everyScreenFits();
    }
}
