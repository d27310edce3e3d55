/*
 * Static helpers for the network, locale, toasts and clock times; every time conversion uses the
 * device's default time zone through Calendar.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Gives false with no active network and for any non-WiFi connection.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The WiFi gateway's IPv4 address, dotted. */
    public static String getWifiGateway(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int gateway = manager.getDhcpInfo().gateway;
        return String.format(Locale.US, "%d.%d.%d.%d", gateway & 0xff, (gateway >> 8) & 0xff,
                (gateway >> 16) & 0xff, (gateway >> 24) & 0xff);
    }

    public static boolean isChinese(Context context) {
        // The language code is matched by its ending, so "zh" qualifies whatever region the locale
        // names.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    public static void toastShow(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    public static void toastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Whether the whole text matches the regular expression. */
    public static boolean isMatch(String regex, String text) {
        // Pattern.matches needs the whole text to match, so "\\d+" fails on "12a"; a bad regex
        // throws PatternSyntaxException.
        return Pattern.matches(regex, text);
    }

    /** Today at hour:minute, in ms. */
    public static long getTimeInMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so out-of-range values roll over: hour 25 gives 01:00
        // tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Clearing seconds and milliseconds makes (7, 30) give exactly today at 07:30:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getHourFromTime(long time) {
        return getField(time, Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteFromTime(long time) {
        return getField(time, Calendar.MINUTE);
    }

    /** "HH:mm". */
    public static String getDateTime(int hour, int minute) {
        // Pads to two digits: (7, 5) gives "07:05".
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** Today's day of the week, 0 for Sunday. */
    public static int getDayOfWeek() {
        // Calendar counts Sunday as 1, so subtracting 1 maps Sunday to Saturday onto 0 to 6.
        return getField(System.currentTimeMillis(), Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getHourOfDay() {
        return getField(System.currentTimeMillis(), Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour() {
        return getField(System.currentTimeMillis(), Calendar.MINUTE);
    }

    public static int getSecondOfMinute() {
        return getField(System.currentTimeMillis(), Calendar.SECOND);
    }

    /**
     * Each call builds a new Calendar, so the helpers share no state.
     */
    private static int getField(long time, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }
}
