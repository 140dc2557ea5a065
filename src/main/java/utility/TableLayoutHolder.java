/*
 * Collects the table screen's views into arrays indexed by seat, in the order bottom, left, top,
 * right. It also builds the chip denominations scaled by the minimum bet, along with their bet
 * thresholds. One BidChipPile is created per seat, and every pile shares this holder and the same
 * denominations array. Construction needs the activity's layout to contain these ids already. Each
 * construction also records the user's starting chips and replaces the static seatPlayers map.
 */
package utility;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import handlers.MainHandler;

import com.pelvidex.chinesepoker.HomeScreen;
import com.pelvidex.chinesepoker.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TableLayoutHolder {
    public Activity activity;
    public FrameLayout tableLayout;
    public Typeface font;
    public BidChipPile[] bidChipPiles;
    public View[] cardContainers;
    /**
     * Static so other classes can reach it without a holder; each construction replaces it with an
     * empty map that keeps insertion order.
     */
    public static LinkedHashMap<Integer, PlayerData> seatPlayers;
    /**
     * Static handler that AdManager.notifyNewRound sends to; this class never assigns it.
     */
    public static MainHandler handler;

    public ArrayList<ImageView> chipImages;
    public ArrayList<ImageView[]> cardSlots;
    /**
     * Four chip values, smallest first, shared by reference with every BidChipPile.
     */
    public Long[] denominations;
    /**
     * Every multiple of the smallest denomination up to and including the largest.
     */
    public ArrayList<Long>  chipThresholds;

    public View[] chipContainers;
    public int [] handRankIcons;

    public ImageView [] userAvatars;
    public int [] chipDrawables;

    public TextView [] usernameLabels;
    public View [] bankerIcons;
    public View [] animationViews;
    public View [] rightSignViews;
    public View [] betChipLayouts;

    public TableLayoutHolder(Activity activity,Long minimumBet)
    {
        this.activity=activity;

        // Stores the chip balance as it stands when the table is built.
        HomeScreen.coinsAtStart = GamePreferences.getUserChips();
        Log.d("Coinlog", "Inttermediate: "+HomeScreen.coinsAtStart);
        // Base multipliers are scaled in place below; because the piles keep this same array, any
        // later change shows in all four piles.
        denominations = new Long[]{5L, 10L, 50L, 100L};
        chipThresholds=new ArrayList<>();
        tableLayout = this.activity.findViewById(R.id.frm_table);
        font = Typeface.createFromAsset(activity.getAssets(),"fonts/rubik_medium.ttf");
        chipImages = new ArrayList<>();

        seatPlayers = new LinkedHashMap<>();


        // Example: a minimum bet of 20 gives 100, 200, 1000 and 2000.
        for(int i=0;i<denominations.length;i++) {
            denominations[i] *= minimumBet;
        }

        // The largest value is twenty times the smallest, so any positive minimum bet gives twenty
        // thresholds; with 20 that is 100, 200, up to 2000. A minimum bet of zero leaves the list
        // empty.
        Long maxBid = 0L;
        while (maxBid < denominations[denominations.length-1]){
            maxBid+=denominations[0];
            chipThresholds.add(maxBid);
        }

        // Pile index follows the seat order used by every other per-seat array here.
        bidChipPiles=new BidChipPile[4];

        bidChipPiles[0]=new BidChipPile(activity,this,activity.findViewById(R.id.bottombidChips_tv), activity.findViewById(R.id.frm_bottomchips), denominations);
        bidChipPiles[1]=new BidChipPile(activity,this,activity.findViewById(R.id.leftbidChips_tv), activity.findViewById(R.id.frm_leftchips), denominations);
        bidChipPiles[2]=new BidChipPile(activity,this,activity.findViewById(R.id.topbidChips_tv), activity.findViewById(R.id.frm_topchips), denominations);
        bidChipPiles[3]=new BidChipPile(activity,this,activity.findViewById(R.id.rightbidChips_tv), activity.findViewById(R.id.frm_rightchips), denominations);

        // Index-aligned with denominations; BidChipPile uses this to pick the image for a chip
        // value.
        chipDrawables = new int[]{R.drawable.cp_50, R.drawable.cp_100, R.drawable.cp_500, R.drawable.cp_1k};
        // Indexed by hand rank; the last two entries use the same drawable.
        handRankIcons = new int[]{R.drawable.zitch_icon, R.drawable.one_pair_icon,
                R.drawable.two_pair_icon, R.drawable.three_ofkind_icon, R.drawable.straight_icon,
                R.drawable.flush_icon, R.drawable.full_house_icon, R.drawable.four_ofkind_icon,
                R.drawable.straight_flush_icon, R.drawable.straight_flush_icon};

        // Each per-seat array below keeps index 0 as bottom, 1 as left, 2 as top and 3 as right.
        cardContainers = new View[]{activity.findViewById(R.id.lin_MainbottomCards),activity.findViewById(R.id.lin_MainleftCards),activity.findViewById(R.id.lin_MaintopCards),activity.findViewById(R.id.lin_MainrightCards)};
        chipContainers = new View[]{activity.findViewById(R.id.lin_mainBottomchips),activity.findViewById(R.id.lin_mainLeftchips),activity.findViewById(R.id.lin_mainTopchips),activity.findViewById(R.id.lin_mainRightchips)};

        userAvatars = new ImageView[]{activity.findViewById(R.id.bottomUser_iv), activity.findViewById(R.id.leftUser_iv), activity.findViewById(R.id.topUser_iv), activity.findViewById(R.id.rightUser_iv)};

        usernameLabels = new TextView[]{activity.findViewById(R.id.bottomUsername_tv), activity.findViewById(R.id.leftUsername_tv), activity.findViewById(R.id.topUsername_tv), activity.findViewById(R.id.rightUsername_tv)};
        bankerIcons = new View[]{activity.findViewById(R.id.bankericon_bottom), activity.findViewById(R.id.bankericon_left), activity.findViewById(R.id.bankericon_top), activity.findViewById(R.id.bankericon_right)};
        animationViews = new View[]{activity.findViewById(R.id.anim_bottom_iv), activity.findViewById(R.id.anim_left_iv), activity.findViewById(R.id.anim_top_iv), activity.findViewById(R.id.anim_right_iv)};
        rightSignViews = new View[]{activity.findViewById(R.id.bottom_rightSign), activity.findViewById(R.id.left_rightSign), activity.findViewById(R.id.top_rightSign), activity.findViewById(R.id.right_rightSign)};
        betChipLayouts = new View[]{activity.findViewById(R.id.linbottomchips),activity.findViewById(R.id.linleftchips), activity.findViewById(R.id.lintopchips), activity.findViewById(R.id.linrightchips)};

        // Four entries in seat order, each an array of thirteen card image views.
        cardSlots = new ArrayList<>();

        //setting slots
        cardSlots.add(new ImageView[]{activity.findViewById(R.id.bottomiv1), activity.findViewById(R.id.bottomiv2), activity.findViewById(R.id.bottomiv3), activity.findViewById(R.id.bottomiv4), activity.findViewById(R.id.bottomiv5), activity.findViewById(R.id.bottomiv6), activity.findViewById(R.id.bottomiv7), activity.findViewById(R.id.bottomiv8), activity.findViewById(R.id.bottomiv9), activity.findViewById(R.id.bottomiv10), activity.findViewById(R.id.bottomiv11), activity.findViewById(R.id.bottomiv12), activity.findViewById(R.id.bottomiv13)});
        cardSlots.add(new ImageView[]{activity.findViewById(R.id.leftiv1), activity.findViewById(R.id.leftiv2), activity.findViewById(R.id.leftiv3), activity.findViewById(R.id.leftiv4), activity.findViewById(R.id.leftiv5), activity.findViewById(R.id.leftiv6), activity.findViewById(R.id.leftiv7), activity.findViewById(R.id.leftiv8), activity.findViewById(R.id.leftiv9), activity.findViewById(R.id.leftiv10), activity.findViewById(R.id.leftiv11), activity.findViewById(R.id.leftiv12), activity.findViewById(R.id.leftiv13)});
        cardSlots.add(new ImageView[]{activity.findViewById(R.id.topiv1), activity.findViewById(R.id.topiv2), activity.findViewById(R.id.topiv3), activity.findViewById(R.id.topiv4), activity.findViewById(R.id.topiv5), activity.findViewById(R.id.topiv6), activity.findViewById(R.id.topiv7), activity.findViewById(R.id.topiv8), activity.findViewById(R.id.topiv9), activity.findViewById(R.id.topiv10), activity.findViewById(R.id.topiv11), activity.findViewById(R.id.topiv12), activity.findViewById(R.id.topiv13)});
        cardSlots.add(new ImageView[]{activity.findViewById(R.id.rightiv1), activity.findViewById(R.id.rightiv2), activity.findViewById(R.id.rightiv3), activity.findViewById(R.id.rightiv4), activity.findViewById(R.id.rightiv5), activity.findViewById(R.id.rightiv6), activity.findViewById(R.id.rightiv7), activity.findViewById(R.id.rightiv8), activity.findViewById(R.id.rightiv9), activity.findViewById(R.id.rightiv10), activity.findViewById(R.id.rightiv11), activity.findViewById(R.id.rightiv12), activity.findViewById(R.id.rightiv13)});
    }
}
