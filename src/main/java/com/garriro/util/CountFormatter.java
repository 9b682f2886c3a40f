/*
 * Shortens a count to a short number with a suffix. The value is rounded to a whole, ungrouped
 * digit string, and its length picks a band. The leading digits of that band are kept, with a dot
 * before the last two, and the band's suffix is appended: K from 5 digits, M from 7, G from 10, B
 * from 13 and T from 16. After that come "aa" to "am", one every three digits more. Decimals are
 * cut off, not rounded, and strings of four characters or fewer come back unchanged.
 */
package com.garriro.util;

import java.text.NumberFormat;

public class CountFormatter {

    public static String formatCount(double count) {
        // Default-locale formatting with the default half-even rounding, so 2.5 becomes "2" and
        // 3.5 becomes "4".
        NumberFormat f = NumberFormat.getInstance();
        f.setMaximumFractionDigits(0);
        // Without grouping separators, the length is the digit count (plus a leading '-' for
        // negatives).
        f.setGroupingUsed(false);
        String r = f.format(count);

        // Bands are tested from the longest down, so each string lands in the first branch whose
        // threshold it exceeds; anything over 54 characters keeps its extra leading digits under
        // "am".
        if (r.length() > 54) {
            r = r.substring(0, r.length() - 52);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("am").toString();
        } else if (r.length() > 51) {
            r = r.substring(0, r.length() - 49);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("al").toString();
        } else if (r.length() > 48) {
            r = r.substring(0, r.length() - 46);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("ak").toString();
        } else if (r.length() > 45) {
            r = r.substring(0, r.length() - 43);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("aj").toString();
        } else if (r.length() > 42) {
            r = r.substring(0, r.length() - 40);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("ai").toString();
        } else if (r.length() > 39) {
            r = r.substring(0, r.length() - 37);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("ah").toString();
        } else if (r.length() > 36) {
            r = r.substring(0, r.length() - 34);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("ag").toString();
        } else if (r.length() > 33) {
            r = r.substring(0, r.length() - 31);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("af").toString();
        } else if (r.length() > 30) {
            r = r.substring(0, r.length() - 28);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("ae").toString();
        } else if (r.length() > 27) {
            r = r.substring(0, r.length() - 25);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("ad").toString();
        } else if (r.length() > 24) {
            r = r.substring(0, r.length() - 22);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("ac").toString();
        } else if (r.length() > 21) {
            r = r.substring(0, r.length() - 19);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("ab").toString();
        } else if (r.length() > 18) {
            r = r.substring(0, r.length() - 16);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("aa").toString();
        } else if (r.length() > 15) {
            r = r.substring(0, r.length() - 13);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("T").toString();
        } else if (r.length() > 12) {
            r = r.substring(0, r.length() - 10);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("B").toString();
        } else if (r.length() > 9) {
            // For example, 1234567890 (10 digits) is cut by 7 to "123" and dotted to "1.23",
            // giving "1.23G".
            r = r.substring(0, r.length() - 7);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("G").toString();
        } else if (r.length() > 6) {
            // For example, 1234567 (7 digits) is cut by 4 to "123" and dotted, giving "1.23M";
            // 123456789 gives "123.45M".
            r = r.substring(0, r.length() - 4);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("M").toString();
        } else if (r.length() > 4) {
            // For example, 123456 loses one digit to "12345" and is dotted to "123.45K"; 12345
            // gives "12.34K" and 10000 gives "10.00K".
            r = r.substring(0, r.length() - 1);
            StringBuilder sb = new StringBuilder(r);
            sb.insert(sb.length() - 2, '.');
            r = sb.append("K").toString();
        }

        // Short inputs pass through as formatted, for example 9999 stays "9999".
        return r;
    }
}
