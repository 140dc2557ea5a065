/*
 * Runs after the reward dialog closes and acts on the listener's action value. Action 24 shows a
 * short toast, action 12 hands the amount to HomeScreen.coinHandler, and any other value does
 * nothing.
 */
package dialogs;

import android.os.Message;
import android.widget.Toast;

import com.pelvidex.chinesepoker.HomeScreen;
import com.pelvidex.chinesepoker.R;

import org.json.JSONObject;

class PostClaimRunnable implements Runnable{
    final CollectClickListener collectClickListener;
    PostClaimRunnable(CollectClickListener collectClickListener){
        this.collectClickListener = collectClickListener;
    }
    @Override
    public void run() {
        if(collectClickListener.action ==24){
            Toast.makeText(collectClickListener.rewardDialog.activity.getApplicationContext(), collectClickListener.rewardDialog.activity.getString(R.string._TextWpshareSuccess),Toast.LENGTH_SHORT).show();
        }else if(collectClickListener.action ==12){
            JSONObject msgData = new JSONObject();
            // The amount goes into a JSONObject under "coins", carried as the message's obj with
            // what set to 12. The send lies outside the try, so it runs even when building the
            // message fails.
            Message message = new Message();try{
                msgData.put("coins",collectClickListener.amount);
                message.obj = msgData;
                message.what =12;
            }catch (Exception e){
                e.printStackTrace();
            }
            HomeScreen.coinHandler.sendMessage(message);
        }
    }
}
