package app.arrange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utility.Card;

public class SpecialHandDetector {
ArrayList<Card> cards;
HandSet hands;
/**
 * detectStraight13, detectRedBlack and detectHandType read cards, which is filled from all three
 * slots only when collectCards is true.
 */
public SpecialHandDetector(HandSet hands, boolean collectCards){
this.hands = hands;
if(collectCards){
cards = new ArrayList<>();
for(int i=0;i<hands.getHands().length;i++){
cards.addAll(hands.getHands()[i].getCards());
}
}
}
public SpecialHandType detectSpecial(){
HandSlot[] slots = hands.getHands();
int slotType,len=slots.length;
boolean straight = false,flush = false, sixPairs=false;
// Walks from slot 2 down to slot 0 and assumes exactly three slots. Flush outranks six pairs,
// which outranks straight.
for(int i=len-1;i>=0;i--){
slotType = slots[i].getType();
if(i == len-1){
straight = slotType == 4 || slotType == 9 || slotType == 8;
flush = slotType == 5 || slotType == 9 || slotType == 8;
sixPairs = slotType == 7 || slotType == 6 || slotType == 2;
}else if(i == len-2){
straight = (straight && (slotType == 4 || slotType == 9 || slotType == 8));
flush = (flush && (slotType == 5 || slotType == 9 || slotType == 8));
sixPairs = (sixPairs && (slotType == 7 || slotType == 2));
}else if(i == 0){
straight = straight && (consecutiveRanks(slots[i].getCards()));
flush = flush && (allSameSuit(slots[i].getCards()));
// Slot 0 must be type 1, and two slots must share the last number of their patterns (the
// first for a full house, whose spare card is the triple's).
sixPairs = sixPairs && (slotType == 1 && hasMatchingLastCard(slots));
}
}
if(flush){
return SpecialHandType.ThreeFlush;
}else if(sixPairs){
return SpecialHandType.SixPair;
}else if(straight){
return SpecialHandType.ThreeStraight;
}
return null;
}
boolean consecutiveRanks(ArrayList<Card> slotsCards){
// Sorts a copy so the passed list keeps its order; an empty or one-card list gives true.
ArrayList<Card> cards = new ArrayList<Card>(slotsCards);
sortByRankDesc(cards);
Card prevCard=null;
for(int i=0;i<cards.size();i++){
if(i==0){
prevCard = cards.get(i);
}else{
Card card = cards.get(i);
if(prevCard.getRank() - 1 == card.getRank()){
prevCard = card;
}else{
return false;
}
}
}
return true;
}
/**
 * Sorts cards in place, which detectRedBlack relies on. Every neighbour must be one rank lower,
 * else null; suitChanged turns true at the first suit change, and 13 cards give count 12.
 */
SpecialHandType detectStraight13(){
sortByRankDesc(cards);
Card prevCard=null;
boolean suitChanged = false;
int count=0;
for(int i=0;i<cards.size();i++){
if(i==0){
prevCard = cards.get(i);
}else{
Card card = cards.get(i);
if((prevCard.getRank()-1) == card.getRank()){
count++;
if(!suitChanged){
if(!prevCard.getSuit().equals(card.getSuit())){
suitChanged = true;
}
}
prevCard = card;
}else{
return null;
}
}
}
if(!suitChanged){
return SpecialHandType.Uniqe13Samesuit;
}
if(count >=12){
return SpecialHandType.Uniqe13;
}
return null;
}
public SpecialHandType detectHandType(){
SpecialHandType t = detectRedBlack();
if(t==null){
t = detectSpecial();
}
return t;
}
public SpecialHandType detectRedBlack(){
SpecialHandType t = detectStraight13();
if(t!=null){
return t;
}
// Counts down from 13 each time the colour differs from the last kept card
int firstColorCount = 13;
boolean noFaceCard = true;
Card prevCard = null;
Card card;
for(int i=0;i<cards.size();i++){
card = cards.get(i);
// Stays true only while no card has rank 11, 12 or 13; rank 14 does not count.
if(noFaceCard){
noFaceCard = !(card.getRank()==13 || card.getRank()==12 || card.getRank()==11);
}
if(i==0){
prevCard = cards.get(i);
}else{
// prevCard keeps the first card's colour: 12 red cards led by a black one give 1, while the black
// card placed later gives 12; both are 12 of one colour.
if(prevCard.getColor() != card.getColor()){
firstColorCount--;
}else{
prevCard = card;
}
}
}
// NoFaceCard takes priority over RedBlack12.
if(noFaceCard){
t = SpecialHandType.NoFaceCard;
} else if(firstColorCount == 12 || firstColorCount == 1){
t = SpecialHandType.RedBlack12;
}
return t;
}
private void sortByRankDesc(ArrayList<Card> cards){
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
boolean allSameSuit(ArrayList<Card> slotsCards){
ArrayList<Card> cards = new ArrayList<Card>(slotsCards);
sortByRankDesc(cards);
Card prevCard=null;
for(int i=0;i<cards.size();i++){
if(i==0){
prevCard = cards.get(i);
}else{
Card card = cards.get(i);
if(prevCard.getSuit().equals(card.getSuit())){
prevCard = card;
}else{
return false;
}
}
}
return true;
}
boolean hasMatchingLastCard(HandSlot[] slots){
String[] p1 = slots[0].getPattern().split("-");
String[] p2 = slots[1].getPattern().split("-");
String[] p3 = slots[2].getPattern().split("-");
int lc1 = Integer.parseInt(p1[p1.length-1]);
int lc2 = Integer.parseInt(p2[p2.length-1]);
int lc3 = Integer.parseInt(p3[slots[2].getType() == 6 ? 0 : p3.length-1]);
return (lc1==lc2 || lc1==lc3 || lc2 == lc3);
}
}
