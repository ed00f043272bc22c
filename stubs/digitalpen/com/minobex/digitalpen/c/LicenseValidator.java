// Stand-in for the pen SDK's LicenseValidator, written from this app's callers. No licence key
// ships with this project and none is made: every licence is refused and every point fails the
// per-point check.
package com.minobex.digitalpen.c;

public final class LicenseValidator {
    public static final int penDownPoint = 0;
    public static final int coordPoint = 1;

    private LicenseValidator() {
    }

    public static Boolean validateLicense(byte[] encrypted) {
        return Boolean.FALSE;
    }

    public static boolean checkPoint(int kind, int x, int y) {
        return false;
    }
}
