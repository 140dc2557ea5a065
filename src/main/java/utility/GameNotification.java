/*
 * Handles a broadcast by reading its "rc" int extra, which is 0 when absent. Code 2 only clears
 * the pending-bonus flag and posts nothing. Any other code picks a random line from a string-array
 * resource and uses the daily-bonus text instead when the code is 0 and no bonus is pending. It
 * then builds an auto-cancelling notification that opens Splash and plays a coin sound while
 * posting it, but only if notifications are enabled in GamePreferences. GamePreferences' static
 * storage must already be set by the application's onCreate.
 */
package utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pelvidex.chinesepoker.R;
import com.pelvidex.chinesepoker.Splash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        int requestCode = intent.getIntExtra("rc", 0);
        Log.d("GameNotification", "onReceive: Request Code" + requestCode);

        if(requestCode==2){
            GamePreferences.setBonusPending(false);
            return;
        }

        ArrayList<String> mylist = new ArrayList<String>();
        Collections.addAll(mylist, context.getResources().getStringArray(R.array.notification_arry));

        // nextInt yields 0 up to size-1, so every line is reachable; an empty array makes nextInt
        // throw.
        int random = new Random().nextInt(mylist.size());
        SoundManager sound=SoundManager.getInstance(context);
        RemoteViews customNotificationView = new RemoteViews(context.getPackageName(), R.layout.item_customnotification);

        Intent in = new Intent(context, Splash.class);

        // Request code 0 with FLAG_UPDATE_CURRENT means each delivery reuses one PendingIntent and
        // updates it rather than making another.
        PendingIntent pi = PendingIntent.getActivity(context, 0, in,
                PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder mBuilder;



        String notificationText = mylist.get(random);

        // Example: a broadcast with no "rc" extra reads as 0, so while the bonus flag is false the
        // random text is replaced by the bonus message.
        if(requestCode==0 && !GamePreferences.isBonusPending()){
            notificationText = "Your daily bonus is ready. Click here to claim!";
        }

        // Both branches set the same fields; only the builder constructor differs, the first
        // passing the "reminder" channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder = new NotificationCompat.Builder(context, "reminder");
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setContentText(notificationText);
            mBuilder.setContentIntent(pi);
            mBuilder.setAutoCancel(true);
        } else {
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setContentText(notificationText);
            mBuilder.setContentIntent(pi);
            mBuilder.setAutoCancel(true);
        }

        customNotificationView.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
        customNotificationView.setTextViewText(R.id.title, context.getString(R.string.app_name));
        customNotificationView.setTextViewText(R.id.text, mylist.get(random));

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 on, a notification is dropped unless its channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("reminder", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        if(GamePreferences.isNotificationEnabled()) {
            sound.playSound(SoundManager.coinSoundId);
            // The fixed id 0 makes each post replace the previous notification instead of
            // stacking.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }

}
