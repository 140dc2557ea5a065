/*
 * Runs the LAN room and a full multiplayer round over loopback, with this JVM's plain sockets
 * standing in for the other device. The real Multiplayer activity hosts or joins through
 * NsdHelper.port, and the test speaks LanLine JSON lines on the far end through Peer. Link threads
 * post to the main looper, so until polls in real time while idling that looper, and RealSleep
 * lets worker threads sleep for real. Each test finishes by closing the static link and every
 * socket it opened.
 */
package com.pelvidex.chinesepoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.arrange.HandSet;
import app.net.NsdHelper;
import game.LanLine;
import utility.Card;
import utility.GamePreferences;

/** The LAN room and a round over loopback, a plain socket peer on the other side. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LanTest.RealSleep.class)
public class LanTest {
    /**
     * Robolectric's SystemClock.sleep only moves the clock, so TurnProgress's count would end at
     * once; off the main thread it sleeps here, as on a device.
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        /**
         * Sleeps on the main looper only move Robolectric's clock; any other thread blocks for
         * real, so a countdown running there takes its true time.
         */
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag lets the sleeping thread's own loop still see
                    // that it was interrupted.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Every socket a Peer wraps is recorded here so closeLink can close it even when an assertion
     * fails.
     */
    final List<Socket> sockets = new ArrayList<>();

    /** Runs the main looper until done holds; the link's threads post to it. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Gives up after 5 seconds of wall time, checking every 10 ms and draining the main looper
        // between checks so posts from link threads run.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The LAN button on HomeScreen, as a user taps it. */
    static Multiplayer openRoom() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.multiplayer_btn).performClick();
        // The LAN button starts Multiplayer by intent, and that same intent builds the room so its
        // extras carry through.
        Intent room = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Multiplayer.class, room).setup().get();
    }

    static List<String> listed(Multiplayer room) {
        ListView list = room.findViewById(R.id.room_list);
        List<String> rows = new ArrayList<>();
        // The adapter's items are the row strings, host first, then each joined name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    /** The other device: a plain socket speaking the link's lines. */
    class Peer {
        final Socket socket;
        final BufferedReader in;

        Peer(Socket socket) throws Exception {
            this.socket = socket;
            // A 5-second read timeout makes a missing line fail the test instead of hanging it.
            socket.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            sockets.add(socket);
        }

        void say(String line) throws Exception {
            // Autoflush with println sends each call as one newline-terminated line, the framing
            // the link reads.
            new PrintWriter(socket.getOutputStream(), true).println(line);
        }

        LanLine read() throws Exception {
            return LanLine.parse(in.readLine());
        }
    }

    static List<String> slugs(HandSet set) {
        List<String> slugs = new ArrayList<>();
        // Each slug is prefixed by its hand index, then sorted, so two sets compare equal when
        // each card sits in the same hand regardless of order within it; s9 in the middle hand
        // becomes "1s9".
        for (int i = 0; i < 3; i++) for (Card card : set.getHands()[i].getCards()) slugs.add(i + card.getSlug());
        slugs.sort(null);
        return slugs;
    }

    /** Seat n's 13 cards of a deck laid out in order. */
    static String[] cards(int seat) {
        String[] cards = new String[13];
        // Deals an ordered deck c2..c14, d2.., h2.., s2..s14 round robin: seat s gets deck
        // position s + 4i, with the suit from position / 13 and the rank from position % 13 + 2.
        // For seat 2, i = 3 gives position 14, which is "d3".
        for (int i = 0; i < 13; i++) cards[i] = "cdhs".charAt((seat + 4 * i) / 13) + "" + ((seat + 4 * i) % 13 + 2);
        return cards;
    }

    /** A hand set as a player leaves it: the cards in the order dealt, 3, 5 and 5. */
    static HandSet set(String[] cards) {
        HandSet set = new HandSet(null, null, null);
        for (int i = 0; i < 13; i++) {
            Card card = new Card();
            card.setSlug(cards[i]);
            // Cards 0-2 go to the front hand, 3-7 to the middle and 8-12 to the back.
            set.getHands()[i < 3 ? 0 : i < 8 ? 1 : 2].addCard(card);
        }
        return set;
    }

    @After
    public void closeLink() throws Exception {
        // The link is static in Multiplayer, so it must be closed between tests or the next one
        // would find the port still bound.
        Multiplayer.closeLink();
        for (Socket socket : sockets) socket.close();
    }

    /** Host taps Host, then Ana joins from a plain socket with her handshake. */
    Peer hostWithAna(Multiplayer room) throws Exception {
        room.findViewById(R.id.host_btn).performClick();
        // serverAcceptor is set once the host listens, so connecting before then would be refused.
        until(() -> Multiplayer.serverAcceptor != null);
        Peer ana = new Peer(new Socket("127.0.0.1", NsdHelper.port));
        ana.say("{\"type\":\"handshake\",\"name\":\"Ana\"}");
        // Two rows mean the host, listed as Guest, and Ana.
        until(() -> listed(room).size() == 2);
        return ana;
    }

    @Test
    public void hostRegistersListsEachHandshakeAndDropsALostClient() throws Exception {
        Multiplayer room = openRoom();
        Peer ana = hostWithAna(room);
        // The first WifiNetwork log line is the NSD registration, whose name embeds the host's
        // name and a number.
        String registered = ShadowLog.getLogsForTag("WifiNetwork").get(0).msg;
        assertTrue(registered, registered.matches("onServiceRegistered: name: CapsasusunMulti_0_Guest_\\d+ \\(.+\\), .*"));
        assertEquals(List.of("Guest", "Ana"), listed(room));

        // An orderly close (end of stream) frees seat 1 and drops the row.
        ana.socket.close();
        until(() -> listed(room).size() == 1);
        assertEquals("Ana's seat is free again", null, Multiplayer.players.get(1));

        Peer ben = new Peer(new Socket("127.0.0.1", NsdHelper.port));
        ben.say("{\"type\":\"handshake\",\"name\":\"Ben\"}");
        until(() -> listed(room).size() == 2);
        // Linger 0 makes close send a reset instead of an orderly close, so the host sees an error
        // on read; that path must also free the seat.
        ben.socket.setSoLinger(true, 0);
        ben.socket.close();
        until(() -> listed(room).size() == 1);
        assertEquals("Ben's reset link frees his seat", null, Multiplayer.players.get(1));
    }

    /** Guest taps Join; the network finds Ben's room and resolves it to loopback; Guest taps it. */
    static void findBen(Multiplayer room) throws Exception {
        room.findViewById(R.id.join_btn).performClick();
        // The shadow NsdManager exposes the listeners the room registered, so the test plays the
        // network by calling them.
        ShadowNsdManager nsd = Shadow.extract(room.getSystemService(Context.NSD_SERVICE));
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName("CapsasusunMulti_0_Ben_7 (Pixel)");
        service.setServiceType("_http._tcp.");
        service.setPort(NsdHelper.port);
        for (NsdManager.DiscoveryListener found : nsd.getDiscoveryListeners("_http._tcp.")) found.onServiceFound(service);
        // The resolve listeners are fetched before the host address is set, then called with the
        // resolved service.
        List<NsdManager.ResolveListener> resolvers = nsd.getResolveListeners(service);
        service.setHost(InetAddress.getByName("127.0.0.1"));
        for (NsdManager.ResolveListener resolver : resolvers) resolver.onServiceResolved(service);
        until(() -> listed(room).size() == 1);
        // The row drops the "CapsasusunMulti_0_" prefix from the service name.
        assertEquals("Ben_7 (Pixel)", listed(room).get(0));
        ((ListView) room.findViewById(R.id.room_list)).performItemClick(null, 0, 0);
    }

    Peer joinBen(Multiplayer room, ServerSocket host) throws Exception {
        findBen(room);
        // accept blocks until the room connects after the row is tapped.
        return new Peer(host.accept());
    }

    @Test
    public void joinListsAResolvedRoomHandsOverTheHandshakeAndLeavesWhenTheHostGoes() throws Exception {
        // The test's own ServerSocket on the port plays Ben's host.
        try (ServerSocket host = new ServerSocket(NsdHelper.port)) {
            Multiplayer room = openRoom();
            Peer ben = joinBen(room, host);
            LanLine handshake = ben.read();
            assertEquals(LanLine.HANDSHAKE, handshake.type);
            assertEquals("Guest", handshake.name);

            // When the host's socket closes, the room finishes with the host_left toast and clears
            // clientThread.
            ben.socket.close();
            until(room::isFinishing);
            assertEquals(room.getString(R.string.host_left), ShadowToast.getTextOfLatestToast());
            assertNull(Multiplayer.clientThread);
        }
    }

    @Test
    public void aBusyPortOrAnUnreachableHostEndsTheRoom() throws Exception {
        // With the port already held, Host still sets serverAcceptor; backing out must finish the
        // room and clear it.
        try (ServerSocket busy = new ServerSocket(NsdHelper.port)) {
            Multiplayer room = openRoom();
            room.findViewById(R.id.host_btn).performClick();
            until(() -> Multiplayer.serverAcceptor != null);
            room.onBackPressed();
            assertTrue(room.isFinishing());
            assertNull(Multiplayer.serverAcceptor);
        }
        // Nothing listens after the try block closes the port, so joining fails and ends the room
        // with the same toast.
        Multiplayer room = openRoom();
        findBen(room);
        until(room::isFinishing);
        assertEquals(room.getString(R.string.host_left), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostDealsWaitsOnTheClientsTurnScoresAndSendsTheResult() throws Exception {
        Multiplayer room = openRoom();
        Peer ana = hostWithAna(room);
        room.findViewById(R.id.start_btn).performClick();
        Intent open = shadowOf(room).getNextStartedActivity();
        assertEquals(Playing_MultiPlayer.class.getName(), open.getComponent().getClassName());
        Playing_MultiPlayer table = Robolectric.buildActivity(Playing_MultiPlayer.class, open).setup().get();

        Map<String, LanLine> lines = new HashMap<>();
        // START and DEAL may arrive in either order, so they are kept by type.
        for (int i = 0; i < 2; i++) { LanLine line = ana.read(); lines.put(line.type, line); }
        assertEquals(1, lines.get(LanLine.START).seat);
        // Names are indexed by seat: the host as Guest in 0, Ana in 1, and null for the two robot
        // seats.
        assertEquals(Arrays.asList("Guest", "Ana", null, null), Arrays.asList(lines.get(LanLine.START).names));
        LanLine deal = lines.get(LanLine.DEAL);
        assertEquals(13, deal.cards.length);
        assertEquals("Ana", table.seat(1).getName());
        assertEquals("robots arranged", 13, table.handOrder(2).size());
        assertTrue("Ana's seat waits", table.waiting[1]);
        ViewGroup anaRow = (ViewGroup) table.chipTable.userAvatars[1].getParent();
        // Ana's timer is the first child of the second child of her avatar's row.
        ProgressBar timer = (ProgressBar) ((ViewGroup) anaRow.getChildAt(1)).getChildAt(0);
        until(() -> timer.getProgress() > 0);
        // Stopped and at once started again, as on a quick next turn, the timer keeps one count.
        long restart = System.currentTimeMillis();
        table.turns[1].stop();
        table.arrangeSeat(1);
        // Runs 1.7 s of wall time; progress stays at 4 or less only if the restart left one count
        // running rather than two.
        for (; System.currentTimeMillis() < restart + 1700; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("progress " + timer.getProgress(), timer.getProgress() <= 4);

        ShadowDialog.getLatestDialog().findViewById(R.id.next_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The host's own Next does not score while Ana's seat still waits, so the phase stays
        // ARRANGING.
        assertEquals("the host waits for Ana", Playing.ARRANGING, table.phaseNum);

        LanLine hands = new LanLine(LanLine.HANDS);
        hands.seat = 1;
        // The highest cards in her middle: a wrong order, which stands as she set it (a foul).
        String[] byRank = Arrays.stream(deal.cards).sorted(Comparator.comparingInt((String c) -> Integer.parseInt(c.substring(1))).reversed()).toArray(String[]::new);
        String[] order = new String[13];
        System.arraycopy(byRank, 10, order, 0, 3);
        System.arraycopy(byRank, 0, order, 3, 10);
        hands.set = set(order);
        ana.say(hands.toLine());
        until(() -> table.phaseNum == Playing.SCORED);
        assertEquals("Ana's timer stopped", View.GONE, timer.getVisibility());
        LanLine result = ana.read();
        assertEquals(LanLine.RESULT, result.type);
        assertEquals(table.bankerIndex, result.banker);
        // Points sum to zero because every point one seat gains is lost by another.
        assertEquals(0, Arrays.stream(result.points).sum());
        assertEquals("Ana's hands as she set them", slugs(hands.set), slugs(result.sets[1]));
        assertTrue(result.sets[1].getFlag());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.winLost_txt_tv).isShown());

        table.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        assertTrue(table.isFinishing());
        assertNull(Multiplayer.serverAcceptor);
        // Leaving closes Ana's socket from the host side, so her reader sees end of stream.
        assertNull("Ana's link is closed", ana.in.readLine());
    }

    @Test
    public void clientArrangesWithinTheCountdownAndShowsTheHostsResult() throws Exception {
        try (ServerSocket host = new ServerSocket(NsdHelper.port)) {
            Multiplayer room = openRoom();
            Peer ben = joinBen(room, host);
            assertEquals(LanLine.HANDSHAKE, ben.read().type);
            LanLine deal = new LanLine(LanLine.DEAL);
            // In host numbering this client sits at seat 2, Ben at 0 and the banker at 3.
            deal.seat = 2;
            deal.banker = 3;
            deal.cards = cards(2);
            ben.say(deal.toLine());
            LanLine start = new LanLine(LanLine.START);
            start.seat = 2;
            start.names = new String[]{"Ben", null, "Guest", null};
            start.bet = 10;
            ben.say(start.toLine());
            until(room::isFinishing);
            Playing_MultiPlayer table = Robolectric.buildActivity(Playing_MultiPlayer.class, shadowOf(room).getNextStartedActivity()).setup().get();
            assertEquals("Ben sits across", "Ben", table.seat(2).getName());
            // Seats turn so the client is local 0: local = (host - 2 + 4) % 4, so Ben at 0 shows
            // at 2 and banker 3 shows at 1.
            assertEquals("the host's banker, turned to this table", 1, table.bankerIndex);
            assertArrayEquals("its own cards", deal.cards, table.seat(0).getCards().stream().map(Card::getSlug).toArray());

            // Sixty seconds of fake time on the main looper let the countdown run out, after which
            // the client sends its hands as they stand.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            LanLine hands = ben.read();
            assertEquals(LanLine.HANDS, hands.type);
            assertEquals(2, hands.seat);
            assertEquals(slugs(table.seat(0).getCardGroup()), slugs(hands.set));

            LanLine result = new LanLine(LanLine.RESULT);
            result.banker = 3;
            result.points = new int[]{1, -2, 3, -2};
            // Results are by host seat; the client's own seat 2 takes 3 points and Ben's seat 0
            // takes 1.
            result.sets = new HandSet[]{set(cards(0)), set(cards(1)), hands.set, set(cards(3))};
            ben.say(result.toLine());
            until(() -> table.phaseNum == Playing.SCORED);
            // 25000 + 3 × 50 = 25150.
            assertEquals("3 points of the 50 chip stake", 25150, GamePreferences.getUserChips());
            assertEquals("Ben's points", "1", table.seat(2).getRankView().getText().toString());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.winLost_txt_tv).isShown());

            // Losing the host mid-table finishes the table with the host_left toast.
            ben.socket.close();
            until(table::isFinishing);
            assertEquals(table.getString(R.string.host_left), ShadowToast.getTextOfLatestToast());
        }
    }
}
