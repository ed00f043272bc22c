/*
 * Wraps another InputStream, passing the basic stream calls through and adding reads of big-endian
 * fixed-size numbers and length-prefixed strings. The byte-array reads and the typed reads go
 * through the four-argument read. By default it loops until the full count arrives and turns end
 * of stream into EOFException, so callers get the whole value or an exception. After close drops
 * the wrapped stream, that read throws IOException "Closed Connection".
 */
package com.lantario.sxb.utils.tsd.xml;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class TSInputStream extends InputStream  {
    private InputStream		m_input 					  ;

    public 		TSInputStream( InputStream input )  {
        m_input				= input				  ;
    }

    /**
     * Copies the field before locking because it is nulled inside the lock. A repeat close finds
     * null and does nothing, and an IOException from the wrapped close is swallowed.
     */
    public void close()  {
        InputStream current = m_input;
        if (current != null)  {
            synchronized (current)  {
                try  {
                    if (m_input != null)
                    {
                        m_input.close();
                        m_input = null;
                    }
                }
                catch (IOException e) {}
            }
        }
    }

    @Override
    public int available() throws IOException {
        return m_input.available();
    }

    @Override
    public void mark(int readLimit) {
        m_input.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return m_input.markSupported();
    }

    @Override
    public void reset() throws IOException {
        m_input.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return m_input.skip(byteCount);
    }

    @Override
    public int 		read()
            throws 		IOException		{
        // Passes straight through, so it returns -1 at end of stream instead of throwing.
        return			m_input.read()	;
    }

    @Override
    public int 		read( byte[] b )
            throws 		IOException		{
        // Uses the fill-fully path, so it returns b.length or throws.
        return			read( b, 0, b.length )	;
    }

    @Override
    public int 		read( byte[] b, int off, int length )
            throws 		IOException		{
        return			read( b, off, length, true )	;
    }

    /**
     * With fill_fully true it keeps reading into b[off..off+length) until length bytes have
     * arrived; with false it returns after the first successful read. A length of 0 returns 0
     * without touching the stream. Example: a request for 10 bytes delivered as 4 then 6 returns
     * 10 after two passes. If the stream ends after the 4, EOFException is thrown and those 4
     * bytes are not reported.
     */
    public int 		read( byte[] b, int off, int length,boolean fill_fully )
            throws 		IOException		{
        int	 nread			= 0			;

        if( length == 0 )  {
            return 			0			;
        }

        // Once close has nulled m_input, the loop is skipped and Closed Connection is thrown.
        while (m_input != null && m_input.available() > -1)  {
            int bytes_read = m_input.read( b, off + nread, length - nread )	;

            if( bytes_read == -1 )  {
                throw new 		EOFException( "EOF" )						;
            }
            else if( bytes_read < 1 )  {
                // A read that returns 0 bytes for a nonzero request is treated as an error rather
                // than retried.
                throw new 		IOException( "Unexpected Read :" + bytes_read )	;
            }
            else if( bytes_read > 0 )  {
                nread 			+= bytes_read	;
            }
            if( !fill_fully || nread == length )  {
                return			nread				;
            }
        }
        throw new 		IOException( "Closed Connection" )			;
    }

    /**
     * Returns the byte unsigned, in the range 0 to 255, so byte 0xFF gives 255.
     */
    public short 	readChar()
            throws 		IOException		{
        byte[]	b  			= new byte[1]	;
        if( read( b, 0, 1 ) != 1 )  {
            throw new 		IOException( "Unexpected Read" )	;
        }
        return	charValue		( b, 0 )		;
    }

    public byte 	readByte()
            throws 		IOException		{
        byte[]	b  			= new byte[1]	;
        if( read( b, 0, 1 ) != 1 )  {
            throw new 		IOException( "Unexpected Read" )	;
        }
        return	byteValue		( b, 0 )		;
    }

    /**
     * Big-endian: bytes 0x01 0x02 give 258.
     */
    public short 	readShort()
            throws 		IOException		{
        byte[]	b  			= new byte[2]	;
        if( read( b, 0, 2 ) != 2 )  {
            throw new 		IOException( "Unexpected Read" )	;
        }
        return	shortValue		( b, 0 )		;
    }

    public int 		readInt()
            throws 		IOException		{
        byte[]	b  			= new byte[4] 	;
        if( read( b, 0, 4 ) != 4 )  {
            throw new 		IOException( "Unexpected Read" ) 	;
        }
        return	intValue		( b, 0 )		;
    }

    public long		readLong()
            throws 		IOException		{
        byte[]	b  			= new byte[8] 	;
        if( read( b, 0, 8 ) != 8 )  {
            throw new 		IOException( "Unexpected Read" ) 	;
        }
        return	longValue		( b, 0 )		;
    }


    public String	readString()
            throws 		IOException		{
        return			readString( StreamDefine.g_szDefaultEncoding );
    }
    /**
     * Reads a 4-byte big-endian length, then that many bytes, and decodes them with szCharset. A
     * length of 0 returns an empty string without further reads, and a negative length throws. The
     * read buffer is capped at 8192 bytes, so a length of 20000 is read as 8192, 8192 and 3616
     * bytes.
     */
    public String	readString( String szCharset )
            throws 		IOException		{
        int				length			= readInt();

        if( length == 0 )  {
            return	new		String()	;
        }

        if( length < 0 )  {
            throw new 		IOException( "Unexpected Read" )   ;
        }

        byte[]			chunk			= new byte[ Math.min( length, 8192 ) ] ;
        ByteArrayOutputStream buffer	= new ByteArrayOutputStream( chunk.length ) ;
        int				remaining		= length ;
        while( remaining > 0 )  {
            int		want		= Math.min( remaining, chunk.length ) ;
            if( want != read( chunk, 0, want ) )  {
                throw new 		IOException( "Unexpected Read" )   ;
            }
            buffer.write( chunk, 0, want ) ;
            remaining		-= want ;
        }
        return		new 	String( buffer.toByteArray(), szCharset )	   ;
    }


    public static short   	charValue( byte[] buf, int offset ) {
        return	(short)	(	((int)buf[ offset   ] & 0xFF)		   );
    }

    /**
     * Returns the byte unchanged; masking and casting back to byte has no effect.
     */
    public static byte   	byteValue( byte[] buf, int offset ) {
        return	(byte)	(	(		buf[ offset   ] & 0xFF)		   );
    }

    public static short	shortValue( byte[] buf, int offset )  {
        short	value =	(short)(((int)buf[ offset   ] & 0xFF) <<  8) ;
        value		  |=(short)(((int)buf[ offset+1 ] & 0xFF)	   );
        return value								 ;
    }

    /**
     * Bytes 0x00 0x00 0x01 0x00 give 256; four 0xFF bytes give -1 because the top bit is the sign.
     */
    public static int	intValue  ( byte[] buf, int offset )  {
        int		value =	buf[ offset   ] 		& 0xFF	;
        		value <<=8;
         		value |=buf[ offset+1 ] & 0xFF	;
                value <<=8;
        		value |=buf[ offset+2 ] & 0xFF	;
                value <<=8;
        		value |=buf[ offset+3 ] & 0xFF	;
        return value							;
    }

    public static long	longValue ( byte[] buf, int offset )  {
        long	value =	(long)intValue  ( buf, offset   )		;
        		value <<=32;
         		// The mask keeps the low word's sign bits from overwriting the high half: a high
         		// word of 0 and a low word of -1 give 4294967295, not -1.
         		value |=	( intValue  ( buf, offset+4 ) 		& 0x00000000ffffffffL );
        return value							;
    }
}
