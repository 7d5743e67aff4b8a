/*
 * Formats a start–end time range for display. Each end is parsed with the given pattern and
 * reshown in Chinese year, month and day form.
 */
package com.neusoft.si.lvrip.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间段显示
 */
public class TimeUtils {

    /**
     * 按 format 解析起止时间，以 between 连接重新显示（如 "2024年01月 至 2024年12月"）；
     * 无法解析的一端原样显示，两端都为空时为空串。
     */
    public static String getDisByType(String start, String end, String format, String between) {
        String from = show(start, format);
        String to = show(end, format);
        if (from.isEmpty() && to.isEmpty()) {
            return "";
        }
        // A null between falls back to "-". When only one end is present the separator still
        // appears, e.g. "2024年01月-".
        return from + (between == null ? "-" : between) + to;
    }

    private static String show(String time, String format) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            return time;
        }
        try {
            // 显示到 format 所给的精度：年、月、日
            String shown = "yyyy年" + (format.contains("MM") ? "MM月" : "") + (format.contains("dd") ? "dd日" : "");
            return new SimpleDateFormat(shown, Locale.CHINA)
                    .format(new SimpleDateFormat(format, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
