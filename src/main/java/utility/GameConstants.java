package utility;

public class GameConstants {
    // Index of the table colour used until the user picks one.
    public static int defaultTableColor = 0;
}
