/*
 * Wraps another InputStream and decodes big-endian fixed-width values and length-prefixed strings
 * from it. Each typed reader fills a small array through the four-argument read with waitall set,
 * then hands it to a static decoder that also works on arrays directly. Because the inherited read
 * overloads wait for the full length too, a short stream ends in EOFException rather than a
 * partial result.
 */
package com.rallavio.lib.streaming;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class TSInputStream extends InputStream {
	// FIELDS
	private static final String tag = "TSInputStream"; //$NON-NLS-1$
	private InputStream source = null;

	// CONSTRUCTORS
	public TSInputStream (InputStream is) {
		super ();
		source = is;
	}

	// METHODS
public static byte byteValue (byte[] data, int pos) {
	byte result = (byte)data [pos];
	int temp = (result & 0xFF);
	result = (byte) temp;
	return (byte) (0xFF & result);
}
/**
 * Returns the byte as an unsigned value from 0 to 255 widened to short, so 0xFF reads as 255
 * rather than -1.
 */
public static short charValue (byte[] data, int pos) {
	short result = (short) (data [pos] & 0xFF);
	return result;
}
/**
 * Assembles four bytes, most significant first, into raw IEEE 754 bits; 3F 80 00 00 gives 1.0f.
 */
public static float floatValue (byte[] data, int pos) {
	int flt = (int) (0xFF & data [pos]) << 24;
					flt |=  (int) (0xFF & data [pos + 1]) << 16;
					flt |=  (int) (0xFF & data [pos + 2]) << 8;
					flt |=  (int) (0xFF & data [pos + 3]);

	return Float.intBitsToFloat(flt);
}
public static int intValue(byte[] data, int pos) {
	int result = (int) (0xFF & data [pos]) << 24;
					result |=  (int) (0xFF & data [pos + 1]) << 16;
					result |=  (int) (0xFF & data [pos + 2]) << 8;
					result |=  (int) (0xFF & data [pos + 3]);

	return result;
}
public static long longValue (byte[] data, int pos) {
	long result = (long) intValue (data, pos) << 32;
	// The low half is masked to 32 bits because the int would sign-extend; for FF FF FF FF in the
	// low word, dropping the mask would set every high bit as well.
	result |= (long) intValue (data, pos + 4) & 0xFFFFFFFFL;
	return result;
}
public static short shortValue (byte[] data, int pos) {
	short result = (short) ((0xFF & data [pos]) << 8);
				result |=  (short) (0xFF & data [pos + 1]);
	return result;
}
@Override
public int available() throws IOException {
    return source.available();
}
@Override
public void close() {
	// Locks on the stream seen at entry and rechecks the field inside the lock, so a second
	// concurrent close finds null and does nothing; an IOException from close is ignored.
	InputStream current = source;
	if (current != null) {
		synchronized (current) {
			try {
				if (source != null) {
					source.close();
					source = null;
				}
			} catch (IOException ex) {
			}
		}
	}
}
@Override
public void mark(int readlimit) {
	source.mark (readlimit);
}
@Override
public boolean markSupported() {
	return source.markSupported();
}
@Override
public int read() throws IOException {
	return source.read();
}
@Override
public int read(byte[] buffer) throws IOException {
	return read(buffer, 0, buffer.length);
}
@Override
public int read(byte[] buffer, int offset, int length) throws IOException {
	// Unlike the usual InputStream contract, this waits for all length bytes instead of returning
	// what is ready.
	return read (buffer, offset, length, true);
}
/**
 * With waitall true, loops until exactly length bytes sit in buffer from offset; with waitall
 * false, it returns after the first successful chunk. End of stream throws EOFException even after
 * some bytes arrived, and a null source throws Closed Connection.
 */
public int read(byte[] buffer, int offset, int length, boolean waitall) throws IOException {
	long totalread = 0;
	int readlen = 0;
	if (length == 0)
		return 0;
	while ((source != null) && (source.available () >= 0)) {
		// Each pass writes after the bytes already read and asks only for the remainder; for
		// length 8 and a first chunk of 3, the next call reads up to 5 at offset + 3.
		readlen  = source.read(buffer, offset + (int) totalread, length - (int) totalread);
		if (readlen == -1) {
			throw new EOFException("EOF"); //$NON-NLS-1$
		} else if (readlen <= 0) {
			throw new IOException("Unexpected Read :" + readlen); //$NON-NLS-1$
		} else if (readlen > 0) {
			totalread += readlen;
		}
		if (waitall == false || totalread == length)
			return (int) totalread;
	}
	throw new IOException("Closed Connection"); //$NON-NLS-1$
}
	public byte readByte () throws IOException {
		byte[] buffer = new byte [1];
	
		if (read (buffer, 0, 1) != 1) {
			throw new IOException ("Unexpected Read"); //$NON-NLS-1$
		}
		return byteValue (buffer, 0);
	}

	public short readChar () throws IOException {
		byte[] buffer = new byte [1];
	
		if (read (buffer, 0, 1) != 1) {
			throw new IOException ("Unexpected Read"); //$NON-NLS-1$
		}
		return charValue (buffer, 0);
	}

	public float readFloat () throws IOException {
		byte[] buffer = new byte [4];
	
		if (read (buffer, 0, 4) != 4) {
			throw new IOException ("Unexpected Read"); //$NON-NLS-1$
		}

		return floatValue (buffer, 0);
	}

	public int readInt () throws IOException {
		byte[] buffer = new byte [4];
	
		if (read (buffer, 0, 4) != 4) {
			throw new IOException ("Unexpected Read"); //$NON-NLS-1$
		}
		return intValue (buffer, 0);
	}

	public long readLong () throws IOException {
		byte[] buffer = new byte [8];
	
		if (read (buffer, 0, 8) != 8) {
			throw new IOException ("Unexpected Read"); //$NON-NLS-1$
		}

		return longValue (buffer, 0);
	}

	public short readShort () throws IOException {
		byte[] buffer = new byte [2];
	
		if (read (buffer, 0, 2) != 2) {
			throw new IOException ("Unexpected Read"); //$NON-NLS-1$
		}

		return shortValue (buffer, 0);
	}

	public String readString () throws IOException {
		return readString ("UTF-8"); //$NON-NLS-1$
	}
	/**
	 * Expects a four-byte big-endian byte count followed by that many bytes in enctype; a zero
	 * count yields an empty string and a negative count throws.
	 */
	public String readString (String enctype) throws IOException {
		String str = new String ();
		int size = readInt ();
		
		if (size == 0) {
			return str;
		}
		if (size < 0) {
			throw new IOException ("Invalid String Length :" + size); //$NON-NLS-1$
		}
		// Reading in chunks of at most 8192 bytes means a large declared size does not allocate
		// its full buffer before the bytes arrive; a 20000-byte string takes reads of 8192, 8192
		// and 3616.
		int chunkSize = Math.min (size, 8192);
		ByteArrayOutputStream collected = new ByteArrayOutputStream (chunkSize);
		byte[] buffer = new byte [chunkSize];
		int remaining = size;
		while (remaining > 0) {
			int len = Math.min (remaining, buffer.length);
			if (len != read (buffer, 0, len)) {
				throw new IOException ("Unexpected Read"); //$NON-NLS-1$
			}
			collected.write (buffer, 0, len);
			remaining -= len;
		}

		str = new String (collected.toByteArray (), enctype);
		return str;
	}

	@Override
	public void reset() throws IOException {
		source.reset();
	}
	
	@Override
	public long skip(long byteCount) throws IOException {
		return source.skip(byteCount);
	}
}
