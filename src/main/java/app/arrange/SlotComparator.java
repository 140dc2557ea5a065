/*
 * Compares two players' hand sets slot by slot and stores each outcome in the right hand's slot as
 * compareValue. A negative value favours the left hand and a positive value the right. When a slot
 * holds a special type, slotBonus supplies a fixed bonus that replaces the plain one-point result.
 * Otherwise the higher type code wins, and equal types are ranked card by card in compareHands.
 * The right hand set is indexed by the left's slot count.
 */
package app.arrange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utility.Card;
import utility.GamePreferences;

public class SlotComparator {
    private HandSet leftHand;
    private HandSet rightHand;

    public SlotComparator(HandSet leftHand, HandSet rightHand) {
        this.leftHand = leftHand;
        this.rightHand = rightHand;
    }

    public void compareSlots(){

        for (int i = 0; i < leftHand.getHands().length; i++) {

            int leftType = leftHand.getHands()[i].getType();
            int rightType = rightHand.getHands()[i].getType();
            int bonus = slotBonus(i,leftHand.getHands()[i],rightHand.getHands()[i]);


            // slotBonus checks the left hand first, so when both slots hold the same bonus type it
            // returns the left's negative bonus. The first rank in each pattern then decides the
            // side. Example: slot 0, left 5-5-5-, right 9-9-9-: -3 becomes 3.
            if(bonus<0 && (leftType==rightType)){

                String[] leftValues = leftHand.getHands()[i].getPattern().split("-");
                String[] rightValues = rightHand.getHands()[i].getPattern().split("-");
                if(Integer.parseInt(leftValues[0])<Integer.parseInt(rightValues[0])){
                    bonus = -bonus;
                }
            }
            if(leftType == rightType){
                int result = compareHands(leftHand.getHands()[i],rightHand.getHands()[i]);
                // With no bonus the card comparison stands, including 0 for a tie.
                rightHand.getHands()[i].setCompareValue(bonus==0?result:bonus);
            }else{
                // Different types: the higher code wins by one point unless a bonus applies.
                if(leftType>rightType){
                    rightHand.getHands()[i].setCompareValue(bonus==0?-1:bonus);
                }else{
                    if(leftType<rightType){
                        rightHand.getHands()[i].setCompareValue(bonus==0?1:bonus);
                    }
                }

            }
        }
    }
    /**
     * Both slots share one type. The result is -1 when the left slot is stronger, 1 when the right
     * is, and 0 on a tie; type 9 always ties.
     */
    private int compareHands(HandSlot handLeft,HandSlot handRight){
        int type = handLeft.getType();
        if(type==9){
            return 0;
        }else{
            ArrayList<Card> leftCards = handLeft.getCards();
            ArrayList<Card> rightCards = handRight.getCards();
            // Straight flush, flush, straight and no combination compare highest cards first. The
            // sort reorders each slot's own list, but the pattern strings stay as they were.
            if (type == 8 || type==5 || type==4 || type==0)
            {
                sortByRankDesc(leftCards);
                sortByRankDesc(rightCards);
                // a straight of 14,5,4,3,2 counts the ace low unless the preference says otherwise
                if(type==4 && !GamePreferences.isStraight())
                {
                    // Ascending order puts the ace last: 2,3,4,5,14 meets 6,5,4,3,2 as 2 against 6
                    // and loses, and two such straights tie.
                    if(leftCards.get(0).getRank()==14 && leftCards.get(1).getRank()==5)
                        sortByRankAsc(leftCards);
                    if(rightCards.get(0).getRank()==14 && rightCards.get(1).getRank()==5)
                        sortByRankAsc(rightCards);
                }
                // Runs over the right hand's size, so the left hand needs at least as many cards.
                for (int x = 0; x <rightCards.size() ; x++)
                {
                    Card leftCard = leftCards.get(x);
                    Card rightCard = rightCards.get(x);
                    if (leftCard.getRank() > rightCard.getRank())
                        return -1;
                    if (leftCard.getRank() < rightCard.getRank())
                        return 1;
                }
            }
            else
            {
                // Other types compare pattern ranks in stored order. In slots filled by
                // HandArranger2 the combination's cards come first, so a full house is decided by
                // its three before its pair.
                String patternLeft = handLeft.getPattern();
                String patternRight = handRight.getPattern();
                String[] arrayLeft = patternLeft.split("-");
                String[] arrayRight = patternRight.split("-");
                for (int i=0 ;i <arrayLeft.length;i++)
                {
                    int leftValue=Integer.parseInt(arrayLeft[i]);
                    int rightValue=Integer.parseInt(arrayRight[i]);
                    if (leftValue > rightValue)
                        return -1;
                    if (leftValue < rightValue)
                        return 1;
                }
            }
            return 0;
        }
    }
    /**
     * Returns a fixed bonus when either slot at this position holds a special type, negative for
     * the left hand and positive for the right, else 0. Slot 0 rewards only type 3, with 3 points.
     * Slot 1 gives 14, 10, 8 and 2 for types 9, 8, 7 and 6, and slot 2 gives 7, 5 and 4 for types
     * 9, 8 and 7. Checking the highest type first lets the stronger special type set the bonus.
     */
    private int slotBonus(int slot,HandSlot handSlotLeft,HandSlot handSlotRight){
        if(slot==0){
            if (handSlotLeft.getType() == 3)
                return -3;
            else if (handSlotRight.getType() == 3)
                return 3;
            return 0;
        }else{
            if(slot==1){
                int bonus = 0;
                if (handSlotLeft.getType() == 9)
                    bonus = -14;
                else if (handSlotRight.getType() == 9)
                    bonus = 14;
                if (bonus==0)
                {
                    if (handSlotLeft.getType() == 8)
                        bonus = -10;
                    else if (handSlotRight.getType() == 8)
                        bonus = 10;
                }
                if (bonus==0)
                {
                    if (handSlotLeft.getType() == 7)
                        bonus = -8;
                    else if (handSlotRight.getType() == 7)
                        bonus = 8;
                }

                if (bonus==0)
                {
                    if (handSlotLeft.getType() == 6)
                        bonus = -2;
                    else if (handSlotRight.getType() == 6)
                        bonus = 2;
                }
                return bonus;
            }else{
                if(slot==2){
                    int bonus = 0;
                    if (handSlotLeft.getType() == 9)
                        bonus = -7;
                    else if (handSlotRight.getType() == 9)
                        bonus = 7;
                    if (bonus==0)
                    {
                        if (handSlotLeft.getType() == 8)
                            bonus = -5;
                        else if (handSlotRight.getType() == 8)
                            bonus = 5;
                    }

                    if (bonus==0)
                    {
                        if (handSlotLeft.getType() == 7)
                            bonus = -4;
                        else if (handSlotRight.getType() == 7)
                            bonus = 4;
                    }
                    return bonus;
                }
            }

        }
        return 0;
    }

    /**
     * Rank sorts matching HandArranger2's; both reorder the list in place.
     */
    private void sortByRankDesc(ArrayList<Card> cardsToSort)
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
    private void sortByRankAsc(ArrayList<Card> cardsToSort)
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
}
