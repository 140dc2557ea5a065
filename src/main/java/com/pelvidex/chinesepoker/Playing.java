package com.pelvidex.chinesepoker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import app.arrange.HandArranger;
import app.arrange.HandArranger2;
import app.arrange.HandSet;
import app.arrange.HandSlot;
import app.arrange.SlotComparator;
import app.arrange.SpecialHandDetector;
import app.arrange.SpecialHandType;
import app.storage.ActionCodes;
import app.storage.GameStateStore;
import app.storage.SaveFileReader;
import dialogs.CardSelectionDialog;
import dialogs.MessagePopup;
import dialogs.WinDialog;
import handlers.MainHandler;
import utility.BidChipPile;
import utility.Card;
import utility.DisplayFormatter;
import utility.GamePreferences;
import utility.NotificationToaster;
import utility.PlayerData;
import utility.SoundManager;
import utility.SoundManager2;
import utility.TableLayoutHolder;
import utility.TitleImage;

/**
 * One table against three robots. A round: startRound (the banker moves on, the robots bid, the
 * user taps chip buttons), deal (13 cards a seat; robots arrange in arrangeSeat, the user in
 * CardSelectionDialog), message 21 from its next button runs showdown (scoreRound, then
 * showResults and WinDialog), and message 15 after WinDialog closes starts the next round. Seats
 * follow TableLayoutHolder: 0 bottom (the user), 1 left, 2 top, 3 right.
 */
public class Playing extends Activity {
    public static int userWonNum;
    public int bankerIndex, gameRound, phaseNum;
    public long tableBet;
    public TableLayoutHolder chipTable;
    public Handler mainHandler;

    // phaseNum values, saved with the table.
    public static final int BETTING = 0, ARRANGING = 1, SCORED = 2;
    static final int SEATS = 4;
    // A robot sits down with this many times the bet.
    static final long robotChipsFactor = 1000;

    protected Typeface font;
    protected SoundManager2 sounds;
    protected Button dealButton;
    protected final Random random = new Random();

    @Override
    protected void attachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(GamePreferences.getLanguage()));
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);
        enableImmersiveMode();
        DisplayFormatter.getInstance().activity = this;
        // Set when an earlier table was left unsaved; cleared so this one can be kept.
        DisplayFormatter.getInstance().tableDiscarded = false;
        font = Typeface.createFromAsset(getAssets(), "fonts/rubik_medium.ttf");
        sounds = new SoundManager2(this);
        mainHandler = new Handler(Looper.getMainLooper());
        // Without the bet extra the saved table is resumed, and loadGame restores its bet.
        tableBet = getIntent().getLongExtra("value", HomeScreen.tableBet);
        chipTable = new TableLayoutHolder(this, tableBet);
        initTableHandler();
        setupSeats();
        setupControls();
        if (getIntent().hasExtra("value")) {
            startNewGame();
        } else {
            resumeGame();
        }
    }

    @SuppressLint("HandlerLeak")
    protected void initTableHandler() {
        TableLayoutHolder.handler = new MainHandler(this, "TableHandler") {
            @Override
            public void handleMessage(Message msg) {
                // 21: CardSelectionDialog's next button; 15: the interstitial after WinDialog.
                if (msg.what == 21) {
                    showdown();
                } else if (msg.what == 15) {
                    startRound();
                }
            }
        };
    }

    private int scale(int value) {
        return (value * DisplayFormatter.getInstance().screenWidth) / 411;
    }

    // One PlayerData a seat, with its chips, wins, status and rank labels and three slot results.
    protected void setupSeats() {
        int[][] ids = {
                {R.id.bottomChips_tv, R.id.bottomWins_tv, R.id.bottomStatus_tv, R.id.bottomRank_tv, R.id.bottomSlot1_tv, R.id.bottomSlot2_tv, R.id.bottomSlot3_tv},
                {R.id.leftChips_tv, R.id.leftWins_tv, R.id.leftStatus_tv, R.id.leftRank_tv, R.id.leftSlot1_tv, R.id.leftSlot2_tv, R.id.leftSlot3_tv},
                {R.id.topChips_tv, R.id.topWins_tv, R.id.topStatus_tv, R.id.topRank_tv, R.id.topSlot1_tv, R.id.topSlot2_tv, R.id.topSlot3_tv},
                {R.id.rightChips_tv, R.id.rightWins_tv, R.id.rightStatus_tv, R.id.rightRank_tv, R.id.rightSlot1_tv, R.id.rightSlot2_tv, R.id.rightSlot3_tv}};
        for (int i = 0; i < SEATS; i++) {
            TextView[] views = new TextView[ids[i].length];
            for (int j = 0; j < views.length; j++) {
                views[j] = findViewById(ids[i][j]);
                views[j].setTypeface(font);
                views[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
            }
            HandSet handSet = new HandSet(views[4], views[5], views[6]);
            TableLayoutHolder.seatPlayers.put(i, new PlayerData(chipTable.userAvatars[i], views[0], views[1], views[2], views[3], handSet));
            chipTable.usernameLabels[i].setTypeface(font);
            for (ImageView slot : chipTable.cardSlots.get(i)) {
                ViewGroup.LayoutParams lp = slot.getLayoutParams();
                lp.width = scale(22);
                lp.height = lp.width * 72 / 50;
            }
        }
    }

    // The chip buttons, in denomination order for BidChipPile, and the deal button.
    protected void setupControls() {
        int[] chipIds = {R.id.chip1_iv, R.id.chip2_iv, R.id.chip3_iv, R.id.chip4_iv};
        for (int i = 0; i < chipIds.length; i++) {
            ImageView chip = findViewById(chipIds[i]);
            chip.getLayoutParams().width = chip.getLayoutParams().height = scale(40);
            final int index = i;
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getInstance(Playing.this).playSound(SoundManager.buttonSoundId);
                    if (phaseNum == BETTING && bankerIndex != 0) {
                        sounds.play(sounds.chipsClickSound);
                        chipTable.bidChipPiles[0].addChip(seat(0).getChips(), chipTable.denominations[index], chipTable.chipDrawables[index]);
                        dealButton.setEnabled(true);
                    }
                }
            });
            chipTable.chipImages.add(chip);
        }
        dealButton = findViewById(R.id.deal_btn);
        dealButton.setTypeface(font);
        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(Playing.this).playSound(SoundManager.buttonSoundId);
                deal(newDeck());
            }
        });
    }

    protected PlayerData seat(int index) {
        return TableLayoutHolder.seatPlayers.get(index);
    }

    // A fresh table: the user with the saved chips, three robots, and the first round.
    public void startNewGame() {
        gameRound = 0;
        userWonNum = 0;
        // startRound moves the banker on, so the left robot banks first.
        bankerIndex = 0;
        for (int i = 0; i < SEATS; i++) {
            PlayerData player = seat(i);
            player.setName(i == 0 ? GamePreferences.getUserName() : getString(R.string.robot_name, i));
            player.setAvatar(R.mipmap.ic_launcher);
            player.setChips(i == 0 ? GamePreferences.getUserChips() : tableBet * robotChipsFactor);
            chipTable.usernameLabels[i].setText(player.getName());
        }
        startRound();
    }

    // The next seat banks, the robots bid a chip threshold each, and the user may bet.
    protected void startRound() {
        gameRound++;
        bankerIndex = (bankerIndex + 1) % SEATS;
        phaseNum = BETTING;
        for (int i = 0; i < SEATS; i++) {
            seat(i).clear();
            seat(i).getWinsView().setText("");
            seat(i).getRankView().setText("");
            boolean robotBids = i != 0 && i != bankerIndex;
            placeBid(i, robotBids ? chipTable.chipThresholds.get(random.nextInt(chipTable.chipThresholds.size())) : 0);
            showCards(i, false);
        }
        sounds.play(sounds.getCommonSounds()[0]);
        showTable();
    }

    // Lays a bid on a seat's pile; the user's chip buttons then allow only what is left to bet.
    protected void placeBid(int seat, long bid) {
        BidChipPile pile = chipTable.bidChipPiles[seat];
        if (seat == 0) {
            long left = Math.min(seat(0).getChips(), chipTable.denominations[chipTable.denominations.length - 1] - bid);
            pile.refreshChipStates(bankerIndex == 0 ? 0L : left);
        } else {
            pile.reset();
        }
        if (bid > 0) {
            pile.addChipsForAmount(bid);
        }
    }

    // Shows the banker and, while betting, the chip buttons and the deal button.
    protected void showTable() {
        for (int i = 0; i < SEATS; i++) {
            chipTable.bankerIcons[i].setVisibility(i == bankerIndex ? View.VISIBLE : View.INVISIBLE);
            chipTable.chipContainers[i].setVisibility(i == bankerIndex ? View.INVISIBLE : View.VISIBLE);
        }
        findViewById(R.id.lin_chipbtns).setVisibility(phaseNum == BETTING ? View.VISIBLE : View.INVISIBLE);
        dealButton.setEnabled(bankerIndex == 0 || chipTable.bidChipPiles[0].getTotal() > 0);
    }

    protected ArrayList<Card> newDeck() {
        ArrayList<Card> deck = new ArrayList<>();
        for (int suit = 0; suit < Card.SUITS.length(); suit++) {
            for (int rank = 2; rank <= 14; rank++) {
                deck.add(new Card(rank, Card.SUITS.substring(suit, suit + 1)));
            }
        }
        Collections.shuffle(deck, random);
        return deck;
    }

    // Thirteen cards a seat from the deck; the robots arrange at once, the user in the dialog.
    protected void deal(ArrayList<Card> deck) {
        phaseNum = ARRANGING;
        for (int i = 0; i < SEATS; i++) {
            seat(i).clear();
            seat(i).setCards(new ArrayList<>(deck.subList(i * 13, i * 13 + 13)));
            if (i != 0) {
                arrangeSeat(i);
            }
            showCards(i, false);
        }
        showTable();
        new CardSelectionDialog(this, seat(0).getCards(), sounds, font);
    }

    // A robot's three hands; HandArranger2 takes a copy, as it removes the cards it places.
    protected void arrangeSeat(int seat) {
        new HandArranger2(new ArrayList<>(seat(seat).getCards()), seat).distributeCards();
    }

    // A seat's cards in hand order (front, middle, back), or as dealt before they are arranged.
    protected ArrayList<Card> handOrder(int seat) {
        ArrayList<Card> cards = new ArrayList<>();
        for (HandSlot slot : seat(seat).getCardGroup().getHands()) {
            cards.addAll(slot.getCards());
        }
        return cards.isEmpty() ? seat(seat).getCards() : cards;
    }

    protected void showCards(int seat, boolean faceUp) {
        ArrayList<Card> cards = handOrder(seat);
        ImageView[] views = chipTable.cardSlots.get(seat);
        for (int i = 0; i < views.length; i++) {
            if (i < cards.size()) {
                views[i].setImageResource(faceUp ? cards.get(i).getImageId() : R.drawable.card_back);
            } else {
                views[i].setImageDrawable(null);
            }
        }
    }

    // Whether a person set this seat's hands: here only the user.
    protected boolean arrangedByHand(int seat) {
        return seat == 0;
    }

    // Message 21: every hand is judged and scored against the banker's, shown and paid.
    protected void showdown() {
        showResults(scoreRound());
    }

    /**
     * Points each seat takes from the banker; the banker's entry is minus their sum. A natural
     * beats slot play and the higher natural wins its points; a foul (HandArranger's flag) loses
     * every slot; otherwise SlotComparator's result for each slot counts.
     */
    protected int[] scoreRound() {
        for (int i = 0; i < SEATS; i++) {
            HandSet handSet = seat(i).getCardGroup();
            // Strict for a seat a person arranged, whose order stands as set; robots' hands are
            // reordered.
            new HandArranger(handSet, arrangedByHand(i)).arrange();
            // A natural the user declared in NaturalTableDialog stands.
            if (handSet.getSpecial() == null) {
                handSet.setSpecial(new SpecialHandDetector(handSet, true).detectHandType());
            }
        }
        HandSet banker = seat(bankerIndex).getCardGroup();
        int bankerNatural = banker.getSpecial() == null ? 0 : banker.getSpecial().getPoint();
        int[] points = new int[SEATS];
        for (int i = 0; i < SEATS; i++) {
            HandSet handSet = seat(i).getCardGroup();
            int natural = handSet.getSpecial() == null ? 0 : handSet.getSpecial().getPoint();
            if (i == bankerIndex) {
                continue;
            } else if (natural > 0 || bankerNatural > 0) {
                points[i] = natural > bankerNatural ? natural : natural < bankerNatural ? -bankerNatural : 0;
            } else if (handSet.getFlag() || banker.getFlag()) {
                int slotScore = handSet.getFlag() == banker.getFlag() ? 0 : handSet.getFlag() ? -1 : 1;
                for (HandSlot slot : handSet.getHands()) {
                    slot.setCompareValue(slotScore);
                    points[i] += slotScore;
                }
            } else {
                new SlotComparator(banker, handSet).compareSlots();
                for (HandSlot slot : handSet.getHands()) {
                    points[i] += slot.getCompareValue();
                }
            }
            points[bankerIndex] -= points[i];
        }
        return points;
    }

    // Slot scores and hand icons on the table, bid times points between each seat and the banker,
    // and the user's result in WinDialog.
    protected void showResults(int[] points) {
        phaseNum = SCORED;
        int[] bankerSlots = new int[3];
        long[] chips = new long[SEATS];
        for (int i = 0; i < SEATS; i++) {
            HandSlot[] slots = seat(i).getCardGroup().getHands();
            for (int j = 0; j < slots.length; j++) {
                slots[j].animateBackground(getResources().getDrawable(chipTable.handRankIcons[slots[j].getType()]));
                if (i != bankerIndex) {
                    slots[j].showScore(slots[j].getCompareValue());
                    bankerSlots[j] -= slots[j].getCompareValue();
                }
            }
            if (i != bankerIndex) {
                chips[i] = chipTable.bidChipPiles[i].getTotal() * points[i];
                chips[bankerIndex] -= chips[i];
            }
            showCards(i, true);
        }
        for (int j = 0; j < bankerSlots.length; j++) {
            seat(bankerIndex).getCardGroup().getHands()[j].showScore(bankerSlots[j]);
        }
        for (int i = 0; i < SEATS; i++) {
            PlayerData player = seat(i);
            // 0 for the user: the change goes into the saved chips too.
            player.addChips(chips[i], i == 0 ? 0 : 1);
            player.getWinsView().setText((chips[i] > 0 ? "+" : "") + DisplayFormatter.formatAmount(chips[i], true));
            player.getRankView().setText(String.valueOf(points[i]));
            SpecialHandType natural = player.getCardGroup().getSpecial();
            player.getStatusView().setText(natural != null ? natural.getType() : player.getCardGroup().getFlag() ? getString(R.string.foul) : "");
        }
        HandSet user = seat(0).getCardGroup();
        sounds.play(user.getFlag() ? sounds.getCommonSounds()[1] : sounds.getHandSounds()[user.getHands()[2].getType()]);
        sounds.play(chips[0] < 0 ? sounds.coinDeductionSound : sounds.pointRevealSound);
        if (chips[0] > 0) {
            userWonNum++;
        }
        countRound(chips[0] > 0);
        showTable();
        new WinDialog(this, chips[0], font);
    }

    /**
     * A scored round moves the played counters (quest 1, achievement 17); a won one also the won
     * counters: quest 2, achievements 1 to 4 at 1, 3, 5 and 10 wins, and 5 to 7 up to 100, 250 and
     * 500. What an updater reports as just unlocked is shown by NotificationToaster.
     */
    protected void countRound(boolean won) {
        String[] achievements = getResources().getStringArray(R.array.achievement_arry);
        String[] quests = getResources().getStringArray(R.array.quest_arry);
        ArrayList<String> unlocked = new ArrayList<>();
        int played = GamePreferences.getGamesPlayed() + 1;
        GamePreferences.setGamesPlayed(played);
        if (GamePreferences.updateQuest1(GamePreferences.getQuest1Progress() + 1))
            unlocked.add("q-" + quests[0]);
        if (GamePreferences.updateAchievement17(played))
            unlocked.add("a-" + achievements[15]);
        if (won) {
            int wins = GamePreferences.getGamesWon() + 1;
            GamePreferences.setGamesWon(wins);
            if (GamePreferences.updateQuest2(GamePreferences.getQuest2Progress() + 1))
                unlocked.add("q-" + quests[1]);
            if (GamePreferences.updateAchievement1(1))
                unlocked.add("a-" + achievements[0]);
            if (wins >= 3 && GamePreferences.updateAchievement2(1))
                unlocked.add("a-" + achievements[1]);
            if (wins >= 5 && GamePreferences.updateAchievement3(1))
                unlocked.add("a-" + achievements[2]);
            if (wins >= 10 && GamePreferences.updateAchievement4(1))
                unlocked.add("a-" + achievements[3]);
            if (GamePreferences.updateAchievement5(wins))
                unlocked.add("a-" + achievements[4]);
            if (GamePreferences.updateAchievement6(wins))
                unlocked.add("a-" + achievements[5]);
            if (GamePreferences.updateAchievement7(wins))
                unlocked.add("a-" + achievements[6]);
        }
        new NotificationToaster(this, unlocked);
    }

    // Started without a bet: the saved table comes back as it was left.
    protected void resumeGame() {
        JSONObject saved = new SaveFileReader().readJsonFile(this);
        if (saved == null) {
            startNewGame();
            return;
        }
        new GameStateStore(this).loadGame(saved);
        // loadGame restores the data only; the views follow it here.
        for (int i = 0; i < SEATS; i++) {
            PlayerData player = seat(i);
            player.setAvatar(player.getAvatarResId());
            player.setChips(i == 0 ? GamePreferences.getUserChips() : player.getChips());
            chipTable.usernameLabels[i].setText(player.getName());
            placeBid(i, chipTable.bidChipPiles[i].getTotal());
            showCards(i, false);
        }
        showTable();
        if (phaseNum == ARRANGING) {
            // The dialog fills the user's hands again in the saved order.
            ArrayList<Card> cards = new ArrayList<>(handOrder(0));
            seat(0).getCardGroup().reset();
            new CardSelectionDialog(this, cards, sounds, font);
        } else if (phaseNum == SCORED) {
            startRound();
        }
    }

    // Leaving saves the table, then MessagePopup mode 0 asks whether to keep it.
    @Override
    public void onBackPressed() {
        new GameStateStore(this).saveGame(ActionCodes.saveOnExit);
        new MessagePopup(this, TitleImage.ARE_YOU_SURE, getString(R.string.keep_table),
                getString(R.string.discard_table), getString(R.string.keep_table_btn), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sounds.release();
    }

    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
