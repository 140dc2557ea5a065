/*
 * Runs a prize wheel screen. setupLayout sizes every view from a 393×698 design. A click on the
 * spin button sends message 22 to spinHandler, and handleMessage then spins if free spins remain,
 * otherwise shows a rewarded ad when the network is up, or a connectivity alert. spinWheel picks a
 * random slot and turns the wheel 15 times plus that slot's angle over 8 seconds. On finish it
 * pays out by the sign and size of the matching rewards entry: chips with a coin fly-in, extra
 * spins or experience with a rising label, or a no-luck popup. Spin and close stay unclickable
 * while the wheel turns, and back is ignored throughout.
 */
package com.pelvidex.chinesepoker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import handlers.MainHandler;

import dialogs.MessagePopup;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import utility.AdManager;
import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.NotificationToaster;
import utility.SoundManager;
import utility.TitleImage;

/**
 * Activity holding the wheel, the free-spin counter and the chip and level display; its views are
 * resized in code from DisplayFormatter's screen size.
 */
public class Spinner extends Activity {

    /**
     * Wheel, spin button and status label are assigned in setupLayout; spinWheel and showReward
     * use them afterwards, so setupLayout must run before any spin.
     */
    ImageView spinnerWheel;
    ImageView spinButton;
    ImageView statusImage;
    Typeface typeface;

    /**
     * Frame animation on the outer ring; null until startOuterRingAnimation runs, which is why
     * onPause and onResume check it.
     */
    AnimationDrawable outerRingAnimation = null;


    /**
     * Prize for each wheel slot, matched by index to wheelAngles: 50 or more is chips, a positive
     * fraction is experience added to the level, a negative value is that many extra spins, and 0
     * is no prize. Both arrays must keep the same length, since one random index reads both.
     */
    float rewards[] = {0, 50000, -3, 10000, 1000, 0.2f, 2500, -2};
    /**
     * Final rotation in degrees for each slot, 45 apart for eight slots.
     */
    float wheelAngles[] = {0, 45, 90, 135, 180, 225, 270, 315};

    /**
     * Static, so each onCreate replaces it with a handler bound to the newest Spinner.
     */
    public static MainHandler spinHandler;

    /**
     * Coin images for the chip-win effect, created once in placeCoins and reused on later wins.
     */
    ArrayList<ImageView> coinViews = new ArrayList<>();
    /**
     * Burst offsets per coin in design pixels, multiplied by 5 in animateCoinsToChips; seven
     * entries, one per coin placeCoins creates, indexed by coin position.
     */
    int coinOffsetX[] = {10, 10, 25, -10, -18, -10, 5,};
    int coinOffsetY[] = {5, -5, 10, -8, 5, 15, 15};


    /**
     * Scales a length from a 393-pixel-wide design to the current width with integer division,
     * e.g. with screenWidth 1080, 300 becomes 300*1080/393 = 824.
     */
    private int scaleWidth(int width) {
        return (width * DisplayFormatter.getInstance().screenWidth) / 393;
    }

    /**
     * Same for heights against a 698-pixel design. DisplayFormatter's screenHeight is the layout
     * height, as Splash sets it.
     */
    private int scaleHeight(int height) {
        return (height * DisplayFormatter.getInstance().screenHeight) / 698;
    }

    @SuppressLint("HandlerLeak")
    private void initSpinHandler(){
        // Message 22 comes from the spin button: spin on a free spin, else offer a rewarded ad if
        // the network is up, else alert. Message 23 spins with no free-spin check, and other codes
        // are ignored. Exceptions are printed and do not propagate out of the handler.
        spinHandler = new MainHandler(this, "SpinHandler") {
            @Override
            public void handleMessage(Message inputMessage) {
                try {
                    if (inputMessage.what == 22) {
                        if (GamePreferences.getFreeSpins() > 0){
                            spinWheel();
                        }else if (GamePreferences.isNetworkAvailable(Spinner.this)){
                            AdManager.getInstance().showRewardedAd(true, Spinner.this);
                        }else {
                            new MessagePopup(Spinner.this, TitleImage.ALERT, getString(R.string.CrosscheckConnectivity), getString(R.string.ok), "", 1);
                        }
                    }else if (inputMessage.what == 23){
                        spinWheel();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Shows the ring and starts its frame drawable, keeping the drawable in outerRingAnimation so
     * the lifecycle callbacks can stop and restart it.
     */
    private void startOuterRingAnimation() {
        ImageView outerRing = findViewById(R.id.spinner_Outer_iv);
        outerRing.setVisibility(View.VISIBLE);
        outerRing.setBackgroundResource(R.drawable.outerring);
        outerRingAnimation = (AnimationDrawable) outerRing.getBackground();
        outerRingAnimation.setVisible(true, false);
        outerRingAnimation.start();
    }

    private void spinWheel(){
        Random rand = new Random();
        // One uniform index chooses both the prize and the stopping angle.
        final int posToLand = rand.nextInt(rewards.length);
        // Fifteen full turns plus the slot angle, e.g. slot 3 gives 5400 + 135 = 5535 degrees.
        // Given only a target value, the animator starts from the wheel's current rotation.
        long rotation = 15 * 360 ;
        rotation += wheelAngles[posToLand];
        ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(spinnerWheel, View.ROTATION, rotation);
        spinAnimator.setDuration(8000);
        // Accelerate-decelerate gives a slow start and a slow stop over the 8 seconds.
        spinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        spinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    // Drops the full turns (5535 becomes 135, the same visual position). Without
                    // this reset the next spin would start near its target, with little left to
                    // turn.
                    spinnerWheel.setRotation(wheelAngles[posToLand]);

                    float amount = rewards[posToLand];
                    // A spin is used up before the prize is paid, so spins won below are added
                    // after the decrement and are kept. The count floors at 0, which covers spins
                    // started by message 23 with none left.
                    GamePreferences.setFreeSpins(GamePreferences.getFreeSpins() > 0 ? GamePreferences.getFreeSpins()-1 : 0);
                    statusImage.setImageResource(GamePreferences.getFreeSpins() > 0 ? R.drawable.txt_en_free_spin : R.drawable.txt_en_watch_video);
                    ((TextView)findViewById(R.id.freespin_tv)).setText(String.valueOf(GamePreferences.getFreeSpins()));
                    // Chips are saved at once, but the shown total only changes when the last coin
                    // lands.
                    if (amount >= 50){
                        GamePreferences.saveUserChips(GamePreferences.getUserChips() + (long) amount);
                        placeCoins();
                    }else if (amount > 0){
                        showReward(amount, false);
                    }else if (amount < 0){
                        showReward(amount, true);
                    }else {
                        new MessagePopup(Spinner.this, TitleImage.ALERT, getResources().getString(R.string.ButterLuck), getResources().getString(R.string.ok), "", 1);
                    }
                    // Each spin counts toward an achievement and a quest. An id is added only when
                    // its update call returns true, and the toaster gets the list even when it is
                    // empty.
                    ArrayList<String> goalIds = new ArrayList<>();
                    if (GamePreferences.updateAchievement14(GamePreferences.getAchievement14Progress() + 1))
                        goalIds.add("a-Spin the Wheel");
                    if (GamePreferences.updateQuest5(GamePreferences.getQuest5Progress() + 1))
                        goalIds.add("q-Spin the Wheel");
                    new NotificationToaster(Spinner.this, goalIds);

                    // Re-enables the controls that were disabled when the animation started.
                    spinButton.setClickable(true);
                    findViewById(R.id.close).setClickable(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Blocks repeat spins and leaving while the wheel turns; the status label stays
                // empty until the result.
                spinButton.setClickable(false);
                statusImage.setImageResource(0);
                findViewById(R.id.close).setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        spinAnimator.start();
    }

    /**
     * Hides the system bars with sticky immersive flags, and sets the flags again whenever a
     * visibility change clears the fullscreen flag, so bars the user reveals get hidden again.
     */
    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            });
        }
    }

    /**
     * Scales every view from design sizes: width through scaleWidth, and height from that width by
     * the design aspect ratio, e.g. lin_top at screenWidth 1080 is 824 wide and 824*124/300 = 340
     * high. Also binds the view fields, fills in chips, level progress and spin count, and
     * installs the click listeners.
     */
    private void setupLayout(){
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/rubik_medium.ttf");

        View statusFiller = findViewById(R.id.linSpace);
        LinearLayout.LayoutParams statusLp = (LinearLayout.LayoutParams) statusFiller.getLayoutParams();
        // The top spacer matches the status bar inset Splash kept in statusBarHeight, which is 0 where
        // Splash dropped it.
        statusLp.height = DisplayFormatter.getInstance().statusBarHeight;

        // User chips
        int linChipsW = scaleWidth(300);
        FrameLayout.LayoutParams linChipslp = (FrameLayout.LayoutParams) findViewById(R.id.lin_top).getLayoutParams();
        linChipslp.width = linChipsW;
        linChipslp.height = (linChipsW * 124)/300;

        // Background and chips amounttextview
        int userChipsWidth = scaleWidth(125);
        LinearLayout.LayoutParams backuserChipslp = (LinearLayout.LayoutParams)findViewById(R.id.frm_userchips).getLayoutParams();
        backuserChipslp.width = userChipsWidth;
        backuserChipslp.height = (userChipsWidth * 30)/125;
        int coinHeight = scaleWidth(20);
        LinearLayout.LayoutParams coinlp = (LinearLayout.LayoutParams) findViewById(R.id.chips_iv).getLayoutParams();
        coinlp.height = coinHeight;
        coinlp.width = coinHeight;
        coinlp.rightMargin = (coinHeight * 5)/20;

        ((TextView)findViewById(R.id.userchips_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(16));
        ((TextView)findViewById(R.id.userchips_tv)).setTypeface(typeface);
        ((TextView)findViewById(R.id.userchips_tv)).setText(DisplayFormatter.formatAmount(GamePreferences.getUserChips(), false));

        // ProgressBar Background and ProgressBar
        int linProgress = scaleWidth(170);
        LinearLayout.LayoutParams linProgresslp = (LinearLayout.LayoutParams) findViewById(R.id.frm_progressbar).getLayoutParams();
        linProgresslp.width = linProgress;
        linProgresslp.height = (linProgress * 27)/170;
        linProgresslp.topMargin = (linProgress * -3)/170;
        linProgresslp.bottomMargin = (linProgress * 10)/170;
        // The bar just below shows the fractional part of the level as a percent, e.g. level 4.25
        // gives 25.
        int progressWidth = scaleWidth(160);
        FrameLayout.LayoutParams linProgressbarlp = (FrameLayout.LayoutParams) findViewById(R.id.ProgressBar).getLayoutParams();
        linProgressbarlp.width = progressWidth;
        linProgressbarlp.height = (progressWidth * 10)/160;
        linProgressbarlp.topMargin = (progressWidth * 3) / 160;
        ((ProgressBar)findViewById(R.id.ProgressBar)).setProgress((int)(100 * (GamePreferences.getLevel() - (int)GamePreferences.getLevel())));

        int levelStar = scaleWidth(27);
        FrameLayout.LayoutParams levelStarlp = (FrameLayout.LayoutParams) findViewById(R.id.lvl_star).getLayoutParams();
        levelStarlp.height = levelStar;
        levelStarlp.width = levelStar;

        ((TextView)findViewById(R.id.lvl_star)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(12));
        ((TextView)findViewById(R.id.lvl_star)).setTypeface(typeface);

        // Free chips
        LinearLayout.LayoutParams frmFreeChips = (LinearLayout.LayoutParams) findViewById(R.id.lin_freenChips).getLayoutParams();
        // Free-chips spacing is the one place scaled by height rather than width.
        frmFreeChips.topMargin = scaleHeight(5);
        frmFreeChips.bottomMargin = scaleHeight(10);

        int txtfreeSpin = scaleWidth(143);
        LinearLayout.LayoutParams freespintxtlp = (LinearLayout.LayoutParams) findViewById(R.id.freespin_txt_tv).getLayoutParams();
        freespintxtlp.width = txtfreeSpin;
        freespintxtlp.height = (txtfreeSpin * 30)/143;
        ((TextView)findViewById(R.id.freespin_txt_tv)).setTypeface(typeface);

        int freeSpinAmt = scaleWidth(59);
        LinearLayout.LayoutParams freespinlp = (LinearLayout.LayoutParams) findViewById(R.id.freespin_tv).getLayoutParams();
        freespinlp.width = freeSpinAmt;
        freespinlp.height = (freeSpinAmt * 30)/59;
        freespinlp.leftMargin = (freeSpinAmt * 10)/59;
        ((TextView)findViewById(R.id.freespin_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        ((TextView)findViewById(R.id.freespin_tv)).setTypeface(typeface);
        ((TextView)findViewById(R.id.freespin_tv)).setText(String.valueOf(GamePreferences.getFreeSpins()));

        FrameLayout.LayoutParams outerRinglp = (FrameLayout.LayoutParams) findViewById(R.id.spinner_mainfrm).getLayoutParams();
        // The wheel frame is square, 350 design pixels on both sides.
        outerRinglp.height = outerRinglp.width = scaleWidth(350);

        spinnerWheel = findViewById(R.id.spinner_iv);

        spinButton = findViewById(R.id.spin_iv);
        int spinButtonWidth = scaleWidth(105);
        FrameLayout.LayoutParams buttonlp = (FrameLayout.LayoutParams) spinButton.getLayoutParams();
        buttonlp.width = spinButtonWidth;
        buttonlp.height = (spinButtonWidth * 125)/105;

        statusImage = findViewById(R.id.iv_spinner_status);
        int statusWidth = scaleWidth(55);
        FrameLayout.LayoutParams statuslp = (FrameLayout.LayoutParams)statusImage.getLayoutParams();
        statuslp.width = statusWidth;
        statuslp.height = (statusWidth * 27)/55;
        statuslp.topMargin = (statusWidth * 7)/55;

        FrameLayout.LayoutParams close = (FrameLayout.LayoutParams) findViewById(R.id.close).getLayoutParams();
        close.width = close.height = scaleWidth(30);
        close.topMargin = close.rightMargin = scaleWidth(10);

        // The click goes through spinHandler as message 22 rather than straight to spinWheel, so
        // the free-spin, ad or alert choice in handleMessage applies.
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(Spinner.this).playSound(SoundManager.buttonSoundId);
                try {
                    Message message = new Message();
                    message.what = 22;
                    spinHandler.sendToActivity(message);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(Spinner.this).playSound(SoundManager.buttonSoundId);
                // Closes with the intoright exit animation and no enter animation.
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });

        // Initial status label: free spin while spins remain, otherwise the watch-video prompt.
        statusImage.setImageResource(GamePreferences.getFreeSpins() > 0 ? R.drawable.txt_en_free_spin : R.drawable.txt_en_watch_video);
    }

    /**
     * Back is swallowed; leaving goes through the close button, which is disabled mid-spin.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Wraps the base context before any resources load, so strings and layouts come from the saved
     * language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(wrapContextLocale(newBase));
    }

    /**
     * On API 26 only, a style is applied before super.onCreate. setupLayout runs before the
     * handler exists, but the handler is only used when a click arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_spinner);

        setupLayout();
        initSpinHandler();
        startOuterRingAnimation();
        enableImmersiveMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ring frames stop while the activity is paused and restart on resume.
        if (outerRingAnimation != null && outerRingAnimation.isRunning())
            outerRingAnimation.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (outerRingAnimation != null && !outerRingAnimation.isRunning())
            outerRingAnimation.start();

    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are applied again each time the window regains focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Builds a Locale from the saved language code, makes it the JVM default, and applies it. On
     * API 26 and up this goes through a new configuration context; below that, it updates the
     * given context's resources in place. Returns the context to attach.
     */
    Context wrapContextLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = new Locale(GamePreferences.getLanguage());
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }else {
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        return context;
    }

    /**
     * Puts seven coins at the spin button's centre in screen coordinates. On the first chip win it
     * creates them in frmfirst; later wins move and show the same seven. Then it starts their
     * flight.
     */
    void placeCoins(){
        int loc[] = {0, 0};
        findViewById(R.id.spin_iv).getLocationOnScreen(loc);
        if (coinViews.size() >= 7){
            for (int i = 0; i < coinViews.size(); i++){
                ImageView coinView = coinViews.get(i);
                coinView.setX(loc[0] + findViewById(R.id.spin_iv).getWidth()/2);
                coinView.setY(loc[1] + findViewById(R.id.spin_iv).getHeight()/2);
                coinView.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < 7; i++){
                ImageView imageView = new ImageView(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaleWidth(30), scaleWidth(30));
                imageView.setLayoutParams(layoutParams);
                imageView.setX(loc[0] + findViewById(R.id.spin_iv).getWidth()/2);
                imageView.setY(loc[1] + findViewById(R.id.spin_iv).getHeight()/2);
                imageView.setImageResource(R.drawable.coin_big);
                ((FrameLayout)findViewById(R.id.frmfirst)).addView(imageView);
                coinViews.add(imageView);
            }
        }
        animateCoinsToChips();
    }

    /**
     * Adds a label to frmfirst for a spin or experience prize and applies the prize. isSpin adds
     * |amount| free spins (-3 gives 3); otherwise amount is added to the level through
     * awardLevelAchievements. The label reads 20xp for 0.2, 10xp for 0.1 and 5xp for anything
     * else.
     */
    void showReward(float amount, boolean isSpin){
        final TextView rewardTV = new TextView(this);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        rewardTV.setLayoutParams(layoutParams);
        ((FrameLayout)findViewById(R.id.frmfirst)).addView(rewardTV);
        if (isSpin) {
            int spins = (int)Math.abs(amount);
            GamePreferences.setFreeSpins(GamePreferences.getFreeSpins() + spins);
            rewardTV.setText("+ " + spins + " Spin");
        }else {
            if (amount == 0.2f){
                rewardTV.setText("+ " + "20xp");
            }else if (amount == 0.1f){
                rewardTV.setText("+ " + "10xp");
            }else {
                rewardTV.setText("+ " + "5xp");
            }
            GamePreferences.awardLevelAchievements(this, GamePreferences.getLevel() + amount);
        }
        rewardTV.setTypeface(typeface);
        rewardTV.setTextSize(scaleWidth(25));
        rewardTV.setTextColor(getResources().getColor(R.color.Yellow_dark));
        rewardTV.setGravity(Gravity.CENTER);
        // The label rises 200 design pixels of height over 2 seconds after a 100 ms delay. It then
        // hides, refreshes progress, spin count and status, and removes itself.
        ObjectAnimator rewardAnimator = ObjectAnimator.ofFloat(rewardTV, View.TRANSLATION_Y, scaleHeight(-200));
        rewardAnimator.setDuration(2000);
        rewardAnimator.setStartDelay(100);
        rewardAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                rewardTV.setVisibility(View.GONE);
                // Progress shows the new level's fractional part as a percent, and the spin count
                // picks up any spins just won.
                try{
                    ((ProgressBar)findViewById(R.id.ProgressBar)).setProgress((int)(100 * (GamePreferences.getLevel() - (int)GamePreferences.getLevel())));
                    ((TextView)findViewById(R.id.freespin_tv)).setText(String.valueOf(GamePreferences.getFreeSpins()));
                    statusImage.setImageResource(GamePreferences.getFreeSpins() > 0 ? R.drawable.txt_en_free_spin : R.drawable.txt_en_watch_video);
                    ((FrameLayout)findViewById(R.id.frmfirst)).removeView(rewardTV);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rewardAnimator.start();
    }

    /**
     * Builds two animations per coin. A 300 ms burst to the coin's offset is inserted at the front
     * of the list; a 700 ms flight to the chip icon, with an anticipate swing and a start delay of
     * 50 ms per coin, is appended at the back. With seven coins the list holds 14: indices 0-6 are
     * bursts in reverse coin order, and 7-13 are flights in coin order.
     */
    void animateCoinsToChips(){
        ArrayList<AnimatorSet> animatorSets = new ArrayList<>();
        int loc[] = {0, 0};
        findViewById(R.id.chips_iv).getLocationOnScreen(loc);
        for (int i = 0; i < coinViews.size(); i++){
            ImageView coinView = coinViews.get(i);
            // The burst offset is the design value times 5, then scaled, e.g. coin 2 with 25 at
            // width 1080 moves 125*1080/393 = 343 pixels right.
            ObjectAnimator coinXAnimator = ObjectAnimator.ofFloat(coinView, View.X, coinView.getX() + scaleWidth(coinOffsetX[i] * 5));
            ObjectAnimator coinYAnimator = ObjectAnimator.ofFloat(coinView, View.Y, coinView.getY() + scaleWidth(coinOffsetY[i] * 5));
            AnimatorSet coinSet = new AnimatorSet();
            coinSet.playTogether(coinXAnimator, coinYAnimator);
            coinSet.setDuration(300);
            animatorSets.add(0, coinSet);

            ObjectAnimator coinAnimatorXChips = ObjectAnimator.ofFloat(coinView, View.X, loc[0]);
            ObjectAnimator coinAnimatorYChips = ObjectAnimator.ofFloat(coinView, View.Y, loc[1]);
            AnimatorSet coinSet1 = new AnimatorSet();
            coinSet1.playTogether(coinAnimatorXChips, coinAnimatorYChips);
            coinSet1.setDuration(700);
            coinSet1.setInterpolator(new AnticipateInterpolator(1.5f));
            coinSet1.setStartDelay(i * 50);
            animatorSets.add(coinSet1);
        }

        // Every set starts in this loop; only the start delays stagger them.
        final int count = animatorSets.size();
        for (int i = 0; i < animatorSets.size(); i++){
            animatorSets.get(i).start();
            final int currentIndex = i;
            animatorSets.get(i).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The second half of the list holds the fly-to-chips animations
                    if (currentIndex >= count/2){
                        // Flight index minus count/2 gives the coin, e.g. 13 - 7 = coin 6, which
                        // is hidden when it lands.
                        coinViews.get(currentIndex - count/2).setVisibility(View.GONE);
                        // The last flight has the longest delay (6*50 = 300 ms, ending near 1000
                        // ms), so the chip total refreshes once every coin has landed.
                        if (currentIndex == count - 1){
                            ((TextView)findViewById(R.id.userchips_tv)).setText(DisplayFormatter.formatAmount(GamePreferences.getUserChips(), false));
                        }
                    }
                }
            });
        }
    }

}
