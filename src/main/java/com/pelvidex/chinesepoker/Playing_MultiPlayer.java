package com.pelvidex.chinesepoker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import app.arrange.HandSet;
import app.net.ClientSession;
import dialogs.MessagePopup;
import game.LanLine;
import game.MatchState;
import handlers.MainHandler;
import utility.Card;
import utility.TitleImage;
import utility.TurnProgress;

/**
 * Playing's round over the LAN link. Each device sits at its own bottom seat (seat 0 of
 * Playing), so seats on the link (host 0, clients 1 to 3) are turned by MatchState.ownSeat.
 * The host deals, sends each client its 13 cards and arranges the robots; every device arranges
 * its own hand in CardSelectionDialog; the host waits for each client's sets with a TurnProgress
 * on its seat, scores with Playing's scoreRound and sends the result, which every device shows
 * with Playing's showResults. There is no chip betting: every seat but the banker stakes the
 * table's smallest chip.
 */
public class Playing_MultiPlayer extends Playing {
    public Executor taskHandler;
    final boolean[] waiting = new boolean[SEATS];
    // Seats whose sets came over the link this round: their order stands as the player set it.
    final boolean[] byHand = new boolean[SEATS];
    final TurnProgress[] turns = new TurnProgress[SEATS];
    boolean userDone;
    LanLine laterDeal;

    public interface OnFinishListener {
        void onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: the host deals, and starts its turn timers, within Playing's onCreate.
        taskHandler = new Handler(Looper.getMainLooper())::post;
        super.onCreate(savedInstanceState);
        dealButton.setVisibility(View.GONE);
        initSharedHandler();
        // Lines that came while the room was opening this screen.
        for (String line : Multiplayer.early) {
            onLine(line);
        }
        Multiplayer.early.clear();
    }

    boolean hosting() {
        return MatchState.role == MatchState.HOST;
    }

    int local(int seat) {
        return (seat - MatchState.ownSeat + SEATS) % SEATS;
    }

    @SuppressLint("HandlerLeak")
    void initSharedHandler() {
        Multiplayer.sharedHandler = new MainHandler(this, "LanTableHandler") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 421) {
                    onLine((String) msg.obj);
                } else if (msg.what == 29) {
                    int seat = Multiplayer.free((Integer) msg.obj);
                    if (seat > 0 && waiting[seat]) {
                        turns[seat].stop();
                        robot(seat);
                    }
                } else if (msg.what == 14) {
                    Toast.makeText(getApplicationContext(), R.string.host_left, Toast.LENGTH_LONG).show();
                    Multiplayer.closeLink();
                    finish();
                }
            }
        };
    }

    void onLine(String text) {
        LanLine line = LanLine.parse(text);
        if (line == null) {
            return;
        } else if (LanLine.DEAL.equals(line.type)) {
            dealt(line);
        } else if (LanLine.HANDS.equals(line.type) && hosting() && line.seat > 0 && line.seat < SEATS && waiting[line.seat]) {
            waiting[line.seat] = false;
            turns[line.seat].stop();
            byHand[line.seat] = true;
            seat(line.seat).setCardGroup(line.set);
            settle();
        } else if (LanLine.RESULT.equals(line.type)) {
            int[] points = new int[SEATS];
            for (int i = 0; i < SEATS; i++) {
                seat(local(i)).setCardGroup(line.sets[i]);
                points[local(i)] = line.points[i];
            }
            bankerIndex = local(line.banker);
            showResults(points);
        }
    }

    // Names from the room; a robot is named by its seat on the link, the same on every device.
    @Override
    public void startNewGame() {
        super.startNewGame();
        for (int i = 0; i < SEATS && i < Multiplayer.players.size(); i++) {
            int seat = (i + MatchState.ownSeat) % SEATS;
            String name = Multiplayer.players.get(seat);
            seat(i).setName(name != null ? name : getString(R.string.robot_name, seat));
            chipTable.usernameLabels[i].setText(seat(i).getName());
        }
    }

    // The host deals at once; a client waits for its deal, or takes one that came during results.
    @Override
    protected void startRound() {
        super.startRound();
        stake();
        if (hosting()) {
            deal(newDeck());
        } else if (laterDeal != null) {
            dealt(laterDeal);
            laterDeal = null;
        }
    }

    void stake() {
        phaseNum = ARRANGING;
        for (int i = 0; i < SEATS; i++) {
            chipTable.bidChipPiles[i].reset();
            if (i != bankerIndex) {
                chipTable.bidChipPiles[i].addChipsForAmount(chipTable.denominations[0]);
            }
        }
        showTable();
    }

    // Client: its own 13 cards, and the rest of a deck face down at the other seats.
    void dealt(LanLine line) {
        if (phaseNum == SCORED) {
            laterDeal = line;
            return;
        }
        bankerIndex = local(line.banker);
        stake();
        ArrayList<Card> deck = new ArrayList<>();
        List<String> mine = Arrays.asList(line.cards);
        for (String slug : mine) {
            Card card = new Card();
            card.setSlug(slug);
            deck.add(card);
        }
        for (Card card : newDeck()) {
            if (!mine.contains(card.getSlug())) {
                deck.add(card);
            }
        }
        deal(deck);
    }

    // Host: each client's cards go down the link before Playing deals the table.
    @Override
    protected void deal(ArrayList<Card> deck) {
        if (hosting()) {
            userDone = false;
            LanLine line = new LanLine(LanLine.DEAL);
            line.banker = bankerIndex;
            for (int seat = 1; seat < SEATS; seat++) {
                ClientSession client = Multiplayer.seats[seat];
                waiting[seat] = client != null;
                byHand[seat] = false;
                if (client != null) {
                    line.seat = seat;
                    line.cards = new String[13];
                    for (int i = 0; i < 13; i++) {
                        line.cards[i] = deck.get(seat * 13 + i).getSlug();
                    }
                    client.send(line.toLine());
                }
            }
        }
        super.deal(deck);
    }

    // On the host a robot arranges at once and a client's seat shows its turn timer; a client
    // arranges no seat but its own.
    @Override
    protected void arrangeSeat(int seat) {
        if (!hosting()) {
            return;
        } else if (!waiting[seat]) {
            super.arrangeSeat(seat);
        } else {
            if (turns[seat] == null) {
                FrameLayout frame = new FrameLayout(this);
                ((ViewGroup) chipTable.userAvatars[seat].getParent()).addView(frame, 1);
                turns[seat] = new TurnProgress(this, frame);
            }
            turns[seat].start(() -> {
                if (waiting[seat]) {
                    robot(seat);
                }
            });
        }
    }

    // A client that ran out of time or left: its seat is arranged as a robot's.
    void robot(int seat) {
        waiting[seat] = false;
        super.arrangeSeat(seat);
        settle();
    }

    @Override
    protected boolean arrangedByHand(int seat) {
        return seat == 0 || byHand[seat];
    }

    // Message 21, this device's next button: the host scores once every seat is in, a client
    // sends its sets.
    @Override
    protected void showdown() {
        if (hosting()) {
            userDone = true;
            settle();
        } else if (phaseNum == ARRANGING && Multiplayer.clientThread != null) {
            LanLine line = new LanLine(LanLine.HANDS);
            line.seat = MatchState.ownSeat;
            line.set = seat(0).getCardGroup();
            Multiplayer.clientThread.send(line.toLine());
        }
    }

    void settle() {
        for (boolean stillWaiting : waiting) {
            if (stillWaiting) {
                return;
            }
        }
        if (!userDone || phaseNum != ARRANGING) {
            return;
        }
        LanLine result = new LanLine(LanLine.RESULT);
        result.points = scoreRound();
        result.banker = bankerIndex;
        result.sets = new HandSet[SEATS];
        for (int i = 0; i < SEATS; i++) {
            result.sets[i] = seat(i).getCardGroup();
        }
        for (ClientSession client : Multiplayer.seats) {
            if (client != null) {
                client.send(result.toLine());
            }
        }
        showResults(result.points);
    }

    // Leaving asks first; MessagePopup's left button finishes and closes the link.
    @Override
    public void onBackPressed() {
        new MessagePopup(this, TitleImage.ARE_YOU_SURE, getString(R.string.leave_lan_table),
                getString(R.string.leave), getString(R.string.stay), 30);
    }

    @Override
    protected void onDestroy() {
        taskHandler = null;
        super.onDestroy();
    }
}
