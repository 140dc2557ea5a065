package game;

public class MatchState {
    public static int state;
    public static int current;
}
