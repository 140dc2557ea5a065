package app.arrange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utility.Card;
import utility.GamePreferences;

/**
 * Requires slot 0 (t7) to be weakest and slot 2 (t3) strongest by type, setting the set's flag
 * when not.
 */
public class HandArranger {
HandSet hands;
boolean strict;
public HandArranger(HandSet hands, boolean strict){
this.hands = hands;
this.strict = strict;
}
private void sortDescending(ArrayList<Card> cards){
try{
Collections.sort(cards, new Comparator<Card>() {
@Override
public int compare(Card o1, Card o2) {
if(o1.getRank()>o2.getRank()){
return -1;
}else if(o1.getRank()<o2.getRank()){
return 1;
}
return 0;
}
});
}catch (Exception e){
e.printStackTrace();
}
}
public void arrange() {
int t3 = hands.getHands()[2].getType(), t5 = hands.getHands()[1].getType(), t7 = hands.getHands()[0].getType();
boolean invalid = false;
// Slots 1 and 2 may not have a lower type than slot 0; this is invalid even when not strict.
if (t3 < t7 || t5 < t7) {
hands.setFlag(true);
invalid = true;
}
if(!invalid){
if(t3 < t5){
if(strict){
hands.setFlag(true);
invalid = true;
}else{
// Both slots are read before any restore, so the swap never copies overwritten data.
ArrayList<Card> cards5 = hands.getHands()[1].getCards();
String pattern5 = hands.getHands()[1].getPattern();
int compareValue = hands.getHands()[1].getCompareValue();
int type = hands.getHands()[1].getType();
ArrayList<Card> cards3 = hands.getHands()[2].getCards();
String pattern3 = hands.getHands()[2].getPattern();
int compareValue1 = hands.getHands()[2].getCompareValue();
int type1 = hands.getHands()[2].getType();
hands.getHands()[2].restore(pattern5,cards5,type,compareValue);
hands.getHands()[1].restore(pattern3, cards3, type1, compareValue1);
hands.getHands()[2].restore(pattern5,cards5,type,compareValue);
hands.getHands()[1].restore(pattern3, cards3, type1, compareValue1);
t3 = type;
t5 = type1;
}
}
}
// Equal types fall back to isBetter; when slot 1 wins, strict mode flags it and non-strict mode
// swaps and clears invalid.
if(!invalid && t3 == t5){
invalid = isBetter(hands.getHands()[1], hands.getHands()[2]);
if(strict){
hands.setFlag(invalid);
}else if(invalid){
ArrayList<Card> cards5 = hands.getHands()[1].getCards();
String pattern5 = hands.getHands()[1].getPattern();
int compareValue = hands.getHands()[1].getCompareValue();
int type = hands.getHands()[1].getType();
ArrayList<Card> cards3 = hands.getHands()[2].getCards();
String pattern3 = hands.getHands()[2].getPattern();
int compareValue1 = hands.getHands()[2].getCompareValue();
int type1 = hands.getHands()[2].getType();
hands.getHands()[2].restore(pattern5,cards5,type,compareValue);
hands.getHands()[1].restore(pattern3, cards3, type1, compareValue1);
hands.getHands()[2].restore(pattern5,cards5,type,compareValue);
hands.getHands()[1].restore(pattern3, cards3, type1, compareValue1);
invalid = false;
}else {
hands.setFlag(invalid);
}
}
if (!invalid && t3 == t7) {
invalid = isBetter(hands.getHands()[0], hands.getHands()[2]);
hands.setFlag(invalid);
} 
if (!invalid && t5 == t7) {
invalid = isBetter(hands.getHands()[0], hands.getHands()[1]);
hands.setFlag(invalid);
}

}
/**
 * True only when slot1 strictly beats slot2; ties and type 9 give false. Types 8, 5, 4 and 0
 * compare ranks high to low, others compare dash-separated pattern numbers in order.
 */
boolean isBetter(HandSlot slot1, HandSlot slot2){
int type = slot1.getType();
if(type == 9 ){
return false;
}
ArrayList<Card> handCards = slot1.getCards();
ArrayList<Card> boardCards = slot2.getCards();
if(type == 8 || type == 5 || type == 4 || type==0){
sortDescending(handCards);
sortDescending(boardCards);
// With isStraight() false, a type 4 list of 14,5,4,3,2 is compared lowest card first.
if(type == 4 && !GamePreferences.isStraight()){
if(handCards.get(0).getRank()==14 && handCards.get(1).getRank()==5){
sortAscending(handCards);
} if(boardCards.get(0).getRank()==14 && boardCards.get(1).getRank()==5){
sortAscending(boardCards);
}
}
// Both lists must be at least as long as handCards.
for(int i=0;i<handCards.size();i++){
Card c5 = handCards.get(i);
Card b5 = boardCards.get(i);
if(c5.getRank()>b5.getRank()){
return true;
}else if(c5.getRank()<b5.getRank()){
return false;
}
}
return false;
}
String hPattern = slot1.getPattern();
String[] hData = hPattern.split("-");
String pattern5 = slot2.getPattern();
String[] pData = pattern5.split("-");
for(int i=0;i<hData.length;i++){
int h = Integer.parseInt(hData[i]);
int p = Integer.parseInt(pData[i]);
if(h>p){
return true;
}else if(h<p){
return false;
}
}
return false;
}
public void sortAscending(ArrayList<Card> cards){
try{
Collections.sort(cards, new Comparator<Card>() {
@Override
public int compare(Card o1, Card o2) {
if(o1.getRank()>o2.getRank()){
return 1;
}else if(o1.getRank()<o2.getRank()){
return -1;
}
return 0;
}
});
}catch (Exception e){
e.printStackTrace();
}
}
}
