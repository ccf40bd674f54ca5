package unnamed;

/**
 * The session cipher: 64-bit blocks under a 16-byte key (TEA rounds, words little-endian as on the
 * wire). Whole blocks are processed in place; a trailing partial block is left as it is.
 */
public class BlobCipher {

    private static final int DELTA = 0x9E3779B9;

    private final int[] key = new int[4];

    public BlobCipher(byte[] keyBytes) {
        setKey(keyBytes);
    }

    public void setKey(byte[] keyBytes) {
        for (int i = 0; i < 4; i++) {
            key[i] = readInt(keyBytes, i * 4);
        }
    }

    public void cryptBlock(byte[] data, int length, boolean encrypt) {
        cryptBuffer(data, 0, length, encrypt);
    }

    public void cryptBuffer(byte[] data, int offset, int length, boolean encrypt) {
        for (int pos = offset; pos + 8 <= offset + length; pos += 8) {
            int v0 = readInt(data, pos);
            int v1 = readInt(data, pos + 4);
            if (encrypt) {
                int sum = 0;
                for (int i = 0; i < 32; i++) {
                    sum += DELTA;
                    v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                    v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
                }
            } else {
                int sum = DELTA * 32;
                for (int i = 0; i < 32; i++) {
                    v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
                    v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                    sum -= DELTA;
                }
            }
            writeInt(data, pos, v0);
            writeInt(data, pos + 4, v1);
        }
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}
