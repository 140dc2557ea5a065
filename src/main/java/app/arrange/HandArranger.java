/*
 * Checks that the three slots of a HandSet rise in strength from front to back and records the
 * outcome in the set's flag. arrange compares the slots' integer types first. For slots of equal
 * type it calls isBetter, which breaks the tie by sorted card ranks or by the numbers in each
 * slot's pattern. In non-strict mode a middle that outranks the back has its contents exchanged
 * with the back through restore instead of being flagged.
 */
package app.arrange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utility.Card;
import utility.GamePreferences;

/**
 * Requires slot 0 (the front) to be weakest and slot 2 (the back) strongest by type, setting the
 * set's flag when not; in non-strict mode a middle that beats the back is swapped with it instead.
 */
public class HandArranger {
/**
 * Read afresh at each step; index 0 is the front, 1 the middle and 2 the back.
 */
HandSet hands;
boolean strict;
public HandArranger(HandSet hands, boolean strict){
this.hands = hands;
this.strict = strict;
}
/**
 * Highest rank first. Collections.sort is stable, so equal ranks keep their order; any exception
 * is printed and the list is used as it stands.
 */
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
// A smaller type counts as weaker throughout, so for example a front of type 3 with a back of type
// 1 is flagged at once below.
int backType = hands.getHands()[2].getType(), middleType = hands.getHands()[1].getType(), frontType = hands.getHands()[0].getType();
boolean invalid = false;
if (backType < frontType || middleType < frontType) {
hands.setFlag(true);
invalid = true;
}
if(!invalid){
if(backType < middleType){
if(strict){
hands.setFlag(true);
invalid = true;
}else{
// All four values of both slots are read before either restore call, so the second restore still
// receives the back's original contents.
ArrayList<Card> middleCards = hands.getHands()[1].getCards();
String middlePattern = hands.getHands()[1].getPattern();
int middleCompareValue = hands.getHands()[1].getCompareValue();
int middleHandType = hands.getHands()[1].getType();
ArrayList<Card> backCards = hands.getHands()[2].getCards();
String backPattern = hands.getHands()[2].getPattern();
int backCompareValue = hands.getHands()[2].getCompareValue();
int backHandType = hands.getHands()[2].getType();
hands.getHands()[2].restore(middlePattern, middleCards, middleHandType, middleCompareValue);
hands.getHands()[1].restore(backPattern, backCards, backHandType, backCompareValue);
// Keeps the locals in step with the exchange, so the front comparisons below test against the new
// middle and back.
backType = middleHandType;
middleType = backHandType;
}
}
}
if(!invalid && backType == middleType){
invalid = isBetter(hands.getHands()[1], hands.getHands()[2]);
if(strict){
// Strict mode writes the result directly, which also clears an earlier flag when the middle does
// not outrank the back.
hands.setFlag(invalid);
}else if(invalid){
ArrayList<Card> middleCards = hands.getHands()[1].getCards();
String middlePattern = hands.getHands()[1].getPattern();
int middleCompareValue = hands.getHands()[1].getCompareValue();
int middleHandType = hands.getHands()[1].getType();
ArrayList<Card> backCards = hands.getHands()[2].getCards();
String backPattern = hands.getHands()[2].getPattern();
int backCompareValue = hands.getHands()[2].getCompareValue();
int backHandType = hands.getHands()[2].getType();
hands.getHands()[2].restore(middlePattern, middleCards, middleHandType, middleCompareValue);
hands.getHands()[1].restore(backPattern, backCards, backHandType, backCompareValue);
// After the exchange the order holds, so no flag is set and the front comparisons still run.
invalid = false;
}else {
hands.setFlag(invalid);
}
}
// setFlag takes the result either way, so false here clears any flag left from before.
if (!invalid && backType == frontType) {
invalid = isBetter(hands.getHands()[0], hands.getHands()[2]);
hands.setFlag(invalid);
} 
if (!invalid && middleType == frontType) {
invalid = isBetter(hands.getHands()[0], hands.getHands()[1]);
hands.setFlag(invalid);
}

}
/**
 * True only when slot1 strictly beats slot2. The type is read from slot1 alone, so callers pass
 * slots of equal type.
 */
boolean isBetter(HandSlot slot1, HandSlot slot2){
int type = slot1.getType();
// Equal type 9 slots always count as equal, so neither a flag nor an exchange follows.
if(type == 9 ){
return false;
}
ArrayList<Card> cards1 = slot1.getCards();
ArrayList<Card> cards2 = slot2.getCards();
if(type == 8 || type == 5 || type == 4 || type==0){
sortDescending(cards1);
sortDescending(cards2);
// With isStraight() false, a type 4 list of 14,5,4,3,2 is compared lowest card first.
if(type == 4 && !GamePreferences.isStraight()){
// For example 14,5,4,3,2 becomes 2,3,4,5,14, which against 6,5,4,3,2 loses on the first pair, 2
// below 6.
if(cards1.get(0).getRank()==14 && cards1.get(1).getRank()==5){
sortAscending(cards1);
} if(cards2.get(0).getRank()==14 && cards2.get(1).getRank()==5){
sortAscending(cards2);
}
}
// Both lists must be at least as long as cards1.
for(int i=0;i<cards1.size();i++){
Card card1 = cards1.get(i);
Card card2 = cards2.get(i);
if(card1.getRank()>card2.getRank()){
return true;
}else if(card1.getRank()<card2.getRank()){
return false;
}
}
return false;
}
// Pieces are compared left to right as numbers: 10-3 beats 10-2 at the second piece, and a piece
// that is not an integer makes parseInt throw.
String[] ranks1 = slot1.getPattern().split("-");
String[] ranks2 = slot2.getPattern().split("-");
for(int i=0;i<ranks1.length;i++){
int rank1 = Integer.parseInt(ranks1[i]);
int rank2 = Integer.parseInt(ranks2[i]);
if(rank1>rank2){
return true;
}else if(rank1<rank2){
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
