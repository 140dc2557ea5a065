/*
 * Robolectric tests for the screens HomeScreen's buttons start: achievements and quests (both
 * AchivementClass), Help and Spinner. Each test seeds GamePreferences, then reaches its screen
 * through openFromHome, which clicks the button on a new HomeScreen, checks the started intent's
 * class and builds that class from the same intent. Assertions read GamePreferences and the views
 * back, so a second screen opened in the same test sees what the first one stored.
 */
package com.pelvidex.chinesepoker;

import static com.pelvidex.chinesepoker.HomeScreenTest.bonusCollected;
import static com.pelvidex.chinesepoker.HomeScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import utility.GamePreferences;

/** The screens HomeScreen's buttons open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Taps a HomeScreen button and starts the screen it asks for. */
    static <T extends Activity> T openFromHome(int button, Class<T> screen) {
        bonusCollected(0);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(button).performClick();
        // This is the intent HomeScreen fired on the click, so building the screen from it hands
        // over whatever extras HomeScreen set.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the claim_iv view of the row at index entry in llScrollView; the tests read it as
     * enabled only while that row can be claimed.
     */
    static TextView claimButton(Activity screen, int entry) {
        ViewGroup list = screen.findViewById(R.id.llScrollView);
        return list.getChildAt(entry).findViewById(R.id.claim_iv);
    }

    @Test
    public void achievementIsClaimedOnceWhenItsTargetIsReached() {
        // Achievements 8, 5 and 7 each get progress 1. The assertion messages give targets of 100
        // for row 4 and 500 for row 6, so those rows stay locked while row 7 is already met.
        assertTrue(GamePreferences.updateAchievement8(1));
        GamePreferences.updateAchievement5(1);
        GamePreferences.updateAchievement7(1);
        AchivementClass screen = openFromHome(R.id.achievements_btn, AchivementClass.class);
        assertEquals(16, ((ViewGroup) screen.findViewById(R.id.llScrollView)).getChildCount());
        assertFalse("1 of 100", claimButton(screen, 4).isEnabled());
        assertFalse("1 of 500", claimButton(screen, 6).isEnabled());
        TextView level3 = claimButton(screen, 7);
        assertTrue(level3.isEnabled());
        level3.performClick();
        // One click pays into the stored chip total, shows a dialog and disables the button, so
        // the reward can't be taken twice.
        assertEquals(35000, GamePreferences.getUserChips());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(level3.isEnabled());

        // Reopening rebuilds the list from GamePreferences, which shows the claim was saved: the
        // row now reads the claimed label, not just a disabled old view.
        screen = openFromHome(R.id.achievements_btn, AchivementClass.class);
        assertFalse(claimButton(screen, 7).isEnabled());
        assertEquals(screen.getString(R.string.claimed), claimButton(screen, 7).getText().toString());
    }

    @Test
    public void questsListFourAndPayTheCompletedOne() {
        for (int i = 1; i <= 5; i++) GamePreferences.updateQuest5(i);
        GamePreferences.updateQuest4(4);
        // The quests button opens the same AchivementClass with four rows; after this seeding row
        // 2 stays locked, while row 3's claim pays and marks quest 5 claimed.
        AchivementClass screen = openFromHome(R.id.quests_btn, AchivementClass.class);
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.llScrollView)).getChildCount());
        assertFalse(claimButton(screen, 2).isEnabled());
        claimButton(screen, 3).performClick();
        assertEquals(30000, GamePreferences.getUserChips());
        assertTrue(GamePreferences.isQuest5Claimed());
    }

    @Test
    public void helpKeepsPagesAndDotsInStepAndCloses() {
        Help help = openFromHome(R.id.help_btn, Help.class);
        ViewPager pager = help.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Pager and dots stay in sync both ways: moving to page 3 checks dot3, and clicking dot1
        // moves the pager to page 1.
        pager.setCurrentItem(3);
        assertTrue(((RadioButton) help.findViewById(R.id.dot3)).isChecked());
        ((RadioButton) help.findViewById(R.id.dot1)).performClick();
        assertEquals(1, pager.getCurrentItem());
        help.findViewById(R.id.close_btn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void wheelSpendsFreeSpinsThenAVideoAndOfflineAnAlert() {
        Spinner spinner = openFromHome(R.id.spin_btn, Spinner.class);
        assertEquals("3", ((TextView) spinner.findViewById(R.id.freespin_tv)).getText().toString());
        Set<Float> slots = new HashSet<>();
        // Each angle is reduced modulo 360, so 30 and 390 would collapse into one slot; the set
        // must match rewards in size, so no two prizes share a stop.
        for (float angle : spinner.wheelAngles) slots.add(angle % 360);
        assertEquals("each prize stops on its own slot", spinner.rewards.length, slots.size());
        spinner.findViewById(R.id.spin_iv).performClick();
        idle(12000);
        assertEquals(1, GamePreferences.getQuest5Progress());
        assertEquals(1, GamePreferences.getAchievement14Progress());

        // With no free spins left, the spin is paid by a video; the RewardedAd here earns its
        // reward inside show(), so quest 5 progress still reaches 2.
        GamePreferences.setFreeSpins(0);
        spinner.findViewById(R.id.spin_iv).performClick();
        idle(12000);
        assertEquals("the video paid a spin", 2, GamePreferences.getQuest5Progress());

        GamePreferences.setFreeSpins(0);
        // With no active network the spin is refused: progress stays at 2, and the latest dialog
        // carries the CrosscheckConnectivity message.
        shadowOf((ConnectivityManager) spinner.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        spinner.findViewById(R.id.spin_iv).performClick();
        idle(12000);
        assertEquals(2, GamePreferences.getQuest5Progress());
        assertEquals(spinner.getString(R.string.CrosscheckConnectivity),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }
}
