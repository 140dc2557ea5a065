package game;

/**
 * The LAN match this device is in: role says whether it hosts or joined one (0: neither), ownSeat
 * is the seat it plays at the table (the host is seat 0, clients 1 to 3).
 */
public class MatchState {
    public static final int HOST = 1, CLIENT = 2;
    public static int role;
    public static int ownSeat;
}
