/*
 * Reads the current day of the year (1-based: 1 February is 32) and hour of day (0–23) from a
 * Calendar in the default time zone, printing each value to standard output.
 */
package com.garriro.util;

import java.util.Calendar;

public class TimeUtils {
    /**
     * 获取当前处于本年中第几天
     */
    public static int getDayOfYear() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        System.out.println("testerTime -------getDayOfYear" + dayOfYear);
        return dayOfYear;
    }

    /**
     * 获取当前处于中第几小时，24小时制
     */
    public static int getHourOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        System.out.println("testerTime -------getHourOfDay" + hourOfDay);
        return hourOfDay;
    }
}
