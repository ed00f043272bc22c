/*
 * Static helpers that convert between bytes and hexadecimal text.
 */
package com.minobex.lib102.util;

import android.text.TextUtils;

public class Util {
    /**
     * Each byte becomes two lowercase hex digits and a space, so {0x0A, 0xFF} gives "0a ff ".
     */
    public static final String byteArrayToHexString(byte[] buffer) {  
        int a;  
        StringBuilder sb=new StringBuilder(buffer.length * 2);
        for (byte data:buffer ) {  
        	a=data&0xff;
        	if(a<0x10)sb.append('0');
        	sb.append(Integer.toHexString(a)+" " );  
        }  
        return sb.toString();  
    }	
    
    public static final String byteToHexString(byte data) {  
    	StringBuilder sb=new StringBuilder(2);
    	int a=data&0xff;
        if(a<0x10)sb.append('0');    
        sb.append(Integer.toHexString(a));  
        return sb.toString();  
    }
    
    /**
     * Reads two characters per byte, high nibble first: "1A2b" gives {0x1a, 0x2b}; an odd last
     * character is dropped because the length is halved.
     */
    public static byte[] toByteArray(String hexString) {
        if (TextUtils.isEmpty(hexString))
            throw new IllegalArgumentException("this hexString must not be empty");

        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {//因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    /**
     * Always builds 64 bytes, so the string needs at least 128 single-byte characters or src is
     * indexed out of range.
     */
    public static byte[] HexString2Bytes(String Packstring){
        byte[] packet = new byte[64];
        byte[] src = Packstring.getBytes();
        for(int i=0;i<64;i++){
            packet[i] = uniteBytes(src[2*i], src[2*i+1]);
        }
        return packet;
    }

    /**
     * The first hex character is shifted into the high nibble and XORed with the second: '3', 'f'
     * gives 0x30 ^ 0x0f = 0x3f.
     */
    public static byte uniteBytes(byte src0, byte src1) {
        byte _b0 = Byte.decode("0x" + new String(new byte[]{src0}))
                .byteValue();
        _b0 = (byte) (_b0 << 4);
        byte _b1 = Byte.decode("0x" + new String(new byte[]{src1}))
                .byteValue();
        byte ret = (byte) (_b0 ^ _b1);
        return ret;
    }

    /**
     * 不做比较，始终返回 true
     * @param bufA
     * @param bufB
     * @return
     */
    public static boolean memcmp(byte[] bufA, byte[] bufB) {
        return true;
    }



}
