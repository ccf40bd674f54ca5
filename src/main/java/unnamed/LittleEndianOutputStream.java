/*
 * Writes primitives and strings to a wrapped OutputStream with the least significant byte first,
 * and keeps in count how many bytes it has passed on. Fixed-size writers call out.write directly
 * and add their own size to count, while writeUTF and writeUtfBody go through
 * write(byte[],int,int), which does the counting for them. writeUTF encodes strings up to 2730
 * chars in one worst-case buffer and hands longer ones to the chunked writeUtfBody; both paths are
 * preceded by a two-byte length.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

public class LittleEndianOutputStream extends OutputStream
        implements DataOutput
{

    public final int getWrittenCount()
    {
        // count is an int, so after 2^31 bytes it wraps negative. This clamps it to
        // Integer.MAX_VALUE and stores that back, so callers never see a negative size.
        if(count < 0)
            count = 0x7fffffff;
        return count;
    }

    /**
     * Gives the encoded byte length for writeUTF: 1 for chars 1..127, 2 up to 2047 (char 0
     * included) and 3 above. For example, a, é, € gives 1+2+3 = 6.
     */
    long utfLength(String str)
    {
        int l = str.length();
        int temp = 0;
        for(int i = 0; i < l; i++)
        {
            char ch = str.charAt(i);
            if(ch > 0 && ch <= 127)
                temp++;
            else
            if(ch <= 2047)
                temp += 2;
            else
                temp += 3;
        }

        return (long)temp;
    }

    /**
     * l must equal utfLength(str). Up to 8192 bytes it encodes into one exact buffer and writes
     * once. Above that it refills an 8192-byte buffer in rounds, each taking at most free space /
     * 3 chars so even three-byte chars fit, e.g. 2730 chars in the first round.
     */
    void writeUtfBody(String str, long l)
        throws IOException
    {
        byte buf[];
        boolean flag;
        int i = (int)l;
        if(l > 8192L)
        {
            buf = new byte[8192];
            flag = false;
        } else
        {
            buf = new byte[i];
            flag = true;
        }
        int j = 0;
        int k = str.length();
        int temp = k;
        for(int i1 = 0; i1 < k; i1 = temp)
        {
            if(!flag)
            {
                temp = ((buf.length - j) / 3) + i1;
                if(temp > k)
                    temp = k;
            }
            do
            {
                if(i1 >= temp)
                    break;
                char ch = str.charAt(i1);
                i1++;
                if(ch > 0 && ch <= 127)
                {
                    buf[j++] = (byte)ch;
                    continue;
                }
                if(ch <= 2047)
                {
                    // Multi-byte chars are emitted continuation byte first and lead byte last, the
                    // same order writeUTF uses.
                    buf[j++] = (byte)(128 | ch & 63);
                    buf[j++] = (byte)(192 | ch >> 6 & 31);
                    continue;
                }
                buf[j++] = (byte)(128 | ch & 63);
                buf[j++] = (byte)(128 | ch >> 6 & 63);
                buf[j++] = (byte)(224 | ch >> 12 & 15);
            } while(true);
            // Flushing once fewer than 300 bytes are free leaves every later round room for at
            // least 100 chars, so the loop always advances.
            if(flag || j > buf.length - 300)
            {
                write(buf, 0, j);
                if(flag)
                    return;
                j = 0;
            }
        }

        // Writes whatever the last chunked round left in the buffer.
        if(j > 0)
            write(buf, 0, j);
    }

    public LittleEndianOutputStream(OutputStream out)
    {
        this.out = out;
    }

    public void close()
        throws IOException
    {
        try
        {
            // A failing flush is swallowed so that the wrapped stream is still closed.
            flush();
        }
        catch(IOException e) { }
        out.close();
    }

    public void flush()
        throws IOException
    {
        out.flush();
    }

    public void write(int b)
        throws IOException
    {
        out.write(b);
        count++;
    }

    public void write(byte[] buffer, int offset, int length)
        throws IOException
    {
        if(buffer == null)
            throw new NullPointerException();
        // count grows only after out.write returns, so a throwing write leaves it unchanged.
        out.write(buffer, offset, length);
        count += length;
    }

    public final void writeBoolean(boolean v)
        throws IOException
    {
        out.write(v ? 1 : 0);
        count++;
    }

    public final void writeByte(int v)
        throws IOException
    {
        out.write(v);
        count++;
    }

    /**
     * Keeps only the low 8 bits of each char, one byte per char. An empty string writes nothing.
     */
    public final void writeBytes(String s)
        throws IOException
    {
        if(s.length() == 0)
        {
            return;
        } else
        {
            byte buffer[] = new byte[s.length()];
            for(int i = 0; i < s.length(); i++)
                buffer[i] = (byte)s.charAt(i);
            out.write(buffer);
            count += buffer.length;
            return;
        }
    }

    public final void writeChar(int v)
        throws IOException
    {
        out.write(v);
        out.write(v >> 8);
        count += 2;
    }

    /**
     * Writes two bytes per char, low byte first, so A becomes 41 00. position always equals i*2,
     * because i*2 is 0 when i is 0.
     */
    public final void writeChars(String s)
        throws IOException
    {
        byte buffer[] = new byte[s.length() * 2];
        int position = 0;
        for(int i = 0; i < s.length(); i++)
        {
            position = i != 0 ? i * 2 : i;
            buffer[position] = (byte)s.charAt(i);
            position++;
            buffer[position] = (byte)(s.charAt(i) >> 8);
        }

        out.write(buffer);
        count += buffer.length;
    }

    public final void writeDouble(double v)
        throws IOException
    {
        writeLong(Double.doubleToLongBits(v));
    }

    public final void writeFloat(float v)
        throws IOException
    {
        writeInt(Float.floatToIntBits(v));
    }

    public final void writeInt(int v)
        throws IOException
    {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
        count += 4;

    }

    /**
     * Writes the low 32 bits first and then the high 32, each little-endian, so the eight bytes
     * appear lowest first, as LittleEndianInputStream.readRawLong reads them.
     */
    public final void writeLong(long v)
        throws IOException
    {
        writeInt((int)v);
        writeInt((int)(v >> 32));
    }

    public final void writeShort(int v)
        throws IOException
    {
        writeChar(v);
    }

    /**
     * Up to 2730 chars, the worst case of 2730*3 = 8190 bytes fits one buffer. Longer strings are
     * measured with utfLength and streamed through writeUtfBody. More than 65535 chars or encoded
     * bytes throws UTFDataFormatException.
     */
    public final void writeUTF(String str)
        throws IOException
    {
        byte utfbuf[] = null;
        int length = str.length();
        if(length > 2730)
        {
            if(length <= 65535)
            {
                long l = utfLength(str);
                if(l <= 65535L)
                {
                    writeShort((int)l);
                    writeUtfBody(str, l);
                    return;
                }
            }
            throw new UTFDataFormatException();
        }
        utfbuf = new byte[length * 3];
        int j = 0;
        for(int k = 0; k < length; k++)
        {
            char ch = str.charAt(k);
            if(ch > 0 && ch <= 127)
                utfbuf[j++] = (byte)ch;
            else
            if(ch <= 2047)
            {
                utfbuf[j++] = (byte)(128 | ch & 63);
                utfbuf[j++] = (byte)(192 | ch >> 6 & 31);
            } else
            {
                utfbuf[j++] = (byte)(128 | ch & 63);
                utfbuf[j++] = (byte)(128 | ch >> 6 & 63);
                utfbuf[j++] = (byte)(224 | ch >> 12 & 15);
            }
        }

        // The prefix is the encoded byte count j, not the char count.
        writeShort(j);
        write(utfbuf, 0, j);
    }

    private OutputStream out;
    /**
     * Bytes passed to the wrapped stream so far; it may wrap negative, which getWrittenCount
     * handles.
     */
    protected int count;
}
