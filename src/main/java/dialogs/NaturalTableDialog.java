/*
 * Shows a table of the seven special hands and lets the player claim the one matching the hand
 * passed in. The constructor builds a non-cancelable dialog and calls populate, which sizes views
 * against screen width, makes the matching entry blink, wires the taps and shows the dialog at
 * once. Tapping the matching entry records the special hand on the first seated player's card
 * group, sets collected and dismisses; any other entry shows a toast. The close button dismisses
 * without collecting, and callers read the outcome through isCollected.
 */
package dialogs;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.arrange.SpecialHandType;

import com.pelvidex.chinesepoker.R;

import utility.DisplayFormatter;
import utility.SoundManager;
import utility.TableLayoutHolder;

class NaturalTableDialog {

    Dialog dialog;
    Activity activity;
    /**
     * Null when there is no special hand; then nothing blinks and every entry tap shows the toast.
     */
    private SpecialHandType selectedBonus;
    /**
     * Stays false until the matching entry is tapped; closing leaves it false.
     */
    boolean collected;
    Typeface typeface;
    /**
     * Created only when selectedBonus is non-null.
     */
    ObjectAnimator alphaAnim;

    /**
     * The dialog is already showing when the constructor returns, since populate shows it.
     */
    NaturalTableDialog(Activity activity, SpecialHandType selectedBonus, Typeface typeface) {
        this.activity = activity;
        this.selectedBonus = selectedBonus;
        this.typeface = typeface;
        dialog = new Dialog(activity, R.style.Theme_Transparent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_natural_table);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.SlideAnimation;

        populate();
    }

    public boolean isCollected() {
        return collected;
    }

    void populate() {
        int width;
        FrameLayout.LayoutParams layoutParams1;

        width = scale(360);

        View linmain = dialog.findViewById(R.id.frmmain);
        layoutParams1 = (FrameLayout.LayoutParams)linmain.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width*428/360;

        width = scale(360);
        View iv_title = dialog.findViewById(R.id.iv_title);
        layoutParams1 = (FrameLayout.LayoutParams)iv_title.getLayoutParams();
        layoutParams1.height = width*55/360;
        layoutParams1.topMargin = width*-30/360;

        width = scale(35);
        View iv_close = dialog.findViewById(R.id.close_btn);
        layoutParams1 = (FrameLayout.LayoutParams)iv_close.getLayoutParams();
        layoutParams1.height = width;
        layoutParams1.width = width;
        // Negative margins push the close button past the frame's top and right edges by 8/35 of
        // its size.
        layoutParams1.topMargin = width * -8 / 35;
        layoutParams1.rightMargin = width*-8/35;

        width = scale(300);
        View linbtn = dialog.findViewById(R.id.linbtns);
        layoutParams1 = (FrameLayout.LayoutParams)linbtn.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width*360/300;
        layoutParams1.topMargin = width*10/300;

        // The order must match SpecialHandType.getIndex values 0 to 6, because getIndex is used
        // directly as an index into this array.
        int[] ids = {
                R.id.strt3_tv,
                R.id.flush3_tv,
                R.id.pair6_tv,
                R.id.noface_tv,
                R.id.redBlack12_tv,
                R.id.unique13_tv,
                R.id.uniquesame13_tv,};

        // Blink the entry of the special hand the player holds.
        if (selectedBonus != null) {
            View view = dialog.findViewById(ids[selectedBonus.getIndex()]);
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f, 1f);
            // With REVERSE repeats each pass fades one way in 700 ms, so a full blink takes 1.4 s
            // and runs until cancelled.
            alphaAnim.setDuration(700);
            alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnim.start();
        }

        // The bound 7 equals the number of ids, so every entry gets styled and a listener.
        for (int i=0; i<7; i++) {
            TextView tv = dialog.findViewById(ids[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
            tv.setTypeface(typeface);
            // A final copy lets each anonymous listener keep its own entry position.
            final int index = i;
            dialog.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager soundManager = SoundManager.getInstance(activity);
                    soundManager.playSound(SoundManager.buttonSoundId);

                    // Only the entry matching the player's special hand awards the bonus.
                    if (selectedBonus != null && index == selectedBonus.getIndex()) {
                        // The hand is set on the player in seat 0 of seatPlayers.
                        TableLayoutHolder.seatPlayers.get(0).getCardGroup().setSpecial(selectedBonus);
                        collected = true;
                        // alphaAnim is non-null here, since this branch needs selectedBonus
                        // non-null, which is when the animation was created.
                        alphaAnim.cancel();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(activity, "No Bonus is Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager soundManager = SoundManager.getInstance(activity);
                soundManager.playSound(SoundManager.buttonSoundId);

                // The null check covers the case of no special hand, where no animation was ever
                // created.
                if (alphaAnim != null) {
                    alphaAnim.cancel();
                }
                dialog.dismiss();
            }
        });

        if (!activity.isFinishing()) {
            if (!dialog.isShowing()) {
                // Show without focus first so the dialog keeps the activity's immersive flags.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    // Scales a size given for a 411-wide reference screen to the actual screen width.
    private int scale(int width) {
        // Worked case: on a 1080-wide screen scale(18) is 19440/411 = 47 pixels.
        return DisplayFormatter.getInstance().screenWidth*width/411;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
