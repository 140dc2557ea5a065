package app.storage;

/**
 * Why GameStateStore.saveGame is called: a table left for later writes the save file, discard and
 * cancel only clear the saved flag.
 */
public class ActionCodes {
    public static final int saveOnExit = 0;
    public static final int discardSave = 1;
    public static final int cancelSave = 2;
}
