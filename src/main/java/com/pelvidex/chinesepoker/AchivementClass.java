/*
 * Shows either the achievement list or the quest list, chosen by the boolean "isAchievements"
 * intent extra, and lets the player collect a coin reward for each finished, unclaimed entry.
 * onCreate reads the mode, then setupViews sizes the fixed frame. populateList reads progress and
 * claimed flags from GamePreferences, builds each entry's text, percent and reward, and inflates
 * one row per entry into the scroll container. Tapping an enabled claim button adds the reward to
 * the stored chip count, saves the claimed flag through markClaimed, disables that button and
 * opens a congratulation popup. Sizes come from screen width through scaleForScreen, and the
 * locale comes from the saved language in applyLocale.
 */
package com.pelvidex.chinesepoker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import dialogs.MessagePopup;
import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.SoundManager;
import utility.TitleImage;

/**
 * Displays the achievements or quests screen with a scrollable list of task entries.
 * Each item shows the task name, a progress bar, a coin reward, and a claim button.
 */
public class AchivementClass extends Activity {

    /**
     * Created in setupViews and read by every row in populateList, so setupViews has to run before
     * the list is built.
     */
    Typeface typeface;               // Rubik font used for all text in this list
    /**
     * Set from the intent in onCreate before setupViews reads it to pick the title image; it is
     * true when the extra is absent.
     */
    boolean achievementMode;         // True = show achievements, false = show quests
    /**
     * Assigned in onCreate, so loadString and populateList only work after that point; applyLocale
     * runs earlier and does not use this field.
     */
    Resources resources;             // App resources reference

    /**
     * Wraps the base context so every resource lookup on this screen, including the list strings,
     * uses the language stored in preferences.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(applyLocale(base));
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the transition applies to this screen closing: no enter
        // animation, and the given resource as the exit; the close button uses the same pair.
        overridePendingTransition(0, R.anim.intoright);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The extra style is applied only on API level 26 exactly, and before super.onCreate and
        // setContentView so the theme is in place when the layout inflates.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(bundle);
        setContentView(R.layout.layout_achivements);
        hideSystemUi();
        // Must come before setupViews, which checks achievementMode to swap the title image.
        achievementMode = getIntent().getBooleanExtra("isAchievements", true);
        resources = getResources();
        setupViews();
        // onCreate already runs on the UI thread, where runOnUiThread executes the Runnable at
        // once, so the list is built synchronously right after setupViews has sized the frame.
        runOnUiThread(new Runnable() {
            public void run() {
                populateList(achievementMode);
            }
        });
    }

    @Override // Lifecycle callbacks
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain from KitKat on, alongside the listener in hideSystemUi
        // that reacts to visibility changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    // Sets up immersive sticky mode and re-applies it whenever the fullscreen flag is cleared
    private void hideSystemUi() {
        // Immersive flags exist only from KitKat onward; on older versions the system bars are
        // left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(flags);
            // The listener stays on the decor view for the life of the window and keeps restoring
            // immersive mode.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    // A clear fullscreen bit means the system bars were revealed, so the same
                    // seven flags are set again; while the bit stays set nothing is done.
                    if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
            });
        }
    }

    /**
     * Returns the string for the resource id in the locale chosen by applyLocale; it relies on the
     * resources field, so it works only after onCreate assigns it.
     */
    String loadString(int i) {
        return resources.getString(i);
    }

    // Applies font, scales the container, header title, close button and scroll view
    @SuppressLint("WrongViewCast")
    private void setupViews() {
        this.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/rubik_medium.ttf");

        // Each view gets a width from scaleForScreen and a height from its design ratio. On a
        // 1080-pixel-wide screen, scaleForScreen(360) is 1080*360/393 = 989, so the frame height
        // becomes 428*989/360 = 1175.
        int mainFrameWidth = scaleForScreen(360);
        // The casts require each of these views to sit directly in a FrameLayout; the params are
        // changed in place before the first layout pass.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams();
        layoutParams1.width = mainFrameWidth;
        layoutParams1.height = (428 * mainFrameWidth) / 360;

        int titleWidth = scaleForScreen(360);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) findViewById(R.id.iv_title).getLayoutParams();
        layoutParams2.height = (55 * titleWidth) / 360;
        // The negative top margin lifts the title above the frame's top edge by 30/360 of the
        // scaled width; Java integer division truncates toward zero here.
        layoutParams2.topMargin = (-30 * titleWidth) / 360;

        int closeButtonSize = scaleForScreen(35);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) findViewById(R.id.close_btn).getLayoutParams();
        layoutParams3.height = closeButtonSize;
        layoutParams3.width = closeButtonSize;
        layoutParams3.topMargin = (-8 * closeButtonSize) / 35;
        // The right margin reuses the negative top margin, so the close button overhangs the top
        // right corner by the same amount on both sides.
        layoutParams3.rightMargin = layoutParams3.topMargin;

        int scrollViewWidth = scaleForScreen(350);
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) findViewById(R.id.ScrollView).getLayoutParams();
        layoutParams4.width = scrollViewWidth;
        layoutParams4.height = (355 * scrollViewWidth) / 350;
        layoutParams4.topMargin = (20 * scrollViewWidth) / 350;

        // Only the achievement title is set in code; quest mode keeps the image the layout
        // defines.
        if (achievementMode) {
            ((ImageView) findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_en_achievement);
        }

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Plays the click sound before closing, then uses the same exit transition as
                // onBackPressed.
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonSoundId);
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
    }

    // Builds the dynamic list of achievement/quest items inside the scroll view.
    // Prepares string labels, reward amounts, and current progress source arrays.
    private void populateList(boolean isAchievement) {
        String[] names;
        String[] details;
        final long[] rewards;
        final float[] progress;
        boolean[] claimed;

        // Each branch fills names, details, rewards, progress and claimed. The loop below runs
        // over names.length and reads the other arrays at the same index, so they need at least as
        // many entries as the string array from resources.
        if (isAchievement) {
            // --- Achievement mode: 16 fixed-reward achievements ---
            names = resources.getStringArray(R.array.achievement_arry);
            // Achievements 2 to 4 show fixed text with no count; the rest put the stored count
            // between two fixed strings. Index 12 reads achievement 16, and indexes 13 to 15 read
            // 13, 14 and 17. The progress and claimed arrays and markClaimed use this same order,
            // so all must change together. Progress becomes a percent: entries out of 1 are
            // multiplied by 100, entries out of 100 are used as stored, achievement 6 is divided
            // by 250 and multiplied by 100, and achievement 7 is divided by 5, which equals
            // count*100/500, so 250 gives 50.
            details = new String[]{
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement1Progress() + loadString(R.string.txt_of_1),
                    loadString(R.string.win3game),
                    loadString(R.string.win5game),
                    loadString(R.string.win10game),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement5Progress() + loadString(R.string.txt_of_100),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement6Progress() + loadString(R.string.txt_of_250),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement7Progress() + loadString(R.string.txt_of_500),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement8Progress() + loadString(R.string.txt_of_1),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement9Progress() + loadString(R.string.txt_of_1),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement10Progress() + loadString(R.string.txt_of_1),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement11Progress() + loadString(R.string.txt_of_1),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement12Progress() + loadString(R.string.txt_of_1),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement16Progress() + loadString(R.string.txt_of_1),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement13Progress() + loadString(R.string.txt_of_100),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement14Progress() + loadString(R.string.txt_of_100),
                    loadString(R.string.completed_txt) + GamePreferences.getAchievement17Progress() + loadString(R.string.txt_of_100)
            };

            // Coin reward amounts for each achievement
            rewards = new long[]{
                    1000, 5000, 10000, 100000, 500000, 1000000, 5000000,
                    10000, 20000, 30000, 50000, 100000, 500000,
                    100000, 100000, 100000, 100000
            };

            // Current progress as a percentage for each achievement
            progress = new float[]{
                    GamePreferences.getAchievement1Progress() * 100,
                    GamePreferences.getAchievement2Progress() * 100,
                    GamePreferences.getAchievement3Progress() * 100,
                    GamePreferences.getAchievement4Progress() * 100,
                    GamePreferences.getAchievement5Progress(),
                    (GamePreferences.getAchievement6Progress() / 250f) * 100f,
                    GamePreferences.getAchievement7Progress() / 5f,
                    GamePreferences.getAchievement8Progress() * 100,
                    GamePreferences.getAchievement9Progress() * 100,
                    GamePreferences.getAchievement10Progress() * 100,
                    GamePreferences.getAchievement11Progress() * 100,
                    GamePreferences.getAchievement12Progress() * 100,
                    GamePreferences.getAchievement16Progress() * 100,
                    GamePreferences.getAchievement13Progress(),
                    GamePreferences.getAchievement14Progress(),
                    GamePreferences.getAchievement17Progress()
            };

            // Whether each achievement has been claimed (coins collected)
            claimed = new boolean[]{
                    GamePreferences.isAchievement1Claimed(), GamePreferences.isAchievement2Claimed(), GamePreferences.isAchievement3Claimed(),
                    GamePreferences.isAchievement4Claimed(), GamePreferences.isAchievement5Claimed(), GamePreferences.isAchievement6Claimed(),
                    GamePreferences.isAchievement7Claimed(), GamePreferences.isAchievement8Claimed(), GamePreferences.isAchievement9Claimed(),
                    GamePreferences.isAchievement10Claimed(), GamePreferences.isAchievement11Claimed(), GamePreferences.isAchievement12Claimed(),
                    GamePreferences.isAchievement16Claimed(), GamePreferences.isAchievement13Claimed(), GamePreferences.isAchievement14Claimed(),
                    GamePreferences.isAchievement17Claimed()
            };
        } else {
            // --- Quest mode: 4 quests, each counted out of 5 ---
            names = resources.getStringArray(R.array.quest_arry);
            // The four rows read quests 1, 2, 4 and 5, and markClaimed maps positions 0 to 3 to
            // the same four quests.
            details = new String[]{
                    loadString(R.string.completed_txt) + GamePreferences.getQuest1Progress() + loadString(R.string.txt_of_5),
                    loadString(R.string.completed_txt) + GamePreferences.getQuest2Progress() + loadString(R.string.txt_of_5),
                    loadString(R.string.completed_txt) + GamePreferences.getQuest4Progress() + loadString(R.string.txt_of_5),
                    loadString(R.string.completed_txt) + GamePreferences.getQuest5Progress() + loadString(R.string.txt_of_5)
            };
            // The reward at each index pays out for the quest row at that index.
            rewards = new long[]{10000, 10000, 5000, 5000};

            // Quest progress as a percentage of 5
            progress = new float[]{
                    (GamePreferences.getQuest1Progress() * 100) / HomeScreen.questTarget,
                    (GamePreferences.getQuest2Progress() * 100) / HomeScreen.questTarget,
                    (GamePreferences.getQuest4Progress() * 100) / HomeScreen.questTarget,
                    (GamePreferences.getQuest5Progress() * 100) / HomeScreen.questTarget
            };
            // Quest progress above is the stored count times 100 over HomeScreen.questTarget, so a
            // row reaches 100 when its count equals that target.
            claimed = new boolean[]{
                    GamePreferences.isQuest1Claimed(), GamePreferences.isQuest2Claimed(),
                    GamePreferences.isQuest4Claimed(), GamePreferences.isQuest5Claimed()
            };
        }

        // Rows are appended in index order, so row i matches position i in every array and in
        // markClaimed.
        final LinearLayout linearLayoutScroll = findViewById(R.id.llScrollView);
        final LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < names.length; i++) {
            // With a null root the inflated row has no layout params of its own; addView later
            // gives it the container's defaults, while the child views keep the LinearLayout
            // params from the item layout that are cast below.
            LinearLayout linearLayoutContent = (LinearLayout) inflater.inflate(R.layout.item_achivements, null, false);
            final TextView tvClaim = linearLayoutContent.findViewById(R.id.claim_iv);
            final ProgressBar mProgress = linearLayoutContent.findViewById(R.id.ProgressBar);

            // Row height keeps the 74:335 design ratio; at 1080 pixels wide contentWidth is 920,
            // giving a height of 203 and a top gap of 21.
            int contentWidth = scaleForScreen(335);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayoutContent.findViewById(R.id.linmain).getLayoutParams();
            lp.width = contentWidth;
            lp.height = (74 * contentWidth) / 335;
            lp.topMargin = (8 * contentWidth) / 335;

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) linearLayoutContent.findViewById(R.id.achievement_bedge_iv).getLayoutParams();
            lp1.width = scaleForScreen(35);
            // Badge height follows the 51:35 ratio of its width.
            lp1.height = (51 * lp1.width) / 35;

            ((LinearLayout.LayoutParams) linearLayoutContent.findViewById(R.id.linprogrss).getLayoutParams()).leftMargin = scaleForScreen(10);

            TextView titleText = linearLayoutContent.findViewById(R.id.achivmenttitle_tv);
            ((LinearLayout.LayoutParams) titleText.getLayoutParams()).width = scaleForScreen(150);
            // Raw pixels, so text scales with screen width rather than with the user's font-size
            // setting.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(15));
            titleText.setTypeface(this.typeface);
            // Upper-cased with the default locale, which applyLocale set to the saved language.
            titleText.setText(names[i].toUpperCase());

            TextView detailText = linearLayoutContent.findViewById(R.id.achivment_detail_tv);
            ((LinearLayout.LayoutParams) detailText.getLayoutParams()).width = scaleForScreen(150);
            detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(13));
            detailText.setTypeface(this.typeface);
            detailText.setText(details[i]);

            // progressWidth only sets the bar height at the 12:140 ratio; the bar width is left to
            // the layout.
            int progressWidth = scaleForScreen(140);
            ((LinearLayout.LayoutParams) mProgress.getLayoutParams()).height = (progressWidth * 12) / 140;
            // For example, 99.9 shows as 99 on the bar and still leaves the button disabled.
            mProgress.setProgress((int) progress[i]);

            ((LinearLayout.LayoutParams) linearLayoutContent.findViewById(R.id.lin_coin).getLayoutParams()).leftMargin = scaleForScreen(10);
            // The coin icon is square, with width and height both taken from scaleForScreen(30).
            int goldProgressWidth = scaleForScreen(30);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) linearLayoutContent.findViewById(R.id.goldchips_iv).getLayoutParams();
            lp2.height = goldProgressWidth;
            lp2.width = goldProgressWidth;

            TextView rewardText = linearLayoutContent.findViewById(R.id.coindetails_tv);
            rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(15));
            rewardText.setTypeface(this.typeface);
            // Uses the same formatting call as the popup message, so the row and the popup show
            // the amount alike.
            rewardText.setText(DisplayFormatter.formatAmount(rewards[i], false));

            // Configure the claim button based on whether the reward has been claimed
            int itemWidth = scaleForScreen(68);
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) tvClaim.getLayoutParams();
            lp3.width = itemWidth;
            lp3.height = (46 * itemWidth) / 68;
            lp3.leftMargin = (10 * itemWidth) / 68;

            tvClaim.setTypeface(this.typeface);
            tvClaim.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(14));
            // The tag holds the row index because the loop variable i cannot be captured by the
            // listener; onClick reads it back to pick the reward and the item to mark.
            tvClaim.setTag(Integer.valueOf(i));

            // Claimed status wins over progress: an item already collected stays disabled even at
            // 100 percent or more. Only unclaimed items whose percent reaches 100 can be tapped.
            if (claimed[i]) {
                // Already claimed: show disabled "Claimed" button
                tvClaim.setClickable(false);
                tvClaim.setEnabled(false);
                tvClaim.setText(getResources().getString(R.string.claimed));
                tvClaim.setBackgroundResource(R.drawable.am_clam_deactive_btn);
            } else if (progress[i] >= 100.0f) {
                // Fully completed: enable the claim button
                tvClaim.setEnabled(true);
                tvClaim.setClickable(true);
                tvClaim.setText(getResources().getString(R.string.claim));
                tvClaim.setBackgroundResource(R.drawable.am_clam_active_btn);
            } else {
                // In progress: keep disabled until 100%
                tvClaim.setEnabled(false);
                tvClaim.setClickable(false);
                tvClaim.setText(getResources().getString(R.string.claim));
                tvClaim.setBackgroundResource(R.drawable.am_clam_deactive_btn);
            }

            // Final copies that the anonymous listener captures; every row's listener shares the
            // same rewards array.
            final boolean finalIsAchievement = isAchievement;
            final long[] finalRewards = rewards;
            // The listener is attached to every row, but a disabled view does not perform clicks,
            // so only rows made active above can trigger it.
            tvClaim.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int index = ((Integer) view.getTag()).intValue();
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.coinSoundId);
                    // Credit the player with the reward amount
                    GamePreferences.saveUserChips(GamePreferences.getUserChips() + finalRewards[index]);
                    // Chips are saved before the claimed flag. The button is then disabled in
                    // place, so the row cannot pay out twice while this screen stays open, and on
                    // later visits claimed[i] keeps it disabled.
                    markClaimed(finalIsAchievement, index);
                    tvClaim.setClickable(false);
                    tvClaim.setEnabled(false);
                    tvClaim.setText(getResources().getString(R.string.claimed));
                    tvClaim.setBackgroundResource(R.drawable.am_clam_deactive_btn);
                    // The message joins two fixed strings around the item type word and the
                    // formatted reward, separated by single spaces.
                    String str = loadString(R.string.Achi_1) + " " +
                            (finalIsAchievement ? loadString(R.string.Achievement) : loadString(R.string.Quest)) + " " +
                            DisplayFormatter.formatAmount(finalRewards[index], false) + " " +
                            loadString(R.string.Achi_2);
                    // Shown over this screen; the list is not rebuilt, since the tapped row was
                    // already updated.
                    new MessagePopup(AchivementClass.this, TitleImage.CONGRATS, str, loadString(R.string.ok), "", 1);
                }
            });
            linearLayoutScroll.addView(linearLayoutContent);
        }
    }

    // Persists that the reward for the specified item has been claimed
    private void markClaimed(boolean isAchievement, int pos) {
        Log.d("Achievements", "setClaimedData: " + isAchievement + " " + pos);
        // Positions must match the order used to build the claimed arrays in populateList; a
        // position outside the range for its mode sets nothing.
        if (isAchievement) {
            if (pos == 0) GamePreferences.setAchievement1Claimed(true);
            else if (pos == 1) GamePreferences.setAchievement2Claimed(true);
            else if (pos == 2) GamePreferences.setAchievement3Claimed(true);
            else if (pos == 3) GamePreferences.setAchievement4Claimed(true);
            else if (pos == 4) GamePreferences.setAchievement5Claimed(true);
            else if (pos == 5) GamePreferences.setAchievement6Claimed(true);
            else if (pos == 6) GamePreferences.setAchievement7Claimed(true);
            else if (pos == 7) GamePreferences.setAchievement8Claimed(true);
            else if (pos == 8) GamePreferences.setAchievement9Claimed(true);
            else if (pos == 9) GamePreferences.setAchievement10Claimed(true);
            else if (pos == 10) GamePreferences.setAchievement11Claimed(true);
            else if (pos == 11) GamePreferences.setAchievement12Claimed(true);
            else if (pos == 12) GamePreferences.setAchievement16Claimed(true);
            else if (pos == 13) GamePreferences.setAchievement13Claimed(true);
            else if (pos == 14) GamePreferences.setAchievement14Claimed(true);
            else if (pos == 15) GamePreferences.setAchievement17Claimed(true);
        } else if (pos == 0) {
            GamePreferences.setQuest1Claimed(true);
        } else if (pos == 1) {
            GamePreferences.setQuest2Claimed(true);
        } else if (pos == 2) {
            GamePreferences.setQuest4Claimed(true);
        } else if (pos == 3) {
            GamePreferences.setQuest5Claimed(true);
        }
    }

    // Used by attachBaseContext to apply the saved locale to this screen's context
    Context applyLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The locale is built from the stored language string alone and also becomes the
        // process-wide default, which later default-locale calls such as toUpperCase pick up.
        Locale locale = new Locale(GamePreferences.getLanguage());
        Locale.setDefault(locale);
        // From API 26 a new context carrying the changed configuration is returned; older versions
        // instead update the given context's resources in place and return that same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        }
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }

    // Scales a base pixel value given in 393-dp reference width by the current screen width
    private int scaleForScreen(int basePx) {
        // Multiplying before dividing keeps precision, and integer division rounds down: on a
        // 1080-pixel screen scaleForScreen(35) is 1080*35/393 = 96. The width is read from the
        // DisplayFormatter instance, so it must already hold the screen width.
        return DisplayFormatter.getInstance().screenWidth * basePx / 393;
    }
}
