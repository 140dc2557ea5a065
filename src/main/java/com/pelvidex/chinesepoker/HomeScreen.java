/*
 * On launch, attachBaseContext applies the saved language. onCreate then builds the views,
 * installs coinHandler, loads ads and wires every menu button to one listener. It also offers the
 * daily bonus when it is due and schedules the reminder. Chip changes reach the screen in two
 * ways: handler messages update the saved chips and redraw them, and static flags plus
 * coinsAtStart are set from outside this class. onResume redraws the chips and consumes each
 * pending flag once, clearing it before it shows its popup, ad or dialog.
 */
package com.pelvidex.chinesepoker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

import dialogs.DailyBonusDialog;
import dialogs.LevelUpDialog;
import dialogs.MessagePopup;
import handlers.MainHandler;
import utility.AdManager;
import utility.DisplayFormatter;
import utility.GameNotification;
import utility.GamePreferences;
import utility.SoundManager;
import utility.TitleImage;

/**
 * The hub: shows the saved chips and level and opens every other screen. Dialogs reach it through
 * its static coinHandler, and other screens leave pending flags that onResume acts on.
 */
public class HomeScreen extends Activity {
    /**
     * Static so dialogs can post to it; each onCreate replaces it, so it points at the newest
     * HomeScreen.
     */
    public static MainHandler coinHandler;
    /**
     * The baseline for coinDiffDialogPending: onResume reports the current chips minus this value
     * as won or lost.
     */
    public static long coinsAtStart;
    /**
     * Each flag is read and cleared in onResume, so its popup, interstitial or level-up dialog
     * appears only once.
     */
    public static boolean coinDiffDialogPending, interstitialPending, freeChipsDialogPending;
    public static int questTarget = 5, achievementTarget = 1, secondaryAchievementTarget = 100,
            achievement6Target = 250, achievement7Target = 500;
    // The table's minimum bet, and the chips a level-up dialog pays.
    static final long tableBet = 10, levelUpChips = 1000;

    Typeface font;
    TextView chipsText, levelText;
    AdManager adManager;

    /**
     * Runs before onCreate and wraps the base context in one set to the saved language, so every
     * string resource this activity loads comes in that language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(GamePreferences.getLanguage()));
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);
        enableImmersiveMode();
        // Other screens, such as Playing and Multiplayer, also set this, so onResume sets it back
        // to this activity.
        DisplayFormatter.getInstance().activity = this;
        font = Typeface.createFromAsset(getAssets(), "fonts/rubik_medium.ttf");
        chipsText = findViewById(R.id.userchips_tv);
        levelText = findViewById(R.id.userlevel_tv);
        chipsText.setTypeface(font);
        levelText.setTypeface(font);
        initCoinHandler();
        adManager = new AdManager(this);
        adManager.loadAds();

        // All seven buttons share buttonListener, which tells them apart by view id.
        int[] buttons = {R.id.play_btn, R.id.multiplayer_btn, R.id.achievements_btn, R.id.quests_btn,
                R.id.help_btn, R.id.spin_btn, R.id.freechips_btn};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(buttonListener);
        }
        showDailyBonus();
        scheduleReminder();
    }

    @SuppressLint("HandlerLeak")
    private void initCoinHandler() {
        coinHandler = new MainHandler(this, "CoinHandler") {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // 9 (level up) and 12 (reward) carry the chips to add; 20 (daily bonus) has
                    // saved them already.
                    if (msg.what == 9 || msg.what == 12) {
                        // If obj is not a JSONObject with a coins field, this throws and is
                        // caught, and the chips are still redrawn below.
                        long coins = ((JSONObject) msg.obj).getLong("coins");
                        GamePreferences.saveUserChips(GamePreferences.getUserChips() + coins);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every message redraws the chips and level, including 20, whose chips are already
                // saved, and any message whose update failed.
                showChips();
            }
        };
    }

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundManager.getInstance(HomeScreen.this).playSound(SoundManager.buttonSoundId);
            int id = v.getId();
            if (id == R.id.play_btn) {
                openTable();
            } else if (id == R.id.multiplayer_btn) {
                open(new Intent(HomeScreen.this, Multiplayer.class));
            } else if (id == R.id.achievements_btn || id == R.id.quests_btn) {
                // Achievements and quests open the same screen; the boolean extra tells it which
                // list to show.
                open(new Intent(HomeScreen.this, AchivementClass.class).putExtra("isAchievements", id == R.id.achievements_btn));
            } else if (id == R.id.help_btn) {
                open(new Intent(HomeScreen.this, Help.class));
            } else if (id == R.id.spin_btn) {
                open(new Intent(HomeScreen.this, Spinner.class));
            } else if (id == R.id.freechips_btn) {
                adManager.showRewardedAd(false, HomeScreen.this);
            }
        }
    };

    private void open(Intent intent) {
        startActivity(intent);
        // The new screen slides in with outfromleft, and the home screen gets no exit animation.
        overridePendingTransition(R.anim.outfromleft, 0);
    }

    // A saved table asks whether to resume it; otherwise a new table starts at the bet.
    void openTable() {
        if (GamePreferences.isGameSaved()) {
            MessagePopup popup = new MessagePopup(this, TitleImage.RESUME, getString(R.string.resume_game),
                    getString(R.string.resume), getString(R.string.new_game), 10);
            popup.setBet(tableBet);
        } else {
            // Passing the bet extra makes Playing start a new table; without the extra, Playing
            // resumes the saved one.
            open(new Intent(this, Playing.class).putExtra("value", tableBet));
        }
    }

    void showChips() {
        chipsText.setText(DisplayFormatter.formatAmount(GamePreferences.getUserChips(), true));
        // The cast drops any fractional part of the stored level.
        levelText.setText(String.valueOf((int) GamePreferences.getLevel()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayFormatter.getInstance().activity = this;
        showChips();
        if (coinDiffDialogPending) {
            coinDiffDialogPending = false;
            // Example: coinsAtStart 5,000 and 4,200 chips now give a diff of -800, so the popup
            // shows the alert title and chips_lost with 800.
            long diff = GamePreferences.getUserChips() - coinsAtStart;
            new MessagePopup(this, diff >= 0 ? TitleImage.CONGRATS : TitleImage.ALERT,
                    getString(diff >= 0 ? R.string.chips_won : R.string.chips_lost, DisplayFormatter.formatAmount(Math.abs(diff), true)),
                    getString(R.string.ok), "", 1);
        }
        if (interstitialPending) {
            interstitialPending = false;
            adManager.showInterstitial(this, false);
        }
        if (freeChipsDialogPending) {
            freeChipsDialogPending = false;
            new LevelUpDialog(this, levelUpChips, font);
        }
    }

    // Once a day: the streak goes on when the last bonus was yesterday, else it starts again.
    void showDailyBonus() {
        Calendar today = Calendar.getInstance();
        int date = today.get(Calendar.DAY_OF_MONTH), month = today.get(Calendar.MONTH), year = today.get(Calendar.YEAR);
        // A stored date equal to today means the bonus was already given, so no dialog appears.
        if (GamePreferences.getDate() == date && GamePreferences.getMonth() == month && GamePreferences.getYear() == year) {
            return;
        }
        // Calendar.add rolls across month and year ends. Example: on 1 January, yesterday becomes
        // 31 December of the previous year, so a bonus taken then keeps the streak.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        boolean streak = GamePreferences.getDate() == yesterday.get(Calendar.DAY_OF_MONTH)
                && GamePreferences.getMonth() == yesterday.get(Calendar.MONTH)
                && GamePreferences.getYear() == yesterday.get(Calendar.YEAR);
        // A broken streak passes 0 instead of the stored day total.
        new DailyBonusDialog(this, streak ? GamePreferences.getTotalDays() : 0, date, month, year, font);
    }

    // The daily reminder, a day from now.
    void scheduleReminder() {
        // The same request code and FLAG_UPDATE_CURRENT give an equal PendingIntent each time, so
        // every onCreate replaces the pending alarm instead of adding another.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, GameNotification.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the reminder may arrive later than one day from now.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen directly; the exit question decides whether the app
        // closes.
        new MessagePopup(this, TitleImage.ARE_YOU_SURE, getString(R.string.exit_game), getString(R.string.yes), getString(R.string.no), 4);
    }

    private void enableImmersiveMode() {
        // The immersive sticky flag exists only from KitKat on; older versions keep the system
        // bars visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
