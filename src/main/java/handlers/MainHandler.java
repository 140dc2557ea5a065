package handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A screen's handler on the main looper. Callers subclass it with handleMessage; sendToActivity
 * may be called from any thread and delivers there. The activity and name only tell whose handler
 * it is.
 */
public class MainHandler extends Handler {
    public MainHandler(Activity activity, String name) {
        super(Looper.getMainLooper());
    }

    public void sendToActivity(Message msg) {
        sendMessage(msg);
    }
}
