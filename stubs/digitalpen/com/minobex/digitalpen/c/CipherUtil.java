// Stand-in for the pen SDK's CipherUtil, written from this app's callers: decrypts the vendor
// server's answers. The vendor's keys do not ship with this project, so nothing can be decrypted:
// decrypt always throws (its callers catch and drop the answer).
package com.minobex.digitalpen.c;

import java.security.GeneralSecurityException;

public final class CipherUtil {
    private CipherUtil() {
    }

    public static String decrypt(String data, String key, byte[] iv) throws GeneralSecurityException {
        throw new GeneralSecurityException("no key for the pen vendor's answers");
    }

    public static byte[] deriveKey(String key) {
        return new byte[0];
    }

    public static byte[] iv(String key) {
        return new byte[0];
    }
}
