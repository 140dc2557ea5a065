/*
 * Client end of a TCP game link to a host found through NsdHelper. run() connects to the host on
 * NsdHelper.port, sends one Handshake line, starts a reachability heartbeat, and then forwards
 * each nonempty line it reads to Multiplayer.sharedHandler as message 421. End of stream, a read
 * or connect IOException, and a failed heartbeat check all lead to disconnect(). That method
 * closes the socket, stops the heartbeat and posts message 14 to the activity. send() may be
 * called from any thread, but it writes nothing until run() has built the writer.
 */
package app.net;

import android.os.Message;
import android.util.Log;

import com.pelvidex.chinesepoker.Multiplayer;

import game.Handshake;
import game.MatchState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class ClientConnection extends Thread {

    private Socket client;
    private String host;
    private PrintWriter mPrintWriter;
    Timer timer;
    private String logTag = "Client_log";

    public ClientConnection(InetAddress ipAddress) {
        this.host = ipAddress.getHostAddress();
    }

    @Override
    public void run() {
        try {
            // This blocks until the connection is made. If it fails, the IOException is caught
            // below while client is still null, which is the null case that disconnect() accepts.
            client = new Socket(host, NsdHelper.port);
            mPrintWriter = new PrintWriter(client.getOutputStream());
            Handshake handshake = new Handshake();
            mPrintWriter.println(handshake.toMessage());
            mPrintWriter.flush();
            startHeartbeat();
            BufferedReader input = new BufferedReader(new InputStreamReader(client.getInputStream()));
            // client is assigned only on the line above, so this test stays true. The loop ends
            // through the return or through an IOException, for example when close() closes the
            // socket and the blocked readLine throws.
            while (client != null) {
                String read = input.readLine();
                if (read == null) {
                    disconnect();
                    return;
                }
                if (read.length() > 0) {
                    // The line travels as the message's obj, with arg1 and arg2 unused (-1).
                    // sendToTarget delivers it on sharedHandler's thread.
                    Multiplayer.sharedHandler.obtainMessage(421, -1, -1, read).sendToTarget();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            disconnect();
        }
    }

    //Call this method to close client
    private void disconnect() {
        // Several paths can call this: end of stream, an IOException, and the heartbeat. Only the
        // first call made while the socket is still open, or after it failed to open, closes it
        // and notifies the activity.
        if (client == null || !client.isClosed()) {
            Log.d(logTag, "SendMesgToActivity: Client :- " + MatchState.ownSeat);
            // close() runs before the message is sent, so a concurrent second caller already finds
            // isClosed() true and does not notify again.
            close();
            try {
                Message msgObj = new Message();
                msgObj.what = 14;
                // A missing handler simply skips the notice. Any exception thrown while sending is
                // logged and swallowed.
                if (Multiplayer.sharedHandler != null) {
                    Multiplayer.sharedHandler.sendToActivity(msgObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void send(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mPrintWriter stays null until run() has connected, so text sent before then is
                // dropped.
                if (mPrintWriter != null) {
                    mPrintWriter.println(text);
                    mPrintWriter.flush();
                }
            }
        }).start();
    }

    public void close() {
        try {
            if (client != null) {
                client.close();
            }
            stopHeartbeat();
            // interrupt() alone does not wake a blocking socket read. Closing the socket first is
            // what makes readLine in run() throw.
            interrupt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void startHeartbeat() {
        timer = new Timer();
        // The first check runs at once and then every 10 s. isReachable waits up to 3000 ms per
        // check. client is already set when this is scheduled from run().
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    if (!client.getInetAddress().isReachable(3000)) {
                        disconnect();
                        Log.d(logTag, " Client is Disconnected");
                    } else {
                        Log.d(logTag, " Client is Connected");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }, 0, 10 *1000);

    }

    //Call this method to Stop HeartBeat to Server
    void stopHeartbeat() {
        if (timer != null) {
            timer.purge();
            // cancel() discards any future checks. A check already running is allowed to finish.
            timer.cancel();
        }
    }
}
