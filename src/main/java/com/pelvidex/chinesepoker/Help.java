/*
 * Builds a full-screen, paged help screen whose views are all sized in proportion to the screen
 * width. initViews loads the shared typeface, sizes the outer frame, title, close button, pager
 * and page dots, and then installs PageAdapter. As the pager asks for each page, PageAdapter
 * inflates the layout named by the HelpPage constant at that index and hands it to layoutPage,
 * which routes to a per-page routine that sets pixel text sizes, typefaces and card or table
 * dimensions. Page changes and dot checks drive each other so the checked dot follows the visible
 * page. attachBaseContext swaps in a context for the language from GamePreferences before any
 * resources load.
 */
package com.pelvidex.chinesepoker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.SoundManager;

public class Help extends Activity {
    /**
     * Shared by every layoutPage routine; it stays null until initViews loads it, so pages must
     * not be laid out before then.
     */
    Typeface typeface;

    /**
     * Sizes the page's inner container, then applies the page-specific layout chosen by position,
     * which must match the HelpPage index used to inflate linMain.
     */
    void layoutPage(int position, ViewGroup linMain) {
        int widthTotal = 320;
        int heightTotal = 455;
        // Width is 320/393 of the screen and height keeps the 320:455 ratio; on a 1080 wide screen
        // width = 345600/393 = 879 and height = 455*879/320 = 1249, both truncated by integer
        // division.
        int width = DisplayFormatter.getInstance().screenWidth * widthTotal / 393;
        linMain.findViewById(R.id.linmainhelp).getLayoutParams().width = width;
        linMain.findViewById(R.id.linmainhelp).getLayoutParams().height = (heightTotal * width) / widthTotal;

        // Positions 0 to 3 have their own routines; page 4 only needs two text views styled, so it
        // is handled inline, and any other position only gets the container sizing.
        if (position == 0)
            layoutPage1(linMain);
        else if (position == 1)
            layoutPage2(linMain);
        else if (position == 2)
            layoutPage3(linMain);
        else if (position == 3)
            layoutPage4(linMain);
        else if (position == 4) {
            ((TextView)(linMain.findViewById(R.id.tv1))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
            ((TextView)(linMain.findViewById(R.id.tv1))).setTypeface(typeface);
            ((TextView)(linMain.findViewById(R.id.tv2))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            ((TextView)(linMain.findViewById(R.id.tv2))).setTypeface(typeface);
        }
    }

    // Scales a size designed for a 393 wide screen to the current screen width
    private int scale(int value) {
        // Integer division truncates: on a 1080 wide screen scale(27) = 29160/393 = 74.
        return DisplayFormatter.getInstance().screenWidth * value / 393;
    }

    /**
     * Styles the first help page: a fan of 13 cards followed by three framed example hands of 3, 5
     * and 5 cards, all sized from the same scaled card width.
     */
    void layoutPage1(ViewGroup linMain) {
        ((TextView)(linMain.findViewById(R.id.tv1))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        ((TextView)(linMain.findViewById(R.id.tv1))).setTypeface(typeface);

        // The loop below walks exactly 13 entries, so this array and marginLeft must both keep at
        // least 13 ids.
        int[] ivIds = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8, R.id.iv9, R.id.iv10, R.id.iv11, R.id.iv12, R.id.iv13};
        // Offsets are i*13 in the 27-unit card width, so each card starts about half a card after
        // the previous one and the cards overlap.
        int[] marginLeft = {0, 13, 26, 39, 52, 65, 78, 91, 104, 117, 130, 143, 156};
        int widthCard = scale(27);
        for (int i = 0; i < 13; i++){
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) linMain.findViewById(ivIds[i]).getLayoutParams();
            param.width = widthCard;
            // Height keeps a 27:40 card ratio; with a 74 px card, 74*40/27 = 109.
            param.height = widthCard * 40 / 27;
            // The design offset is rescaled to the real card width; with a 74 px card, card 1 sits
            // at 13*74/27 = 35 px.
            param.leftMargin = marginLeft[i] * widthCard / 27;
        }

        ((TextView)(linMain.findViewById(R.id.tv2))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        ((TextView)(linMain.findViewById(R.id.tv2))).setTypeface(typeface);

        ((TextView)(linMain.findViewById(R.id.tv3))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
        ((TextView)(linMain.findViewById(R.id.tv3))).setTypeface(typeface);

        {
            int frmWidth = scale(200);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.frm1).getLayoutParams();
            param.width = frmWidth;
            // frmWidth*15/200 is a 15-unit gap expressed against the frame width, which gives
            // about scale(15) with a different rounding.
            param.topMargin = frmWidth * 15 / 200;
            ((TextView)(linMain.findViewById(R.id.frm1tv))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
            ((TextView)(linMain.findViewById(R.id.frm1tv))).setTypeface(typeface);
            {
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) linMain.findViewById(R.id.frm1frm).getLayoutParams();
                // Keeps the card group in this frame off its right edge by 15 scaled units.
                param1.rightMargin = scale(15);
            }

            int[] ivIds2 = {R.id.frm1c1, R.id.frm1c2, R.id.frm1c3};
            // Same value as before; the first three marginLeft entries give the offsets for this
            // 3-card hand.
            widthCard = scale(27);
            for (int i = 0; i < 3; i++){
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) linMain.findViewById(ivIds2[i]).getLayoutParams();
                param1.width = widthCard;
                param1.height = widthCard * 40 / 27;
                param1.leftMargin = marginLeft[i] * widthCard / 27;
            }
        }

        {
            int frmWidth = scale(200);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.frm2).getLayoutParams();
            param.width = frmWidth;
            // The second and third frames sit closer to the one above (5 units) than the first
            // does to the text (15 units).
            param.topMargin = frmWidth * 5 / 200;
            ((TextView)(linMain.findViewById(R.id.frm2tv))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
            ((TextView)(linMain.findViewById(R.id.frm2tv))).setTypeface(typeface);

            // Five cards here, so the loop bound of 5 must match this array's length.
            int[] ivIds2 = {R.id.frm2c1, R.id.frm2c2, R.id.frm2c3, R.id.frm2c4, R.id.frm2c5};
            widthCard = scale(27);
            for (int i = 0; i < 5; i++){
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) linMain.findViewById(ivIds2[i]).getLayoutParams();
                param1.width = widthCard;
                param1.height = widthCard * 40 / 27;
                param1.leftMargin = marginLeft[i] * widthCard / 27;
            }
        }

        {
            int frmWidth = scale(200);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.frm3).getLayoutParams();
            param.width = frmWidth;
            param.topMargin = frmWidth * 5 / 200;
            ((TextView)(linMain.findViewById(R.id.frm3tv))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
            ((TextView)(linMain.findViewById(R.id.frm3tv))).setTypeface(typeface);

            int[] ivIds2 = {R.id.frm3c1, R.id.frm3c2, R.id.frm3c3, R.id.frm3c4, R.id.frm3c5};
            widthCard = scale(27);
            for (int i = 0; i < 5; i++){
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) linMain.findViewById(ivIds2[i]).getLayoutParams();
                param1.width = widthCard;
                param1.height = widthCard * 40 / 27;
                param1.leftMargin = marginLeft[i] * widthCard / 27;
            }
        }
    }

    /**
     * Styles the second help page: three wider frames, each showing two hands side by side, plus
     * trailing text views.
     */
    void layoutPage2(ViewGroup linMain) {
        ((TextView)(linMain.findViewById(R.id.tv1))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        ((TextView)(linMain.findViewById(R.id.tv1))).setTypeface(typeface);

        {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.frm1).getLayoutParams();
            // Only the width is set on this frame; its top margin stays as the layout defines it.
            param.width = scale(270);
            ((TextView)(linMain.findViewById(R.id.frm1tv1))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            ((TextView)(linMain.findViewById(R.id.frm1tv1))).setTypeface(typeface);
            ((TextView)(linMain.findViewById(R.id.frm1tv2))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            ((TextView)(linMain.findViewById(R.id.frm1tv2))).setTypeface(typeface);
        }

        {
            int frmWidth = scale(270);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.frm2).getLayoutParams();
            param.width = frmWidth;
            // A 15-unit gap expressed against the 270 frame width.
            param.topMargin = frmWidth * 15 / 270;
            ((TextView)(linMain.findViewById(R.id.frm2tv1))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
            ((TextView)(linMain.findViewById(R.id.frm2tv1))).setTypeface(typeface);
            {
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) linMain.findViewById(R.id.frm2frm2).getLayoutParams();
                // Separates the second hand from the frame's right edge.
                param1.rightMargin = scale(15);
            }

            // ivIds1 and ivIds2 are the two hands in this frame and are paired index by index, so
            // both need the same length as the loop bound.
            int[] ivIds1 = {R.id.frm2frm1c1, R.id.frm2frm1c2, R.id.frm2frm1c3};
            int[] ivIds2 = {R.id.frm2frm2c1, R.id.frm2frm2c2, R.id.frm2frm2c3};
            int[] marginLeft = {0, 13, 26, 39, 52, 65, 78, 91, 104, 117, 130, 143, 156};
            int widthCard = scale(27);
            for (int i = 0; i < 3; i++){
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) linMain.findViewById(ivIds1[i]).getLayoutParams();
                param1.width = widthCard;
                param1.height = widthCard * 40 / 27;
                param1.leftMargin = marginLeft[i] * widthCard / 27;
                // The matching card of the second hand gets this same params object, so both hands
                // share one size and offset per card and any later change to it affects both.
                linMain.findViewById(ivIds2[i]).setLayoutParams(param1);
            }
        }

        {
            int frmWidth = scale(270);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.frm3).getLayoutParams();
            param.width = frmWidth;
            param.topMargin = frmWidth * 5 / 270;
            ((TextView)(linMain.findViewById(R.id.frm3tv))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
            ((TextView)(linMain.findViewById(R.id.frm3tv))).setTypeface(typeface);

            int[] ivIds1 = {R.id.frm3frm1c1, R.id.frm3frm1c2, R.id.frm3frm1c3, R.id.frm3frm1c4, R.id.frm3frm1c5};
            int[] ivIds2 = {R.id.frm3frm2c1, R.id.frm3frm2c2, R.id.frm3frm2c3, R.id.frm3frm2c4, R.id.frm3frm2c5};
            int[] marginLeft = {0, 13, 26, 39, 52, 65, 78, 91, 104, 117, 130, 143, 156};
            int widthCard = scale(27);
            // Same pairing as above but with five cards per hand; the loop bound must match both
            // arrays.
            for (int i = 0; i < 5; i++){
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) linMain.findViewById(ivIds1[i]).getLayoutParams();
                param1.width = widthCard;
                param1.height = widthCard * 40 / 27;
                param1.leftMargin = marginLeft[i] * widthCard / 27;
                linMain.findViewById(ivIds2[i]).setLayoutParams(param1);
            }
        }

        {
            int frmWidth = scale(270);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.frm4).getLayoutParams();
            param.width = frmWidth;
            // The fourth frame uses the same 5-unit gap as the third.
            param.topMargin = frmWidth * 5 / 270;
            ((TextView)(linMain.findViewById(R.id.frm4tv))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
            ((TextView)(linMain.findViewById(R.id.frm4tv))).setTypeface(typeface);

            int[] ivIds1 = {R.id.frm4frm1c1, R.id.frm4frm1c2, R.id.frm4frm1c3, R.id.frm4frm1c4, R.id.frm4frm1c5};
            int[] ivIds2 = {R.id.frm4frm2c1, R.id.frm4frm2c2, R.id.frm4frm2c3, R.id.frm4frm2c4, R.id.frm4frm2c5};
            int[] marginLeft = {0, 13, 26, 39, 52, 65, 78, 91, 104, 117, 130, 143, 156};
            int widthCard = scale(27);
            for (int i = 0; i < 5; i++){
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) linMain.findViewById(ivIds1[i]).getLayoutParams();
                param1.width = widthCard;
                param1.height = widthCard * 40 / 27;
                param1.leftMargin = marginLeft[i] * widthCard / 27;
                linMain.findViewById(ivIds2[i]).setLayoutParams(param1);
            }
        }

        {
            ((TextView)(linMain.findViewById(R.id.tv2))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            ((TextView)(linMain.findViewById(R.id.tv2))).setTypeface(typeface);

            ((TextView)(linMain.findViewById(R.id.tv3))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            ((TextView)(linMain.findViewById(R.id.tv3))).setTypeface(typeface);

            ((TextView)(linMain.findViewById(R.id.tv4))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            ((TextView)(linMain.findViewById(R.id.tv4))).setTypeface(typeface);
        }
    }

    /**
     * Styles the third help page: a heading, a text block and a six-row table whose rows keep a
     * fixed 290:30 shape.
     */
    void layoutPage3(ViewGroup linMain) {
        ((TextView)(linMain.findViewById(R.id.tv1))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
        ((TextView)(linMain.findViewById(R.id.tv1))).setTypeface(typeface);

        ((TextView)(linMain.findViewById(R.id.tv2))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        ((TextView)(linMain.findViewById(R.id.tv2))).setTypeface(typeface);

        {
            int tableTopMargin = scale(10);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.lintable).getLayoutParams();
            // Spaces the table from the text above by 10 scaled units.
            param.topMargin = tableTopMargin;

            int[] lines = {R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5, R.id.lin6};
            int width = scale(290);
            for (int i = 0; i < 6; i++){
                LinearLayout.LayoutParams paramCell = (LinearLayout.LayoutParams) linMain.findViewById(lines[i]).getLayoutParams();
                paramCell.width = width;
                // Row height keeps the 290:30 ratio; on a 1080 wide screen width = 313200/393 =
                // 796 and height = 796*30/290 = 82.
                paramCell.height = width * 30 / 290;
            }

            // Only the typeface is applied to the cells, so their text sizes come from the layout
            // resource; the ids listed are the cells that get the font.
            int[] textViews = {R.id.lin1tv1, R.id.lin1tv2, R.id.lin1tv3, R.id.lin1tv4, R.id.lin2tv1, R.id.lin2tv2, R.id.lin3tv1, R.id.lin3tv3, R.id.lin4tv1, R.id.lin4tv3, R.id.lin4tv4, R.id.lin5tv1, R.id.lin5tv3, R.id.lin5tv4, R.id.lin6tv1, R.id.lin6tv3, R.id.lin6tv4};
            for (int textViewId :
                    textViews) {
                ((TextView)(linMain.findViewById(textViewId))).setTypeface(typeface);
            }
        }
    }

    /**
     * Styles the fourth help page: a heading, a text line and an eight-row table with four groups
     * of cells at different text sizes.
     */
    void layoutPage4(ViewGroup linMain) {
        ((TextView)(linMain.findViewById(R.id.tv1))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
        ((TextView)(linMain.findViewById(R.id.tv1))).setTypeface(typeface);

        ((TextView)(linMain.findViewById(R.id.tv2))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
        ((TextView)(linMain.findViewById(R.id.tv2))).setTypeface(typeface);

        {
            int tableTopMargin = scale(5);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linMain.findViewById(R.id.lintable).getLayoutParams();
            param.topMargin = tableTopMargin;

            int[] lines = {R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5, R.id.lin6, R.id.lin7, R.id.lin8};
            // Rows here are wider than on page 3 (310 units) and keep a 310:30 shape.
            int width = scale(310);
            for (int i = 0; i < 8; i++){
                LinearLayout.LayoutParams paramCell = (LinearLayout.LayoutParams) linMain.findViewById(lines[i]).getLayoutParams();
                paramCell.width = width;
                paramCell.height = width * 30 / 310;
            }

            int[] textViews = {R.id.lin1tv1, R.id.lin1tv2, R.id.lin1tv3};
            int[] textViews2 = {R.id.lin2tv1, R.id.lin2tv2, R.id.lin3tv2, R.id.lin4tv1, R.id.lin4tv2, R.id.lin5tv2};
            // Four cell groups: textViews at 15, textViews2 at 12, textViews3 at 14 and textViews4
            // at 11 scaled units.
            int[] textViews3 = {R.id.lin2tv3, R.id.lin3tv1, R.id.lin3tv3, R.id.lin4tv3, R.id.lin5tv1, R.id.lin5tv3, R.id.lin6tv1, R.id.lin6tv3, R.id.lin7tv1, R.id.lin7tv3, R.id.lin8tv1, R.id.lin8tv3};
            int[] textViews4 = {R.id.lin6tv2, R.id.lin7tv2, R.id.lin8tv2};
            // textViews and textViews4 both hold three ids, so one loop styles both; changing
            // either length needs a separate loop.
            for (int i = 0; i < 3; i++) {
                ((TextView)(linMain.findViewById(textViews[i]))).setTypeface(typeface);
                ((TextView)(linMain.findViewById(textViews[i]))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));

                ((TextView)(linMain.findViewById(textViews4[i]))).setTypeface(typeface);
                ((TextView)(linMain.findViewById(textViews4[i]))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(11));
            }
            // Bounds 6 and 12 below are the lengths of textViews2 and textViews3 and must change
            // with them.
            for (int i = 0; i < 6; i++) {
                ((TextView)(linMain.findViewById(textViews2[i]))).setTypeface(typeface);
                ((TextView)(linMain.findViewById(textViews2[i]))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
            }
            for (int i = 0; i < 12; i++) {
                ((TextView)(linMain.findViewById(textViews3[i]))).setTypeface(typeface);
                ((TextView)(linMain.findViewById(textViews3[i]))).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing before overridePendingTransition lets the transition apply to this activity's
        // exit.
        finish();
        // 0 gives the screen underneath no enter animation, while this screen leaves with the
        // intoright animation.
        overridePendingTransition(0,R.anim.intoright);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied only on API 26, and before super.onCreate and setContentView, so the style is in
        // place before the window and views are created.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);

        // Immersive full screen; re-applied whenever the system bars come back
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Only when the fullscreen flag has been cleared, which happens when
                            // the system bars are shown, are the same flags set again to hide
                            // them.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        }
                    });
        }

        // Runs after setContentView, since initViews looks up views from layout_help.
        initViews();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes every resource this activity loads, layouts and
        // strings included, resolve in the chosen language.
        super.attachBaseContext(localizedContext(newBase));
    }

    /**
     * Builds a context whose configuration uses the language code from GamePreferences; the branch
     * chosen depends on the API level.
     */
    Context localizedContext(Context context){
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = new Locale(GamePreferences.getLanguage());
        // Also changes the process-wide default locale, which affects Locale-dependent formatting
        // outside this activity.
        Locale.setDefault(locale);

        // On API 26 and up the configuration gets the locale and a new context is derived from it;
        // the passed context is not returned.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        }
        // Below API 26 the deprecated locale field is set and the existing resources are updated
        // in place, so the same context object is returned.
        configuration.locale=locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus, for example after a dialog or returning to the app, re-applies the
        // immersive flags; losing focus leaves them unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Creates one page view per HelpPage constant on demand and removes it when the pager drops
     * it; the view itself serves as the page key.
     */
    public class PageAdapter extends PagerAdapter {
        private Context context;

        public PageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Relies on the pager only asking for positions below getCount, since
            // values()[position] throws for any other index.
            HelpPage helpPage = HelpPage.values()[position];

            // Inflated without attaching so layoutPage can size it first; the view is then added
            // by hand, as instantiateItem must do.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(helpPage.getLayoutResId(), container, false);
            layoutPage(position, viewGroup);
            container.addView(viewGroup);
            // The returned view is the key that isViewFromObject compares and destroyItem removes.
            return viewGroup;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Five constants give five pages, which must match the five dots built in initViews.
            return HelpPage.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

    /**
     * Constant order sets the page order, and each ordinal is the position passed to layoutPage,
     * so reordering or adding pages needs layoutPage and the dot array changed to match.
     */
    public enum HelpPage {
        Help1(R.layout.help),
        Help2(R.layout.help2),
        Help3(R.layout.help3),
        Help4(R.layout.help4),
        Help5(R.layout.help5)
        ;

        private int mLayoutResId;

        HelpPage(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }

    }

    void initViews()
    {
        // Loaded before the adapter is set further down, since page layout reads this field when
        // pages are instantiated.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/rubik_medium.ttf");

        {
            int widthTotal = 360;
            int heightTotal = 538;
            int width = DisplayFormatter.getInstance().screenWidth * widthTotal / 393;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)findViewById(R.id.frmmain).getLayoutParams();
            params.width = width;
            // The frame keeps a 360:538 shape; on a 1080 wide screen width = 388800/393 = 989 and
            // height = 989*538/360 = 1478.
            params.height = width * heightTotal / widthTotal;
        }

        {
            int widthTotal = 360;
            int heightTotal = 55;
            int topMarginTotal = -30;
            int width = DisplayFormatter.getInstance().screenWidth * widthTotal / 393;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)findViewById(R.id.iv_title).getLayoutParams();
            params.height = width * heightTotal / widthTotal;
            // The negative top margin pulls the title 30 units above the frame's top edge, scaled
            // the same way as its height.
            params.topMargin = width * topMarginTotal / widthTotal;
        }

        {
            int widthTotal = 35;
            int margin = -8;
            int width = DisplayFormatter.getInstance().screenWidth * widthTotal / 393;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)findViewById(R.id.close_btn).getLayoutParams();
            params.height = width;
            params.width = width;
            // Negative margins push the square button out past the corner; on a 1080 wide screen
            // width = 96 and margin = 96*-8/35 = -21, since Java division truncates toward zero.
            params.topMargin = width * margin / widthTotal;
            params.rightMargin = width * margin / widthTotal;

            findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sound plays first, then the button follows the same path as the back
                    // key, including its exit animation.
                    SoundManager.getInstance(Help.this).playSound(SoundManager.buttonSoundId);
                    onBackPressed();
                }
            });
        }

        {
            int viewPagerWidth = 325;
            int viewPagerHeight = 460;
            int viewPagerTopMargin = 20;
            int padding = 5;
            int width = DisplayFormatter.getInstance().screenWidth * viewPagerWidth / 393;

            ViewPager viewPager = findViewById(R.id.viewpager);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
            params.width = width;
            // The pager keeps a 325:460 shape, and its top margin is 20 units on the same scale.
            params.height = width * viewPagerHeight / viewPagerWidth;
            params.topMargin = width * viewPagerTopMargin / viewPagerWidth;

            // Computed straight from the screen width rather than through scale, which gives the
            // same value.
            int paddingInt = DisplayFormatter.getInstance().screenWidth * padding / 393;
            viewPager.setPadding(paddingInt, paddingInt, paddingInt, paddingInt);

            {
                int radioGroupMargin = 10;
                int radioButtonsWidth = 15;
                int radioButtonsRightMargin = 7;

                LinearLayout.LayoutParams paramRadioGroup = (LinearLayout.LayoutParams) findViewById(R.id.groupofDots).getLayoutParams();
                // The same scaled margin goes above and below the dot row.
                paramRadioGroup.topMargin = paramRadioGroup.bottomMargin = scale(radioGroupMargin);

                final RadioButton[] dots = new RadioButton[5];
                dots[0] = findViewById(R.id.dot0);
                dots[1] = findViewById(R.id.dot1);
                dots[2] = findViewById(R.id.dot2);
                dots[3] = findViewById(R.id.dot3);
                dots[4] = findViewById(R.id.dot4);

                int radioButtonsWidthScaled = scale(radioButtonsWidth);
                for (int i = 0; i < 5; i++){
                    LinearLayout.LayoutParams paramRadioButton = (LinearLayout.LayoutParams) dots[i].getLayoutParams();
                    paramRadioButton.height = radioButtonsWidthScaled;
                    paramRadioButton.width = radioButtonsWidthScaled;
                    // Right margin keeps the 15:7 size to gap ratio; with a 40 px dot the gap is
                    // 40*7/15 = 18.
                    paramRadioButton.rightMargin = radioButtonsWidthScaled * radioButtonsRightMargin / radioButtonsWidth;
                    // The tag stores each dot's page index so the group listener can map a checked
                    // id back to a page.
                    dots[i].setTag(i);
                }

                // Setting the adapter makes the pager start instantiating pages, which is why the
                // typeface is loaded at the top of this method.
                PageAdapter pageAdapter = new PageAdapter(this);
                viewPager.setAdapter(pageAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Position indexes the five-element dots array, so the page count must not
                        // exceed it; checking the dot fires the group listener below, which then
                        // asks the pager for the page it already shows.
                        dots[position].setChecked(true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                RadioGroup radioGroup = findViewById(R.id.groupofDots);

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        // Looks up the checked dot by id and reads the page index stored in its
                        // tag, so tapping a dot moves the pager to that page.
                        View temp = findViewById(checkedId);
                        int tag = (Integer) temp.getTag();
                        viewPager.setCurrentItem(tag);
                    }
                });
            }
        }
    }
}
