/*
 * Drives HomeScreen in Robolectric and checks its chip counter, dialogs and daily reminder. Chips
 * arrive as Messages on the static coinHandler, and the static pending flags are read when the
 * activity resumes. Stored preferences set up each case: bonusCollected writes the last bonus
 * date, and GamePreferences holds chips, streaks and quest progress. The main looper is paused, so
 * each step that posts work is followed by idle before anything is asserted.
 */
package com.pelvidex.chinesepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import utility.GamePreferences;

/** HomeScreen and what reaches it through coinHandler and its pending flags. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Moves the paused main looper forward by millis of fake time, running anything posted or
     * delayed until then.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Stores the daily bonus as collected daysAgo days ago, as DailyBonusDialog does. */
    static void bonusCollected(int daysAgo) {
        // Calendar.add rolls across month and year ends, so one day back from the 1st of a month
        // lands on the last day of the month before.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // The date is kept as three separate fields: day of month, zero-based month and year.
        GamePreferences.setDate(day.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setMonth(day.get(Calendar.MONTH));
        GamePreferences.setYear(day.get(Calendar.YEAR));
    }

    static String chipsShown(HomeScreen home) {
        return ((TextView) home.findViewById(R.id.userchips_tv)).getText().toString();
    }

    /**
     * The coin count travels as a JSONObject in msg.obj under "coins", and idle(0) lets the
     * handler run before the caller asserts.
     */
    static void send(int what, long coins) throws Exception {
        Message msg = new Message();
        msg.what = what;
        msg.obj = new JSONObject().put("coins", coins);
        HomeScreen.coinHandler.sendMessage(msg);
        idle(0);
    }

    @Before
    public void clearFlags() {
        // These flags are static, so a value left by one test would otherwise carry into the next
        // activity's resume.
        HomeScreen.coinDiffDialogPending = HomeScreen.interstitialPending = HomeScreen.freeChipsDialogPending = false;
    }

    @Test
    public void hubAddsCoinMessagesActsOnPendingFlagsAndAsksBeforeLeaving() throws Exception {
        // A bonus marked as collected today keeps the daily bonus dialog from opening, which the
        // null check below relies on.
        bonusCollected(0);
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("25,000", chipsShown(home));

        // Messages 9 and 12 each add their coins: 25000 + 500 + 1000 = 26500.
        send(9, 500);
        send(12, 1000);
        assertEquals(26500, GamePreferences.getUserChips());
        assertEquals("26,500", chipsShown(home));
        GamePreferences.saveUserChips(30000);
        // Message 20 does not add its 999; the label shows the stored 30000 instead.
        send(20, 999);
        assertEquals(30000, GamePreferences.getUserChips());
        assertEquals("30,000", chipsShown(home));

        // With 31000 at start and 30000 now, the resume shows the difference, 1,000, as a loss and
        // clears the flag.
        HomeScreen.coinsAtStart = 31000;
        HomeScreen.coinDiffDialogPending = true;
        controller.pause().resume();
        assertFalse(HomeScreen.coinDiffDialogPending);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("You lost 1,000 chips.", ((TextView) popup.findViewById(R.id.tvMessage)).getText().toString());
        popup.findViewById(R.id.btnLeft).performClick();

        // With the last bonus three days back, leaving through the dialog's left button finishes
        // the activity, and the stored day of month then matches today.
        bonusCollected(3);
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        assertTrue(home.isFinishing());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), GamePreferences.getDate());
    }

    @Test
    public void dailyBonusFollowsTheStreakOncePerDay() {
        // Collected yesterday with a 2-day streak, so today continues it: the collect pays 300 and
        // the streak becomes 3.
        bonusCollected(1);
        GamePreferences.setTotalDays(2);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncollect).performClick();
        idle(0);
        assertEquals(25300, GamePreferences.getUserChips());
        assertEquals("25,300", chipsShown(home));
        assertEquals(3, GamePreferences.getTotalDays());

        Dialog collected = ShadowDialog.getLatestDialog();
        // A second HomeScreen on the same day opens no new dialog, so the latest dialog is still
        // the one just shown.
        Robolectric.buildActivity(HomeScreen.class).setup();
        assertTrue(collected == ShadowDialog.getLatestDialog());

        // A two-day gap breaks the streak: it restarts at 1 and the collect pays 100, 25300 to
        // 25400.
        bonusCollected(2);
        Robolectric.buildActivity(HomeScreen.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncollect).performClick();
        idle(0);
        assertEquals(25400, GamePreferences.getUserChips());
        assertEquals(1, GamePreferences.getTotalDays());
    }

    @Test
    public void levelUpPaysItsChipsOnce() {
        bonusCollected(0);
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        // Level 3.2 only sets the pending flag; the free chips dialog appears on the next resume,
        // and its collect pays 1000 after 100 ms of looper time.
        GamePreferences.awardLevelAchievements(controller.get(), 3.2f);
        assertTrue(HomeScreen.freeChipsDialogPending);
        controller.pause().resume();
        assertFalse(HomeScreen.freeChipsDialogPending);
        ShadowDialog.getLatestDialog().findViewById(R.id.collect_iv).performClick();
        idle(100);
        assertEquals(26000, GamePreferences.getUserChips());
        assertEquals("26,000", chipsShown(controller.get()));

        // Level 25 posts its notice into the tvNotificationContent view on the same screen.
        GamePreferences.awardLevelAchievements(controller.get(), 25.2f);
        assertEquals("Reach To Level 25", ((TextView) controller.get().findViewById(R.id.tvNotificationContent)).getText().toString());
    }

    @Test
    public void rewardedVideoPaysFiveHundredAndCountsTheVideo() {
        bonusCollected(0);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The free chips button opens a dialog; collecting pays 500 and counts one video toward
        // quest 4 and achievement 13.
        home.findViewById(R.id.freechips_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.collect_iv).performClick();
        idle(100);
        assertEquals(25500, GamePreferences.getUserChips());
        assertEquals(1, GamePreferences.getQuest4Progress());
        assertEquals(1, GamePreferences.getAchievement13Progress());
    }

    @Test
    public void reminderIsScheduledForTomorrowAndPostedByTheManifestReceiver() {
        bonusCollected(0);
        Application app = RuntimeEnvironment.getApplication();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The reminder must fire more than half a day ahead, which rules out an alarm set for
        // later the same day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY);
        // The saved intent inside the alarm's PendingIntent is the broadcast the test replays by
        // hand.
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(reminder);
        idle(0);
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's channel has to exist on the manager for the post to be valid on
        // Android 8 and later.
        assertNotNull("its channel exists", notifications.getNotificationChannel(posted.getChannelId()));
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());

        notifications.cancelAll();
        // After a broadcast with extra rc 2 and one with notifications switched off, the pending
        // bonus flag is cleared and nothing is posted.
        GamePreferences.setBonusPending(true);
        app.sendBroadcast(new Intent(reminder).putExtra("rc", 2));
        GamePreferences.setNotificationEnabled(false);
        app.sendBroadcast(reminder);
        idle(0);
        assertFalse(GamePreferences.isBonusPending());
        assertEquals(0, shadowOf(notifications).size());
    }
}
