/*
 * Plays full rounds against three robots through the real Playing activity, opened by HomeScreen's
 * play button. play and started reuse one HomeScreen so started intents can be read back, and each
 * test sets hands directly with fill before tapping Next so scoring is fixed. Seats are read from
 * the static TableLayoutHolder.seatPlayers, 0 the user, 1 left, 2 top and 3 right. Chip counts,
 * slot scores, dialogs and saved state are then compared with the values those hands produce.
 */
package com.pelvidex.chinesepoker;

import static app.arrange.ArrangeRulesTest.cards;
import static app.arrange.ArrangeRulesTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.arrange.HandSlot;
import app.arrange.SpecialHandType;
import dialogs.CardSelectionDialog;
import utility.Card;
import utility.GamePreferences;
import utility.PlayerData;
import utility.TableLayoutHolder;

/** A table against three robots, opened from HomeScreen's play button. */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {
    /**
     * One HomeScreen is kept so each started intent is read from the activity that launched it.
     */
    HomeScreen home;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PlayerData seat(int i) {
        return TableLayoutHolder.seatPlayers.get(i);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Playing table, int id) {
        return ((TextView) table.findViewById(id)).getText().toString();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Taps HomeScreen's play button; returns the table it starts, or null when it only asks. */
    Playing play() {
        if (home == null) {
            home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        }
        home.findViewById(R.id.play_btn).performClick();
        return started();
    }

    Playing started() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Null means the tap only opened a dialog and started no activity.
        return intent == null ? null : Robolectric.buildActivity(Playing.class, intent).setup().get();
    }

    static String slotScores(Playing p, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(p, id)).append(' ');
        }
        // Slot texts are joined by single spaces, as in "+3 +1 +4".
        return shown.toString().trim();
    }

    @Test
    public void j6PlayStartsATableOrAsksAboutTheSavedOne() {
        Playing table = play();
        assertEquals(10, table.tableBet);
        assertEquals(1, table.gameRound);
        assertEquals("Robot 2", text(table, R.id.topUsername_tv));

        // With a saved game and 999 chips, choosing a new table only shows the lack-of-chips
        // message; at 1000 it starts a table with bet 10 and clears the saved flag.
        GamePreferences.setGameSaved(true);
        GamePreferences.saveUserChips(999);
        assertNull(play());
        tap(ShadowDialog.getLatestDialog(), R.id.btnRight);
        assertEquals(home.getString(R.string.Lack_of_chips), text(ShadowDialog.getLatestDialog(), R.id.tvMessage));
        assertNull(started());

        GamePreferences.saveUserChips(1000);
        assertNull(play());
        tap(ShadowDialog.getLatestDialog(), R.id.btnRight);
        table = started();
        assertEquals(10, table.tableBet);
        assertFalse(GamePreferences.isGameSaved());
    }

    // Left robot banks; user 150 wins +3 +1 +4 (trips in front, straight, four aces), top loses
    // every slot, right takes -1 +1 +5 (straight flush in the back).
    @Test
    public void j7RoundFromBetsToWinDialogAndTheNextRound() {
        Playing p = play();
        assertEquals(1, p.bankerIndex);
        assertEquals(0, p.chipTable.bidChipPiles[1].getTotal());
        // The left robot banks and bets nothing, while the top and right robots have bet before
        // the user.
        long top = p.chipTable.bidChipPiles[2].getTotal(), right = p.chipTable.bidChipPiles[3].getTotal();
        assertTrue(top > 0 && right > 0);
        assertFalse(p.findViewById(R.id.deal_btn).isEnabled());
        // Chip 2 then chip 1 make the 150 shown, which enables Deal.
        p.findViewById(R.id.chip2_iv).performClick();
        p.findViewById(R.id.chip1_iv).performClick();
        assertEquals("150", text(p, R.id.bottombidChips_tv));
        p.findViewById(R.id.deal_btn).performClick();

        HashSet<String> dealt = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            for (Card card : seat(i).getCards()) {
                dealt.add(card.getSlug());
            }
            assertEquals(13, seat(i).getCards().size());
            for (int j = 0; j < 3; j++) {
                assertEquals(j == 0 ? 3 : 5, seat(i).getCardGroup().getHands()[j].getCards().size());
            }
        }
        // 52 distinct slugs over four seats of 13 means a full deck with no repeats.
        assertEquals(52, dealt.size());
        // The user swaps the first front card with the last back card.
        Dialog selection = ShadowDialog.getLatestDialog();
        Card first = seat(0).getCards().get(0), last = seat(0).getCards().get(12);
        // Tapping card 1 then card 13 swaps them, moving the first front card to the back and the
        // last back card to the front.
        selection.findViewById(R.id.ivclick1).performClick();
        selection.findViewById(R.id.ivclick13).performClick();
        assertTrue(seat(0).getCardGroup().getHands()[0].getCards().contains(last));
        assertTrue(seat(0).getCardGroup().getHands()[2].getCards().contains(first));

        fill(seat(1).getCardGroup(), "h4 d4 c3", "s7 h7 s9 d9 s12", "h8 d8 s8 s2 h2");
        fill(seat(0).getCardGroup(), "s6 h6 d6", "h9 s10 h11 d12 s13", "c14 d14 h14 s14 s3");
        fill(seat(2).getCardGroup(), "c2 c6 s4", "h5 s5 c7 c8 h10", "d11 s11 d13 h13 h12");
        fill(seat(3).getCardGroup(), "c4 c5 h3", "d2 d3 d5 d7 d10", "c9 c10 c11 c12 c13");
        tap(selection, R.id.next_iv);

        // The user's 3 + 1 + 4 = 8 points at 150 each pay 1200.
        assertEquals("+3 +1 +4", slotScores(p, R.id.bottomSlot1_tv, R.id.bottomSlot2_tv, R.id.bottomSlot3_tv));
        assertEquals("-1 -1 -1", slotScores(p, R.id.topSlot1_tv, R.id.topSlot2_tv, R.id.topSlot3_tv));
        assertEquals("-1 +1 +5", slotScores(p, R.id.rightSlot1_tv, R.id.rightSlot2_tv, R.id.rightSlot3_tv));
        // The banker's slot score is the negative sum of the others: slot 3 is -(4 - 1 + 5) = -8,
        // and slots 1 and 2 give -1 each.
        assertEquals("-1 -1 -8", slotScores(p, R.id.leftSlot1_tv, R.id.leftSlot2_tv, R.id.leftSlot3_tv));
        assertEquals(25000 + 1200, GamePreferences.getUserChips());
        assertEquals(10000 - 3 * top, seat(2).getChips());
        assertEquals(10000 + 5 * right, seat(3).getChips());
        // The banker pays the user and the right robot and takes the top robot's stake: 10000 -
        // 1200 + 3 × top - 5 × right.
        assertEquals(10000 - 1200 + 3 * top - 5 * right, seat(1).getChips());
        Dialog win = ShadowDialog.getLatestDialog();
        assertEquals("You Won", text(win, R.id.winLost_txt_tv));
        assertEquals("1,200", text(win, R.id.tvdailyrwcoin));

        // Closing the win dialog opens round 2 with the bank moved to the top seat, the phase back
        // at BETTING, piles cleared and slot texts emptied.
        tap(win, R.id.btnLeft);
        assertEquals(2, p.gameRound);
        assertEquals(2, p.bankerIndex);
        assertEquals(Playing.BETTING, p.phaseNum);
        assertEquals(0, p.chipTable.bidChipPiles[0].getTotal());
        assertEquals(0, p.chipTable.bidChipPiles[2].getTotal());
        assertEquals("", text(p, R.id.bottomSlot1_tv));
    }

    // Round 1, the left robot banks: the user declares 12 red and a black ace (which sorts first)
    // in NaturalTableDialog; the top robot fouls (a pair in front over a high card); the right
    // robot holds three flushes.
    @Test
    public void showdownPaysNaturalsAndFouls() {
        Playing p = play();
        p.findViewById(R.id.chip3_iv).performClick();
        p.findViewById(R.id.deal_btn).performClick();
        // The dealt dialog is dismissed and the user's group reset so a new CardSelectionDialog
        // can start from a chosen 13 cards.
        ShadowDialog.getLatestDialog().dismiss();
        seat(0).getCardGroup().reset();
        new CardSelectionDialog(p, cards("s14 h13 h12 h11 h9 h7 h5 h3 d13 d10 d8 d6 d4"), p.sounds, p.font);
        Dialog selection = ShadowDialog.getLatestDialog();
        tap(selection, R.id.extrabounas_iv);
        tap(ShadowDialog.getLatestDialog(), R.id.redBlack12_tv);
        assertEquals(SpecialHandType.RedBlack12, seat(0).getCardGroup().getSpecial());

        fill(seat(1).getCardGroup(), "c2 d2 c3", "c5 d5 c9 d9 s2", "c14 d14 h14 c12 d12");
        fill(seat(2).getCardGroup(), "c11 d11 c4", "c6 d7 s9 c13 s12", "c7 c8 c10 d3 s5");
        fill(seat(3).getCardGroup(), "s3 s4 s6", "s7 s8 s10 s11 s13", "h2 h4 h6 h8 h10");
        // Robot stakes are read before Next, since scoring moves chips.
        long top = p.chipTable.bidChipPiles[2].getTotal(), right = p.chipTable.bidChipPiles[3].getTotal();
        tap(selection, R.id.next_iv);

        assertEquals("12 Red/Black", text(p, R.id.bottomStatus_tv));
        assertEquals("Foul", text(p, R.id.topStatus_tv));
        assertEquals("-1 -1 -1", slotScores(p, R.id.topSlot1_tv, R.id.topSlot2_tv, R.id.topSlot3_tv));
        assertEquals("Three Flush", text(p, R.id.rightStatus_tv));
        assertEquals(25000 + 1500, GamePreferences.getUserChips());
        assertEquals(10000 - 3 * top, seat(2).getChips());
        assertEquals(10000 + 3 * right, seat(3).getChips());
        assertEquals(10000 - 1500 + 3 * top - 3 * right, seat(1).getChips());
        // The naturals pay 1500 on the chip 3 bet, shown as the user's win.
        assertEquals("+1,500", text(p, R.id.bottomWins_tv));

        // Round 2: the top robot banks and fouls; the user and the right robot take every slot,
        // the left robot fouls as well and ties.
        tap(ShadowDialog.getLatestDialog(), R.id.btnLeft);
        p.findViewById(R.id.chip1_iv).performClick();
        p.findViewById(R.id.deal_btn).performClick();
        // The banker fouls and the left robot fouls too, so they tie on every slot, while the user
        // and the right robot take +1 each.
        fill(seat(2).getCardGroup(), "c14 d14 c2", "c3 d13 c7 d9 c11", "s2 s5 c10 c13 s12");
        fill(seat(0).getCardGroup(), "c4 d6 h8", "h3 s3 c8 d10 h12", "h5 c5 d5 c6 s7");
        fill(seat(1).getCardGroup(), "h11 s11 h2", "h4 s6 d8 h9 s13", "d2 d3 d4 s8 h10");
        fill(seat(3).getCardGroup(), "d11 h13 s9", "h6 d7 h7 s10 c12", "d12 h14 s14 c9 s4");
        tap(ShadowDialog.getLatestDialog(), R.id.next_iv);
        assertEquals("+1 +1 +1", slotScores(p, R.id.bottomSlot1_tv, R.id.bottomSlot2_tv, R.id.bottomSlot3_tv));
        assertEquals("+0 +0 +0", slotScores(p, R.id.leftSlot1_tv, R.id.leftSlot2_tv, R.id.leftSlot3_tv));
        assertEquals("+1 +1 +1", slotScores(p, R.id.rightSlot1_tv, R.id.rightSlot2_tv, R.id.rightSlot3_tv));
        // The banker's slots are -(1 + 1 + 0) = -2.
        assertEquals("-2 -2 -2", slotScores(p, R.id.topSlot1_tv, R.id.topSlot2_tv, R.id.topSlot3_tv));
        // Three points on the chip 1 bet add 150.
        assertEquals(25000 + 1500 + 150, GamePreferences.getUserChips());
    }

    /** Plays one round from the bet to WinDialog's close, the user holding the strong hand or not. */
    static void playRound(Playing p, boolean userWins) {
        // The banker places no bet, so chip 1 is tapped only when the user is not banking.
        if (p.bankerIndex != 0) {
            p.findViewById(R.id.chip1_iv).performClick();
        }
        p.findViewById(R.id.deal_btn).performClick();
        String[] strong = {"s6 h6 d6", "h9 s10 h11 d12 s13", "c14 d14 h14 s14 s3"}, weak = {"d2 h3 c4", "d3 c5 d7 c9 c11", "d5 d10 c10 c12 c13"};
        // The strong hands go to the user on a win; otherwise they go to the right robot and the
        // user takes the weak ones.
        String[] user = userWins ? strong : weak, last = userWins ? weak : strong;
        fill(seat(0).getCardGroup(), user[0], user[1], user[2]);
        fill(seat(1).getCardGroup(), "h4 d4 c3", "s7 h7 s9 d9 s12", "h8 d8 s8 s2 h2");
        fill(seat(2).getCardGroup(), "c2 c6 s4", "h5 s5 c7 c8 h10", "d11 s11 d13 h13 h12");
        fill(seat(3).getCardGroup(), last[0], last[1], last[2]);
        tap(ShadowDialog.getLatestDialog(), R.id.next_iv);
        // Next scores the round and the win dialog's left button starts the next one.
        tap(ShadowDialog.getLatestDialog(), R.id.btnLeft);
    }

    static String row(Activity screen, int entry, int id) {
        // Entry is the child index in llScrollView, and id the text view inside that row.
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.llScrollView)).getChildAt(entry).findViewById(id)).getText().toString();
    }

    // Six won rounds, banker or not, then one lost: the quests and achievements that count rounds.
    @Test
    public void roundsMoveQuestsAndAchievements() {
        Playing p = play();
        for (int round = 0; round < 6; round++) {
            playRound(p, true);
        }
        assertEquals(6, Playing.userWonNum);
        playRound(p, false);
        // Seven rounds played and six won.
        assertEquals(7, GamePreferences.getGamesPlayed());
        assertEquals(6, GamePreferences.getGamesWon());

        AchivementClass quests = ScreensTest.openFromHome(R.id.quests_btn, AchivementClass.class);
        for (int entry = 0; entry < 2; entry++) {
            // Both quests cap their display at 5 of 5 and can be claimed.
            assertEquals("Completed: 5 of 5", row(quests, entry, R.id.achivment_detail_tv));
            assertTrue(ScreensTest.claimButton(quests, entry).isEnabled());
        }
        assertEquals("PLAY 5 GAMES", row(quests, 0, R.id.achivmenttitle_tv));
        AchivementClass achievements = ScreensTest.openFromHome(R.id.achievements_btn, AchivementClass.class);
        for (int entry = 0; entry < 4; entry++) {
            // Only the first three achievement rows are claimable at this point.
            assertEquals("row " + entry, entry < 3, ScreensTest.claimButton(achievements, entry).isEnabled());
        }
        assertEquals("Completed: 6 of 100", row(achievements, 4, R.id.achivment_detail_tv));
        // Row 4 counts wins (6) and row 15 counts games (7), each toward 100.
        assertEquals("Completed: 7 of 100", row(achievements, 15, R.id.achivment_detail_tv));
        assertEquals("PLAY 100 GAMES", row(achievements, 15, R.id.achivmenttitle_tv));
    }

    /** Name, chips, bid, cards as held and each hand's cards and type, for one seat. */
    static String seatState(Playing p, int i) {
        StringBuilder state = new StringBuilder(seat(i).getName() + " " + seat(i).getChips() + " " + p.chipTable.bidChipPiles[i].getTotal()
                + " " + text(p, new int[]{R.id.bottombidChips_tv, R.id.leftbidChips_tv, R.id.topbidChips_tv, R.id.rightbidChips_tv}[i]));
        for (Card card : seat(i).getCards()) {
            state.append(' ').append(card.getSlug());
        }
        // Slugs in each hand are sorted so only which cards sit in which hand matters.
        for (HandSlot slot : seat(i).getCardGroup().getHands()) {
            ArrayList<String> slugs = new ArrayList<>();
            for (Card card : slot.getCards()) {
                slugs.add(card.getSlug());
            }
            Collections.sort(slugs);
            state.append(" | ").append(slot.getType()).append(slugs);
        }
        return state.toString();
    }

    @Test
    public void j8LeavingSavesAndResumingRestoresTheTable() {
        Playing first = play();
        // Leaving through the left button does not save the table.
        first.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.btnLeft);
        assertTrue(first.isFinishing());
        assertFalse(GamePreferences.isGameSaved());

        Playing table = play();
        table.findViewById(R.id.chip3_iv).performClick();
        table.findViewById(R.id.deal_btn).performClick();
        table.onBackPressed();
        // Once dealt, leaving through the right button saves it.
        tap(ShadowDialog.getLatestDialog(), R.id.btnRight);
        assertTrue(table.isFinishing());
        assertTrue(GamePreferences.isGameSaved());
        String saved = table.bankerIndex + " " + table.gameRound + " " + table.phaseNum + " " + table.tableBet;
        ArrayList<String> seats = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            seats.add(seatState(table, i));
        }

        // With a save present, Play asks first, and the left button resumes, restoring banker,
        // round, phase, bet and every seat.
        assertNull(play());
        tap(ShadowDialog.getLatestDialog(), R.id.btnLeft);
        Playing resumed = started();
        assertEquals(saved, resumed.bankerIndex + " " + resumed.gameRound + " " + resumed.phaseNum + " " + resumed.tableBet);
        for (int i = 0; i < 4; i++) {
            assertEquals(seats.get(i), seatState(resumed, i));
        }
        assertEquals("Robot 3", text(resumed, R.id.rightUsername_tv));
        // The resumed table reopens its arrange dialog, and Next scores it.
        tap(ShadowDialog.getLatestDialog(), R.id.next_iv);
        assertEquals(Playing.SCORED, resumed.phaseNum);
    }
}
