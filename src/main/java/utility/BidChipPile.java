package utility;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Chip stack for one seat. total is the running bid, and chipViews mirrors the views in
 * chipContainer, each view tagged with its chip value as a Long.
 */
public class BidChipPile {
    long total;
    Activity activity;
    TableLayoutHolder table;
    FrameLayout chipContainer;
    Long[] denominations;
    ArrayList<ImageView> chipViews;
    TextView totalText;
    BidChipPile(Activity activity,TableLayoutHolder table,TextView totalText,FrameLayout chipContainer, Long[] denominations)
    {
        this.activity=activity;
        this.table=table;
        this.totalText=totalText;
        this.chipContainer=chipContainer;
        this.denominations=denominations;
        this.total=0L;
        this.chipViews=new ArrayList<>();
    }

    /**
     * Disables unaffordable chip buttons.
     * This method checks if the remaining amount can fit any more chips
     * and disables its option accordingly.
     *
     * @param maxBet Max range of unit of palyer till which he can place bet.
     */
    private void disableUnaffordableChips(long maxBet){
        // The pile is capped at the largest denomination. With chips 50/100/500/1000 and total
        // 700, 300 remains, so 500 and 1000 are disabled. Chips are only disabled here;
        // refreshChipStates re-enables them.
        long remainingBalance = denominations[denominations.length-1] - total;
        for (int chipIndex = denominations.length-1; chipIndex >= 0; chipIndex--){
            if (remainingBalance < denominations[chipIndex] || maxBet - total < denominations[chipIndex]){
                table.chipImages.get(chipIndex).setAlpha(0.5f);
                table.chipImages.get(chipIndex).setEnabled(false);
            }
        }
    }

    /**
     * Merges the selected chip into an existing chip of the pile
     * if together they make up one denomination.
     *
     * @param selectedChipValue  Value of chip that is going to be selected.
     * @return                   True if any chip was replaced
     *                           False in any other case.
     */
    private boolean replaceExistingChip(long selectedChipValue){
        // Target denominations are tried smallest first, and the first pile chip that pairs with
        // the selected value is upgraded. A pile of 50 plus a selected 50 becomes one 100 chip.
        for (int chipIndex = 0; chipIndex < denominations.length; chipIndex++){
            for(int pileIndex = 0; pileIndex < chipViews.size(); pileIndex++){
                long currentChipValue = (long) chipViews.get(pileIndex).getTag();
                if ((currentChipValue + selectedChipValue) == denominations[chipIndex]){
                    chipViews.get(pileIndex).setImageResource(table.chipDrawables[chipIndex]);
                    chipViews.get(pileIndex).setTag(denominations[chipIndex]);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adds any chip to existing chip pile.
     *
     * @param maxBet  Maximum amount the player may bid.
     * @param chipVal Value of the chip selected.
     * @param resId   Resource Id of the image of the chip to be placed.
     */
    public void addChip(long maxBet,long chipVal, int resId) {
        //stop once the pile has reached the largest denomination
        if(total>=denominations[denominations.length-1]) return;
        // total is raised before the chip check so that the disabling uses the new bid.
        total+=chipVal;
        disableUnaffordableChips(maxBet);
        boolean complete=false;

        // When the whole bid equals a denomination, the pile collapses to a single chip of that
        // value. For example, 50 + 50 gives one 100 chip.
        for(int i=0;i<denominations.length;i++){
            if (total==denominations[i]){
                complete=true;
                chipViews.clear();
                chipContainer.removeAllViews();

                resId = table.chipDrawables[i];
                chipVal = denominations[i];
                break;
            }
        }
        boolean chipAddNeeded = true;
        // When the bid is not a whole denomination, a new view is added only if no existing chip
        // can absorb the selected one.
        if (!complete)
            chipAddNeeded = !replaceExistingChip(chipVal);

        if (chipAddNeeded) {
            ImageView view = createChipView();
            view.setTag(chipVal);
            view.setImageResource(resId);
            chipViews.add(view);
        }
        totalText.setText(DisplayFormatter.formatAmount(total,false));
        // Chips are fanned out by 10 scaled units each, in list order.
        for(int i=0;i<chipViews.size();i++)
            ((FrameLayout.LayoutParams)chipViews.get(i).getLayoutParams()).leftMargin=i*scaleToScreen(10);

    }

    /**
     * Changes only the number; the chip views and the label are left as they are.
     */
    public void setTotal(long total){
        this.total=total;
    }


    public long getTotal() {
        return total;
    }

    private ImageView createChipView(){
        int chipWidth = scaleToScreen(50);
        ImageView newChip = new ImageView(activity);
        FrameLayout.LayoutParams chipParams = new FrameLayout.LayoutParams(chipWidth, chipWidth);
        newChip.setLayoutParams(chipParams);
        chipContainer.addView(newChip);

        return newChip;
    }

    /**
     * Adds appropriate no. of chips to bid pile for showing chip amount.
     *
     * @param amount Amount to be shown as chips.
     */
    public void addChipsForAmount(long amount) {
        chipContainer.setVisibility(View.VISIBLE);
        ArrayList<Integer> chips = new ArrayList<>();

        total += amount;

        long remainingAmount = amount;
        //composing the chip amount using available chips in the player bank.
        for (; remainingAmount > 0; ) {
            // Greedy, largest chip first. 1650 with 50/100/500/1000 gives 1000, 500, 100, 50.
            // amount is expected to be a multiple of denominations[0], or the remainder never
            // reaches zero.
            for (int i = denominations.length-1; i >= 0; i--) {
                long temp = denominations[i] - remainingAmount;

                if (temp <= 0) {
                    remainingAmount = Math.abs(temp);

                    chips.add(i);
                    break;
                }
            }
        }

        //Displaying all the chip in the correct order
        for(int i = chips.size()-1;i>=0;i--){
            ImageView chip = createChipView();
            chip.setImageResource(table.chipDrawables[chips.get(i)]);
            chip.setTag(denominations[chips.get(i)]);
            chipViews.add(chip);
        }

        //set the pile's total amount on the text.
        totalText.setText(DisplayFormatter.formatAmount(total,false));

        for (int i = 0; i < chipViews.size(); i++)
            ((FrameLayout.LayoutParams) chipViews.get(i).getLayoutParams()).leftMargin = i * scaleToScreen(10);
    }

    /**
     * Updates the state of chip view according to
     * the max bet amount in this session.
     *
     * @param maxBet   The maximum value of bet amount.
     */
    public void updateChipsForBet(long maxBet, View allIn){
        // With nothing left to bet, the first chip is clicked, and then every chip and the all-in
        // view are disabled.
        if (maxBet <= 0) {

            table.chipImages.get(0).performClick();

            allIn.setEnabled(false);
            for (int i = 0; i < table.chipImages.size(); i++) {
                table.chipImages.get(i).setEnabled(false);
                table.chipImages.get(i).setAlpha(0.5f);
            }
        } else {

            // Only disables chips above maxBet; chips at or below it keep their current state.
            for (int i = denominations.length - 1; i >= 0; i--) {
                if (maxBet < denominations[i]) {
                    table.chipImages.get(i).setEnabled(false);
                    table.chipImages.get(i).setAlpha(0.5f);
                }
            }
        }
    }

    /**
     * Updates the state of chip view according
     * to the maximum value of bet for this session.
     *
     * @param value The thresh whose saved value is to be used.
     */
    public void refreshChipStates(Object value) {
        //re enable the buttons
        //Update screen according to the thresh
        if (value != null) {
            // value must be a Long threshold: chips up to it are enabled and the rest dimmed. In
            // both branches the pile is then emptied.
            long threshold = (long) value;
            for (int i = denominations.length - 1; i >= 0; i--) {
                if (threshold < denominations[i]) {
                    table.chipImages.get(i).setAlpha(0.5f);
                    table.chipImages.get(i).setEnabled(false);
                } else {
                    table.chipImages.get(i).setAlpha(1f);
                    table.chipImages.get(i).setEnabled(true);
                }
            }
        } else {
            //Enable button because nothing was saved
            for (int i = denominations.length - 1; i >= 0; i--) {
                table.chipImages.get(i).setAlpha(1f);
                table.chipImages.get(i).setEnabled(true);
            }

        }

        //reset the total
        total = 0L;
        chipContainer.removeAllViews();
        totalText.setText(String.valueOf(0));

        chipViews.clear();
    }

    public void reset(){
        total=0L;
        chipContainer.removeAllViews();
        totalText.setText(String.valueOf(0));
        chipViews.clear();
    }
    /**
     * * Scales any integer to the determined screen width
     *
     * @param val value to be scaled to the screen
     * @return the scaled value
     */
    private int scaleToScreen(int val) {
        // Scales against a 411-unit reference width: on an 822-pixel screen, 10 becomes 20.
        // Integer division truncates.
        return (DisplayFormatter.getInstance().screenWidth * val) / 411;
    }

}
