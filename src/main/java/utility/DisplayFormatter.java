package utility;

import android.app.Activity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats chip amounts for display. It also keeps screen metrics on a lazily created shared
 * instance.
 */
public class DisplayFormatter {

    //=============data members for share Amount====================
    private static int unitThousand = 0;
    private static int unitMillion = 1;
    private static int unitBillion = 2;
    private static int unitTrillion = 3;

    private static long thousand = 1000L;
    private static long million = thousand * thousand;
    private static long billion = thousand * million;
    private static long trillion = thousand * billion;

    public static int displayModeFull=1,displayModeShort=2,displayModeLong=3;
    public static int displayMode=0;

    public Activity activity;
    public int width;
    public int screenWidth;
    public int scaleFactor;
    public boolean isDisplayed=false;

    static DisplayFormatter instance;

    public static DisplayFormatter getInstance(){
        if(instance==null)
            instance=new DisplayFormatter();

        return instance;
    }



    private static String addingCommaInNumber(long number) {
        if (number == 0)
            return "0";
        else {
            // The US locale always groups with commas: 1234567 becomes "1,234,567".
            return NumberFormat.getNumberInstance(Locale.US).format(number);
        }
    }

    /**
     * Returns whole units plus one truncated decimal digit. For the thousand pivot, 12345 has
     * remainder 345 and remain 34.5, which gives "12.3". 1999 gives "1.9", not "2.0".
     */
    private static String partDivider(double number, int pivot) {
        int firstPart = 0;

        double remain = 0;
        double remainder = 0;
        //using StringBuilder
        StringBuilder builder;

        //Test for the range
        if (pivot == unitThousand) {
            //Test for the more of the unit range and limit the level's denominator of remaining
            //factor to place more precision
            int limitDenominator = number >= 100000 ? 1000 : 100;
            //dividing the number into chunks for formatting it
            firstPart = (int) (number / thousand);
            remainder = (double) number % thousand;
            remain = remainder / (thousand / limitDenominator);
        } else if (pivot == unitMillion) {
            //dividing the number into chunks for formatting it
            firstPart = (int) (number / million);
            remainder = (double) number % million;
            remain = remainder / (million / 100L);
        } else if (pivot == unitBillion) {
            //dividing the number into chunks for formatting it
            firstPart = (int) (number / billion);
            remainder = (double) number % billion;
            remain = remainder / (billion / 100L);
        } else if (pivot == unitTrillion) {

            //dividing the number into chunks for formatting it
            firstPart = (int) (number / trillion);
            remainder = (double) number % trillion;
            remain = remainder / (trillion / 100L);
        }
        builder = new StringBuilder();
        //Constructing the resulted string
        builder.append(firstPart).append(".").append(((int) remain / 10));
        //returning in the string representation
        return builder.toString();
    }

    /**
     * @param amount - no. to be converted
     * @return a string in M or K or T or B unit
     */
    public static String formatAmount(long amount, boolean longFormat) {
        // The long format shows full grouped digits only up to one billion; larger amounts fall
        // through to unit form.
        if(longFormat && amount <=1000000000) {
            return new DecimalFormat("#,###,###,###").format(Double.parseDouble(String.valueOf(amount)));
        }

        try {
            double reminder, make_single;
            String units;
            int u;

            //Test to find the range lower limit of a given number
            if (amount >= trillion) {
                reminder = (double) amount / trillion;
                units = "T";
                u = unitTrillion;
            } else if (amount >= billion) {
                reminder = (double) amount / billion;
                units = "B";
                u = unitBillion;
            } else if (amount >= million || amount >= 100000) {
                reminder = (double) amount / million;
                units = "M";
                u = unitMillion;
            } else if (amount >= thousand) {
                //Than thousand formatting is applied
                reminder = (double) amount / thousand;
                units = "K";
                u = unitThousand;
            } else {
                //least than thousand directly formatted using Number Formatting Util.
                return addingCommaInNumber(amount);
            }

            //Aligning divisible units
            reminder = reminder * 10;
            make_single = reminder / 10;
            if (reminder % 10 == 0) {
                //Round off
                return (int) make_single + units;
            }

            //otherwise show one decimal digit of the unit
            String resultAmount = partDivider(amount, u);
            return resultAmount + units;
        } catch (Exception e)
        {
            // On any failure, the plain comma-grouped number is shown instead.
            e.printStackTrace();
            return addingCommaInNumber(amount);
        }
    }
}
