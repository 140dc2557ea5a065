package game;

import com.google.gson.Gson;

import utility.GamePreferences;

/**
 * The first line a client sends on the link: its player's name, for the host's room list.
 */
public class Handshake {
    public final String type = LanLine.HANDSHAKE;
    public final String name = GamePreferences.getUserName();

    public String toMessage() {
        return new Gson().toJson(this);
    }
}
