package app.arrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import utility.Card;
import utility.GamePreferences;
import utility.PlayerData;
import utility.TableLayoutHolder;

/** The rules Playing's round rests on: arranging, fouls, slot scores, naturals. */
@RunWith(RobolectricTestRunner.class)
public class ArrangeRulesTest {

    public static ArrayList<Card> cards(String slugs) {
        ArrayList<Card> cards = new ArrayList<>();
        for (String slug : slugs.split(" ")) {
            Card card = new Card();
            card.setSlug(slug);
            cards.add(card);
        }
        return cards;
    }

    /** Fills front, middle and back as CardSelectionDialog does: best combination, then the rest. */
    public static HandSet fill(HandSet set, String front, String middle, String back) {
        set.reset();
        String[] slots = {front, middle, back};
        for (int i = 0; i < 3; i++) {
            HandArranger2 arranger = new HandArranger2(cards(slots[i]), 0);
            HandSlot slot = set.getHands()[i];
            if (i == 0) {
                arranger.playBestCombo(slot);
            } else {
                arranger.assignHand(slot);
            }
            slot.addCards(arranger.getCards());
        }
        return set;
    }

    static HandSet set(String front, String middle, String back) {
        return fill(new HandSet(view(), view(), view()), front, middle, back);
    }

    static TextView view() {
        return new TextView(RuntimeEnvironment.getApplication());
    }

    static String types(HandSet set) {
        return set.getHands()[0].getType() + "," + set.getHands()[1].getType() + "," + set.getHands()[2].getType();
    }

    static String scores(HandSet set) {
        return set.getHands()[0].getCompareValue() + "," + set.getHands()[1].getCompareValue() + "," + set.getHands()[2].getCompareValue();
    }

    // A robot's 13 cards: the best hand to the back, the next to the middle, a pair or triple to
    // the front, the rest lowest first.
    @Test
    public void handArranger2SetsThirteenCardsBestHandsBackToFront() {
        String[][] deals = {
                // royal flush, nines full of the lowest pair (twos), the fives left for the front
                {"s14 s13 s12 s11 s10 h9 d9 c9 h5 d5 c2 h2 d3", "1,6,9", "5-5-3-", "9-9-9-2-2-"},
                // 6-5-4-3-2 (the ace it first takes as low is cut), two pair, leftovers lowest first
                {"c2 d3 h4 s5 c6 h9 d9 s12 h12 c14 d11 s8 d13", "0,2,4", "11-13-14-", "12-12-9-9-8-"},
                // hearts 5-4-3-2 and the ace of hearts, with diamonds after them: a straight flush
                {"h14 h5 h4 h3 h2 d9 c9 s9 d12 c12 s7 d6 c3", "0,6,8", "3-6-7-", "9-9-9-12-12-"}};
        for (String[] deal : deals) {
            HandSet set = new HandSet(view(), view(), view());
            TableLayoutHolder.seatPlayers = new LinkedHashMap<>();
            TableLayoutHolder.seatPlayers.put(2, new PlayerData(null, view(), view(), view(), view(), set));
            new HandArranger2(cards(deal[0]), 2).distributeCards();
            assertEquals(deal[1], types(set));
            assertEquals(deal[2], set.getHands()[0].getPattern());
            assertEquals(deal[3], set.getHands()[1].getPattern());
            assertEquals(5, set.getHands()[2].getCards().size());
        }
    }

    @Test
    public void handArrangerFlagsFoulsAndReordersOnlyWhenNotStrict() {
        // front pair over a high-card middle: a foul either way
        HandSet low = set("c14 d14 c2", "c3 d5 c7 d9 c11", "s2 s5 c10 c13 s12");
        new HandArranger(low, false).arrange();
        assertTrue(low.getFlag());
        // flush in the middle over a straight in the back, then a higher pair in the middle
        String[][] swapped = {{"c2 d3 h4", "h2 h6 h8 h10 h13", "c5 d6 h7 s8 c9"}, {"c2 d3 h4", "s13 h13 c5 d6 h7", "s12 h12 c8 d9 h10"}};
        for (String[] hands : swapped) {
            HandSet user = set(hands[0], hands[1], hands[2]);
            new HandArranger(user, true).arrange();
            assertTrue(user.getFlag());
            HandSet robot = set(hands[0], hands[1], hands[2]);
            String middle = robot.getHands()[1].getPattern(), back = robot.getHands()[2].getPattern();
            new HandArranger(robot, false).arrange();
            assertFalse(robot.getFlag());
            assertEquals(back, robot.getHands()[1].getPattern());
            assertEquals(middle, robot.getHands()[2].getPattern());
        }
        // after the swap the front pair of kings stands over the fives now in the middle
        HandSet kings = set("s13 h13 c4", "s14 h14 c2 d2 h6", "c5 d5 h8 s9 c11");
        new HandArranger(kings, false).arrange();
        assertTrue(kings.getFlag());
        // with the ace low by preference, ace-high still beats king-high
        GamePreferences.setStraight(false);
        HandSet broadway = set("c2 d3 h5", "s14 h13 c12 d11 h10", "c13 d12 h11 s10 c9");
        new HandArranger(broadway, true).arrange();
        assertTrue(broadway.getFlag());
        HandSet right = set("s12 h12 c4", "c13 d13 c6 d7 h8", "c5 d6 h7 s8 c9");
        new HandArranger(right, true).arrange();
        assertFalse(right.getFlag());
    }

    // Results land on the right-hand set: negative for the left (the banker), with bonuses for
    // triples in front and big hands in the middle and back.
    @Test
    public void slotComparatorScoresEachSlotWithBonuses() {
        HandSet banker = set("h2 d2 c5", "s9 h9 d4 c6 h8", "c10 d10 h10 s3 d7");
        HandSet seat = set("s14 h13 c4", "c9 d9 s4 h6 s8", "s11 h11 c11 d11 s2");
        new SlotComparator(banker, seat).compareSlots();
        assertEquals("-1,0,4", scores(seat));
        // equal types: the bonus goes to the higher triple / four; a straight flush and a royal
        banker = set("h5 d5 c5", "c3 d3 h3 s3 c2", "s9 s10 s11 s12 s13");
        seat = set("h12 d12 c12", "c8 d8 h8 s8 d2", "h10 h11 h12 h13 h14");
        new SlotComparator(banker, seat).compareSlots();
        assertEquals("3,8,7", scores(seat));
        banker = set("c2 c3 h5", "h6 h7 h8 h9 h10", "c7 d7 s7 h7 c4");
        seat = set("s3 h4 c7", "d2 d3 d4 d5 d6", "s13 h13 c13 d13 s5");
        new SlotComparator(banker, seat).compareSlots();
        assertEquals("1,-10,4", scores(seat));
        // with the ace low by preference only 14-5-4-3-2 is read from its low end
        GamePreferences.setStraight(false);
        banker = set("c2 d3 h6", "s14 h13 c12 d11 h10", "c14 d5 h4 s3 s2");
        seat = set("c4 c6 h7", "c13 d12 h11 s10 c9", "d6 h5 s4 c3 d2");
        new SlotComparator(banker, seat).compareSlots();
        assertEquals("1,-1,1", scores(seat));
    }

    @Test
    public void specialHandDetectorFindsNaturals() {
        Object[][] hands = {
                {SpecialHandType.ThreeFlush, "h2 h5 h9", "d3 d6 d9 d11 d13", "c4 c7 c10 c12 c14"},
                {SpecialHandType.SixPair, "h3 d3 c9", "s5 h5 d7 c7 s9", "s12 h12 d10 c10 h2"},
                // three consecutive ranks in front between two straights (mended: was allSameRank)
                {SpecialHandType.ThreeStraight, "h4 s5 d6", "c7 d8 h9 s10 c11", "d10 h11 s12 c13 d14"},
                {null, "h4 s4 d4", "c7 d8 h9 s10 c11", "d10 h11 s12 c13 d14"},
                {SpecialHandType.NoFaceCard, "h2 d3 c4", "s5 h6 d7 c8 s9", "h10 d14 c2 s3 h4"},
                // twelve red and one black, wherever the black card sorts (mended: led by it gave 1)
                {SpecialHandType.RedBlack12, "s14 h13 h12", "h11 h9 h7 h5 h3", "d13 d10 d8 d6 d4"},
                {SpecialHandType.RedBlack12, "c2 h13 h12", "h11 h9 h7 h5 h3", "d13 d10 d8 d6 d14"},
                {SpecialHandType.Uniqe13, "c2 d3 h4", "s5 c6 d7 h8 s9", "c10 d11 h12 s13 c14"},
                {SpecialHandType.Uniqe13Samesuit, "c2 c3 c4", "c5 c6 c7 c8 c9", "c10 c11 c12 c13 c14"},
                // a full house's spare card is its triple's rank: five pairs, then six
                {null, "c2 d2 c3", "c5 d5 c9 d9 s12", "c14 d14 h14 c12 d12"},
                {SpecialHandType.SixPair, "c2 d2 c3", "c5 d5 c9 d9 s14", "c14 d14 h14 c12 d12"}};
        for (Object[] hand : hands) {
            HandSet set = set((String) hand[1], (String) hand[2], (String) hand[3]);
            assertEquals(hand[1] + " / " + hand[2] + " / " + hand[3], hand[0], new SpecialHandDetector(set, true).detectHandType());
        }
        assertEquals(3, SpecialHandType.RedBlack12.getPoint());
        assertEquals(13, SpecialHandType.Uniqe13.getPoint());
    }
}
