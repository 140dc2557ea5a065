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

    // Unit indexes and sizes for formatAmount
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
    public int screenHeight;
    public int screenWidth;
    public int statusBarHeight;
    public boolean tableDiscarded=false;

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
     * Returns whole units plus one truncated decimal digit. For the thousand unit, 12345 has
     * remainder 345 and remain 34.5, which gives "12.3". 1999 gives "1.9", not "2.0".
     */
    private static String partDivider(double number, int unit) {
        int firstPart = 0;

        double remain = 0;
        double remainder = 0;
        //using StringBuilder
        StringBuilder builder;

        //Test for the range
        if (unit == unitThousand) {
            //Test for the more of the unit range and limit the level's denominator of remaining
            //factor to place more precision
            int limitDenominator = number >= 100000 ? 1000 : 100;
            //dividing the number into chunks for formatting it
            firstPart = (int) (number / thousand);
            remainder = number % thousand;
            remain = remainder / (thousand / limitDenominator);
        } else if (unit == unitMillion) {
            //dividing the number into chunks for formatting it
            firstPart = (int) (number / million);
            remainder = number % million;
            remain = remainder / (million / 100L);
        } else if (unit == unitBillion) {
            //dividing the number into chunks for formatting it
            firstPart = (int) (number / billion);
            remainder = number % billion;
            remain = remainder / (billion / 100L);
        } else if (unit == unitTrillion) {

            //dividing the number into chunks for formatting it
            firstPart = (int) (number / trillion);
            remainder = number % trillion;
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
        if(longFormat && amount <= billion) {
            return new DecimalFormat("#,###,###,###").format(Double.parseDouble(String.valueOf(amount)));
        }

        try {
            double inUnits, wholeUnits;
            String units;
            int unit;

            //Test to find the range lower limit of a given number
            if (amount >= trillion) {
                inUnits = (double) amount / trillion;
                units = "T";
                unit = unitTrillion;
            } else if (amount >= billion) {
                inUnits = (double) amount / billion;
                units = "B";
                unit = unitBillion;
            } else if (amount >= million || amount >= 100000) {
                inUnits = (double) amount / million;
                units = "M";
                unit = unitMillion;
            } else if (amount >= thousand) {
                //Than thousand formatting is applied
                inUnits = (double) amount / thousand;
                units = "K";
                unit = unitThousand;
            } else {
                //least than thousand directly formatted using Number Formatting Util.
                return addingCommaInNumber(amount);
            }

            //Aligning divisible units
            inUnits = inUnits * 10;
            wholeUnits = inUnits / 10;
            if (inUnits % 10 == 0) {
                // A whole number of units
                return (int) wholeUnits + units;
            }

            //otherwise show one decimal digit of the unit
            return partDivider(amount, unit) + units;
        } catch (Exception e)
        {
            // On any failure, the plain comma-grouped number is shown instead.
            e.printStackTrace();
            return addingCommaInNumber(amount);
        }
    }
}
