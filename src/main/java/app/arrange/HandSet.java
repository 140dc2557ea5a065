/*
 * Groups three HandSlot objects, one per TextView in front, middle, back order, with a flag set by
 * HandArranger and an optional special type. reset clears every slot and both values.
 */
package app.arrange;

import android.widget.TextView;

public class HandSet {
HandSlot[] hands;
boolean flag=false;
SpecialHandType special = null;
public HandSet(TextView frontView,TextView middleView, TextView backView){
// The order fixes the indices HandArranger reads: 0 front, 2 back.
hands = new HandSlot[]{new HandSlot(frontView),new HandSlot(middleView),new HandSlot(backView)};
}
public void setSpecial(SpecialHandType special) {
this.special = special;
}
public SpecialHandType getSpecial(){
return special;
}
public HandSlot[] getHands() {
return hands;
}
public boolean getFlag() {
return flag;
}
public void setFlag(boolean flag) {
this.flag = flag;
}
public void reset(){
for(int i=0;i<hands.length;i++){
hands[i].reset();
}
flag =false;
special = null;
}
}
