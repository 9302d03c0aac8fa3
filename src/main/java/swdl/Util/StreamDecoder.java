/*
 * Reads unsigned integers of one, two or four bytes, short strings and byte arrays in sequence
 * from an InputStream, and counts the bytes consumed so callers can skip ahead to an absolute
 * offset. Multi-byte integers are built in the byte order chosen by setByteOrder, which is
 * big-endian by default.
 */
package swdl.Util;

import java.io.IOException;
import java.io.InputStream;

public class StreamDecoder
{
  public static final int BIG_ENDIAN    = 0;
  public static final int LITTLE_ENDIAN = 1;

  /**
   * Shared scratch buffer, so readString and the integer readers take at most four bytes per call.
   */
  public final byte[] m_byaReadBuf = new byte[4];

  private int m_iByteOrder = BIG_ENDIAN;
  private InputStream m_instrmReader;
  private int m_iPos = 0;


  public
  StreamDecoder( InputStream instrm )
  {
    m_instrmReader = instrm;
  }


  public void
  setByteOrder( int iByteOrder )
  {
    m_iByteOrder = iByteOrder;
  } /* end of <setByteOrder> method */


  public int
  readUInt1()
    throws IOException
  {
    return readValue( 1 );
  }


  public int
  readUInt2()
    throws IOException
  {
    return readValue( 2 );
  }


  public int
  readUInt4()
    throws IOException
  {
    // Four bytes with the top bit set exceed the int range and come back negative.
    return readValue( 4 );
  }


  private int
  readValue( int iNoOfBytes )
    throws IOException
  {
    read4ByteMax( iNoOfBytes );
    if ( iNoOfBytes == 1 )
      return m_byaReadBuf[ 0 ] & 0xFF;

    int iValue = 0;
    if ( m_iByteOrder == BIG_ENDIAN )
    {
      int i;
      for ( i=0; i<iNoOfBytes; i++ )
        iValue = ( iValue << 8 ) + ( m_byaReadBuf[ i ] & 0xFF );
    }
    else
    {
      int i;
      // Little-endian walks the buffer backwards, so bytes 0x34 0x12 give 0x1234.
      for ( i=iNoOfBytes-1; i>=0; i-- )
        iValue = ( iValue << 8 ) + ( m_byaReadBuf[ i ] & 0xFF );
    }

    return iValue;
  } /* end of <readValue> method */


  public String
  readString( int iLength )
    throws IOException
  {
    read4ByteMax( iLength );
    return new String( m_byaReadBuf, 0, iLength );
  }


  public byte[]
  readArray( int iLength )
    throws IOException
  {
    byte[] byaBuf = new byte[ iLength ];
    if ( m_instrmReader.readNBytes( byaBuf, 0, iLength ) != iLength )
      throw new IOException( "Can't read bytes: " + iLength );

    m_iPos += iLength;
    return byaBuf;
  }


  private void
  read4ByteMax( int iNoOfBytes )
    throws IOException
  {
    if ( m_instrmReader.readNBytes( m_byaReadBuf, 0, iNoOfBytes ) != iNoOfBytes )
      throw new IOException( "Can't read bytes: " + iNoOfBytes );

    m_iPos += iNoOfBytes;
  } /* end of <read4ByteMax> method */


  public int
  getPos()
  {
    return m_iPos;
  }


  public void
  fastForward( int iPos )
    throws IOException
  {
    // Skips by reading and discarding bytes; a target at or behind the current position does
    // nothing.
    if ( m_iPos < iPos )
      readArray( iPos - m_iPos );
  }

} /* end of <StreamDecoder> class */
