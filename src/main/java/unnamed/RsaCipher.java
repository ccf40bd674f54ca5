/*
 * Raw RSA modular exponentiation: the input block is raised to the power key2 modulo key1. Block
 * sizes come from the bit length of key1, and the output is trimmed or left-padded to a fixed
 * width. init must come before any other call, since the size methods read key1. padBlock frames
 * data in a 64-byte block with a 0x00 0x02, random non-zero bytes, 0x00 layout before processing
 * it.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * RSA密钥加解密
 */
public class RsaCipher {

    // 填充字节随机源
    private static final SecureRandom RANDOM = new SecureRandom();

    // 加密标识
    private boolean encrypt;

    // 第一个密钥
    private BigInteger key1;

    // 第二个密钥
    private BigInteger key2;

    /**
     * 获取最大输入块大小
     *
     * @return 最大输入块大小
     */
    public int getMaxInputSize() {
        int size;
        // For example, a 512-bit key1 gives (512+7)/8 = 64 bytes, so encryption accepts 63 and
        // decryption 64.
        int bitsize = key1.bitLength();
        if (encrypt) {
            size = ((bitsize + 7) / 8) - 1;
        } else {
            size = (bitsize + 7) / 8;
        }
        return size;
    }

    /**
     * 初始化加密算法
     *
     * @param encipher 加密标识
     * @param key1 密钥1
     * @param key2 密钥2
     */
    public void init(boolean encipher, BigInteger key1, BigInteger key2) {
        this.key1 = key1;
        this.key2 = key2;
        encrypt = encipher;
    }

    /**
     * 加解密
     *
     * @param inBuf 输入数据
     * @param inOff 起始偏移量
     * @param inLen 输入长度
     * @return 处理结果，输入过长时返回null
     */
    public byte[] processBlock(byte[] inBuf, int inOff, int inLen) {

        // One byte more than the maximum is allowed only when its top bit is clear. A padded block
        // starting with 0x00 therefore passes when it is 64 bytes long and key1 is 512 bits.
        if (inLen > (getMaxInputSize() + 1)) {
            return null;
        } else if (inLen == (getMaxInputSize() + 1) && ((inBuf[inOff] & 0x80) != 0)) {
            return null;
        }

        byte[] outBuf;
        // When the whole array is the block it is used as is, and only a sub-range is copied.
        if (inOff == 0 && inLen == inBuf.length) {
            outBuf = inBuf;
        } else {
            // 拷贝源数据到新Buf
            outBuf = new byte[inLen];
            System.arraycopy(inBuf, inOff, outBuf, 0, outBuf.length);
        }

        // 模幂运算
        BigInteger keyPart = new BigInteger(1, outBuf);
        // The leading 1 makes the block an unsigned magnitude, and toByteArray below may add a
        // zero sign byte or return fewer bytes than the modulus.
        keyPart = keyPart.modPow(key2, key1);

        // 获取运算结果
        outBuf = keyPart.toByteArray();

        // 加密处理
        if (encrypt) {
            // Encrypted output is forced to exactly getOutputSize bytes: a sign byte that makes it
            // too long is removed, and a short result gets leading zeros.
            if (outBuf[0] == 0 && outBuf.length > getOutputSize()) {
                // 去除开始的0
                byte[] buf = new byte[outBuf.length - 1];
                System.arraycopy(outBuf, 1, buf, 0, buf.length);
                outBuf = buf;
            } else if (outBuf.length < getOutputSize()) {
                // 填充
                byte[] buf = new byte[getOutputSize()];
                System.arraycopy(outBuf, 0, buf, buf.length - outBuf.length, outBuf.length);
                outBuf = buf;
            }
        } else {
            // 去掉前面的数据0
            if (outBuf[0] == 0) {
                // Decrypted output has at most one leading zero removed and is not padded to a
                // fixed width.
                byte[] temp = new byte[outBuf.length - 1];
                System.arraycopy(outBuf, 1, temp, 0, temp.length);
                outBuf = temp;
            }
        }

        return outBuf;
    }

    /**
     * 获取最大输出块大小
     *
     * @return 最大输出块大小
     */
    public int getOutputSize() {
        int size;
        int bitSize = key1.bitLength();
        if (encrypt) {
            size = (bitSize + 7) / 8;
        } else {
            size = ((bitSize + 7) / 8) - 1;
        }
        return size;
    }

    /**
     * 填充块并且进行加解密数据
     *
     * @param source
     * @param offset 开始偏移量
     * @param len
     * @return 处理结果，数据过长时返回null
     */
    public byte[] padBlock(byte[] source, int offset, int len) {
        // Only the first 64 bytes (256 / 4) are filled and processed, and the rest of the array is
        // not passed on.
        byte[] paddedData = new byte[256];
        int size = len + offset - offset;
        byte[] out;

        // 3 framing bytes plus at least 8 random bytes must fit in 64, so at most 53 data bytes
        // are accepted; longer data gives null.
        if ((size + 3 + 8) > (256 / 4)) {
            out = null;
        } else {
            // 数据填充
            int pos = 0;
            paddedData[pos++] = 0x00;
            paddedData[pos++] = 0x02;

            // Random bytes fill from index 2 up to 62 - size. For example, 10 data bytes give 51
            // random bytes at indices 2..52, a zero at 53 and the data at 54..63.
            for (pos = 2; pos < (256 / 4) - size - 1; pos++) {
                paddedData[pos] = nextNonZeroByte();
            }

            paddedData[pos++] = 0x00;
            System.arraycopy(source, offset, paddedData, pos, size);

            // 调用执行加解密
            out = this.processBlock(paddedData, 0, (256 / 4));
        }

        return out;
    }

    /**
     * 生成非零随机填充字节
     */
    private static byte nextNonZeroByte() {
        // Zero is redrawn so that the only zero after the header is the separator before the data.
        byte b;
        do {
            b = (byte) RANDOM.nextInt(256);
        } while (b == 0);
        return b;
    }
}
