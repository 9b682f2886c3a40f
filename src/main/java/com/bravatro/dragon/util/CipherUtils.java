/*
 * Wraps CipherProvider's decrypter and encrypter for strings, and reads and writes whole files
 * through 1 KB buffers.
 */
package com.bravatro.dragon.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CipherUtils {

    public CipherUtils() {
    }

    public static String decrypt(byte[] data) throws Exception {
        // The decrypted bytes are decoded with the platform default charset.
        return new String(CipherProvider.getDecrypter().decrypt(data));
    }

    /**
     * A null input is decrypted as an empty byte array. Any exception is printed and "" is
     * returned, so callers cannot tell a failure from an empty result.
     */
    public static String decryptString(String need) {

        String value = "";
        try {
            value = CipherUtils.decrypt(need == null ? "".getBytes("utf8") : need.getBytes("utf8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static byte[] encrypt(final String raw) {
        // getBytes() uses the default charset, and a null raw throws NullPointerException.
        return CipherProvider.getEncrypter().encrypt(raw.getBytes());
    }

    private static final int BUFFER_SIZE = 1024;

    /**
     * A missing file yields an empty array instead of an exception. Read errors propagate to the
     * caller.
     */
    public static byte[] readFile(final String path) throws Exception {

        byte[] b = new byte[0];

        File f = new File(path);
        if (f.exists()) {
            InputStream in;

            in = new FileInputStream(f);

            // Starts with 2048 bytes of capacity and grows as needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE << 1);
            byte[] _buff = new byte[BUFFER_SIZE];
            int _len = 0;
            while ((_len = in.read(_buff)) != -1) {
                out.write(_buff, 0, _len);
                out.flush();
            }
            out.close();
            in.close();
            b = out.toByteArray();
        }
        return b;
    }

    /**
     * The path needs a parent directory component; a bare file name makes getParentFile() null.
     * createNewFile does nothing when the file exists, and FileOutputStream then truncates it
     * before writing.
     */
    public static void writeFile(final byte[] data, final String path) throws Exception {
        InputStream in = new ByteArrayInputStream(data);

        File f = new File(path);

        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        f.createNewFile();

        OutputStream out = new FileOutputStream(f);

        byte[] _buff = new byte[BUFFER_SIZE];
        int _len = 0;
        while ((_len = in.read(_buff)) != -1) {
            out.write(_buff, 0, _len);
            out.flush();
        }
        out.close();
        in.close();
    }


}
