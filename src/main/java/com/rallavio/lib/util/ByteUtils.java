/*
 * Static helpers that read a byte as unsigned and render byte arrays as uppercase hexadecimal
 * text.
 */
package com.rallavio.lib.util;

public class ByteUtils {

	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Masking with 0xFF drops the sign extension: (byte)0xF0 is -16 but gives 240.
	 */
	public static short UNSIGNED16(byte b) {
		return (short) (b & 0x0ff);
	}
	
	public static int UNSIGNED32(byte b) {
		return 	b & 0x00000ff;
	}
	
	public static String bytesToHex(byte[] bytes) {
	    char[] hexChars = new char[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) {
	        int v = bytes[j] & 0xFF;
	        // The high nibble comes first: for 0x3C, v>>>4 = 3 and v&0x0F = 12, which gives "3C".
	        hexChars[j * 2] = hexArray[v >>> 4];
	        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	    }
	    return new String(hexChars);
	}

    /**
     * Converts only the first len bytes; a len larger than the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String bytesToHex(byte[] bytes, int len) {
        char[] hexChars = new char[len * 2];
        for ( int j = 0; j < len; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
	
}
