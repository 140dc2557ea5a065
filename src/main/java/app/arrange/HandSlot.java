/*
 * Keeps one hand slot's cards together with a combination type code and a pattern: the card ranks
 * in order, each followed by a dash. SlotComparator splits the pattern to compare hands and stores
 * its result in compareValue. The TextView shows the score and an animated background.
 */
package app.arrange;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import java.util.ArrayList;

import utility.Card;

/*****************Keeping Cards With Hand Pattern To Compare Quickly********************/
//Save Pattern and type to quick get comparative values.

/***********************************************************************************/
public class HandSlot {
    private ArrayList<Card> cards = new ArrayList<>();
    private String pattern = "";
    private int type = 0;
    private int compareValue = 0;
    /**
     * Kept out of serialized state, so a slot read back by Gson needs setView (PlayerData's
     * setCardGroup does it); restore() leaves it as it is.
     */
    private transient TextView view;
    public HandSlot(TextView view) {
        this.view = view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public int getCompareValue() {
        return compareValue;
    }

    public int getType() {
        return type;
    }

    public String getPattern() {
        return pattern;
    }

    void reset(){
        cards.clear();
        pattern = "";
        type = 0;
        compareValue = 0;
        view.setBackground(null);
        view.setText("");
    }
    /**
     * Uses the same format as buildPattern, so pattern keeps matching cards; ranks 12,12 then 5
     * give 12-12-5-.
     */
    public void addCard(Card card){
        cards.add(card);
        pattern += card.getRank()+"-";
    }
    /**
     * Keeps the given list itself, so later addCard calls grow that list; compareValue is not
     * touched.
     */
    public void setCardsAndType(ArrayList<Card> cards,int type){
        this.cards = cards;
        this.type = type;
        this.pattern = buildPattern(this.cards);
    }
    public void addCards(ArrayList<Card> cards){
        this.pattern += buildPattern(cards);
        this.cards.addAll(cards);

    }

    /**
     * Zero and positive scores get a plus sign: 0 shows +0, and -3 shows -3.
     */
    public void showScore(int score){
        if(score>=0){
          view.setText("+"+score);
        }else{
            view.setText(String.valueOf(score));
        }
    }
    /**
     * Sets the drawable, then scales the view on both axes from half to full size together over
     * 700 ms with a bounce.
     */
    public void animateBackground(Drawable drawable){
        view.setBackground(drawable);
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view,
                View.SCALE_X, 0.5f, 1f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view,
                View.SCALE_Y, 0.5f, 1f);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(scaleUpX, scaleUpY);
        scaleUp.setInterpolator(new BounceInterpolator());

        scaleUp.setDuration(700);
        scaleUp.start();
    }
    public TextView getView() {
        return view;
    }

    public void setCompareValue(int compareValue) {
        this.compareValue = compareValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    String buildPattern(ArrayList<Card> cardsList){
        StringBuilder patternBuilder = new StringBuilder();
        for (int x = 0; x < cardsList.size(); x++)
        {
            Card card = cardsList.get(x);
            patternBuilder.append(card.getRank());
            patternBuilder.append("-");
        }
        return patternBuilder.toString();
    }

    /**
     * The pattern is taken as given, not rebuilt from cards, so comparisons read exactly what is
     * passed here.
     */
    public void restore(String pattern, ArrayList<Card> cards, int type, int compareValue) {
        this.pattern = pattern;
        this.cards = cards;
        this.type = type;
        this.compareValue = compareValue;
    }
}
