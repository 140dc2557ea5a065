package game;

public class Handshake {
    public String toMessage() {
        return "";
    }
}
