/*
 * Checks formatAmount: false gives a unit with one truncated decimal, true groups digits until a
 * billion.
 */
package utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The chip amounts every screen shows. */
public class DisplayFormatterTest {
    @Test
    public void shortFormUsesUnitsWithOneTruncatedDecimal() {
        assertEquals("999", DisplayFormatter.formatAmount(999, false));
        assertEquals("2K", DisplayFormatter.formatAmount(2000, false));
        // 1999 / 1000 is 1.999, cut to 1.9; rounding would give 2.0K.
        assertEquals("1.9K", DisplayFormatter.formatAmount(1999, false));
        assertEquals("12.3K", DisplayFormatter.formatAmount(12345, false));
        assertEquals("0.5M", DisplayFormatter.formatAmount(500000, false));
        assertEquals("1.2B", DisplayFormatter.formatAmount(1250000000L, false));
    }

    @Test
    public void longFormGroupsDigitsUpToOneBillion() {
        assertEquals("1,234,567", DisplayFormatter.formatAmount(1234567, true));
        // At two billion the long form also switches to a unit.
        assertEquals("2B", DisplayFormatter.formatAmount(2000000000L, true));
    }
}
