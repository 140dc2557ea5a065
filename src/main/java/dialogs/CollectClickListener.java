package dialogs;

import android.view.View;

import com.pelvidex.chinesepoker.HomeScreen;

import utility.SoundManager;

/**
 * Handles the reward dialog's collect button. It plays the button sound, dismisses the dialog,
 * then posts a PostClaimRunnable on HomeScreen.coinHandler after 100 ms, passing itself so the
 * runnable can read action and amount.
 */
class CollectClickListener implements View.OnClickListener{
    final RewardDialog rewardDialog;
    final int action;final long amount;
    CollectClickListener(RewardDialog rewardDialog,int action, long amount){
        this.rewardDialog = rewardDialog;
        this.action = action;
        this.amount = amount;
    }
    @Override
    public void onClick(View v) {
        SoundManager.getInstance(rewardDialog.activity.getApplicationContext()).playSound(SoundManager.buttonSoundId);
        rewardDialog.dialog.dismiss();
        HomeScreen.coinHandler.postDelayed(new PostClaimRunnable(this),100);
    }
}
