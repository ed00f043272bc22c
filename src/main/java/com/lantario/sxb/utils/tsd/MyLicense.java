package com.lantario.sxb.utils.tsd;

/**
 * Holder of the pen SDK licence that MyApp and PenService pass to the pen service managers.
 * No licence key ships with this project: getBytes() returns an empty array, which the SDK's
 * licence check (lib102 VerifyUtil.checkValidate) refuses, so the pen service is not bound.
 */
public class MyLicense {

    public static byte[] getBytes() {
        return new byte[0];
    }
}
