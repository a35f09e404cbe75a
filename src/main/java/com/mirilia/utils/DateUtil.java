/*
 * Static helpers that convert between dates, epoch timestamps and text: day and minute
 * differences, formatting with fixed or resource-supplied patterns, parsing of ISO and flexible
 * date text, and live reformatting of an MM/YY expiry field. formatExpiryInput relies on
 * getMonthStartCalendar and the shared monthYearFormat to reject past months. ISO formatting and
 * parsing go through the shared DateFormats.isoDateDefault.
 */
package com.mirilia.utils;

import android.content.Context;
import android.content.res.Resources;

import com.mirilia.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * TimeFormat
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

 
    /**
     * How many days between two date
     * @param beginTimestamp
     * @param endTimestamp
     * @return
     */
    public static int daysBetween(long beginTimestamp, long endTimestamp) {
        // Integer division truncates, so a 36-hour gap counts as 1 day; abs makes the argument
        // order irrelevant.
        int  d = (int)((endTimestamp - beginTimestamp)/(24L * 60L * 60L * 1000L));
        return( Math.abs( d ) );
    }



    /**
     * How many days between two date
     * @param begin
     * @param end
     * @return
     */
    public static int daysBetweenDates(Date begin, Date end) {
        // Unlike daysBetween, the sign is kept: an end 2.5 days before begin gives -2.
        Calendar cal = Calendar.getInstance();
        cal.setTime(begin);
        long time1 = cal.getTimeInMillis();
        cal.setTime(end);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }


    /**
     * How many minutes have passed
     * @param timestamp
     * @return
     */
    public static long minutesSince(long timestamp) {
        // Both divisions truncate: 119 seconds ago gives 1, and a future timestamp gives zero or a
        // negative count.
        return(((System.currentTimeMillis() - timestamp) / 1000) / 60);
    }



    /**
     * Add slash manually
     * @param currentText
     * @param oldText
     * @return
     */
    public static String formatExpiryInput(String currentText, String oldText) {
        String formattedText;
        try {
            int n = currentText.length();
            // Each keystroke is judged by the resulting length; returning oldText rejects the edit
            // outright.
            switch( n ) {
                case 1:
                    int first = Integer.parseInt(currentText);
                    // A first digit of 0 or 1 may still start a two-digit month, so it stays; 2 to
                    // 9 must be a single month, so "5" becomes "05/".
                    formattedText = (first < 2) ? currentText : "0" + currentText + "/";
                    break;
                case 2:
                    int second = Integer.parseInt(currentText);
                    // A month outside 1 to 12 loses its second digit, so "13" becomes "1"; a valid
                    // month gets the slash, so "09" becomes "09/".
                    formattedText = (second > 12 || second < 1) ? currentText.substring(0, 1) : currentText + "/";
                    break;
                case 3:
                    // A third character that is not a slash is moved after an inserted one: "091"
                    // becomes "09/1".
                    formattedText = (currentText.substring(2, 3).equalsIgnoreCase("/")) ? currentText : currentText.substring(0, 2) + "/" + currentText.substring(2, 3);
                    break;
                case 4:

                    if (currentText.endsWith("/"))
                        return oldText;

                    Calendar todaysDate = getMonthStartCalendar();
                    String year = String.valueOf(todaysDate.get(Calendar.YEAR));
                    // Compares the first typed year digit with the third digit of the current
                    // four-digit year; when that digit is 2, "09/1" reverts to "09/".
                    int fourth = Integer.parseInt(currentText.substring(3, 4));
                    int twodigitYear = Integer.parseInt(year.substring(2, 3));

                    formattedText = (fourth < twodigitYear) ? currentText.substring(0, 3) : currentText;

                    break;

                case 5:
                    // The five characters must read MM/YY with the slash at index 2.
                    if (currentText.indexOf("/") != 2)
                        return oldText;
                    todaysDate = getMonthStartCalendar();
                    year = String.valueOf(todaysDate.get(Calendar.YEAR));
                    // Adds the current century digits, so with 20 the input "09/27" is parsed as
                    // "09/2027".
                    String fifth = currentText.substring(0, 3) + year.substring(0, 2) + currentText.substring(3, 5);
                    Date selectedDate = monthYearFormat.parse(fifth);
                    // A month before the reference calendar's time loses its last digit.
                    formattedText = selectedDate.before(todaysDate.getTime()) ? currentText.substring(0, 4) : currentText;
                    break;
                default:
                    formattedText = currentText;
                    // Longer input is cut to five characters if the slash is at index 2; empty
                    // input stays empty.
                    if (n > 5) {
                        if (currentText.indexOf("/") != 2) {
                            return oldText;
                        }
                        formattedText = currentText.substring(0, 5);
                    }
                    break;
            }
        } catch (ParseException pex) {
            pex.printStackTrace();
            // Only the five-character branch parses, so only it can clear the field this way.
            formattedText = "";
        } catch (NumberFormatException nfe) {
            // Non-numeric text where digits are expected undoes the edit.
            return oldText;
        }
        return formattedText;
    }




    /**
     * Convert the date to an ISO 8601-formatted date string
     * @param date
     * @return
     */
    public static String formatIsoDate(Date date) {
        // Returns null for a null date.
        return (date != null ) ? DateFormats.isoDateDefault.format( date ) : null;
    }



    /**
     * Convert date to a string
     * @param date
     * @param context
     * @return
     */
    public static String formatLocalizedDate(Date date, Context context) {
        String result;
        if(date == null) {
            result = "";
        } else {
            Resources res	= context.getResources();
            // The pattern comes from the date_format_short resource; a null date yields "" rather
            // than null.
            String pattern	= res.getString(R.string.date_format_short);
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            dateFormat.applyPattern(pattern);
            result = dateFormat.format(date);
        }
        return result;
    }




    /**
     * Convert date to a string in the specified format
     * @param date
     * @param format
     * @return
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat s = new SimpleDateFormat(format);
        s.setTimeZone(TimeZone.getDefault());
        return s.format(date);
    }


    /**
     * Return the current date
     * @return
     */
    public static Date now() {
        return new Date(System.currentTimeMillis());
    }


    /**
     * Construct a date
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static Date buildDate( int year, int month, int day ) {
        // The deprecated constructor counts years from 1900 and months from 0; month 1 maps to
        // January.
        return( new Date( year - 1900, month - 1, day ) );
    }



    /**
     * Parse
     * @param dateStr
     * @return
     */
    public static Date parseIsoDate(String dateStr) {
        Date result = null;
        try {
            // Text that yyyy-MM-dd cannot parse from its start leaves the result null.
            result = DateFormats.isoDateDefault.parse(dateStr);
        } catch( ParseException pex ) {
            //ignore the exception. no need to print, just return null
        }
        return result;
    }


    /**
     * Return true if the first integer is less then the second integer
     * @param month
     * @param year
     * @return
     */
    public static boolean isLessThan( int month, int year ) {
        // Compares the two integers only: (3, 5) gives true, and (5, 5) gives false.
        return( year > month );
    }


    /**
     * Format a timestamp into a date string
     * @param timestamp
     * @return
     */
    public static String formatUnixTimestamp(String timestamp, String format) {
        String result = "";

        if( timestamp != null && !timestamp.isEmpty() && !timestamp.equals( "null" )) {
            if (null == format || format.isEmpty())
                format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            // Appending "000" turns seconds into milliseconds, so "12" becomes 12000; non-numeric
            // text throws NumberFormatException to the caller.
            Long l = Long.valueOf( timestamp + "000" );
            Date date = new Date( l );
            result = formatter.format( date );
        }
        return( result );
    }


    /**
     * Convert date to a string
     * @param date
     * @param context
     * @return
     */
    public static String formatLocalizedDateTime(Date date, Context context) {
        String result;
        if(date == null) {
            result = "";
        } else {
            Resources res	= context.getResources();
            String pattern	= res.getString(R.string.date_format_long);
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            dateFormat.applyPattern(pattern);
            result = dateFormat.format(date);
        }
        return result;
    }


    /**
     * Returns a calendar object based on month
     * @return
     */
    public static Calendar getMonthStartCalendar() {
        Calendar todaysDate = Calendar.getInstance();
        // Sets day 0 at hour 0 and minute 0. The lenient Calendar rolls day 0 back to the last day
        // of the previous month, and seconds and milliseconds keep their current values.
        todaysDate.set(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH), 0, 0, 0);
        return todaysDate;
    }
    
    private static SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM/yyyy");


    /**
     * Obtained with the flexible format specified
     * @param dateText
     * @return
     */
    public static Date parseDateFlexible(String dateText) {
        Date stdate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
            // isoDate's pattern has 10 characters, so text longer than 12 is parsed as a date with
            // time, and shorter text as a date alone.
            if (dateText.length() > (DateFormats.isoDate.toPattern().length() + 2))
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
            else
                sdf.applyPattern("yyyy-MM-dd");
            // With a ParsePosition, a failed parse returns null instead of throwing.
            stdate = sdf.parse(dateText, new ParsePosition(0));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return stdate;
    }




    /**
     * Get the day of the week
     * @return
     */
    public static String getWeekdayName() {
        String dayOfWeek = "";
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int day = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the default case covers 7; the
        // names are English whatever the locale.
        switch (day) {
            case 1:
                dayOfWeek = "Sunday";
                break;
            case 2:
                dayOfWeek = "Monday";
                break;
            case 3:
                dayOfWeek = "Tuesday";
                break;
            case 4:
                dayOfWeek = "Wednesday";
                break;
            case 5:
                dayOfWeek = "Thursday";
                break;
            case 6:
                dayOfWeek = "Friday";
                break;
            default:
                dayOfWeek = "Saturday";
                break;
        }

        return dayOfWeek;
    }



    /**
     * Format the full date to a timestamp (in seconds)
     * @param dateTimeStr
     * @return
     */
    public static String toUnixSeconds(String dateTimeStr, String format) {
        String timestamp = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date date;
            date = formatter.parse(dateTimeStr);
            // Truncating division gives whole seconds; any failure, including a bad pattern, gives
            // "".
            timestamp = String.valueOf(date.getTime() / 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
            timestamp = "";
        }
        return timestamp;
    }
}
