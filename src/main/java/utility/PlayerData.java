/*
 * Keeps one player's chips, winnings, cards and hand grouping alongside the views that show them.
 * Chip changes update the chips view at once and, when the isRequired argument is 0, are also
 * written to GamePreferences. loadFromJson restores the fields from a saved JSON object,
 * rebuilding cards from slugs and the grouping through Gson.
 */
package utility;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.arrange.HandSet;
import com.google.gson.Gson;
import app.storage.SaveKeys;

/**
 * Holds one player's name, chips and cards, and writes changes straight to that player's views.
 */
public class PlayerData {
  private int avatarResId = -1;
  private String name ="";
  private String imagePath = "";
  private long chips;
  private long winnings;
  private ArrayList<Card> cards;
  private ImageView avatarView;
  private HandSet cardGroup;
  private TextView rankView, chipsView, winsView, statusView;

  public PlayerData(ImageView avatarView, TextView chipsView, TextView winsView, TextView statusView,
                    TextView rankView, HandSet cardGroup)
  {
    this.avatarView = avatarView;
    this.chipsView = chipsView;
    this.winsView = winsView;
    this.statusView = statusView;
    this.rankView = rankView;
    this.cardGroup = cardGroup;
    name = "";
    // Replaces the "" initializer, so getImagePath returns null until setImagePath is called.
    imagePath = null;
    this.chips = 0;
    winnings = 0;
    cards = new ArrayList<>();
  }
  public void setAvatar(int resId) {
    avatarResId = resId;
    avatarView.setImageResource(resId);
  }
  public void setImagePath(String path) {
    this.imagePath = path;
  }
  public long getChips()
  {
    return chips;
  }
  public long getWinnings() {
    return winnings;
  }
  public String getName() {
    return this.name;
  }
  public HandSet getCardGroup() {
    return this.cardGroup;
  }
  public TextView getRankView() {
    return rankView;
  }
  public TextView getWinsView() {
    return winsView;
  }
  public TextView getStatusView() {
    return statusView;
  }
  public ImageView getAvatarView() {
    return avatarView;
  }
  public TextView getChipsView() {
    return chipsView;
  }
  public int getAvatarResId() {
    return avatarResId;
  }
  public String getImagePath() {
    return imagePath;
  }

  /**
   * Any isRequired value other than 0 updates only the field and the view.
   */
  public void setChipsAndNotify(long chips, int isRequired)
  {
    this.chips = chips;
    chipsView.setText(DisplayFormatter.formatAmount(chips, false));

    if(isRequired == 0)
      GamePreferences.saveUserChips(this.chips);
  }

  public void setChips(long chips)
  {
    this.chips = chips;
    chipsView.setText(DisplayFormatter.formatAmount(chips, false));
    // The tag switches addChips to saving deltas against the stored bank instead of this player's
    // total.
    chipsView.setTag(true);
  }

  public ArrayList<Card> getCards() {
    return cards;
  }

  /**
   * The same delta goes to both chips and winnings, so a negative amount lowers both. Example,
   * tagged view: chips 500, stored bank 2000, add 100 shows 600 and saves 2100; untagged it saves
   * 600.
   */
  public void addChips(long chips, int isRequired)
  {
    this.chips += chips;
    winnings += chips;
    chipsView.setText(DisplayFormatter.formatAmount(this.chips, false));

    if(isRequired == 0)
    {
      // a tagged chips view means the amount is tracked relative to the stored bank
      if(chipsView.getTag() != null)
      {
        long bank = GamePreferences.getUserChips();
        GamePreferences.saveUserChips(bank + chips);
      }
      else
        GamePreferences.saveUserChips(this.chips);
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  public void  setCards(ArrayList<Card> cards) {
    this.cards = cards;
  }
  public void addCard(Card c) {
    cards.add(c);
  }

  /**
   * Chips and winnings are left as they are.
   */
  public void clear() {
    cards.clear();
    statusView.setBackground(null);
    statusView.setText("");
    cardGroup.reset();
  }

  public void setCardGroup(HandSet cardGrouping) {

    // carry the result views over to the new grouping
    ArrayList<TextView> tvResults = new ArrayList<>();

    // The new grouping needs at least as many hands as the old one, or setView below runs past its
    // array.
    for (int i = 0; i < this.cardGroup.getHands().length; i++){
      tvResults.add(this.cardGroup.getHands()[i].getView());
    }

    this.cardGroup = cardGrouping;

    for (int i = 0; i < tvResults.size(); i++){
      this.cardGroup.getHands()[i].setView(tvResults.get(i));
    }
  }
  public void loadFromJson(JSONObject objPlayer, Gson gson) {
    Log.d("GetResumeGameFromJson", "mUser setChangeableData: " + objPlayer);

    // Fields are assigned in order, so a missing key leaves the earlier ones updated and the rest
    // unchanged. Chips are set directly here, so chipsView is not refreshed.
    if(objPlayer != null) {
      JSONArray arrCards;

      try {
        arrCards = objPlayer.getJSONArray(SaveKeys.userCard);

        loadCards(arrCards);

        name = objPlayer.getString(SaveKeys.userName);
        chips = objPlayer.getLong(SaveKeys.userCoin);
        avatarResId = objPlayer.getInt(SaveKeys.userImage);
        winnings = objPlayer.getLong(SaveKeys.userIntCoin);
        setCardGroup(gson.fromJson(objPlayer.getString(SaveKeys.userSets), HandSet.class));
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Existing cards are discarded first; a failure partway leaves only the cards read so far.
   */
  void loadCards(JSONArray arrCards)throws JSONException
  {
    Card card;
    cards.clear();
    for (int i = 0; i < arrCards.length(); i++){
      card = new Card();
      card.setSlug(arrCards.getString(i));

      cards.add(card);
    }
  }
}
