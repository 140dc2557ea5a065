/*
 * Each constant carries a point value, a display label and an index equal to its declaration
 * position, 0 to 6. Two constants share one label.
 */
package app.arrange;

public enum SpecialHandType {
ThreeStraight(3,"Three Staright",0),ThreeFlush(3,"Three Flush",1),SixPair(3,"Six Pairs",2),NoFaceCard(3,"No Face Cards",3),RedBlack12(3,"12 Red/Black",4),Uniqe13(13,"13 Unique cards",5),Uniqe13Samesuit(99,"13 Unique cards",6);
int point;
String type;
int index;
SpecialHandType(int point, String type,int index){
this.point = point;
this.type = type;
this.index = index;
}
public int getIndex(){
return index;
}
public int getPoint() {
return point;
}

public String getType() {
return type;
}
}
