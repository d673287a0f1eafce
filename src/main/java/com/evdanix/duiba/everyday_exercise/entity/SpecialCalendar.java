/*
 * Does the date arithmetic for a month grid: leap years, month lengths and the weekday of each
 * month's first day. The last results are also kept in two fields, which each call overwrites.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import java.util.Calendar;

/**
 * 日历实体类，跟显示的日期信息没有关系，只是用来计算日期
 */
public class SpecialCalendar {

    //每个月天数和每个月第一天的星期几的情况
    private int daysOfMonth = 0;
    /**
     * Last weekday computed by getWeekdayOfMonth, 0 until the first call.
     */
    private int dayOfWeek = 0;

    /**
     * 得到是否是闰年
     */
    public boolean isLeapYear(int year) {
        // Years divisible by 100 must also divide by 400: 1900 is not a leap year, 2000 is, and
        // 2024 is through the divisible-by-4 branch.
        return ((year % 100 == 0) && (year % 400 == 0))
                || ((year % 100 != 0) && (year % 4 == 0));
    }

    /**
     * 得到某月有多少天数
     * @param isLeapyear 是否是闰年
     * @param month 哪个月
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        // Months run 1 to 12; for example, month 2 with isLeapyear true gives 29.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;

            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
                break;
            // A month outside 1 to 12 leaves daysOfMonth unchanged, so the result is the previous
            // call's value, or 0 on a new instance.
            default:
                break;
        }

        return daysOfMonth;
    }

    /**
     * 得到某月的第一天是星期几（0 为星期日）
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // java.util.Calendar counts months from 0, so month 1 becomes 0 for January. The lenient
        // default rolls month 13 into January of the next year.
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6; a month
        // starting on Wednesday (4) gives 3.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        return dayOfWeek;
    }
}
