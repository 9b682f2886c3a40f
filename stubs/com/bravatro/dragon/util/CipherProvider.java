// Stand-in for the code that hides the app's own strings from a reader: it decodes nothing.
package com.bravatro.dragon.util;

public class CipherProvider {

    public interface Coder {
        byte[] decrypt(byte[] data);

        byte[] encrypt(byte[] data);
    }

    private static final Coder HIDDEN = new Coder() {
        @Override
        public byte[] decrypt(byte[] data) {
            throw new UnsupportedOperationException("hidden strings are not decoded");
        }

        @Override
        public byte[] encrypt(byte[] data) {
            throw new UnsupportedOperationException("hidden strings are not encoded");
        }
    };

    public static Coder getDecrypter() {
        return HIDDEN;
    }

    public static Coder getEncrypter() {
        return HIDDEN;
    }
}
