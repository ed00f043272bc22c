// Stand-in for the TQL pen SDK's BLEException, written from this app's callers.
package com.tqltech.tqlpencomm;

public class BLEException extends Exception {
    public BLEException(String message) {
        super(message);
    }
}
