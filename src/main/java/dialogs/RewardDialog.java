/*
 * Builds a full-screen reward popup showing an amount and a collect button, then shows it at once.
 * Sizes are written against a 393 by 698 reference screen and scaled to the real one by scaleWidth
 * and scaleHeight. Clicking collect hands action and amount to CollectClickListener, which
 * dismisses the dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvidex.chinesepoker.R;

import utility.DisplayFormatter;

public class RewardDialog {
    Activity activity;
    Dialog dialog;

    public RewardDialog(Activity activity, int action, long amount) {
        this.activity = activity;
        dialog = new Dialog(activity,R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_reward_popup);
        // Not cancelable, so the back key does not close it and collect is the only way out.
        dialog.setCancelable(false);
        // Set on the window attributes before showing so the slide animation applies to the first
        // appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        populate(action,amount);
    }
    /**
     * Scales a size given for a 393 px wide screen: on a screen 786 px wide, scaleWidth(333) gives
     * 666.
     */
    private int scaleWidth(int margin){
        return DisplayFormatter.getInstance().screenWidth*margin/393;
    }
    /**
     * Same scaling against the formatter's screenHeight over 698. Multiplying before dividing keeps
     * small sizes from rounding to zero.
     */
    private int scaleHeight(int margin){
        return DisplayFormatter.getInstance().screenHeight*margin/698;
    }

    private void populate(int action, long amount){
        Typeface typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/rubik_medium.ttf");
        int cw = scaleWidth(333);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.chest_iv).getLayoutParams();
        flp.width = cw;
        // Keeps the chest image at a 300 by 270 ratio; a width of 666 gives 179820 / 300 = 599 in
        // integer math.
        flp.height = (flp.width*270)/300;
        flp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_bottom).getLayoutParams();
        flp.topMargin = scaleHeight(210);
        int w = scaleWidth(165);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_chips).getLayoutParams();
        llp.width = w;
        // The chips frame keeps the 165 by 40 proportion of the reference design.
        llp.height = w*40/165;
        int size = scaleWidth(22);
        llp = (LinearLayout.LayoutParams) dialog.findViewById(R.id.chips_iv).getLayoutParams();
        llp.height = size;
        llp.width = size;
        // The icon's right margin stays at 10/22 of its size as the screen scales.
        llp.rightMargin = size*10/22;
        TextView tv = dialog.findViewById(R.id.chips_tv);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(25));
        tv.setTypeface(typeface);
        tv.setText(DisplayFormatter.formatAmount(amount,true));
        w = scaleWidth(165);
        tv  = dialog.findViewById(R.id.collect_iv);
        llp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        llp.width = w;
        // The collect button keeps a 165 by 66 size, with a top margin of 20/165 of its width.
        llp.height = w*66/165;
        llp.topMargin = w*20/165;
        tv.setTypeface(typeface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(22));

        dialog.findViewById(R.id.collect_iv).setOnClickListener(new CollectClickListener(this,action,amount));
        // The dialog is shown only while the activity is not finishing and the dialog is not
        // already on screen.
        if(!activity.isFinishing() && !dialog.isShowing()){
            // Show unfocused first so the dialog can copy the activity's system UI visibility
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            // Clearing the flag after the copy lets the dialog take focus once it already carries
            // the activity's flags.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }
}
