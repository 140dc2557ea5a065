package game;

import com.google.gson.Gson;

import app.arrange.HandSet;

/**
 * One line of the LAN link in JSON; type says which fields it fills. Seats are counted as on the
 * host (host 0, clients 1 to 3), cards are slugs such as "h14", and hand sets are HandSets as
 * Gson maps them (the save file keeps them the same way).
 * handshake (client to host, its first line): name.
 * start (host to each client): seat (the client's own), names (by seat, null for a robot), bet.
 * deal (host to each client): seat, banker, cards (that seat's 13).
 * hands (client to host): seat, set (its front, middle and back as arranged).
 * result (host to every client): banker, sets and points (every seat's, as scored).
 */
public class LanLine {
    public static final String HANDSHAKE = "handshake", START = "start", DEAL = "deal",
            HANDS = "hands", RESULT = "result";
    private static final Gson gson = new Gson();

    public String type, name;
    public int seat, banker;
    public long bet;
    public String[] names, cards;
    public HandSet set;
    public HandSet[] sets;
    public int[] points;

    public LanLine(String type) {
        this.type = type;
    }

    /** Returns null for a line that is not one of these. */
    public static LanLine parse(String line) {
        try {
            return gson.fromJson(line, LanLine.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toLine() {
        return gson.toJson(this);
    }
}
