/*
 * Checks how CountFormatter shortens large counts by tiers of a thousand and how CacheDirUtils
 * names cached files from their URLs.
 */
package com.garriro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CountAndCacheNameTest {

    @Test
    public void countsKeepTwoTruncatedDecimalsOfTheirThousandsTier() {
        assertEquals("9999", CountFormatter.formatCount(9999));
        // 12345 is 12.345K, cut to two decimals rather than rounded to 12.35K.
        assertEquals("12.34K", CountFormatter.formatCount(12345));
        assertEquals("1.23M", CountFormatter.formatCount(1234567));
        assertEquals("1.00G", CountFormatter.formatCount(1e9));
        // Past G the tiers go on as two-letter names, each a thousand times the last: aa is 1e18,
        // and twelve steps on, am is 1e18 * 1000^12 = 1e54.
        assertEquals("1.00aa", CountFormatter.formatCount(1e18));
        assertEquals("1.00am", CountFormatter.formatCount(1e54));
    }

    @Test
    public void cacheFilesAreNamedByTheUrlsMd5AndExtensionWithoutQuery() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://static.app.example/apk/dragon.apk?v=2";
        String path = CacheDirUtils.buildCacheFilePath(context, url);
        // The query is dropped from the extension, and the file sits straight in the cache
        // directory.
        assertEquals(AppUtils.md5Hex(url) + ".apk", new File(path).getName());
        assertEquals(CacheDirUtils.getCacheDirectory(context).getAbsolutePath(), new File(path).getParent());
        // The overload without a context also cuts the extension at an ampersand.
        assertTrue(CacheDirUtils.buildCacheFilePath("http://a.example/p.png&x=1").endsWith(AppUtils.md5Hex("http://a.example/p.png&x=1") + ".png"));
        assertEquals("", CacheDirUtils.buildCacheFilePath(context, ""));
        String avatar = "https://assets.example/avatar/1";
        // A URL with no extension is named by its MD5 alone, with no dot.
        assertEquals(new File(CacheDirUtils.getCacheDirectory(context), AppUtils.md5Hex(avatar)).getPath(),
                CacheDirUtils.buildCacheFilePath(context, avatar));
    }
}
