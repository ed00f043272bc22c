/*
 * Static string helpers: random and round-trip hex strings, the current or a given date formatted
 * with a default pattern, a string-resource pattern or a caller's pattern, parsing of dates in the
 * default pattern, random UUID strings and grouped integer formatting. The default overloads and
 * the parser all reuse one shared static formatter for the default pattern.
 */
package com.lantario.sxb.utils.tsd.util;

import android.content.Context;

import com.lantario.sxb.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class StringHelper {

    static final String HEXES = "0123456789ABCDEF";
    private static String g_szDefaultDateFormat = "yyyy-MM-dd HH:mm:ss";
    private static SimpleDateFormat g_dateFormat = new SimpleDateFormat(g_szDefaultDateFormat);

    /**
     * Builds nLength/2 random bytes, each giving two uppercase digits, then adds one more random
     * digit when nLength is odd; e.g. 5 gives 2 bytes, so 4 digits, plus 1. A value of 0 or below
     * throws IllegalArgumentException.
     */
    public static String GetRandomHexNumber(int nLength)
    {
        if (0 >= nLength)
            throw new IllegalArgumentException();

        StringBuffer sb = new StringBuffer(nLength);
        if (2 <= nLength)
        {
            byte[] bytes = new byte[nLength / 2];
            Random random = new Random();
            random.nextBytes(bytes);

            for (byte b : bytes)
            {
                int n = (b & 0xF0) >> 4;
                sb.append(HEXES.charAt(n));

                n = b & 0x0F;
                sb.append(HEXES.charAt(n));
            }
        }

        if (0 != nLength % 2)
        {
            Random random = new Random();
            sb.append(HEXES.charAt(random.nextInt(16)));
        }
        return sb.toString();
    }

    public static String GetDate(String szFormat)
    {
        Date dateCurr = new Date();
        // The shared formatter is reused only for the exact default pattern; any other pattern
        // gets a new SimpleDateFormat on each call.
        if (0 == g_szDefaultDateFormat.compareTo(szFormat))
            return GetDate(dateCurr, g_dateFormat);

        return GetDate(dateCurr, new SimpleDateFormat(szFormat));
    }

    public static String GetDate()
    {
        return GetDate(g_szDefaultDateFormat);
    }

    public static String GetDate(Date date)
    {
        return GetDate(date, g_dateFormat);
    }

    public static String GetDate(Date date, DateFormat dateFormat)
    {
        return dateFormat.format(date);
    }

    public static String GetDate(Context context, Date date)
    {
        String szDateFormat = context.getString(R.string.STRING_FORMAT_DATE_DEFAULT);
        SimpleDateFormat sdf = new SimpleDateFormat(szDateFormat);

        return sdf.format(date);
    }

    public static Date ConvertStringToDate(String szDate) throws ParseException
    {
        return g_dateFormat.parse(szDate);
    }

    public static String getGuid() {
        return UUID.randomUUID().toString();
    }

    public static String GetDecimal(long lValue)
    {
        // Groups thousands with the default locale's separator and shows no fraction, e.g. 1234567
        // becomes 1,234,567.
        DecimalFormat dform = new DecimalFormat("#,##0");
        return dform.format(lValue);
    }

    /**
     * Null or empty input gives null. Each pair of characters is parsed as one hex byte, so "0aFF"
     * gives {10, -1}. A trailing odd character is dropped, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToByteArray(String s) {
        if (s == null || s.length() == 0)
            return null;
        byte[] abyteArray = new byte[s.length() / 2];
        for (int i = 0; i < abyteArray.length; i++)
            abyteArray[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        return abyteArray;
    }

    public static String byteArrayToHex(byte[] abyteArray) {
        if (abyteArray == null || abyteArray.length == 0)
            return null;

        StringBuffer sb = new StringBuffer(abyteArray.length * 2);
        for (int i = 0; i < abyteArray.length; i++) {
            // Prefixing 0 and then keeping the last two characters pads each byte to two lowercase
            // digits: 0x5 becomes "05", and 0xab stays "ab".
            String s = "0" + Integer.toHexString(abyteArray[i] & 0xff);
            sb.append(s.substring(s.length() - 2));
        }
        return sb.toString();
    }
}
