/*
 * Arranges one seat's cards into three hand slots by searching the shared cards list for poker
 * combinations, strongest type first. Every finder sorts cards in place before it scans, so the
 * list's order changes with each call. The trim methods shorten runs longer than five. assignHand
 * removes the cards it picks from cards, so the next slot's search cannot reuse them.
 * distributeCards fills slots 2 and 1 with combinations and slot 0 with a three of a kind or pair,
 * then tops all three up with the cards left over.
 */
package app.arrange;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utility.Card;
import utility.TableLayoutHolder;

public class HandArranger2 {
    /**
     * The constructor stores the list itself, not a copy; the finders reorder it and assignHand
     * and playBestCombo shrink it.
     */
    ArrayList<Card> cards;
    /**
     * Index into TableLayoutHolder.seatPlayers that distributeCards uses to reach this seat's
     * slots.
     */
    int seat;
    private String logTag = "RobotHands";

    public HandArranger2(ArrayList<Card> cards,int seat) {
        this.cards = cards;
        this.seat = seat;
    }
    /**
     * Returns the two cards of the highest rank (max true) or the lowest rank (max false) held
     * exactly twice, or an empty list. Example with max true and ranks 9,9,9,5,5: the 9 run
     * reaches three, is cleared at the 5, and the run of two 5s is returned after the loop.
     */
    private  ArrayList<Card> findPair(boolean max){
        ArrayList<Card> pair = new ArrayList<>();
        Card card = null;
        if (max) {
            sortByRankDesc(cards);
        } else {
            sortByRankAsc(cards);
        }
        for (int i = 0; i < cards.size(); i++) {
            if(i==0){
                card = cards.get(i);
                pair.add(card);
            }else {
                Card newCard = cards.get(i);
                if(card.getRank()==newCard.getRank()){
                    pair.add(newCard);
                }else{
                    // A run ends here; only an exact pair is returned, and a longer run is
                    // dropped.
                    if(pair.size()==2){
                        return pair;
                    }else{
                        pair.clear();
                        card = cards.get(i);
                        pair.add(card);
                    }
                }
            }
        }
        // Handles the final run, which no later card ends, and an empty cards list.
        if(pair.size()!=2){
            pair = new ArrayList<Card>();
        }

        return pair;
    }

    /**
     * Sorts in place, highest rank first; Collections.sort is stable, so cards of equal rank keep
     * their prior order. A comparator exception is printed, not thrown.
     */
    public void sortByRankDesc(ArrayList<Card> cardsToSort)
    {
        try {
            Collections.sort(cardsToSort, new Comparator<Card>() {
                @Override
                public int compare(Card o1, Card o2) {
                    if (o1.getRank() > o2.getRank())
                        return -1;
                    if (o1.getRank() < o2.getRank())
                        return 1;
                    return 0;
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void sortByRankAsc(ArrayList<Card> cardsToSort)
    {
        try {
            Collections.sort(cardsToSort, new Comparator<Card>() {
                @Override
                public int compare(Card o1, Card o2) {
                    if (o1.getRank() > o2.getRank())
                        return 1;
                    if (o1.getRank() < o2.getRank())
                        return -1;
                    return 0;
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Orders by getValue, highest first; findFlush scans cards in this order.
     */
    public void sortByValueDesc(ArrayList<Card> cardsToSort)
    {
        try {
            Collections.sort(cardsToSort, new Comparator<Card>() {
                @Override
                public int compare(Card o1, Card o2) {
                    if (o1.getValue() > o2.getValue())
                        return -1;
                    if (o1.getValue() < o2.getValue())
                        return 1;
                    return 0;
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Cuts a flush of more than five cards to five. It first drops flush cards whose rank is also
     * held outside the flush, then the lowest ranks. Example: hearts 14,12,10,8,6,4,3 plus a 6 of
     * clubs elsewhere lose the 6 of hearts and then the 3, leaving 14,12,10,8,4.
     */
    private ArrayList<Card> trimFlush(){
        ArrayList<Card> trimmedFlush = findFlush();
        sortByRankDesc(trimmedFlush);
        if (trimmedFlush.size() >5) {
            ArrayList<Card> extractedCards = new ArrayList<Card>(trimmedFlush);
            // Flush cards leave cards only so that the duplicate search sees just the other cards;
            // all are added back at the end.
            cards.removeAll(trimmedFlush);
            ArrayList<Card> duplicateCards = new ArrayList<Card>();
            for (int i =0;i<cards.size();i++)
            {
                for (int j =0;j<trimmedFlush.size();j++) {
                    if (cards.get(i).getRank() == trimmedFlush.get(j).getRank()) {
                        duplicateCards.add(trimmedFlush.get(j));
                    }
                }
            }
            for (int i=0;i<duplicateCards.size();i++) {
                if (trimmedFlush.size() >5)
                trimmedFlush.remove(duplicateCards.get(i));
            }
            // trimmedFlush is sorted highest first, so cutting from the end drops the lowest
            // ranks.
            while (trimmedFlush.size() >5) {
                trimmedFlush.remove(trimmedFlush.size() - 1);
            }
            cards.addAll(extractedCards);
        }
        return trimmedFlush;
    }
    /**
     * Returns the first three cards of the highest rank held three or more times, or an empty
     * list; a rank held four times gives three of its cards.
     */
    private ArrayList<Card> findThreeOfKind(){
        ArrayList<Card> threeOfKind = new ArrayList<>();
        sortByRankDesc(cards);
        Card active = null;
        for (int i = 0; i < cards.size(); i++) {
            if(i==0){
                active = cards.get(i);
                threeOfKind.add(active);
            }else {
                Card newCard = cards.get(i);
                if(active.getRank()==newCard.getRank()){
                    threeOfKind.add(newCard);
                    if(threeOfKind.size()==3){
                        return threeOfKind;
                    }
                }else{
                    threeOfKind.clear();
                    active = cards.get(i);
                    threeOfKind.add(active);
                }
            }
        }
        if(threeOfKind.size()!=3){
            threeOfKind = new ArrayList<>();
        }
        return threeOfKind;
    }

    /**
     * Returns five or more same-suit cards that sit next to each other after the value sort, or an
     * empty list. Cards of one suit split by another suit in that order count as separate runs.
     */
    private ArrayList<Card> findFlush() {
        ArrayList<Card> flush = new ArrayList<>();
        sortByValueDesc(cards);
        Card active = null;
        for (int i = 0; i < cards.size(); i++) {
            if(i==0){
                active = cards.get(i);
                flush.add(active);
            }else {
                Card newCard = cards.get(i);
                if(active.getSuit().equals(newCard.getSuit())){
                    flush.add(newCard);
                }else{
                    // A longer run is returned whole; trimFlush cuts it to five.
                    if(flush.size()>=5){
                        return  flush;
                    }else{
                        flush.clear();
                        active = cards.get(i);
                        flush.add(active);
                    }
                }
            }
        }
        if (flush.size()<5) {
            flush = new ArrayList<>();
        }
        return flush;
    }
    /**
     * Works like findThreeOfKind but needs four cards of one rank.
     */
    private ArrayList<Card> findFourOfKind(){
        ArrayList<Card> fourOfKind = new ArrayList<>();
        sortByRankDesc(cards);
        Card active = null;
        for (int i = 0; i < cards.size(); i++) {
            if(i==0){
                active = cards.get(i);
                fourOfKind.add(active);
            }else {
                Card newCard = cards.get(i);
                if(active.getRank()==newCard.getRank()){
                    fourOfKind.add(newCard);
                    if(fourOfKind.size()==4){
                        return fourOfKind;
                    }
                }else{
                    fourOfKind.clear();
                    active = cards.get(i);
                    fourOfKind.add(active);
                }
            }
        }
        if(fourOfKind.size()!=4){
            fourOfKind = new ArrayList<>();
        }
        return fourOfKind;
    }
    /**
     * Returns the highest run of five or more consecutive ranks, one card per rank, or an empty
     * list. Duplicate ranks are skipped without breaking the run, and a run reaching 2 also takes
     * the top card when it is an ace. Example: ranks 14,13,5,4,3,2 start the run 14,13, which
     * breaks at 5; then 5,4,3,2 plus the ace make 5,4,3,2,14.
     */
    private ArrayList<Card> findStraight(){
        ArrayList<Card> straight = new ArrayList<>();
        sortByRankDesc(cards);
        Card active = null;
        for (int i = 0; i < cards.size(); i++) {
            if(i==0){
                active = cards.get(i);
                straight.add(active);
            }else {
                Card newCard = cards.get(i);
                if(active.getRank()==newCard.getRank()+1){
                    straight.add(newCard);
                    // cards.get(0) is the highest card after the descending sort; contains stops
                    // the ace from being added twice.
                    if(newCard.getRank()==2&&cards.get(0).getRank()==14){
                        if(!straight.contains(cards.get(0)))
                            straight.add(cards.get(0));
                    }
                    active = newCard;
                }else{
                    // A repeated rank is skipped, and active stays on the earlier card.
                    if(active.getRank()==newCard.getRank()){

                    }else {
                        if(straight.size()>=5){
                            return straight;
                        }else{
                            if(active.getRank()==newCard.getRank()){

                            }else {
                                straight.clear();
                                active = cards.get(i);
                                straight.add(active);
                            }
                        }
                    }
                }
            }
        }
        if(straight.size()<5){
            straight = new ArrayList<>();
        }
        return straight;
    }
    /**
     * Cuts a straight of more than five cards to five by removing end cards. It checks the top
     * card first and then the bottom card against the cards outside the straight. An end card
     * whose rank is also held outside is removed. Once the bottom card has no such match, the list
     * is cut from the end. Example: 10,9,8,7,6,5 with a spare 10 loses its 10; with no match it
     * loses the 5.
     */
    private ArrayList<Card> trimStraight(){
        ArrayList<Card> trimmedStraight = findStraight();
        if (trimmedStraight.size() >5) {
            ArrayList<Card> extractedCards = new ArrayList<Card>(trimmedStraight);
            // Taken out only so the rank check scans the other cards; all come back at the end.
            cards.removeAll(trimmedStraight);
            Card active = trimmedStraight.get(0);
            while (trimmedStraight.size() >5)
            {
                if (cards.size() >0) {
                    for (int i =0;i<cards.size();i++)
                    {
                        if (active.getRank() == cards.get(i).getRank())
                        {
                            // After a removal the scan starts again on the new bottom card.
                            trimmedStraight.remove(active);
                            active = trimmedStraight.get(trimmedStraight.size() - 1);
                            break;
                        }
                        else
                        {
                            // Reached only when no other card shares active's rank.
                            if (i == cards.size() - 1)
                            {
                                // If the bottom card is already the one checked, cut from the end;
                                // otherwise switch from the top card to the bottom one.
                                if (active.getRank() == trimmedStraight.get(trimmedStraight.size()-1).getRank())
                                {
                                    while (trimmedStraight.size() >5)
                                        trimmedStraight.remove(trimmedStraight.size() - 1);
                                }
                                else
                                {
                                    active = trimmedStraight.get(trimmedStraight.size() - 1);
                                }
                            }
                        }
                    }
                }
                else {
                    while (trimmedStraight.size()>5) {
                        trimmedStraight.remove(trimmedStraight.size() - 1);
                    }
                }
            }
            cards.addAll(extractedCards);
        }
        return trimmedStraight;
    }
    /**
     * Applies the trimStraight rules to the result of findStraightFlush.
     */
    private ArrayList<Card> trimStraightFlush(){
        ArrayList<Card> trimmedStraightFlush = findStraightFlush();
        ArrayList<Card> extractedCards = new ArrayList<Card>(trimmedStraightFlush);
        if (trimmedStraightFlush.size() >5) {
            Log.d(logTag,"TrimStraightflushArry: ");
            cards.removeAll(trimmedStraightFlush);
            Card active = trimmedStraightFlush.get(0);
            while (trimmedStraightFlush.size() >5)
            {
                if (cards.size() >0) {
                    for (int i =0;i<cards.size();i++)
                    {
                        if (active.getRank() == cards.get(i).getRank())
                        {
                            trimmedStraightFlush.remove(active);
                            active = trimmedStraightFlush.get(trimmedStraightFlush.size() - 1);
                            break;
                        }
                        else
                        {
                            if (i == cards.size() - 1)
                            {
                                if (active.getRank() == trimmedStraightFlush.get(trimmedStraightFlush.size()-1).getRank())
                                {
                                    while (trimmedStraightFlush.size() >5)
                                        trimmedStraightFlush.remove(trimmedStraightFlush.size() - 1);
                                }
                                else
                                {
                                    active = trimmedStraightFlush.get(trimmedStraightFlush.size() - 1);
                                }
                            }
                        }
                    }
                }
                else {
                    while (trimmedStraightFlush.size()>5) {
                        trimmedStraightFlush.remove(trimmedStraightFlush.size() - 1);
                    }
                }
            }
            cards.addAll(extractedCards);
        }
        return trimmedStraightFlush;
    }
    /**
     * Walks cards in Card's natural order from the last element back. It builds a run in which
     * each card has the same suit as the previous one and a rank one lower. It returns a run of
     * five or more, which may be longer than five, or a run of four or more ending on 2 that the
     * ace of its suit completes; otherwise it returns an empty list.
     */
    private ArrayList<Card> findStraightFlush() {
        ArrayList<Card> straightFlush = new ArrayList<>();
        Collections.sort(cards);
        int cardCount = 0, currentRank = -1;
        String currentSuit = "";

        // Start traversing
        for (int x = cards.size() - 1; x >= 0; x--) {
            Card currentCard = cards.get(x);
            if (currentRank == -1) {
                currentRank = currentCard.getRank();
                cardCount++;
                currentSuit = currentCard.getSuit();
                straightFlush.add(currentCard);
            } else if (currentCard.getSuit().equals(currentSuit) && currentCard.getRank() == (currentRank - 1)) {
                currentRank = currentCard.getRank();
                cardCount++;
                straightFlush.add(currentCard);
            } else {
                if (cardCount >= 4) {
                    // A run of four or more ending on 2 also takes an ace of the same suit, unless
                    // the run already holds it.
                    if(straightFlush.get(straightFlush.size()-1).getRank()==2)
                    {
                        for (int i=0;i<cards.size();i++)
                        {
                            if(cards.get(i).getRank()==14 && straightFlush.get(straightFlush.size()-1).getSuit().equals(cards.get(i).getSuit())
                                    && !straightFlush.contains(cards.get(i)))
                            {
                                straightFlush.add(cards.get(i));
                                // cardCount is not raised for the ace, so the result must be
                                // returned here.
                                return straightFlush;
                            }
                        }
                    }
                }
                if (cardCount >= 5) {
                    return straightFlush;
                } else {
                    currentRank = currentCard.getRank();
                    currentSuit = currentCard.getSuit();
                    straightFlush.clear();
                    straightFlush.add(currentCard);
                    cardCount = 1;
                }
            }

        }

        // An ace of the same suit completes a run that ends on two
        if(cardCount>=4)
        {
            if(straightFlush.get(straightFlush.size()-1).getRank()==2)
            {
                for (int i=0;i<cards.size();i++)
                {
                    if(cards.get(i).getRank()==14 && straightFlush.get(straightFlush.size()-1).getSuit().equals(cards.get(i).getSuit())
                            && !straightFlush.contains(cards.get(i)))
                    {
                        straightFlush.add(cards.get(i));
                        return straightFlush;
                    }
                }
            }
        }
        // Example: a last run 5,4,3,2 of one suit with no ace of that suit leaves cardCount at 4
        // and gives an empty list.
        if(cardCount<5)
        {
            straightFlush = new ArrayList<Card>(0);
        }
        return straightFlush;
    }
    /**
     * Gives the slot the highest three of a kind (type 3) or else the highest exact pair (type 1),
     * and removes those cards from cards. When neither exists it returns false and leaves the slot
     * untouched.
     */
    public boolean playBestCombo(HandSlot handSlot){
        ArrayList<Card> selected = findThreeOfKind();
        if(selected.size()>0){
            handSlot.setCardsAndType(selected,3);
            cards.removeAll(selected);
            return  true;
        }
        selected = findPair(true);
        if(selected.size()>0){
            handSlot.setCardsAndType(selected,1);
            cards.removeAll(selected);
            return true;
        }
        return false;
    }
    /**
     * Gives the slot the first combination found, tried in type-code order: 9 or 8 straight flush,
     * 7 four of a kind, 6 full house, 5 flush, 4 straight, 3 three of a kind, 2 two pair, 1 pair.
     * The chosen cards leave cards; false means none was found.
     */
    public boolean assignHand(HandSlot handSlot){
        ArrayList<Card> selected = trimStraightFlush();
        if(selected.size()>0){
            boolean royal = false;
            // The run comes back highest first, so an ace in front and a 10 at the back mark type
            // 9. A wheel starts at 5 and stays type 8.
            if(selected.get(0).getRank()==14&&selected.get(selected.size()-1).getRank()==10){
                royal = true;
            }
            handSlot.setCardsAndType(selected,royal?9:8);
            cards.removeAll(selected);
            return true;
        }
        selected = findFourOfKind();
        if(selected.size()>0){
            handSlot.setCardsAndType(selected,7);
            cards.removeAll(selected);
            return true;
        }
        ArrayList<Card> threeOfKind = findThreeOfKind();
        if(threeOfKind.size()>0){
            // Takes the lowest exact pair; findPair never returns the triple's rank, since that
            // rank is held three times.
            ArrayList<Card> pair = findPair(false);
            if(pair.size()>0){
                threeOfKind.addAll(pair);
                handSlot.setCardsAndType(threeOfKind,6);
                cards.removeAll(threeOfKind);
                return true;
            }
        }else{
            // null marks that no three of a kind exists. A triple found without a pair is kept for
            // the type 3 check below; its card references stay valid while later searches reorder
            // cards.
            threeOfKind = null;
        }
        selected = trimFlush();
        if(selected.size()>0){
            handSlot.setCardsAndType(selected,5);
            cards.removeAll(selected);
            return true;
        }
        selected = trimStraight();
        if(selected.size()>0){
            handSlot.setCardsAndType(selected,4);
            cards.removeAll(selected);
            return true;
        }
        if(threeOfKind==null){
            threeOfKind = findThreeOfKind();
        }
        if(threeOfKind.size()>0){
            handSlot.setCardsAndType(threeOfKind,3);
            cards.removeAll(threeOfKind);
            return true;
        }
        selected = findPair(true);
        if(selected.size()>0){
            // the second pair is searched among the cards left after the first one
            cards.removeAll(selected);
            ArrayList<Card> secondPair = findPair(true);
            // Restoring the first pair lets the removeAll below take all four cards at once, and
            // leaves cards whole when there is no second pair.
            cards.addAll(selected);
            if(secondPair.size()>0){
                selected.addAll(secondPair);
                handSlot.setCardsAndType(selected,2);
                cards.removeAll(selected);
                return true;
            }
        }
        if(selected.size()>0){
            handSlot.setCardsAndType(selected,1);
            cards.removeAll(selected);
            return true;
        }
        return false;
    }
    /**
     * After the three combination searches, deals the rest into slot 2 up to five cards, slot 1 up
     * to five and slot 0 up to three. Leftovers go lowest first when the middle slot holds cards,
     * otherwise highest first.
     */
    public void distributeCards(){
        assignHand(TableLayoutHolder.seatPlayers.get(seat).getCardGroup().getHands()[2]);
        assignHand(TableLayoutHolder.seatPlayers.get(seat).getCardGroup().getHands()[1]);
        playBestCombo(TableLayoutHolder.seatPlayers.get(seat).getCardGroup().getHands()[0]);
        HandSet handSet = TableLayoutHolder.seatPlayers.get(seat).getCardGroup();
        if(TableLayoutHolder.seatPlayers.get(seat).getCardGroup().getHands()[1].getCards().size()>0){
            sortByRankAsc(cards);
        }else{
            sortByRankDesc(cards);
        }
        // addCard does not remove cards from this list, so the dealt leftovers stay in it; cards
        // past the thirteen places are skipped.
        for (int i = 0; i < cards.size(); i++) {
            if(handSet.getHands()[2].getCards().size()<5){
                handSet.getHands()[2].addCard(cards.get(i));
            }else{
                if(handSet.getHands()[1].getCards().size()<5){
                    handSet.getHands()[1].addCard(cards.get(i));
                }else{
                    if(handSet.getHands()[0].getCards().size()<3){
                        handSet.getHands()[0].addCard(cards.get(i));
                    }
                }
            }
        }

    }
    public ArrayList<Card> getCards() {
        return cards;
    }
}
