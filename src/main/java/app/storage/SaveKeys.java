/*
 * Holds the save file name and the JSON key strings that GameStateStore uses both to write and to
 * read a save.
 */
package app.storage;

public class SaveKeys {
    static String dataFileName = "DataFileChinesePoker";

    static String coinWhenStart = "CoinWhenStart";
    static String userWonNum = "UserWonnum";
    static String bankerIndex = "bankerindexI";
    static String gameRound = "gameroundI";
    static String phaseNum = "PhasenumI";

    static String multiplierIndex = "multiplerindexL";
    static String userChips = "UserChips";

    /**
     * Per-seat keys used inside each element of the savedUsers array; changing a value stops older
     * saves from being read under it.
     */
    public static String userName = "mUser_name";
    public static String userCoin = "mUser_coin";
    public static String userCard = "mUser_Card";
    public static String userImage = "mUser_image";
    public static String userIntCoin = "mUser_intCoint";
    public static String userSets = "mUser_sets";

    public static String savedUsers = "Save_mUser";
}
