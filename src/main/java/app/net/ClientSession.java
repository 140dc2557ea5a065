/*
 * Server side of one accepted connection, created and started by ServerAcceptor. The constructor
 * takes the socket's streams and peer address. run() starts a heartbeat and forwards each nonempty
 * line to Multiplayer.sharedHandler as message 421, the same way the client does. End of stream, a
 * read failure or an unreachable peer leads to disconnectClient(). That method closes the session
 * and posts message 29 carrying clientId. running records whether close() has been called, and
 * isRunning() exposes it.
 */
package app.net;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelvidex.chinesepoker.Multiplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import utility.DisplayFormatter;

public class ClientSession extends Thread {

    /**
     * This is the 1-based count of connections that ServerAcceptor has accepted. It is reported in
     * message 29 and also sets the heartbeat period.
     */
    int clientId;
    private Socket socket;
    private boolean running;
    private BufferedReader reader;
    private PrintWriter writer;
    private InetAddress address;
    private Timer timer;
    private String logTag = "Socket_log";

    ClientSession(Socket socket, int clientId) {
        this.socket = socket;
        this.clientId = clientId;
        running = true;
        try {
            // If getting a stream throws, the exception is only logged, and the fields not yet
            // assigned stay null.
            reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
            writer = new PrintWriter(this.socket.getOutputStream());
            address = this.socket.getInetAddress();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Closes this session and reports its clientId to the activity (message 29).
    private void disconnectClient() {
        // The isClosed guard makes only the first of the read loop and the heartbeat notify. The
        // one that gets here first closes the socket, so the other finds it closed.
        if (socket != null && !socket.isClosed()) {
            Log.d(logTag, "SendMesg: Server :- " + clientId);
            try {
                close();
                Message msgObj = new Message();
                // obj holds clientId as a boxed Integer, so the activity can tell which session
                // ended.
                msgObj.obj = clientId;
                msgObj.what = 29;
                if (Multiplayer.sharedHandler != null) {
                    Multiplayer.sharedHandler.sendToActivity(msgObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void run() {
        startHeartbeat();
        // The loop ends when close() clears running, the stream reaches end, or a read fails.
        while (running) {
            try {
                String read = reader.readLine();
                if (read != null) {
                    if (read.length() > 0) {
                        // Each line is passed as obj with unused args of -1. The activity receives
                        // lines from the server's sessions and from the client connection through
                        // the same message code.
                        Multiplayer.sharedHandler.obtainMessage(421, -1, -1, read)
                                .sendToTarget();
                    }
                } else {
                    disconnectClient();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                disconnectClient();
                return;
            }

        }

    }


    public void send(final String txt) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The write runs on a new thread, so the caller never blocks on the network.
                writer.println(txt);
                writer.flush();
            }
        }).start();
    }

    /**
     * Closing the socket makes a blocked readLine throw; run() then calls disconnectClient, which
     * finds the socket closed and does nothing, and returns.
     */
    public void close() {
        try {
            // running is cleared before the socket closes, so isRunning() reports false even while
            // run() is still unwinding from the failed read.
            running = false;
            socket.close();
            stopHeartbeat();
            interrupt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    void startHeartbeat() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (!address.isReachable(3000)) {
                        disconnectClient();
                        Log.d(logTag, " Client is DisConnected in Server");
                        // A Toast must be shown on the UI thread, so it is posted through the
                        // activity after the session has already been closed.
                        DisplayFormatter.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DisplayFormatter.getInstance().activity, "Client " + clientId + " Remove From Server", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Log.d(logTag, " Client is Connected in Server");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }, 0, 10 * 1000 + clientId * 1500);

    }
    public boolean isRunning()
    {
        return running;
    }
    //Call this method to Stop HeartBeat to Client in Server
    void stopHeartbeat() {
        if (timer != null) {
            // cancel() stops later checks. A check already running is allowed to finish.
            timer.purge();
            timer.cancel();
        }
    }
}
