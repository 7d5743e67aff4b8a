/*
 * Converts between formatted date strings, Unix timestamps in seconds and relative Chinese labels
 * such as "3天前". toUnixTime parses text into a seconds string, getJavaTime and changeDate turn
 * such a string back into a Date or a formatted date, and getFormatTime compares it with the
 * current time to choose a label. Timestamps pass between methods as decimal strings of seconds.
 */
package com.neusoft.ihrss.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式处理
 */
public class DateUitl {
    /**
     * Demo entry point that prints a parsed timestamp and its relative label.
     */
    public final static void main(String arg[]) {
        String ttt = toUnixTime("2019-01-03 10:51:09", "yyyy-MM-dd hh:mm:ss");
        System.out.println(ttt);
        System.out.println(getFormatTime(toUnixTime("2019-01-03 10:51:09", "yyyy-MM-dd hh:mm:ss")));
    }

    /**
     * @param Type      待转时间的格式
     * @param dateValue 待转时间
     */
    public static String toUnixTime(String dateValue, String Type) {
        String curUnixTime = "";
        SimpleDateFormat sdf2 = new SimpleDateFormat(Type);
        try {
            Date d = sdf2.parse(dateValue + "");
            // Divides milliseconds by 1000, e.g. 1500000000123 ms gives "1500000000". If parsing
            // fails, the current time in seconds is returned instead, so bad input looks the same
            // as "now".
            curUnixTime = d.getTime() / 1000 + "";
        } catch (Exception e) {
            Date d = new Date();
            curUnixTime = (int) (d.getTime() / 1000) + "";
            return curUnixTime;
        }
        return curUnixTime;
    }

    /**
     * Parses text in the given pattern and then labels it; unparsable text becomes the current
     * moment, which reaches the minutes branch with zero minutes and renders as "1分钟前".
     */
    @SuppressWarnings("deprecation")
    /**
     * @param time   待转时间
     * @param format 待转时间的格式
     */
    public static String getFormatTime(String time, String format) {
        return getFormatTime(toUnixTime(time, format));
    }

    @SuppressWarnings("deprecation")
    /**
     * 把unix 时间转换成 易辨认的时间 例如   1580个月前 ， 2019年02月13日
     */
    public static String getFormatTime(String jsontime) {
        String unix = "";
        String type = "1个月前";
        Calendar c = Calendar.getInstance();//当前时间
        unix = jsontime;
        Calendar c2 = Calendar.getInstance();//要比较的时间
        c2.setTime(getJavaTime(unix + ""));
        Calendar cend = Calendar.getInstance();
        // Each threshold is the timestamp shifted by one whole unit and then set to midnight
        // (milliseconds keep their value). The checks run from the largest unit down, and the
        // first threshold the current time has passed chooses the label.
        Calendar oneYearLater = (Calendar) c2.clone();
        oneYearLater.add(Calendar.YEAR, 1);
        oneYearLater.set(Calendar.HOUR_OF_DAY, 0);
        oneYearLater.set(Calendar.MINUTE, 0);
        oneYearLater.set(Calendar.SECOND, 0);

        // Older than a year: the absolute date is shown, e.g. "2019年02月13日".
        if (c.after(oneYearLater)) {//是否一年前
            type = changeDate(unix + "", "yyyy年MM月dd日");
            return type;
        } else {//不是一年前
            String curUnixTime = getCurUnixTime();

            //时间戳相减 除60 得到 分钟
            long minute = (Long.parseLong(curUnixTime) - Long.parseLong(unix)) / 60;
            oneYearLater.clear();
            Calendar oneMonthLater = (Calendar) c2.clone();
            oneMonthLater.add(Calendar.MONTH, 1);
            oneMonthLater.set(Calendar.HOUR_OF_DAY, 0);
            oneMonthLater.set(Calendar.MINUTE, 0);
            oneMonthLater.set(Calendar.SECOND, 0);
            if (c.after(oneMonthLater)) {//是否一个月前
                int t;
                if (c.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) { //是否同年
                    t = c.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
                    if (t > 0) { //相差多少个月
                        type = t + "个月前";
                    }
                } else {//不同年
                    // Across a year boundary, the count is the current month plus the months left
                    // after the timestamp's month. A timestamp in November (10) with now in
                    // February (1) gives 1 + (11 + 1 - 10) = 3, so "3个月前". When t is not positive,
                    // the default "1个月前" stays.
                    t = c.get(Calendar.MONTH) + (c2.getActualMaximum(Calendar.MONTH) + 1 - c2.get(Calendar.MONTH));
                    if (t > 0) {
                        type = t + "个月前";
                    }
                }
            } else {// 不是一个月前
                oneMonthLater.clear();
                Calendar threeDaysLater = (Calendar) c2.clone();
                threeDaysLater.add(Calendar.DAY_OF_YEAR, 3);
                threeDaysLater.set(Calendar.HOUR_OF_DAY, 0);
                threeDaysLater.set(Calendar.MINUTE, 0);
                threeDaysLater.set(Calendar.SECOND, 0);
                //是否3天前
                if (c.after(threeDaysLater)) {
                    int t;
                    if (c.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
                        t = c.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
                        type = t + "天前";
                    } else {
                        // Across a year boundary, the days left in the timestamp's year are added.
                        // A timestamp on day 364 of a 365-day year with now on day 5 gives 5 +
                        // (365 - 364) = 6, so "6天前".
                        t = c.get(Calendar.DAY_OF_YEAR) + (c2.getActualMaximum(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR));
                        type = t + "天前";
                    }
                } else {
                    threeDaysLater.clear();
                    Calendar twoDaysLater = (Calendar) c2.clone();
                    twoDaysLater.add(Calendar.DAY_OF_YEAR, 2);
                    twoDaysLater.set(Calendar.HOUR_OF_DAY, 0);
                    twoDaysLater.set(Calendar.MINUTE, 0);
                    twoDaysLater.set(Calendar.SECOND, 0);
                    //是否前天
                    if (c.after(twoDaysLater)) {
                        type = "前天";
                    } else {
                        twoDaysLater.clear();
                        Calendar oneDayLater = (Calendar) c2.clone();
                        oneDayLater.add(Calendar.DAY_OF_YEAR, 1);
                        oneDayLater.set(Calendar.HOUR_OF_DAY, 0);
                        oneDayLater.set(Calendar.MINUTE, 0);
                        oneDayLater.set(Calendar.SECOND, 0);
                        //是否昨天
                        if (c.after(oneDayLater)) {
                            type = "昨天";
                        } else {
                            // Within the last calendar day, the elapsed minutes decide. 135
                            // minutes gives 135 / 60 = 2 and "2小时前", 30 gives "30分钟前", and zero or
                            // less (a timestamp at or after now) gives "1分钟前".
                            if (59 < minute) {
                                long hour = minute / 60;
                                //转换分钟为小时显示
                                if (0 < hour) {
                                    type = hour + "小时前";
                                    return type;
                                }
                                type = "1小时前";

                            } else if (0 < minute) {
                                type = minute + "分钟前";
                                return type;
                            } else {
                                type = "1分钟前";
                            }
                        }

                    }
                }
            }
        }
        return type;
    }

    //Unix时间戳转换成Date
    public static Date getJavaTime(String unix) {
        // Parses the decimal seconds string and scales it to milliseconds; non-numeric text throws
        // NumberFormatException.
        long stamp = new Long(unix);
        Date d = new Date(stamp * 1000L);
        return d;
    }

    //时间格式化 转换DataFormat方法
    public static String changeDate(String unix, String changetype) {
        SimpleDateFormat sdf = new SimpleDateFormat(changetype);
        return sdf.format(getJavaTime(unix + ""));
    }

    //获取当前的时间戳
    public static String getCurUnixTime() {
        String curUnixTime = "";
        Date d = new Date();
        // Truncates milliseconds to whole seconds before formatting the value as a decimal string.
        curUnixTime = (int) (d.getTime() / 1000) + "";
        return curUnixTime;
    }
}
