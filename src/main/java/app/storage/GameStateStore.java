/*
 * Serializes the running game to one JSON object and restores it again. saveGame collects the
 * table scalars from Playing and HomeScreen, one chip total per seat from chipTable.bidChipPiles,
 * and one object per seat player with cards and sets, then hands the object to SaveFileWriter.
 * loadGame reads the same keys back, restoring chip piles and seat players by seat index, so the
 * two methods must change together.
 */
package app.storage;

import android.os.SystemClock;
import android.util.Log;

import com.pelvidex.chinesepoker.HomeScreen;
import com.pelvidex.chinesepoker.Playing;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import utility.Card;
import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.TableLayoutHolder;

public class GameStateStore {
    private Playing playing;
    Gson gson;

    public GameStateStore(Playing playing) {
        this.playing = playing;
        gson = new Gson();
    }

    /**
     * Saves the game state to the save file, or only clears the saved flag for the discarding action codes.
     * @param actionCode action code that triggered the save
     */
    public void saveGame(final int actionCode) {
        Thread dataSaveThread = new Thread() {
            @Override
            public void run() {
                super.run();
                JSONObject gameData = new JSONObject();
                try {

                    Log.d("Time--->Staring", "" + SystemClock.currentThreadTimeMillis());
                    // Discard and cancel codes only clear the saved flag and return, leaving any
                    // existing save file as it is.
                    if (actionCode == ActionCodes.discardSave || actionCode == ActionCodes.cancelSave) {
                        GamePreferences.setGameSaved(false);
                        return;
                    }
                    // When the table has been discarded the saved flag is left unchanged, yet the
                    // state below is still written to the file.
                    if (!DisplayFormatter.getInstance().tableDiscarded) {
                        GamePreferences.setGameSaved(true);
                    }
                    // A failure on any scalar skips the ones after it, but the save still goes on
                    // to chips and players.
                    try {

                        gameData.put(SaveKeys.coinWhenStart, HomeScreen.coinsAtStart);
                        gameData.put(SaveKeys.userWonNum, Playing.userWonNum);
                        gameData.put(SaveKeys.bankerIndex, playing.bankerIndex);
                        gameData.put(SaveKeys.gameRound, playing.gameRound);
                        gameData.put(SaveKeys.phaseNum, playing.phaseNum);
                        // The key named multiplierIndex holds tableBet, which loadGame reads back
                        // with getLong.
                        gameData.put(SaveKeys.multiplierIndex, playing.tableBet);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // One entry per seat, taken from the pile at the same index, and loadGame
                    // restores piles by position; e.g. three seats with piles 100, 0 and 50 give
                    // [100,0,50].
                    final JSONArray userChipArray = new JSONArray();
                    for (int i = 0; i < TableLayoutHolder.seatPlayers.size(); i++) {
                        userChipArray.put(playing.chipTable.bidChipPiles[i].getTotal());
                    }

                    gameData.put(SaveKeys.userChips, userChipArray);
                    JSONArray savedUsers = new JSONArray();


                    for (int i = 0; i < TableLayoutHolder.seatPlayers.size(); i++) {
                        JSONObject singleUser = null;
                        // A seat whose fields throw is printed and left out of savedUsers, and the
                        // loop moves on to the next seat.
                        try {
                            singleUser = new JSONObject();
                            singleUser.put(SaveKeys.userName, TableLayoutHolder.seatPlayers.get(i).getName());
                            singleUser.put(SaveKeys.userCoin, TableLayoutHolder.seatPlayers.get(i).getChips());

                            singleUser.put(SaveKeys.userImage, TableLayoutHolder.seatPlayers.get(i).getAvatarResId());
                            singleUser.put(SaveKeys.userIntCoin, TableLayoutHolder.seatPlayers.get(i).getWinnings());
                            singleUser.put(SaveKeys.userCard, cardsToJson(TableLayoutHolder.seatPlayers.get(i).getCards()));
                            // Sets are stored as one encoded string. loadGame passes the same
                            // Gson to loadFromJson to decode them.
                            String setsString = gson.toJson(TableLayoutHolder.seatPlayers.get(i).getCardGroup());
                            singleUser.put(SaveKeys.userSets, setsString);

                            savedUsers.put(singleUser);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The array follows seatPlayers order, which loadGame relies on when it hands
                    // entry i to seat i.
                    gameData.put(SaveKeys.savedUsers, savedUsers);


                    Log.d("LIS OF DATA", "run:--> :" + gameData.toString());
                    SaveFileWriter saveFileWriter = new SaveFileWriter();
                    saveFileWriter.saveJsonFile(playing, gameData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // run() executes the body directly on the calling thread, so the file is written before
        // saveGame returns.
        dataSaveThread.run();
        try {
            dataSaveThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns cards into a JSON array of their slugs in list order; an empty list yields an empty
     * array.
     */
    public JSONArray cardsToJson(ArrayList<Card> cards) {
        JSONArray cardArray = new JSONArray();
        for (Card c : cards) {
            cardArray.put(c.getSlug());
        }
        return cardArray;
    }

    /**
     * Restores the game state from saved data; if the chips can't be read, the game is restarted on the main handler.
     * @param gameData JSON object containing the saved data
     */
    public void loadGame(JSONObject gameData) {
        try {

            // A missing or non-numeric key stops this block at that field, leaving it and the
            // later scalars at their current values without a restart.
            try {
                HomeScreen.coinsAtStart = gameData.getInt(SaveKeys.coinWhenStart);
                Playing.userWonNum = gameData.getInt(SaveKeys.userWonNum);
                playing.bankerIndex = gameData.getInt(SaveKeys.bankerIndex);
                playing.gameRound = gameData.getInt(SaveKeys.gameRound);
                playing.phaseNum = gameData.getInt(SaveKeys.phaseNum);
                playing.tableBet = gameData.getLong(SaveKeys.multiplierIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray userChipArray = gameData.getJSONArray(SaveKeys.userChips);

            // A missing chips array, or more entries than bidChipPiles holds, throws to the outer
            // handler and restarts the game.
            for (int i = 0; i < userChipArray.length(); i++) {
                playing.chipTable.bidChipPiles[i].setTotal(userChipArray.getLong(i));
            }
            try {
                // A seat that fails to load ends this loop, so earlier seats keep their restored
                // data and later seats keep their current state; no restart follows.
                JSONArray savedUsers = gameData.getJSONArray(SaveKeys.savedUsers);
                for (int i = 0; i < savedUsers.length(); i++) {
                    TableLayoutHolder.seatPlayers.get(i).loadFromJson(savedUsers.getJSONObject(i), gson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Only errors outside the inner blocks reach here; the new game is posted 100 ms
            // later, and nothing is scheduled when mainHandler is null.
            if (playing.mainHandler != null) {
                playing.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("PLAYING_TAG", "run: ");
                        playing.startNewGame();
                    }
                }, 100L);
            }
        }
    }
}
