package com.pelvidex.chinesepoker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import app.net.ClientConnection;
import app.net.ClientSession;
import app.net.NsdHelper;
import app.net.ServerAcceptor;
import dialogs.MessagePopup;
import game.LanLine;
import game.MatchState;
import handlers.MainHandler;
import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.SoundManager;

/**
 * The LAN room. Host registers this device with NsdHelper, whose registration starts the
 * ServerAcceptor, and seats each client by its handshake; Join discovers rooms, lists them, and
 * connects to the one tapped. Start opens Playing_MultiPlayer here and on every client, and the
 * room closes behind it; the link stays open for the round.
 */
public class Multiplayer extends Activity {
    public static MainHandler sharedHandler;
    public static ServerAcceptor serverAcceptor;
    public static ClientConnection clientThread;
    /** Player names by seat (host 0, clients 1 to 3); null is a free seat, a robot at the table. */
    public static ArrayList<String> players = new ArrayList<>();
    /** On the host, the client session playing each seat. */
    public static ClientSession[] seats = new ClientSession[Playing.SEATS];
    /** Round lines that came before Playing_MultiPlayer took over sharedHandler. */
    public static ArrayList<String> early = new ArrayList<>();

    NsdHelper nsdHelper;
    boolean searching;
    ArrayList<String> shown = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView roomText;
    Button hostButton, joinButton, startButton;
    Typeface font;

    private int scale(int value) {
        return (value * DisplayFormatter.getInstance().screenWidth) / 393;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multiplayer);
        enableImmersiveMode();
        DisplayFormatter.getInstance().activity = this;
        font = Typeface.createFromAsset(getAssets(), "fonts/rubik_medium.ttf");
        roomText = findViewById(R.id.room_tv);
        hostButton = findViewById(R.id.host_btn);
        joinButton = findViewById(R.id.join_btn);
        startButton = findViewById(R.id.start_btn);
        for (TextView view : new TextView[]{roomText, hostButton, joinButton, startButton}) {
            view.setTypeface(font);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
            view.setOnClickListener(buttonListener);
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTypeface(font);
                return row;
            }
        };
        ListView list = findViewById(R.id.room_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundManager.getInstance(Multiplayer.this).playSound(SoundManager.buttonSoundId);
                if (searching && clientThread == null) {
                    join(nsdHelper.getServices().get(position));
                }
            }
        });
        nsdHelper = new NsdHelper(this);
        initSharedHandler();
    }

    @SuppressLint("HandlerLeak")
    private void initSharedHandler() {
        sharedHandler = new MainHandler(this, "RoomHandler") {
            @Override
            public void handleMessage(Message msg) {
                if (sharedHandler != this) {
                    // The table took over while this message waited in the queue.
                    sharedHandler.sendMessage(Message.obtain(msg));
                } else if (msg.what == 421) {
                    LanLine line = LanLine.parse((String) msg.obj);
                    if (line == null) {
                        return;
                    } else if (LanLine.HANDSHAKE.equals(line.type)) {
                        seat(line.name);
                    } else if (LanLine.START.equals(line.type)) {
                        MatchState.ownSeat = line.seat;
                        players.clear();
                        players.addAll(Arrays.asList(line.names));
                        openTable(line.bet);
                    } else {
                        early.add((String) msg.obj);
                    }
                } else if (msg.what == 29) {
                    free((Integer) msg.obj);
                } else if (msg.what == 14) {
                    Toast.makeText(getApplicationContext(), R.string.host_left, Toast.LENGTH_LONG).show();
                    leave();
                }
                refresh();
            }
        };
    }

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundManager.getInstance(Multiplayer.this).playSound(SoundManager.buttonSoundId);
            if (v == hostButton) {
                host();
            } else if (v == joinButton) {
                searching = true;
                MatchState.role = MatchState.CLIENT;
                nsdHelper.discover();
                show(getString(R.string.looking_rooms));
            } else if (v == startButton) {
                // Each client learns its seat, every seat's name and the table's bet.
                LanLine start = new LanLine(LanLine.START);
                start.names = players.toArray(new String[0]);
                start.bet = HomeScreen.tableBet;
                for (int seat = 1; seat < seats.length; seat++) {
                    if (seats[seat] != null) {
                        start.seat = seat;
                        seats[seat].send(start.toLine());
                    }
                }
                openTable(start.bet);
            }
        }
    };

    void host() {
        MatchState.role = MatchState.HOST;
        MatchState.ownSeat = 0;
        players.clear();
        players.addAll(Arrays.asList(GamePreferences.getUserName(), null, null, null));
        Arrays.fill(seats, null);
        nsdHelper.register();
        startButton.setVisibility(View.VISIBLE);
        show(getString(R.string.waiting_players));
    }

    void join(NsdServiceInfo service) {
        clientThread = new ClientConnection(service.getHost());
        clientThread.start();
        show(getString(R.string.joined_room, roomName(service)));
    }

    /**
     * A handshake is the first line of the earliest running session not seated yet; it takes the
     * first free seat, or is closed when the table is full.
     */
    void seat(String name) {
        for (ClientSession session : serverAcceptor.getClients()) {
            if (session.isRunning() && !Arrays.asList(seats).contains(session)) {
                int seat = players.indexOf(null);
                if (seat > 0) {
                    seats[seat] = session;
                    players.set(seat, name);
                } else {
                    session.close();
                }
                return;
            }
        }
    }

    /**
     * Frees the seat of a lost client (message 29) and returns it, or -1. ServerAcceptor never
     * removes a session, so clientId n is the n-th in its list.
     */
    static int free(int clientId) {
        int seat = serverAcceptor == null ? -1 : Arrays.asList(seats).indexOf(serverAcceptor.getClients().get(clientId - 1));
        if (seat > 0) {
            seats[seat] = null;
            players.set(seat, null);
        }
        return seat;
    }

    static String roomName(NsdServiceInfo service) {
        return service.getServiceName().replaceFirst("CapsasusunMulti_0_", "");
    }

    void show(String text) {
        roomText.setText(text);
        hostButton.setEnabled(false);
        joinButton.setEnabled(false);
        refresh();
    }

    /** The host lists its players, a joining device the rooms it found. */
    void refresh() {
        shown.clear();
        if (MatchState.role == MatchState.HOST) {
            for (String name : players) {
                if (name != null) {
                    shown.add(name);
                }
            }
        } else if (searching) {
            for (NsdServiceInfo service : nsdHelper.getServices()) {
                shown.add(roomName(service));
            }
        }
        adapter.notifyDataSetChanged();
    }

    void openTable(long bet) {
        startActivity(new Intent(this, Playing_MultiPlayer.class).putExtra("value", bet));
        overridePendingTransition(R.anim.outfromleft, 0);
        finish();
    }

    /** Closes the link as MessagePopup's mode 30 does, for leaving the room or a lost host. */
    public static void closeLink() {
        MessagePopup.resetMultiplayer();
        early.clear();
        Arrays.fill(seats, null);
    }

    void leave() {
        closeLink();
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    @Override
    public void onBackPressed() {
        SoundManager.getInstance(this).playSound(SoundManager.buttonSoundId);
        leave();
    }

    /** Leaving the room, or opening the table, ends what NsdHelper started. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        nsdHelper.unregister();
        if (searching) {
            nsdHelper.stopDiscovery();
        }
    }

    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
