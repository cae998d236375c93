/*
 * Checks ElapsedTimeCalculator's figures against hand-worked dates by injecting a fixed UTC
 * calendar into its private calendar field through reflection. Each figure is the number of whole
 * days since a period starts, times a day in milliseconds, plus the time into the current day.
 */
package com.lanlevan.downloader.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

/** The figures against a calendar worked by hand. */
public class ElapsedTimeCalculatorTest {
    private static final long DAY = 86400000L;

    /**
     * clear() drops the fields taken from the current time, so only the values set here count. The
     * first day of the week is set before the date so that week figures use it. The time is always
     * 10:20:30.400 UTC.
     */
    private static ElapsedTimeCalculator at(int year, int month, int date, int firstDayOfWeek) throws Exception {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.clear();
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        calendar.set(year, month, date, 10, 20, 30);
        calendar.set(Calendar.MILLISECOND, 400);
        ElapsedTimeCalculator calculator = new ElapsedTimeCalculator();
        // Depends on the private field being named "calendar"; renaming it breaks this lookup.
        Field field = ElapsedTimeCalculator.class.getDeclaredField("calendar");
        field.setAccessible(true);
        field.set(calculator, calendar);
        return calculator;
    }

    @Test
    public void figuresForWednesday13March2024() throws Exception {
        // 10:20:30.400 is 37,230,400 ms into the day.
        long today = 37230400L;
        ElapsedTimeCalculator calculator = at(2024, Calendar.MARCH, 13, Calendar.SUNDAY);
        assertEquals(today, calculator.getDayTimeMillis());
        // Sunday 10 March to Wednesday: 3 whole days.
        assertEquals(3 * DAY + today, calculator.getWeekToDateMillis());
        // 1 March to 13 March: 12 whole days.
        assertEquals(12 * DAY + today, calculator.getMonthToDateMillis());
        // January 31 + February 29 (leap year).
        assertEquals((60 + 12) * DAY + today, calculator.getYearToDateMillis());
        // February 29 + January 31 + December 2023 31.
        assertEquals((91 + 12) * DAY + today, calculator.getPastMonthsMillis(3));
    }

    @Test
    public void weekStartingMonday() throws Exception {
        long today = 37230400L;
        // Monday 11 March to Wednesday 13 March: 2 whole days.
        assertEquals(2 * DAY + today, at(2024, Calendar.MARCH, 13, Calendar.MONDAY).getWeekToDateMillis());
        // Sunday 17 March is the week's last day: Monday to Saturday have passed.
        assertEquals(6 * DAY + today, at(2024, Calendar.MARCH, 17, Calendar.MONDAY).getWeekToDateMillis());
        // 18 March is a Monday, so only today's time has passed in the week.
        assertEquals(today, at(2024, Calendar.MARCH, 18, Calendar.MONDAY).getWeekToDateMillis());
    }
}
