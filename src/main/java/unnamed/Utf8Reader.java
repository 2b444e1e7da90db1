package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UTFDataFormatException;

/**
 * Decodes UTF-8 from a byte stream. A four-byte sequence becomes a surrogate pair; read() returns
 * the low half on the next call.
 */
public class Utf8Reader extends Reader
{
	private InputStream input;
	

	/**
	 * Bytes for block reads. The first pending bytes are an unfinished sequence carried to the
	 * next call.
	 */
	private byte[] buffer;
	
	private int pending;

	/**
	 * Low surrogate waiting to be returned, or -1 when there is none.
	 */
	private int savedChar = -1;

	public Utf8Reader( InputStream input )
	{
		this(input, 2048);
	}
	
	/**
	 * Constructs a UTF decoder on a stream. The internal buffer is always
	 * 2048 bytes; bufferSize is not used.
	 *
	 * @param input The underlying stream
	 * @param bufferSize Requested internal buffer size
	 */
	private Utf8Reader( InputStream input, int bufferSize )
	{
		this.input = input;
		buffer = new byte[2048];
	}

	/**
	 * Reads the next character
	 *
	 * @return The next character as an int, or -1 if end of stream is reached
	 * @throws IOException
	 */
	public int read() throws IOException
	{
		int character = savedChar;

		if( savedChar == -1 )
		{
			int offset = 0;

			// Read (first) byte
			int b0 = (pending == 0) ? input.read() : buffer[offset++] & 0xff;

			if( b0 == -1 ) return -1;
			
			if( b0 < 0x80 )
				character = (char)b0;
			else if( (b0 & 0xe0) == 0xc0 )
			{
				// Read second byte
				int b1 = (offset == pending) ? input.read() : buffer[offset] & 0xff;
				if( b1 == -1 ) throw new UTFDataFormatException();
				if( (b1 & 0xc0) != 0x80 ) throw new UTFDataFormatException();

				// Convert to character
				character = ((b0 << 6) & 0x07c0) | (b1 & 0x3f);
			}
			else if( (b0 & 0xf0) == 0xe0 )
			{
				// Read second byte
				int b1 = (offset == pending) ? input.read() : buffer[offset++] & 0xff;
				if( b1 == -1 ) throw new UTFDataFormatException();
				if( (b1 & 0xc0) != 0x80 ) throw new UTFDataFormatException();

				// Read third byte
				int b2 = (offset == pending) ? input.read() : buffer[offset] & 0xff;
				if( b2 == -1 ) throw new UTFDataFormatException();
				if( (b2 & 0xc0) != 0x80 ) throw new UTFDataFormatException();

				// Convert to character
				character = ((b0 << 12) & 0x0f000) | ((b1 << 6) & 0x0fc0) | (b2 & 0x3f);
			}
			else if( (b0 & 0xf8) == 0xf0 )
			{
				// Read second byte
				int b1 = (offset == pending) ? input.read() : buffer[offset++] & 0xff;
				if( b1 == -1 ) throw new UTFDataFormatException();
				if( (b1 & 0xc0) != 0x80 ) throw new UTFDataFormatException();

				// Read third byte
				int b2 = (offset == pending) ? input.read() : buffer[offset++] & 0xff;
				if( b2 == -1 ) throw new UTFDataFormatException();
				if( (b2 & 0xc0) != 0x80 ) throw new UTFDataFormatException();

				// Read fourth byte
				int b3 = (offset == pending) ? input.read() : buffer[offset] & 0xff;
				if( b3 == -1 ) throw new UTFDataFormatException();
				if( (b3 & 0xc0) != 0x80 ) throw new UTFDataFormatException();

				// Convert to character
				int u = ((b0 << 2) & 0x1c) | ((b1 >> 4) & 0x03);
				if( u > 0x10 ) throw new UTFDataFormatException();

				int w = ((u - 1) << 6) & 0x03c0;
				int x = (b1 << 2) & 0x3c;
				int y = (b2 >> 4) & 0x03;
				int z = (b2 << 6) & 0x03c0;

				// For example, F0 9F 98 80 gives u = 1, a high surrogate of 0xD83D and a saved low
				// surrogate of 0xDE00.
				character = 0xd800 | w | x | y;
				savedChar = 0xdc00 | z | (b3 & 0x3f);
			}
			else
				throw new UTFDataFormatException();
		}
		else
			savedChar = -1;

		return character;
	}

	/**
	 * Reads a block of characters
	 *
	 * @param cbuf The charact buffer to fill
	 * @param off The offset in the buffer at which to start storing
	 * @param len The maximum amount of characters to read
	 * @return The number of characters read, or -1 if the end of the stream has been reached
	 * @throws IOException
	 */
	public int read( char[] cbuf, int off, int len )
		throws IOException
	{
		// A saved low surrogate from an earlier call is delivered first.
		int offset = off;

		// Add saved character
		if( savedChar != -1 )
		{
			cbuf[off] = (char)savedChar;
			savedChar = -1;

			--len;
			++offset;
		}

		// Read pending or new data
		int size;

		if( pending == 0 )
		{
			// Read new data
			if( len > buffer.length ) len = buffer.length;

			size = input.read( buffer, 0, len );
			// At end of stream, returns 1 if only the saved surrogate was delivered.
			if( size == -1 ) return offset > off ? 1 : -1;

			// size starts as bytes read plus any saved character. Each extra byte fetched from the
			// stream adds one, and each multi-byte character subtracts its extra bytes. It ends as
			// the number of characters written: E2 82 AC gives 3 - 2 = 1.
			size += offset - off;
		}
		else
		{
			// Use pending data
			size = pending + offset - off;
			pending = 0;
		}

		// Convert to characters; the loop bound, the bytes only, is fixed before size is adjusted
		int limit = size - (offset - off);
		for( int i = 0; i < limit; ++i )
		{
			// Fetch next characters
			int b0, b1, b2, b3;

			b0 = buffer[i] & 0xff;

			if( b0 < 0x80 )
				cbuf[offset++] = (char)b0;
			else if( (b0 & 0xe0) == 0xc0 )
			{
				if( ++i < limit )
					b1 = buffer[i] & 0xff;
				else if( (b1 = input.read()) == -1 )
				{
					// A sequence that is cut short or malformed after some characters were decoded
					// is kept at the front of buffer as pending. The characters so far are
					// returned, and the error is raised on a later call that starts with those
					// bytes.
					if( offset > off )
					{
						buffer[0] = (byte)b0;

						pending = 1;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}
				else
					++size;

				if( (b1 & 0xc0) != 0x80 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;

						pending = 2;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}

				cbuf[offset++] = (char)(((b0 << 6) & 0x07c0) | (b1 & 0x3f));
				--size;
			}
			else if( (b0 & 0xf0) == 0xe0 )
			{
				if( ++i < limit )
					b1 = buffer[i] & 0xff;
				else if( (b1 = input.read()) == -1 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;

						pending = 1;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}
				else
					++size;

				if( (b1 & 0xc0) != 0x80 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;

						pending = 2;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}

				if( ++i < limit )
					b2 = buffer[i] & 0xff;
				else if( (b2 = input.read()) == -1 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;

						pending = 2;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}
				else
					++size;

				if( (b2 & 0xc0) != 0x80 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;
						buffer[2] = (byte)b2;

						pending = 3;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}

				cbuf[offset++] = (char)(((b0 << 12) & 0xf000) | ((b1 << 6) & 0x0fc0) | (b2 & 0x3f));
				size -= 2;
			}
			else if( (b0 & 0xf8) == 0xf0 )
			{
				if( ++i < limit )
					b1 = buffer[i] & 0xff;
				else if( (b1 = input.read()) == -1 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;

						pending = 1;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}
				else
					++size;

				if( (b1 & 0xc0) != 0x80 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;

						pending = 2;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}

				if( ++i < limit )
					b2 = buffer[i] & 0xff;
				else if( (b2 = input.read()) == -1 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;

						pending = 2;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}
				else
					++size;

				if( (b2 & 0xc0) != 0x80 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;
						buffer[2] = (byte)b2;

						pending = 3;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}

				if( ++i < limit )
					b3 = buffer[i] & 0xff;
				else if( (b3 = input.read()) == -1 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;
						buffer[2] = (byte)b2;

						pending = 3;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}
				else
					++size;

				if( (b3 & 0xc0) != 0x80 )
				{
					if( offset > off )
					{
						buffer[0] = (byte)b0;
						buffer[1] = (byte)b1;
						buffer[2] = (byte)b2;
						buffer[3] = (byte)b3;

						pending = 4;
						return offset - off;
					}
					else
						throw new UTFDataFormatException();
				}

				// Convert to characters
				int u = ((b0 << 2) & 0x1c) | ((b1 >> 4) & 0x03);
				if( u > 0x10 ) throw new UTFDataFormatException();

				// Same arithmetic as in read(), written with different masks. F0 9F 98 80 again
				// gives 0xD83D and 0xDE00.
				int w = (u - 1) & 0x0f;
				int x = b1 & 0x0f;
				int y = b2 & 0x3f;
				int z = b3 & 0x3f;

				b0 = 0xd800 | (w << 6) | (x << 2) | (y >> 4);
				b1 = 0xdc00 | ((y << 6) & 0x03c0) | z;

				cbuf[offset++] = (char)b0;
				cbuf[offset++] = (char)b1;
				// Four bytes gave two chars, so size drops by 2.
				size -= 2;
			}
			else
			{
				if( offset > off )
				{
					buffer[0] = (byte)b0;

					pending = 1;
					return offset - off;
				}
				else
					throw new UTFDataFormatException();
			}
		}

		return size;
	}

	/**
	 * Skips characters in the stream
	 *
	 * @param n The amount of characters to skip
	 * @return The actual amount of charactes skipped. This will be either n, or
	 * less than n if the end of the stream was reached before n was skipped.
	 * @throws IOException
	 */
	public long skip( long n )
		throws IOException
	{
		long remaining = n;
		char[] skipBuffer = new char[buffer.length];

		int size;

		// A surrogate pair counts as two skipped characters. The loop stops early when the stream
		// ends.
		while( (size = read( skipBuffer, 0, (skipBuffer.length < remaining) ? skipBuffer.length : (int)remaining )) > 0 )
		{
			if( (remaining -= size) <= 0 ) break;
		}

		return n - remaining;
	}

	/**
	 * Indicates if the stream is ready to be read
	 *
	 * @return Always false
	 */
	public boolean ready()
	{
		return false;
	}

	/**
	 * Discards pending bytes and any saved character
	 */
	public void reset()
	{
		pending = 0;
		savedChar = -1;
	}

	/**
	 * Closes the stream
	 * @throws IOException
	 */
	public void close()
		throws IOException
	{
		// Closes the underlying stream as well.
		input.close();
	}
}
