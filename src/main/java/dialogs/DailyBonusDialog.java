/*
 * Shows the daily login reward as a fixed-size, non-cancelable dialog and credits the coins when
 * it closes. The constructor first stores the given date parts and a day count in GamePreferences,
 * then picks a reward tier from the day index, builds and shows the dialog, and finally puts the
 * activity window into immersive mode. showDialog sizes each view relative to screen width through
 * scale, highlights the current day's frame and displays the amount. The collect button only
 * dismisses; the dismiss listener adds the amount to the saved chip total and sends a message to
 * HomeScreen.coinHandler.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvidex.chinesepoker.HomeScreen;
import com.pelvidex.chinesepoker.R;

import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.SoundManager;

public class DailyBonusDialog {

    private Dialog dialog;
    /**
     * Assigned in showDialog to the view that displays the reward amount.
     */
    TextView rewardCoinText;
    /**
     * Holds the raw index as passed, not clamped; showDialog uses its own clamped parameter of the
     * same name, which shadows this field.
     */
    private int dayIndex;
    private Activity activity;
    /**
     * One tier per day of a five-day row; days past the fifth reuse the last entry. Values are
     * parsed to int in the constructor.
     */
    private String[] rewardAmounts = {"100", "200", "300", "400", "500"};
    Typeface typeface;

    /**
     * index is the zero-based day; only its upper end is clamped, so it must not be negative. The
     * preferences are written before the dialog is built, so they are stored whether or not the
     * reward is later collected.
     */
    public DailyBonusDialog(Activity activity, int index, int date, int month, int year, Typeface typeface) {
        this.activity = activity;
        this.dayIndex = index;
        this.typeface = typeface;
        GamePreferences.setDate(date);
        GamePreferences.setMonth(month);
        GamePreferences.setYear(year);
        // Stored one-based: index 0 gives a total of 1.
        GamePreferences.setTotalDays(index+1);
        // Worked cases: index 2 gives tier 2, so "300"; index 7 is at least 5, so tier 4, "500".
        int reward = this.dayIndex >= rewardAmounts.length ? rewardAmounts.length - 1 : index;
        String reward_str = rewardAmounts[reward];
        // The clamped tier, not the raw index, is passed on, so the highlighted frame in
        // showDialog stays within the five frames.
        showDialog(Integer.parseInt(reward_str), reward);
        // The immersive flags go onto the activity's window, not the dialog's.
        hideSystemUi();
    }

    // Keeps the activity in sticky immersive mode, re-applying it whenever the bars come back.
    private void hideSystemUi() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            final View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // The check reads the reported visibility: once the bars come back the
                    // FULLSCREEN bit is clear and the full flag set is applied again; while it is
                    // still set nothing is reapplied.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });
        }
    }

    // Scales a size given for a 393-wide reference screen to the actual screen width.
    private int scale(int width) {
        // Multiplying before dividing keeps integer precision: on a 1080-wide screen scale(360) is
        // 388800/393 = 989, whereas 360/393 first would be 0.
        return DisplayFormatter.getInstance().screenWidth*width/393;
    }

    /**
     * amount is both displayed and, on dismissal, credited; dayIndex picks the highlighted frame
     * and must be 0 to 4. Each call builds a new dialog and replaces the dialog field.
     */
    public void showDialog(final long amount, int dayIndex) {
        dialog = new Dialog(activity, R.style.Theme_Transparent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dailybonus);
        // With back and outside taps disabled, the collect button is the only dismissal path in
        // this code, and so the only way the reward gets credited.
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The slide animation is set on the window's attribute object in place.
        lp.windowAnimations = R.style.SlideAnimation;

        int width, topMargin;
        FrameLayout.LayoutParams layoutParams1;

        width = scale(360);

        View linmain = dialog.findViewById(R.id.frmmain);
        layoutParams1 = (FrameLayout.LayoutParams)linmain.getLayoutParams();
        layoutParams1.width = width;
        // Height keeps a 360:538 ratio to width; at width 989 it is 989*538/360 = 1478.
        layoutParams1.height = width*538/360;

        width = scale(360);
        View title = dialog.findViewById(R.id.title_tv);
        layoutParams1 = (FrameLayout.LayoutParams)title.getLayoutParams();
        layoutParams1.height = width*55/360;
        // The negative margin lifts the title above the frame's top edge by 30/360 of the frame
        // width.
        layoutParams1.topMargin = width*-30/360;

        layoutParams1 = (FrameLayout.LayoutParams)dialog.findViewById(R.id.lintop).getLayoutParams();
        layoutParams1.topMargin = scale(360)*10/360;

        width = scale(59);
        LinearLayout.LayoutParams layoutParams = null;
        TextView tvone = dialog.findViewById(R.id.tvdayone);
        layoutParams = (LinearLayout.LayoutParams)tvone.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width*30/59;
        tvone.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        tvone.setTypeface(typeface);

        TextView tvtwo = dialog.findViewById(R.id.tvdaytwo);
        // Days two to five reuse tvone's params object, so all five get the same size and a later
        // change to that object affects each of them.
        tvtwo.setLayoutParams(layoutParams);
        tvtwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        tvtwo.setTypeface(typeface);

        TextView tvthree = dialog.findViewById(R.id.tvdaythree);
        tvthree.setLayoutParams(layoutParams);
        tvthree.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        tvthree.setTypeface(typeface);

        TextView tvfour = dialog.findViewById(R.id.tvdayfour);
        tvfour.setLayoutParams(layoutParams);
        tvfour.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        tvfour.setTypeface(typeface);

        TextView tvfive = dialog.findViewById(R.id.tvdayfive);
        tvfive.setLayoutParams(layoutParams);
        tvfive.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        tvfive.setTypeface(typeface);

        width = scale(78);
        TextView coinone = dialog.findViewById(R.id.coindayone);
        layoutParams = (LinearLayout.LayoutParams)coinone.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width*25/78;
        topMargin = width*10/78;
        layoutParams.topMargin = topMargin;
        coinone.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        coinone.setTypeface(typeface);
        // Left padding only, scaled like the other sizes, so the text is offset by the same share
        // of screen width on any device.
        coinone.setPadding(scale(15), 0,0,0);

        TextView cointwo = dialog.findViewById(R.id.coindaytwo);
        // Like the day labels, the other coin views reuse coinone's params, including its top
        // margin.
        cointwo.setLayoutParams(layoutParams);
        cointwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        cointwo.setTypeface(typeface);
        cointwo.setPadding(scale(15), 0,0,0);

        TextView cointhree = dialog.findViewById(R.id.coindaythree);
        cointhree.setLayoutParams(layoutParams);
        cointhree.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        cointhree.setTypeface(typeface);
        cointhree.setPadding(scale(15), 0,0,0);

        TextView coinfour = dialog.findViewById(R.id.coindayfour);
        coinfour.setLayoutParams(layoutParams);
        coinfour.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        coinfour.setTypeface(typeface);
        coinfour.setPadding(scale(15), 0,0,0);

        TextView coinfive = dialog.findViewById(R.id.coindayfive);
        coinfive.setLayoutParams(layoutParams);
        coinfive.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        coinfive.setTypeface(typeface);
        coinfive.setPadding(scale(15), 0,0,0);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)dialog.findViewById(R.id.lindaytwo).getLayoutParams();
        layoutParams2.leftMargin = scale(360)*25/360;
        layoutParams2.rightMargin = scale(360)*25/360;

        layoutParams2 = (LinearLayout.LayoutParams)dialog.findViewById(R.id.lindayfour).getLayoutParams();
        layoutParams2.rightMargin = scale(360)*25/360;

        layoutParams2 = (LinearLayout.LayoutParams)dialog.findViewById(R.id.linbottom_btns).getLayoutParams();
        layoutParams2.topMargin = scale(360)*20/360;

        TextView tvdailyrw = dialog.findViewById(R.id.tvdailyrw);
        tvdailyrw.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        tvdailyrw.setTypeface(typeface);

        width = scale(94);
        rewardCoinText = dialog.findViewById(R.id.tvdailyrwcoin);
        layoutParams = (LinearLayout.LayoutParams)rewardCoinText.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width*30/94;
        topMargin = width*5/94;
        layoutParams.topMargin = topMargin;
        rewardCoinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        rewardCoinText.setTypeface(typeface);
        // The same amount later added to the chip total is formatted here, so the displayed and
        // credited values match.
        rewardCoinText.setText(DisplayFormatter.formatAmount(amount, false));

        width = scale(135);

        // The params are read through the same view id that the Button lookup below returns.
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)dialog.findViewById(R.id.btncollect).getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = width*50/135;
        topMargin = width*20/135;
        layoutParams3.topMargin = topMargin;

        Button btncollect = dialog.findViewById(R.id.btncollect);
        btncollect.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(19));
        btncollect.setTypeface(typeface);

        FrameLayout selectedFrame = null;
        FrameLayout[] frmDays = new FrameLayout[5];
        frmDays[0] = dialog.findViewById(R.id.frm_dayone);
        frmDays[1] = dialog.findViewById(R.id.frm_daytwo);
        frmDays[2] = dialog.findViewById(R.id.frm_daythree);
        frmDays[3] = dialog.findViewById(R.id.frm_dayfour);
        frmDays[4] = dialog.findViewById(R.id.frm_dayfive);

        int days_frm_width = scale(80);
        // Each day frame is a square of side scale(80) with a top margin of one eighth of that
        // side.
        for(int i=0;i<5;i++) {
            layoutParams = (LinearLayout.LayoutParams)frmDays[i].getLayoutParams();
            layoutParams.height = days_frm_width;
            layoutParams.width = days_frm_width;
            layoutParams.topMargin = days_frm_width*10/80;
        }

        // Because dayIndex is the clamped tier, every day from the fifth on highlights the fifth
        // frame.
        selectedFrame = frmDays[dayIndex];
        selectedFrame.setBackgroundResource(R.drawable.dr_active);

        dialog.findViewById(R.id.btncollect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager soundManager = SoundManager.getInstance(dialog.getContext());
                soundManager.playSound(SoundManager.buttonSoundId);
                // Only dismisses; crediting is left to the dismiss listener below, which runs on
                // each dismissal.
                dialog.dismiss();
            }
        });

        // Showing a dialog on a finishing activity fails on Android, and the isShowing check keeps
        // it from being shown twice.
        if (!activity.isFinishing()) {
            if (!dialog.isShowing()) {
                // Show without focus first so the dialog keeps the activity's immersive flags.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                // Copies the activity's current UI visibility flags onto the dialog before it
                // takes focus.
                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }

        // Registered after show(); it relies on dismissal coming later, from the collect button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SoundManager soundManager = SoundManager.getInstance(dialog.getContext());
                soundManager.playSound(SoundManager.coinSoundId);
                // Read, add, save: with 1,000 saved chips and a 300 reward, 1,300 is stored.
                GamePreferences.saveUserChips(GamePreferences.getUserChips()+amount);
                Message msg = new Message();
                // Message code 20 is what this dialog sends to coinHandler after crediting chips.
                msg.what = 20;
                HomeScreen.coinHandler.sendMessage(msg);
            }
        });
    }
}
