package utility;

import com.pelvidex.chinesepoker.R;

/**
 * One playing card. Its slug names it by suit letter (c, d, h, s) and rank (2 to 14, ace 14), for
 * example "h14" for the ace of hearts. The natural order is by value: suit by suit, rank within
 * the suit.
 */
public class Card implements Comparable<Card> {
    public static final String SUITS = "cdhs";
    public static final int BLACK = 0, RED = 1;
    private int rank;
    private String suit;
    private int value;
    private int color;
    private int slot;
    private String slug;

    public Card() {
    }

    public Card(int rank, String suit) {
        setSlug(suit + rank);
    }

    public void setSlug(String slug) {
        this.slug = slug;
        suit = slug.substring(0, 1);
        rank = Integer.parseInt(slug.substring(1));
        value = SUITS.indexOf(suit) * 100 + rank;
        color = suit.equals("d") || suit.equals("h") ? RED : BLACK;
    }

    public String getSlug() {
        return slug;
    }

    public int getRank() {
        return rank;
    }

    public String getSuit() {
        return suit;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getImageId() {
        try {
            return R.drawable.class.getField("card_" + slug).getInt(null);
        } catch (ReflectiveOperationException e) {
            return R.drawable.card_back;
        }
    }

    @Override
    public int compareTo(Card other) {
        return Integer.compare(value, other.value);
    }
}
