/*
 * Formats and parses dates, creating a new SimpleDateFormat on every call and using the device's
 * default time zone and locale. Millisecond timestamps become strings in several patterns, and
 * strings in MM/dd/yyyy or yyyy-MM-dd become millisecond values or shorter labels. Two helpers
 * compare calendar days and count the days between timestamps. Parse failures are caught and give
 * 0 or an empty string instead of an exception.
 */
package com.cyremex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * s must hold a millisecond count as decimal text; for example "0" formats as 1970-01-01, or
     * 01-01, in UTC, shifted by the local zone. Non-numeric text throws NumberFormatException.
     */
    public static String stampToDate(String s, boolean isYMD) {
        String res;
        SimpleDateFormat simpleDateFormat;
        if (isYMD) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            simpleDateFormat = new SimpleDateFormat("MM-dd");
        }
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String secondToDate(int originDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");//创建一个时间格式化对象
        // The int holds seconds; multiplying by 1000L widens it to long first, so 2,000,000,000
        // seconds becomes 2,000,000,000,000 ms without int overflow.
        Date date = new Date(originDate * 1000L);
        String str = sdf.format(date);//调用时间格式化对象中的format()方法，将Date类型时间按相应格式，转换为字符串时间
        return str;
    }

    /**
     * This overload passes the value straight to Date, so it expects milliseconds, while the int
     * overload expects seconds.
     */
    public static String secondToDate(long originDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");//创建一个时间格式化对象
        Date date = new Date(originDate);
        String str = sdf.format(date);//调用时间格式化对象中的format()方法，将Date类型时间按相应格式，转换为字符串时间
        return str;
    }

    public static String secondToDateA(long originDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");//创建一个时间格式化对象
        Date date = new Date(originDate);
        String str = sdf.format(date);//调用时间格式化对象中的format()方法，将Date类型时间按相应格式，转换为字符串时间
        return str;
    }


    public static String secondToDateB(long originDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");//创建一个时间格式化对象
        Date date = new Date(originDate);
        String str = sdf.format(date);//调用时间格式化对象中的format()方法，将Date类型时间按相应格式，转换为字符串时间
        return str;
    }

    /**
     * 日期转换
     * 3/30/2017----》03.30
     */
    public static String formatPigDate(String str) {
        String formatted = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

        SimpleDateFormat sdfNew = new SimpleDateFormat("MM.dd");

        try {
            long time = sdf.parse(str).getTime();
            formatted = sdfNew.format(new Date(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * A parse failure is logged and the method returns 0.
     */
    public static long formatPigDateToLong(String pigTime) {
        long time=0;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

        try {
            time = sdf.parse(pigTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long formatNewPigDateToLong(String pigTime) {
        long time=0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            time = sdf.parse(pigTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    /**
     * 判断两个日期 是否为同一天
     */
    public static boolean areSameDay(Date dateA, Date dateB) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(dateA);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(dateB);

        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
                && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH);
    }


    //计算两个时间的阶段天数，至少为1
    public static int daysBetween(long startTime, long endTime) {

        // Integer division drops partial days: 36 hours gives 1, and 20 hours gives 0, which the
        // floor below raises to 1; an end before the start gives a negative count, which also
        // becomes 1.
        long between_days = (endTime - startTime) / (1000 * 60 * 60 * 24);
        int days = Integer.parseInt(String.valueOf(between_days));
        if (days<1){
            days=1;
        }
        return days;
    }

    /**
     * 将 yyyy-MM-dd 格式的日期转为 X月X日
     */
    public static String getStrDate(String ymd) {
        // For example "2017-03-30" gives month 2+1=3 and day 30, so the result is "3月30日" with no
        // leading zeros; a parse failure returns the empty string.
        String strDate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date date = formatter.parse(ymd);
            int month = date.getMonth() + 1;
            int day = date.getDate();
            strDate = month + "月" + day + "日";
        } catch (ParseException e) {
        }
        return strDate;
    }
}
