/*
 * Turns a number into a list of glyph bitmaps. It formats the number with CountFormatter, prefixes
 * "+", and decodes one drawable per character through getDigitBitmap.
 */
package com.bravatro.dragon.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garriro.util.CountFormatter;
import com.bravatro.dragon.R;

import java.util.ArrayList;
import java.util.List;

public class NumberBitmapUtils {

    public static List<Bitmap> getNumberBitmaps(Resources resources, double number) {
        List<Bitmap> bitmaps = new ArrayList<>(4);
        // Because of the "+" prefix, every list starts with the plus glyph. If formatCount returns
        // "1.2K", the text is "+1.2K" and yields five bitmaps: add, 1, point, 2 and k.
        String text = "+" + CountFormatter.formatCount(number);
        if (text == null || text.length() == 0) {
            return bitmaps;
        }
        for (char ch : text.toCharArray()) {
            // Characters with no drawable add a null entry, so callers must allow nulls in the
            // list.
            bitmaps.add(getDigitBitmap(resources, ch));
        }
        return bitmaps;
    }

    /**
     * Each call decodes a fresh Bitmap from resources without caching, so a repeated digit is
     * decoded again each time. Digits, '+', '.', 'K', 'M', 'G', 'B', 'T' and lowercase 'a' to 'e'
     * are mapped; any other character returns null.
     */
    public static Bitmap getDigitBitmap(Resources resources, char digit) {
        Bitmap bitmap = null;
        if (digit == '0') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_0);
        } else if (digit == '1') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_1);
        } else if (digit == '2') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_2);
        } else if (digit == '3') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_3);
        } else if (digit == '4') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_4);
        } else if (digit == '5') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_5);
        } else if (digit == '6') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_6);
        } else if (digit == '7') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_7);
        } else if (digit == '8') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_8);
        } else if (digit == '9') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_9);
        } else if (digit == '+') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_add);
        } else if (digit == '.') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_point);
        } else if (digit == 'K') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_k);
        } else if (digit == 'M') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_m);
        } else if (digit == 'G') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_g);
        } else if (digit == 'B') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_b);
        } else if (digit == 'T') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_t);
        } else if (digit == 'a') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_a);
        } else if (digit == 'b') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_b);
        } else if (digit == 'c') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_c);
        } else if (digit == 'd') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_d);
        } else if (digit == 'e') {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_number_e);
        }
        return bitmap;
    }

}
