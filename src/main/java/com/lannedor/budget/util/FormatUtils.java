/*
 * Static helpers that turn dates, amounts, card numbers and day counts into display text, and
 * parse amounts back. The date helpers work on a digit timestamp yyyyMMddHHmm. toTimestamp builds
 * it from epoch milliseconds in the Persian calendar through DateConverter, and formatTimestamp
 * chains the two. The relative formatters compare it with the current year, month and day from
 * DateUtils. Several helpers swallow parse errors and return an empty string or zero.
 */
package com.lannedor.budget.util;

import android.content.Context;

import com.lannedor.budget.R;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatUtils {

    /**
     * Formats a 6-digit (yyMMdd) or 8-digit (yyyyMMdd) date with slashes.
     */
    public static String formatShortDate(String dateString) {
        String dateStr = "";
        // Only the trimmed length chooses the branch; the substrings come from the untrimmed
        // string. Any length other than 6 is read as yyyyMMdd, so fewer than 8 characters throws
        // StringIndexOutOfBoundsException. For example, 140312 gives 14/03/12.
        if (dateString.trim().length() == 6) {
            dateStr = dateString.substring(0, 2);
            dateStr += "/";
            dateStr += dateString.substring(2, 4);
            dateStr += "/";
            dateStr += dateString.substring(4);
        } else {
            dateStr = dateString.substring(0, 4);
            dateStr += "/";
            dateStr += dateString.substring(4, 6);
            dateStr += "/";
            dateStr += dateString.substring(6, 8);
        }
        return dateStr;
    }

    public static String formatTimestamp(long timestamp, boolean js) {
        return formatDateTime(toTimestamp(timestamp), js);
    }

    /**
     * Example: 140212251530 gives 1402/12/25 15:30. With js set, characters 14 to 16 are also
     * appended. A 12-digit timestamp from toTimestamp lacks them, so that substring throws and the
     * date and time built so far are returned.
     */
    public static String formatDateTime(String timestamp, boolean js) {
        String dateTime = "";
        try {
            dateTime = timestamp.substring(0, 4) + "/" + timestamp.substring(4, 6) + "/" + timestamp.substring(6, 8)
                    + " " + timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12);
            if (js) {
                dateTime += ":" + timestamp.substring(14, 16);
            }
        } catch (Exception e) {
        }
        return dateTime;
    }

    /**
     * On the current day of the current year and month this shows HH:mm followed by the localized
     * today word, and on the previous day the yesterday word; otherwise it shows yy/MM/dd. Leading
     * zeros are stripped before month and day are compared. So 140212251530 on that day gives
     * 15:30 plus the today text, and in another month gives 02/12/25. A parse failure leaves an
     * empty string.
     */
    public static String formatRelativeDate(String timestamp, boolean js, Context context) {
        String dateTime = "";
        try {
            if (Integer.valueOf(timestamp.substring(0, 4)) == DateUtils.getYear()
                    && Integer.valueOf(timestamp.substring(4, 6).replaceFirst("^0*", "")) == DateUtils
                    .getMonth()) {
                if (Integer.valueOf(timestamp.substring(6, 8).replaceFirst("^0*", "")) == DateUtils.getDay()) {
                    dateTime = timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12) + " "
                            + context.getString(R.string.today);
                    if (js) {
                        dateTime += ":" + timestamp.substring(14, 16);
                    }
                } else if (Integer.valueOf(timestamp.substring(6, 8).replaceFirst("^0*", "")) == DateUtils
                        .getDay() - 1) {
                    dateTime = timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12) + " "
                            + context.getString(R.string.yesterday);
                    if (js) {
                        dateTime += ":" + timestamp.substring(14, 16);
                    }
                } else {
                    dateTime = timestamp.substring(2, 4) + "/" + timestamp.substring(4, 6) + "/"
                            + timestamp.substring(6, 8);
                }
            } else {
                dateTime = timestamp.substring(2, 4) + "/" + timestamp.substring(4, 6) + "/"
                        + timestamp.substring(6, 8);
            }
        } catch (Exception e) {
        }
        return dateTime;
    }

    /**
     * Uses the same comparison as formatRelativeDate, but older dates keep their time as yy/MM/dd
     * HH:mm, for example 02/12/25 15:30.
     */
    public static String formatRelativeDateTime(String timestamp, boolean js, Context context) {
        String dateTime = "";
        try {
            if (Integer.valueOf(timestamp.substring(0, 4)) == DateUtils.getYear()
                    && Integer.valueOf(timestamp.substring(4, 6).replaceFirst("^0*", "")) == DateUtils
                    .getMonth()) {
                if (Integer.valueOf(timestamp.substring(6, 8).replaceFirst("^0*", "")) == DateUtils.getDay()) {
                    dateTime = timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12) + " "
                            + context.getString(R.string.today);
                    if (js) {
                        dateTime += ":" + timestamp.substring(14, 16);
                    }
                } else if (Integer.valueOf(timestamp.substring(6, 8).replaceFirst("^0*", "")) == DateUtils
                        .getDay() - 1) {
                    dateTime = timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12) + " "
                            + context.getString(R.string.yesterday);
                    if (js) {
                        dateTime += ":" + timestamp.substring(14, 16);
                    }
                } else {
                    dateTime = timestamp.substring(2, 4) + "/" + timestamp.substring(4, 6) + "/"
                            + timestamp.substring(6, 8) + " " + timestamp.substring(8, 10) + ":"
                            + timestamp.substring(10, 12);
                }
            } else {
                dateTime = timestamp.substring(2, 4) + "/" + timestamp.substring(4, 6) + "/"
                        + timestamp.substring(6, 8) + " " + timestamp.substring(8, 10) + ":"
                        + timestamp.substring(10, 12);
            }
        } catch (Exception e) {
        }
        return dateTime;
    }

    /**
     * Calendar months are zero-based, hence the +1 before conversion. The date is Persian while
     * the hour and minute come from the local calendar, which gives twelve digits.
     */
    public static String toTimestamp(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        DateValue dateValue = DateConverter.gregorianToPersian(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        String timestamp = String.format("%04d%02d%02d%02d%02d", dateValue.getYear(), dateValue.getMonth(),
                dateValue.getDay(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        return timestamp;
    }

    /**
     * US grouping always uses commas, so 1234567 becomes 1,234,567 whatever the device language.
     */
    public static String formatThousands(long amount) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        return decimalFormat.format(amount);
    }

    public static String formatAmount(String amount) {
        return formatThousands(parseLongOrDefault(amount, 0));
    }

    /**
     * Strips grouping commas before parsing, so 1,234,567 reads back as 1234567; any failure, null
     * included, returns 0.
     */
    public static long parseAmount(String amount) {
        long lamount = 0;
        try {
            lamount = Long.parseLong(amount.replace(",", ""));
        } catch (Exception e) {
        }
        return lamount;
    }

    /**
     * add dashes to the card number
     */
    public static String formatWithDashes(String cardNumber) {

        // Dashes go in from the highest position down, so each insert leaves the lower positions
        // unchanged. 1111222233334444 becomes 1111-2222-3333-4444, and a longer value also gets a
        // dash after its sixteenth character.
        StringBuilder finalSB = new StringBuilder(cardNumber.trim());

        if (finalSB.length() > 16) {
            finalSB.insert(16, "-");
        }
        if (finalSB.length() > 12) {
            finalSB.insert(12, "-");
        }
        if (finalSB.length() > 8) {
            finalSB.insert(8, "-");
        }
        if (finalSB.length() > 4) {
            finalSB.insert(4, "-");
        }
        return finalSB.toString();
    }

    public static String formatByStyle(String cardNumber, int CardNumberStyle) {
        String processedCardAccount = "";

        // Style 2 adds dashes; every other style value returns the number unchanged.
        switch (CardNumberStyle) {
            default:
                processedCardAccount = cardNumber;
                break;
            case 2:
                processedCardAccount = formatWithDashes(cardNumber);
                break;
        }
        return processedCardAccount;
    }


    /**
     * add spaces to the card number and account number
     */
    public static String formatWithSpaces(String cardNumber) {

        // Uses the same right-to-left insertion with three spaces and no break after position 16;
        // 12345678 becomes 1234   5678.
        StringBuilder finalSB = new StringBuilder(cardNumber.trim());

        if (finalSB.length() > 12) {
            finalSB.insert(12, "   ");
        }
        if (finalSB.length() > 8) {
            finalSB.insert(8, "   ");
        }
        if (finalSB.length() > 4) {
            finalSB.insert(4, "   ");
        }
        return finalSB.toString();
    }

    /**
     * The parameter doubles as the result, so it comes back unchanged when parsing fails;
     * parseLongOrDefault("12a", 7) returns 7.
     */
    public static long parseLongOrDefault(String value, long defaultValue) {
        try {
            defaultValue = Long.parseLong(value);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Splits a 26-character value into dash-separated groups of four (the last group has two).
     */
    public static String formatUuid(String uuid) {
        // Null, or any length other than 26, gives an empty string instead of an exception.
        if (uuid == null || uuid.length() != 26) {
            return "";
        } else {
            String dateStr = uuid.substring(0, 4);
            dateStr += "-";
            dateStr += uuid.substring(4, 8);
            dateStr += "-";
            dateStr += uuid.substring(8, 12);
            dateStr += "-";
            dateStr += uuid.substring(12, 16);
            dateStr += "-";
            dateStr += uuid.substring(16, 20);
            dateStr += "-";
            dateStr += uuid.substring(20, 24);
            dateStr += "-";
            dateStr += uuid.substring(24, 26);
            return dateStr;
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as 1.5, -2e3 or NaN.
     */
    public static boolean isNumeric(String s) {
        boolean res = false;
        try {
            Double.parseDouble(s);
            res = true;
        } catch (NumberFormatException e) {
        }
        return res;
    }

    /**
     * Counts of 30 or more split into 30-day months and leftover days, so 75 gives 2 and 15.
     * Smaller counts, negatives included, use the first template.
     */
    public static String formatRemainingDays(Context context, int remainingDays) {
        String result;
        if (remainingDays < 30) {
            result = context.getString(R.string.charity_proj_remaining_days_temp1, remainingDays);
        } else {
            int months = remainingDays / 30;
            int days = remainingDays % 30;
            result = context.getString(R.string.charity_proj_remaining_days_temp2, months, days);
        }
        return result;
    }
}
