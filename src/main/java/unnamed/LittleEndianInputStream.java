/*
 * Reads primitive values and strings from a wrapped InputStream with the least significant byte
 * first, the reverse of java.io.DataInputStream, and MiniDataHead.readFrom uses it to parse
 * headers. Some multi-byte readers loop on read until their buffer is full, because one read may
 * return fewer bytes than asked; others read single bytes and check them together. Typed readers
 * throw EOFException when the stream ends before a value is complete. Mark, reset, skip, available
 * and close pass straight to the one wrapped stream that every method shares.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class LittleEndianInputStream extends InputStream implements DataInput {

    protected volatile InputStream input;

    public LittleEndianInputStream(InputStream in) {
        input = in;
    }

    /**
     * The result is a long, so a set top bit stays unsigned. For example, bytes 01 00 00 80 give
     * 2147483649, where readInt would give -2147483647.
     */
    public final long readUnsignedInt() throws IOException {
        byte buf[] = new byte[4];

        int i = 0;
        do {
            if (i >= 4)
                break;
            int j = input.read(buf, i, 4 - i);
            if (j == -1) {
                throw new EOFException();
            }
            i += j;
        } while (true);
        return (long) (buf[0] & 0xff) + ((long) (buf[1] & 0xff) << 8)
                + ((long) (buf[2] & 0xff) << 16)
                + ((long) (buf[3] & 0xff) << 24);
    }

    /**
     * Reads count chars of two bytes each through readChar and turns every NUL into a space, so a
     * 4-char field holding AB and two NULs comes back as AB plus two spaces. A count of zero or
     * less reads nothing and returns null.
     */
    public final String readFixedString(int count) throws IOException {
        if (count <= 0) {
            return null;
        } else {
            char ret[] = new char[count];
            for (int i = 0; i < count; i++) {
                ret[i] = readChar();
                if (ret[i] == '\0') {
                    ret[i] = ' ';
                }
            }
            return new String(ret);
        }
    }

    public final int available() throws IOException {
        return input.available();
    }

    public void close() throws IOException {
        input.close();
        return;
    }

    public synchronized void mark(int readlimit) {
        input.mark(readlimit);
        return;
    }

    public boolean markSupported() {
        return input.markSupported();
    }

    public final int read() throws IOException {
        return input.read();
    }

    public final boolean readBoolean() throws IOException {
        int i = input.read();
        if (i < 0) {
            throw new EOFException();
        } else {
            return i != 0;
        }
    }

    public final byte readByte() throws IOException {
        int i = input.read();
        if (i < 0) {
            throw new EOFException();
        } else {
            return (byte) i;
        }
    }

    /**
     * Both bytes are read before the check, so an end of stream on either one throws. The first
     * byte is the low one, e.g. 41 00 gives 'A'.
     */
    public final char readChar() throws IOException {
        int ch1 = input.read();
        int ch2 = input.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        else
            return (char) ((ch2 << 8) + (ch1 << 0));
    }

    public final double readDouble() throws IOException {
        byte buf[] = new byte[8];

        int i = 0;
        do {
            if (i >= 8)
                break;
            int j = input.read(buf, i, 8 - i);
            if (j == -1) {
                throw new EOFException();
            }
            i += j;

        } while (true);
        return 0;
    }

    public final float readFloat() throws IOException {

        readInt();
        return 0;
    }

    public final void readFully(byte buf[]) throws IOException {
        readFully(buf, 0, buf.length);
    }

    /**
     * Returns only when exactly j bytes have landed from buf[i] on, looping over short reads. A
     * negative j throws before anything is read.
     */
    public final void readFully(byte buf[], int i, int j) throws IOException {
        if (j < 0) {
            throw new IndexOutOfBoundsException();
        } else {
            for (int k = 0; k < j;) {
                int l = input.read(buf, i + k, j - k);
                if (l < 0) {
                    throw new EOFException();
                }
                k += l;
            }

            return;
        }
    }

    /**
     * Uses the same fill loop as readUnsignedInt, but the sum is an int, so a set top bit makes
     * the value negative.
     */
    public final int readInt() throws IOException {
        byte buf[] = new byte[4];
        int i = 0;
        do {
            if (i >= 4)
                break;
            int j = input.read(buf, i, 4 - i);
            if (j == -1)
                throw new EOFException();
            i += j;
        } while (true);
        return ((buf[3] & 0xff) << 24) + ((buf[2] & 0xff) << 16) + ((buf[1] & 0xff) << 8)
                + ((buf[0] & 0xff) << 0);
    }

    public final String readLine() {
        return null;
    }

    // The first four bytes form the high word, the following four the low word.
    public long readLong() throws IOException {
        int high = readInt();
        int b0 = input.read();
        int b1 = input.read();
        int b2 = input.read();
        int b3 = input.read();
        if ((b3 | b2 | b1 | b0) < 0) {
            throw new EOFException();
        }
        // high comes from readInt, so it is little-endian within its own four bytes; only the
        // order of the two words differs from readRawLong.
        return b0 + (((long) high << 32) + ((long) b3 << 24) + (b2 << 16) + (b1 << 8));
    }

    /**
     * Eight bytes, lowest first.
     */
    public final long readRawLong() throws IOException {
        // readUnsignedInt never sign-extends, so OR-ing the shifted high word with low cannot
        // smear ones into the top half. This pairs with LittleEndianOutputStream.writeLong, which
        // writes the low word first.
        long low = readUnsignedInt();
        long high = readUnsignedInt();
        return (high << 32) | low;
    }

    /**
     * Reads len bytes as GBK text.
     */
    public final String readString(int len) throws IOException {
        // len is a byte count, not a char count. readFully throws EOFException if fewer bytes
        // remain, and a negative len fails at the array allocation.
        byte buf[] = new byte[len];
        readFully(buf);
        return new String(buf, "GBK");
    }

    public final short readShort() throws IOException {

        byte buf[] = new byte[2];
        int i = 0;
        do {
            if (i >= 2)
                break;
            int j = input.read(buf, i, 2 - i);
            if (j == -1)
                throw new EOFException();
            i += j;
        } while (true);

        // The result is signed: bytes FF FF give -1, where readUnsignedShort gives 65535.
        return (short) (((buf[1] & 0xff) << 8) + ((buf[0] & 0xff) << 0));
    }

    public final String readUTF() throws IOException {
        // The prefix is an unsigned little-endian count of two-byte chars, not a byte length. A
        // zero prefix yields null rather than an empty string.
        return readFixedString(readUnsignedShort());
    }

    public final int readUnsignedByte() throws IOException {
        int i = input.read();
        if (i < 0) {
            throw new EOFException();
        } else {
            return i;
        }
    }

    public final int readUnsignedShort() throws IOException {

        int i = input.read();
        int j = input.read();
        if ((i | j) < 0) {
            throw new EOFException();
        } else {
            // Low byte first, e.g. bytes 10 27 give 0x2710 = 10000.
            return (i << 0) + (j << 8);
        }
    }

    public synchronized void reset() throws IOException {
        input.reset();
        return;
    }

    public long skip(long l) throws IOException {
        return (long) input.skip(l);
    }

    /**
     * Stops early when the wrapped skip returns 0 or less, so the result can be below i. An i of
     * zero or less returns 0 without calling skip.
     */
    public final int skipBytes(int i) throws IOException {

        int j = 0;
        do {
            if (j >= i)
                break;
            int k = (int) input.skip(i - j);
            if (k <= 0)
                break;
            j += k;
        } while (true);
        return j;
    }
}
