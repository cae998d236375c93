/*
 * Checks DateValue.format. A year item followed by a day-month item gives a yyyy-MM-dd string, and
 * a lone item throws NoSuchElementException.
 */
package app.data.format;

import static org.junit.Assert.assertEquals;

import java.util.NoSuchElementException;

import org.junit.Test;

public class DateValueTest {
    @Test
    public void yearAndDayMonthGiveIsoDate() {
        DateValue date = new DateValue();
        date.items.add(new ValueItem("2024"));
        // The day comes first: 0312 is day 03, month 12.
        date.items.add(new ValueItem("0312"));
        assertEquals("2024-12-03", date.format());
    }

    @Test(expected = NoSuchElementException.class)
    public void oneItemThrows() {
        DateValue date = new DateValue();
        date.items.add(new ValueItem("2024"));
        date.format();
    }
}
