/*
 * Wraps another OutputStream and encodes values into the big-endian layout that TSInputStream
 * decodes. Each typed writer fills a small array through a static setValue overload, then passes
 * it to write(byte[], int, int), which is the one place that forwards to the wrapped stream. After
 * close clears the wrapped stream, writes throw Closed Connection while flush does nothing.
 */
package com.rallavio.lib.streaming;

import java.io.IOException;
import java.io.OutputStream;

public class TSOutputStream extends OutputStream {
	// FIELDS
	private static final String tag = "TSOutputStream"; //$NON-NLS-1$

	OutputStream sink = null;

	// CONSTRUCTORS
	public TSOutputStream (OutputStream os) {
		super ();
		sink = os;
	}
	// METHODS
public static void setCharValue (int c, byte[] data, int pos) {
	// Keeps only the low eight bits of c, so a char above 255 loses its high byte: 0x141 is stored
	// as 0x41.
	data [pos] = (byte) (0xFF & (char) c);
}
public static void setValue (byte val, byte[] data, int pos) throws IOException {
	data [pos] = (byte) (0xFF & val);
}
public static void setValue (float val, byte[] data, int pos) throws IOException {
	int value = Float.floatToIntBits(val);
	data [pos] = (byte) (0xFF & (value >> 24));
	data [pos + 1] = (byte) (0xFF & (value >> 16));
	data [pos + 2] = (byte) (0xFF & (value >> 8));
	data [pos + 3] = (byte) (0xFF & (value));
}
/**
 * Stores the int most significant byte first: 0x01020304 becomes 01 02 03 04.
 */
public static void setValue (int val, byte[] data, int pos) throws IOException {
	int value = val;
	data [pos] = (byte) (0xFF & (value >> 24));
	data [pos + 1] = (byte) (0xFF & (value >> 16));
	data [pos + 2] = (byte) (0xFF & (value >> 8));
	data [pos + 3] = (byte) (0xFF & (value));
}
public static void setValue (long val, byte[] data, int pos) throws IOException {
	long value = val;
	// Shifts run from 56 down to 0, one byte each, matching TSInputStream.longValue.
	data [pos] =  (byte) (0xFF & (value >> 56));
	data [pos + 1] =  (byte) (0xFF & (value >> 48));
	data [pos + 2] =  (byte) (0xFF & (value >> 40));
	data [pos + 3] =  (byte) (0xFF & (value >> 32));
	data [pos + 4] =  (byte) (0xFF & (value >> 24));
	data [pos + 5] =  (byte) (0xFF & (value >> 16));
	data [pos + 6] =  (byte) (0xFF & (value >> 8));
	data [pos + 7] =  (byte) (0xFF & value);
}
public static void setValue (short val, byte[] data, int pos) throws IOException {
	short value = val;
	data [pos] =  (byte) (0xFF & (value >> 8));
	data [pos + 1] =  (byte) (0xFF & (value));
}
@Override
public void close() {
	// Same close-once pattern as TSInputStream.close: lock on the stream seen at entry, recheck,
	// close, clear; an IOException is ignored.
	OutputStream current = sink;
	if (current != null) {
		synchronized (current) {
			try {
				if (sink != null) {
					sink.close();
					sink = null;
				}
			} catch (IOException ex) {
			}
		}
	}
}
@Override
public void flush() throws IOException {
	if (sink != null) {
		sink.flush();
	}
}
@Override
public void write(int oneByte) throws IOException {
	byte[] data = new byte [1];

	// Only the low eight bits of oneByte are written, as the OutputStream contract expects.
	data [0] =  (byte) (0xFF & oneByte);

	write (data, 0, 1);
}
@Override
public void write(byte[] buffer, int offset, int count) throws IOException {
	if (sink != null) {
		sink.write(buffer, offset, count);
	} else {
		throw new IOException("Closed Connection"); //$NON-NLS-1$
	}	
}
	public void writeByte (int val) throws IOException {
		byte[] data = new byte [1];

		setValue ( (byte) val, data, 0);

		write (data, 0, 1);
	}

	public void writeChar (int val) throws IOException {
		byte[] data = new byte [1];

		setCharValue (val, data, 0);

		write (data, 0, 1);
	}

	public void writeChar (String str) throws IOException {
		writeChar (str, "UTF-8"); //$NON-NLS-1$
	}
	/**
	 * Writes the encoded bytes with no length prefix, so the reader must learn the length some
	 * other way; readString cannot read this back.
	 */
	public void writeChar (String str, String enctype) throws IOException {
		byte[] data;
		
		data = str.getBytes(enctype);
		
		write (data, 0, data.length);
	}

	public void writeFloat (float val) throws IOException {
		byte[] data = new byte [4];

		setValue (val, data, 0);

		write (data, 0, 4);
	}

	public void writeInt (int val) throws IOException {
		byte[] data = new byte [4];

		setValue (val, data, 0);

		write (data, 0, 4);
	}

	public void writeLong (long val) throws IOException {
		byte[] data = new byte [8];

		setValue (val, data, 0);

		write (data, 0, 8);
	}

	/**
	 * The int is cut to its low 16 bits; 70000 is written as 11 70 and reads back as 4464.
	 */
	public void writeShort (int val) throws IOException {
		byte[] data = new byte [2];

		setValue ( (short) val, data, 0);

		write (data, 0, 2);
	}

	public void writeString (String val) throws IOException {
		writeString (val, "UTF-8"); //$NON-NLS-1$
	}
	/**
	 * Writes the encoded byte count, not the char count, as a four-byte int, then the bytes; null
	 * and empty both write a zero length, so a null comes back from readString as an empty string.
	 */
	public void writeString (String val, String enctype) throws IOException {
		byte[] strdata = null;
		if ((val == null) || (val.length() == 0)) {
			writeInt (0);
			return;
		}
		strdata = val.getBytes(enctype);
		
		writeInt (strdata.length);
		write (strdata, 0, strdata.length);
	}

}
