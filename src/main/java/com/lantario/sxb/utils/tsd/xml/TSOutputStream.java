package com.lantario.sxb.utils.tsd.xml;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 对流包装的类
 */
public class TSOutputStream extends OutputStream  {
    /**
     * Null after close(); write then throws "Closed Connection" and flush does nothing.
     */
    OutputStream			m_output ;

    /*
     * 参数：OutputStream内容
     */
    public TSOutputStream(OutputStream output){
        m_output = output;
    }

    @Override
    public void close()  {
        // A second call finds m_output null and does nothing.
        OutputStream current = m_output;
        if (current != null) {
            synchronized(current) {
                try {
                    if(m_output != null) {
                        m_output.close();
                        m_output = null	;
                    }
                }
                catch (IOException e){
                    //底层关闭并不影响上层
                }
            }
        }
    }

    @Override
    public void	flush()
            throws 		IOException		{

        if(m_output != null) {
            m_output.flush();
        }
    }

    @Override
    public void write(int b)
            throws 		IOException		{
        // Only the low 8 bits of b are written.
        write( new byte[] { (byte)b }, 0, 1 )   ;
    }

    @Override
    public void write( byte[] b, int off, int length )
            throws 		IOException		{
        if ( m_output == null )  {
            throw new 		IOException( "Closed Connection" ) 	;
        }
        m_output.write( b, off, length )   		 	;
    }

    /**
     * 向流中写入 char 型数据
     * @param ival  写入的数据
     * @throws IOException
     */
    public void 	writeChar( int ival ) throws IOException{
        // Writes one byte, the low 8 bits of ival, e.g. 0x1234 writes 0x34.
        byte[]			b	= new byte[1]   ;
        setCharValue	( ival, b, 0 )  ;
        write( b, 0, 1 ) 		   ;
    }

    /**
     * 向流中写入 byte 型数据
     * @param ival  写入的数据
     * @throws IOException
     */
    public void 	writeByte( int ival ) throws IOException {
        byte[]			b	= new byte[1]   ;
        setValue		( (byte)ival, b, 0 )  ;
        write( b, 0, 1 ) 		   ;
    }

    /**
     * 向流中写入 short 型数据
     * @param ival  写入的数据
     * @throws IOException
     */
    public void 	writeShort( int ival ) throws IOException {
        byte[]			b	= new byte[2]   ;
        // Low 16 bits, high byte first: 0x1234 writes 12 34.
        setValue		( (short)ival, b, 0 )  ;
        write( b, 0, 2 ) 		   ;
    }

    /**
     * 向流中写入 int 型数据
     * @param ival  写入的数据
     * @throws IOException
     */
    public void 	writeInt( int ival ) throws IOException {
        byte[]			b	= new byte[4]   ;
        setValue		( ival, b, 0 )          ;
        write			( b, 0, 4 ) 		;
    }

    /**
     * 向流中写入 long 型数据
     * @param value  写入的数据
     * @throws IOException
     */
    public void 	writeLong( long value ) throws IOException {
        byte[]			b	= new byte[8]   ;
        setValue		( value, b, 0 )  ;
        write( b, 0, 8 ) 		   ;
    }

    /**
     * 按默认编码向流中写入 String类 型数据
     * @param value  写入的数据
     * @throws IOException, UnsupportedEncodingException
     */
    public void 	writeChar( String value ) throws IOException {
        writeChar			( value, StreamDefine.g_szDefaultEncoding );
    }

    /**
     * 按指定编码向流中写入 String类 型数据
     * @param value  写入的数据
     * @param szCharset 指定的编码方式
     * @throws IOException, UnsupportedEncodingException
     */
    public void 	writeChar( String value, String szCharset ) throws IOException {
        // No length prefix is written, unlike writeString, so readString cannot read this back. A
        // null value throws NullPointerException.
        byte[] 			buffer = value.getBytes( szCharset );
        write		( buffer, 0, buffer.length );
    }


    /**
     * 按默认编码向流中写入 String类 型数据
     * @param value  写入的数据
     * @throws IOException
     */
    public void 	writeString( String value ) throws IOException {
        writeString			( value, StreamDefine.g_szDefaultEncoding );
    }

    /**
     * 按指定编码向流中写入 String类 型数据
     * @param value  写入的数据
     * @param szCharset 指定的编码方式
     * @throws IOException
     */
    public void 	writeString( String value, String szCharset ) throws IOException {
        // Null and empty both write length 0, so the reader gets an empty string for either. The
        // prefix counts encoded bytes, not chars: "中" in UTF-8 writes 3, then three bytes.
        if(value == null || value.length() == 0 ) {
            writeInt	( 0 );
        }
        else {
            byte[] 			buffer = value.getBytes( szCharset );
            writeInt	( buffer.length );
            write		( buffer, 0, buffer.length );
        }
    }

    public static void   	setCharValue( int ival, byte[] buf, int offset ) {
        // The char cast keeps the low 16 bits and the mask then keeps the low 8, so only one byte
        // survives.
        buf[offset   ] = (byte)	(	(char)ival	 &   0xFF				  );
    }
    /**
     * 向byte[]中写入 byte 型数据
     * @param value 写入的数据
     * @param buf 写入数据的byte[]
     * @param offset 写入数据的相对偏移量
     * @throws IOException
     */
    public static void   	setValue( byte value, byte[] buf, int offset ) throws IOException {
        buf[offset   ] = (byte)	(	(   value  &   0xFF) 				 );
    }

    /**
     * 向byte[]中写入 short 型数据
     * @param value 写入的数据
     * @param buf 写入数据的byte[]
     * @param offset 写入数据的相对偏移量
     * @throws IOException
     */
    public static void   	setValue( short value, byte[] buf, int offset ) throws IOException {
    	// High byte first, matching TSInputStream.shortValue.
    	buf[offset   ] = (byte)	( (   ( value >> 8  & 0xFF )   ) 	 );
        buf[offset+1 ] = (byte)	(	(   value  &   0xFF) 					 );
    }
    /**
     * 向byte[]中写入 int 型数据
     * @param value 写入的数据
     * @param buf 写入数据的byte[]
     * @param offset 写入数据的相对偏移量
     * @throws IOException
     */
    public static void   	setValue( int value, byte[] buf, int offset  ) throws IOException {
        // Most significant byte first, matching TSInputStream.intValue: 0x01020304 writes 01 02 03
        // 04.
        buf[offset   ] = (byte)	( ( 				( value >> 24 & 0xFF ) ) );
        buf[offset+1 ] = (byte)	( ( ( (int)value >> 16 & 0xFF ) 				)   );
        buf[offset+2 ] = (byte)	( ( ( (int)value >> 8 & 0xFF ) 					)   );
        buf[offset+3 ] = (byte)	(					( value &	0xFF)			 )	 ;
    }

    /**
     * 向byte[]中写入 long 型数据
     * @param value 写入的数据
     * @param buf 写入数据的byte[]
     * @param offset 写入数据的相对偏移量
     * @throws IOException
     */
    public static void       setValue( long value, byte[] buf, int offset  ) throws IOException  {
        // Eight bytes, most significant first, matching TSInputStream.longValue.
        buf[offset   ] = (byte)	( ( ( (long)value >> 56 & 0xFF )	)   );
        buf[offset+1 ] = (byte)	( ( ( (long)value >> 48 & 0xFF )   ) 	 );
        buf[offset+2 ] = (byte)	( ( ( (long)value >> 40 & 0xFF )    ) 	);
        buf[offset+3 ] = (byte)	( (	( (long)value >> 32 & 0xFF) 			)	);
        buf[offset+4 ] = (byte)	( ( ( (long)value >> 24 & 0xFF ) 		   )    );
        buf[offset+5 ] = (byte)	( ( ( (long)value >> 16 & 0xFF ) 		   )    );
        buf[offset+6 ] = (byte)	( ( ( (long)value >>  8 & 0xFF ) 		   )    );
        buf[offset+7 ] = (byte)	(					( value &	0xFF)			 )	 ;
    }

}
