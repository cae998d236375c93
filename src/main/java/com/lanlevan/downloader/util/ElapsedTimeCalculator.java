/*
 * Computes how many milliseconds have passed since the start of the current day, week, month or
 * year, or over a number of whole past months. Every result is measured to the instant captured in
 * calendar at construction, and every day counts as DateUtils.DAY_IN_MILLIS.
 */
package com.lanlevan.downloader.util;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ElapsedTimeCalculator {
    private Calendar calendar = Calendar.getInstance();

    public long getMonthToDateMillis() {
        // DATE is 1-based, so on the 3rd at 01:00 this gives 2 days plus 1 hour, 176,400,000 ms.
        return ((calendar.get(Calendar.DATE) - 1) * DateUtils.DAY_IN_MILLIS) + getDayTimeMillis();
    }

    public long getDayTimeMillis() {
        return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))
                * 60 * 1000 + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND);
    }

    public long getYearToDateMillis() {
        long yearToDateMillis = getMonthToDateMillis();
        // MONTH is 0-based, so this is the last finished month: in January it is -1 and the loop
        // adds nothing, in March it adds February, then January.
        int monthOfYear = calendar.get(Calendar.MONTH) - 1;
        int year = calendar.get(Calendar.YEAR);
        while (monthOfYear >= 0) {
            yearToDateMillis += getDaysInMonth(year, monthOfYear) * DateUtils.DAY_IN_MILLIS;
            monthOfYear--;
        }
        return yearToDateMillis;
    }

    public long getWeekToDateMillis() {
        long weekToDateMillis = getDayTimeMillis();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        // Wraps the offset into 0 to 6: with Monday first, Sunday gives 1 - 2 = -1, which becomes
        // 6 days.
        dayOfWeek -= firstDayOfWeek;
        if (dayOfWeek < 0) {
            dayOfWeek += 7;
        }
        weekToDateMillis += dayOfWeek * DateUtils.DAY_IN_MILLIS;
        return weekToDateMillis;
    }

    public long getPastMonthsMillis(int pastMonths) {
        long totalTime = getMonthToDateMillis();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        // A pastMonths of zero or less adds nothing; stepping back from January wraps to December
        // of the previous year.
        for (int i = 0; i < pastMonths; i++) {
            currentMonth--;
            if (currentMonth < 0) {
                currentMonth = Calendar.DECEMBER;
                currentYear--;
            }
            totalTime += getDaysInMonth(currentYear, currentMonth) * DateUtils.DAY_IN_MILLIS;
        }
        return totalTime;
    }

    private int getDaysInMonth(int year, int month) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
