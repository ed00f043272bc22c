package com.rallavio.lib.data.pen;

/**
 * Stores a pen serial number as a single long value: the manufacturer in the
 * upper 32 bits and the sequence number in the lower 32 bits.
 * The string form uses base-30 digits from ALPHABET: three for the manufacturer,
 * six for the sequence number and a checksum (value mod 877, two digits).
 */
public class PenSerial {

	/**
	 * Length of the short serial (one checksum digit)
	 */
	private static final int SHORT_SERIAL_LENGTH = 10;
	/**
	 * Length of the long serial (two checksum digits)
	 */
	private static final int LONG_SERIAL_LENGTH = 11;

	/**
	 * The single value field
	 */
	private long value;

	public PenSerial(int manufacturer, int sequenceNumber)
	{
	    this.setFromParts(manufacturer, sequenceNumber);
	}

	/**
	 * value is set first because getManufacturer and getSequenceNumber read it. setFromParts then
	 * checks both halves and rebuilds the same value.
	 */
	public PenSerial(long serial64) {
		value = serial64;
		try {
			// Values 0, 1 and 2 have manufacturer 0, which setFromParts rejects. Those three are
			// kept as they are, and any other rejected value rethrows.
			setFromParts(getManufacturer(), getSequenceNumber());
		} catch (NumberFormatException e) {
			// with legacy serial numbers, it does not matter -- as long as we leave the value unchanged
			if (serial64 == 0 || serial64 == 1 || serial64 == 2)
				return;
			throw e;
		}
	}

	public PenSerial(String serial) {
		String normal = stripInvalidChars(serial);
		try {
			// Dashes are stripped, so "AAA-AAA-AAB-AB" becomes 11 characters and takes the long
			// path.
			if (normal.length() == SHORT_SERIAL_LENGTH) {
				setFromShortSerial(normal);
			} else if (normal.length() == LONG_SERIAL_LENGTH) {
				setFromLongSerial(normal);
			} else {
				throw new NumberFormatException("wrong serial length: " + serial);
			}
		} catch (NumberFormatException e) {
			// The comparison uses the raw input, not the stripped form, so the dashes must be
			// present. These strings are how values 0, 1 and 2 format, and their manufacturer 0
			// fails setFromParts.
			if (serial.equalsIgnoreCase("AAA-AAA-AAA-AA")) {
				value = 0;
			} else if (serial.equalsIgnoreCase("AAA-AAA-AAB-AB")) {
				value = 1;
			} else if (serial.equalsIgnoreCase("AAA-AAA-AAC-AC")) {
				value = 2;
			} else {
				throw e;
			}
		}
	}

	/**
	 * g_SERIAL_AAA, g_SERIAL_AAB and g_SERIAL_AAC are all annotation pens.
	 * @param devName A device name string
	 * @return true if the device name is an annotation pen, else false.
	 */
	public static boolean IsAnnotate(String devName) {
		// devName must be non-null.
		if (devName.equalsIgnoreCase("AAA-AAA-AAA-AA"))
			return true;
		if (devName.equalsIgnoreCase("AAA-AAA-AAB-AB"))
			return true;
		if (devName.equalsIgnoreCase("AAA-AAA-AAC-AC"))
			return true;
		return false;
	}

	/**
	 * 
	 * @return The one digit checksum used by short serials (value mod 29)
	 */
	private int getShortChecksum()
	{
		// Gives 0 to 28, which fits in one base-30 digit.
		return (int) (this.value % 29);
	}

	/**
	 * Sets the serial value field
	 * @param manufacturer The manufacturer portion, as an int
	 * @param sequenceNumber The sequence number portion, as an int
	 */
	private void setFromParts(int manufacturer, int sequenceNumber)
	{
	    // Both halves must be at least 1, so values 0 to 2 never pass here.
	    if (manufacturer <= 0 || manufacturer > MAX_MANUFACTURER)
	        throw new NumberFormatException("manufacturer" +
	                " out of range: "+
	                manufacturer +
	                " max: " + MAX_MANUFACTURER);
	    if (sequenceNumber <= 0 || sequenceNumber > MAX_SEQUENCE_NUMBER)
	        throw new NumberFormatException("sequenceNumber" +
	                " out of range:"+
	                sequenceNumber +
	                MAX_SEQUENCE_NUMBER);

	    // Manufacturer 1 and sequence 5 give (1 << 32) + 5 = 4294967301.
	    this.value = ((long) manufacturer << 32) + (long) sequenceNumber;
	}

	/**
	 * @param normal a standard length serial number
	 */
	private void setFromShortSerial(String normal) {
		if (normal.length() != SHORT_SERIAL_LENGTH) {
			throw new NumberFormatException("wrong serial length: " + normal);
		}
		SerialSegment manufacturer = new SerialSegment(normal.substring(0, 3), 3);
		SerialSegment sequenceNumber = new SerialSegment(normal.substring(3, 9), 6); // max 729,000,000
		SerialSegment checksum = new SerialSegment(normal.substring(9), 1); // max 29
		setFromParts(manufacturer.getValue(), sequenceNumber.getValue());
		// The checksum is computed from the parsed value, so it can only be checked after
		// setFromParts.
		if (getShortChecksum() != checksum.getValue()){
			throw new NumberFormatException("wrong checksum: " + checksum + " should be: "
					+ new SerialSegment(getShortChecksum(), 1));
		}
	}

	/**
	 * @param c A character
	 * @return true if the character is in the valid alphabet, else false
	 */
	private static boolean isValidChar(char c) {
		return (ALPHABET.indexOf(Character.toUpperCase(c)) >= 0);
	}

	/**
	 * 
	 * @return The 2-character full checksum
	 */
	private int getFullChecksum() {
		return getChecksum();
	}
	/**
	 * 
	 * @param n A value
	 * @param width The width of the result string, padded with zeros
	 * @return A string with a base36 representation of n, exactly width long, padded with zeros
	 */
	static private String toPaddedBase36(int n, int width) {
		String s = Integer.toString(n, 36);
		System.out.println("n=" + n + " s=" + s);
		// width must lie between s.length() and 6, or substring throws.
		return "000000".substring(0, width - s.length()) + s;
	}

	/**
	 * There are 30 characters, so RADIX is 30. 'A' is digit 0, which also pads short segments.
	 */
	private static final String ALPHABET = "ABCDEFGHJKMNPQRSTUWXYZ23456789";  // remove easy-to-mistake characters like O L 0 1
	private static final int MAX_MANUFACTURER = Integer.MAX_VALUE;
	private static final int MAX_SEQUENCE_NUMBER = Integer.MAX_VALUE;
	public static final String g_SERIAL_AAA = "AAA-AAA-AAA-AA";
	public static final String g_SERIAL_AAB = "AAA-AAA-AAB-AB";
	public static final String g_SERIAL_AAC = "AAA-AAA-AAC-AC";

	/**
	 * @param normal a standard, long length serial number
	 */
	private void setFromLongSerial(String normal) {
		if (normal.length() != LONG_SERIAL_LENGTH) {
			throw new NumberFormatException("wrong serial length: " + normal);
		}
		SerialSegment manufacturer = new SerialSegment(normal.substring(0, 3), 3);
		SerialSegment sequenceNumber = new SerialSegment(normal.substring(3, 9), 6);
		SerialSegment checksum = new SerialSegment(normal.substring(9), 2);
		setFromParts(manufacturer.getValue(), sequenceNumber.getValue());
		if (getChecksum() != checksum.getValue()){
			throw new NumberFormatException("wrong checksum: " + checksum + " should be: "
					+ new SerialSegment(getChecksum(), 2));
		}
	}

	/**
	 * 
	 * @param s An arbitrary string
	 * @return A string that keeps only the characters of the valid alphabet
	 */
	private static String stripInvalidChars(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (isValidChar(s.charAt(i))){
				sb.append(Character.toUpperCase(s.charAt(i)));
			}
		}
		return new String(sb);
	}

	/**
	 * @return The two digit checksum for serial number
	 */
	public int getChecksum()
	{
	    // Gives 0 to 876, which fits in two base-30 digits (at most 899).
	    return (int) (this.value % 877);
	}

	/**
	 * 
	 * @return The manufacturer portion of this object
	 */
	public int getManufacturer()
	{
	    return (int) (this.value >>> 32);
	}

	/**
	 * 
	 * @return The maximum value allowed, given the existing manufacturer
	 */
	public long getMaxValue()
	{
	    // 728999999 is 30^6 - 1, the largest six-digit sequence. The manufacturer bits are kept.
	    return (this.value & 0xFFFFFFFF00000000L) + 728999999L;
	}

	/**
	 * 
	 * @return The lowest sequence number allowed for a pen with this serial's manufacturer
	 */
	public long getMinValue()
	{
	    // Manufacturer 1 gives 4294967297.
	    return (this.value & 0xFFFFFFFF00000000L) + 1L;
	}

	/**
	 * 
	 * @return The sequence portion of this object
	 */
	public int getSequenceNumber()
	{
	    // A low half of 2^31 or more comes back negative.
	    return (int) (this.value & 0x00000000FFFFFFFFL);
	}

	/**
	 * 
	 * @return The value of this object
	 */
	public long getValue()
	{
		return value;
	}

	/**
	 * 
	 * @return A string showing the serial number as a hex value
	 */
	public String toHexString()
	{
	    return Long.toString(this.value, 16).toUpperCase();
	}

	/**
	 * @return The base30 manufacturer and sequence number, plus a two digit checksum, separated by dashes
	 */
	@Override
	public String toString() {
		try {
			SerialSegment manufacturer = new SerialSegment(getManufacturer(), 3);
			SerialSegment sequenceNumber = new SerialSegment(getSequenceNumber(), 6);
			SerialSegment checksum = new SerialSegment(getChecksum(), 2);
			// Grouped 3-3-3-2. Value 1 formats as AAA-AAA-AAB-AB, matching g_SERIAL_AAB.
			return (manufacturer + "-" + sequenceNumber.toString().substring(0, 3) 
					+ "-" + sequenceNumber.toString().substring(3, 6) + "-" +  checksum).toUpperCase();
		} catch (NumberFormatException e) {
			if (value == 0) {
				return PenSerial.g_SERIAL_AAA;
			} else if (value == 1) {
				return PenSerial.g_SERIAL_AAB;
			} else if (value == 2) {
				return PenSerial.g_SERIAL_AAC;
			}
			throw e;
		}
	}

    /**
     * A fixed-width number in base RADIX, written with the characters of ALPHABET.
     */
	private static final class SerialSegment {
		/**
		 * The alphabet to use
		 */
	    private static final String ALPHABET = PenSerial.ALPHABET;

	    /**
	     * The radix == ALPHABET.length()
	     */
	    private static final int RADIX = ALPHABET.length();

	    /**
	     * The value field
	     */
	    private int value;

	    /**
	     * The length field
	     */
	    private int length;


	    /**
	     * Constructor
	     *
	     * @param value
	     * @param length
	     */
	    public SerialSegment(int value, int length) {
            this.value = value;
            this.length = length;
	    }

	    /**
	     * Constructor
	     *
	     * @param segment
	     * @param length
	     */
        public SerialSegment(String segment, int length) {
        	int value = 0;

        	for (int i = 0; i < segment.length(); i++) {
				// Digits are read most significant first, so "AAB" gives 1 and "ABA" gives 30. Six
				// digits reach at most 728,999,999, which fits in an int.
				int residual = ALPHABET.indexOf(segment.charAt(i));
				if (residual < 0 ) {
					throw new NumberFormatException("Invalid character: " + segment.charAt(i));
				}
				value *= RADIX;
				value += residual;
			}
            this.value = value;
            // length is kept for toString and is not checked against the segment.
            this.length = length;
        }

        /**
	     * Returns the numeric value of this base number system.
	     */
	    public final int getValue() {
	    	return this.value;
	    }

	    /**
	     * Returns a string representation of this number system.
	     */
	    public final String toString() {
	        int x = this.value;
	        StringBuffer sb = new StringBuffer(this.length);

	        for (int i = 0; i < this.length; i++) {
	            // Digits come out least significant first, hence the reverse. Exactly length
	            // digits are written, so any higher digits are dropped. For example, value 31 with
	            // length 2 gives "BB".
	            int remainder = x % RADIX;
	            sb.append(ALPHABET.charAt(remainder));
	            x /= RADIX;
	        }

	        return sb.reverse().toString();
	    }

	}

}
