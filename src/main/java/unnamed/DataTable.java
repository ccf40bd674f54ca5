/*
 * Parses a table header from a little-endian stream. For tables whose key starts with tb3. or
 * cv3., it also unpacks a compressed, column-stored body back into rows. readHeader reads the
 * fixed fields and the block records, keeps the stream in input, and then calls
 * readCompressedBody. That call may replace input with an in-memory stream that holds the
 * unchanged prefix followed by the interleaved rows. matchesKey classifies the six-byte key as a
 * tb or cv name, and decompress expands a run-length format driven by control bits.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class DataTable {
	/**
	 * Number of values per column in the compressed body; multiplied by columnCount it gives the
	 * expected decompressed size.
	 */
	int magic;
	int reserved;
	/**
	 * Offset from the position where readHeader started at which the compressed data begins; the
	 * bytes before it are copied unchanged.
	 */
	int compressedLength;
	private int columnCount;
	int blockCount;
	Record[] blocks;
	private String keyName;
	LittleEndianInputStream input;
	/**
	 * Bytes available when readHeader began, so remaining minus available() gives the bytes
	 * consumed so far. After decompression it is set to the consumed count plus the merged length.
	 */
	int remaining;
	/**
	 * Set by matchesKey: 1 for a tb key, 2 for a cv key.
	 */
	int keyType;
	private byte[] keyBytes;
	protected long timestamp;

	public DataTable() {
		this.keyBytes = new byte[6];
	}

	// Control bits, read most significant first, choose between copying two
	// literal bytes and repeating the last written byte a number of times.
	private int decompress(byte[] input, int inStart, int inLen, byte[] output,
			int outLen) {
		// The first byte holds the first eight control bits, and the second byte is the first
		// output byte. Each later control byte is fetched as soon as eight bits are used up, in
		// between literal bytes.
		int inPos = inStart + 1;
		int data = input[inStart];
		byte last = output[0] = input[inPos++];
		int i = 1;
		int bitsLeft = 8;
		while (i < outLen) {
			// Doubling data shifts the next control bit into bit 7; the higher bits keep growing
			// but the 0x80 mask ignores them.
			int bit = data & 0x80;
			data += data;
			--bitsLeft;
			if (bitsLeft == 0) {
				data = input[inPos++];
				bitsLeft = 8;
			}

			// A 0 bit copies two literals, and the second one becomes the byte that later runs
			// repeat.
			if (bit == 0) {
				output[i++] = input[inPos++];
				last = output[i++] = input[inPos++];
			} else {
				bit = data & 0x80;
				data += data;
				--bitsLeft;
				if (bitsLeft == 0) {
					data = input[inPos++];
					bitsLeft = 8;
				}

				// After a 1 bit, a 0 bit inserts one literal before the repeat. For example, bits
				// 1,0,0,0 give a literal and one copy of it, and bits 1,1,0,1 give two copies of
				// the previous byte.
				if (bit == 0)
					last = output[i++] = input[inPos++];

				output[i++] = last;
				bit = data & 0x80;
				data += data;
				--bitsLeft;
				if (bitsLeft == 0) {
					data = input[inPos++];
					bitsLeft = 8;
				}

				if (bit != 0) {
					output[i++] = last;
					bit = data & 0x80;
					data += data;
					--bitsLeft;
					if (bitsLeft == 0) {
						data = input[inPos++];
						bitsLeft = 8;
					}

					if (bit != 0) {
						output[i++] = last;
						output[i++] = last;
						bit = data & 0x80;
						data += data;
						--bitsLeft;
						if (bitsLeft == 0) {
							data = input[inPos++];
							bitsLeft = 8;
						}

						if (bit != 0) {
							output[i++] = last;
							bit = data & 0x80;
							data += data;
							--bitsLeft;
							if (bitsLeft == 0) {
								data = input[inPos++];
								bitsLeft = 8;
							}

							if (bit != 0) {
								output[i++] = last;
								output[i++] = last;
								output[i++] = last;
								output[i++] = last;
								bit = data & 0x80;
								data += data;
								--bitsLeft;
								if (bitsLeft == 0) {
									data = input[inPos++];
									bitsLeft = 8;
								}

								if (bit != 0) {
									bit = data & 0x80;
									data += data;
									--bitsLeft;
									if (bitsLeft == 0) {
										data = input[inPos++];
										bitsLeft = 8;
									}

									if (bit != 0) {
										output[i++] = last;
										output[i++] = last;
										output[i++] = last;

										// a run of 32767 is followed by another length
										int run;
										do {
											// A byte below 128 is the run length itself. A higher
											// byte keeps its low 7 bits as the high part of a
											// 15-bit length, so 0x81 0x00 gives 256.
											run = input[inPos++] & 255;
											if (run > 127) {
												run = (run - 128 << 8)
														+ (input[inPos++] & 255);
											}

											int times = run;
											while (times-- != 0) {
												output[i++] = last;
											}
										} while (run == 32767);
									} else {
										output[i++] = last;
										output[i++] = last;
									}
								} else {
									bit = data & 0x80;
									data += data;
									--bitsLeft;
									if (bitsLeft == 0) {
										data = input[inPos++];
										bitsLeft = 8;
									}

									if (bit != 0) {
										output[i++] = last;
									}
								}
							} else {
								bit = data & 0x80;
								data += data;
								--bitsLeft;
								if (bitsLeft == 0) {
									data = input[inPos++];
									bitsLeft = 8;
								}

								if (bit != 0) {
									bit = data & 0x80;
									data += data;
									--bitsLeft;
									if (bitsLeft == 0) {
										data = input[inPos++];
										bitsLeft = 8;
									}

									if (bit != 0) {
										output[i++] = last;
										output[i++] = last;
										output[i++] = last;
									} else {
										output[i++] = last;
										output[i++] = last;
									}
								} else {
									bit = data & 0x80;
									data += data;
									--bitsLeft;
									if (bitsLeft == 0) {
										data = input[inPos++];
										bitsLeft = 8;
									}

									if (bit != 0) {
										output[i++] = last;
									}
								}
							}
						}
					} else {
						bit = data & 0x80;
						data += data;
						--bitsLeft;
						if (bitsLeft == 0) {
							data = input[inPos++];
							bitsLeft = 8;
						}

						if (bit != 0) {
							output[i++] = last;
						}
					}
				}
			}
		}

		// The result is always outLen, so the caller's size check compares the length read from
		// the stream with columnCount times magic.
		return outLen;
	}

	/**
	 * 24 fixed header bytes (6 key bytes, three ints and three shorts) plus one 4-byte Record, 28
	 * bytes in all; readHeader returns early with fewer.
	 */
	static final int getHeaderSize() {
		return Record.getSize() + 24;
	}

	private String buildCvKey(int type, int type2) {
		// type must be 1 to 9 and type2 must be -1 to 9. A type2 of -1 gives a prefix such as
		// "cv3.", and 5 gives "cv3.5".
		if (type > 9 || type < 1 || type2 > 9 || type2 < -1)
			return null;
		String key;
		if (type2 <= -1) {
			key = "cv" + type + ".";
		} else
			key = "cv" + type + "." + type2;
		return key;
	}

	// The body is stored column by column; it is decompressed and
	// interleaved back into rows after the uncompressed prefix.
	private void readCompressedBody(LittleEndianInputStream is)
			throws IOException {
		if (is == null)
			return;
		// Only keys whose first four characters are tb3. or cv3. carry a compressed body.
		if (!matchesKey(3, -1)) {
			return;
		}
		// Bytes the header has already used. With a 28-byte header and compressedLength 40, the
		// next 12 bytes form the prefix.
		int fp = this.remaining - is.available();
		if (fp >= this.compressedLength) {
			return;
		}
		int prefixLen = this.compressedLength - fp;
		byte[] prefixBuffer = new byte[prefixLen];
		is.readFully(prefixBuffer);

		int uncompressedSize = this.columnCount * this.magic;
		// Stream order: an int holding the compressed size, a big-endian four-byte unpacked
		// length, then the compressed bytes up to the end.
		int compressedSize = is.readInt();
		int dictSize = this.readCompressedLength(is);
		byte[] dictBuffer = new byte[dictSize + 1];
		byte[] compressedBuffer = new byte[is.available()];
		is.readFully(compressedBuffer);
		int size = this.decompress(compressedBuffer, 0, compressedSize,
				dictBuffer, dictSize);
		// Any other length drops the body and leaves the original stream in input.
		if (size != uncompressedSize) {
			return;
		}

		byte[] merged = new byte[prefixLen + uncompressedSize + 4];
		System.arraycopy(prefixBuffer, 0, merged, 0, prefixLen);
		int source = 0;
		int destination = prefixLen;

		// The values of column c go to prefixLen + c, then to that position plus columnCount, and
		// so on. With 2 columns of 3 values, a1 a2 a3 b1 b2 b3 become the rows a1 b1, a2 b2, a3
		// b3.
		for (int c = 0; c < this.columnCount; ++c) {
			int i = 0;
			int upper = this.magic;

			for (int a = destination; i < upper; ++source) {
				merged[a] = dictBuffer[source];

				++i;
				a += this.columnCount;
			}
			destination += 1;
		}

		fp = fp + merged.length;
		this.remaining = fp;
		this.input = new LittleEndianInputStream(new ByteArrayInputStream(
				merged));
	}

	private int readCompressedLength(LittleEndianInputStream is)
			throws IOException {
		int value = 0;
		byte[] b = new byte[4];
		is.readFully(b);

		// Assembles the four bytes big-endian and adds 256 to undo sign extension; 00 00 01 80
		// gives 384.
		for (int c = 0; c < 4; ++c) {
			value <<= 8;
			if (b[c] < 0) {
				value += 256;
			}

			value += b[c];
		}

		return value;
	}

	private String buildTbKey(int type, int type2) {
		if (type > 9 || type < 1 || type2 > 9 || type2 < -1)
			return null;
		String key;
		if (type2 <= -1) {
			key = "tb" + type + ".";
		} else
			key = "tb" + type + "." + type2;
		return key;
	}

	public void readHeader(LittleEndianInputStream is) throws IOException {
		// A null stream counts as 0 bytes, so the method returns here before any field is read.
		this.remaining = (is != null ? is.available() : 0);
		if (this.remaining < getHeaderSize()) {
			return;
		}
		is.readFully(this.keyBytes);
		this.magic = is.readInt();
		this.timestamp = is.readUnsignedInt();
		this.reserved = is.readInt();
		this.compressedLength = is.readUnsignedShort();
		this.columnCount = is.readUnsignedShort();
		this.blockCount = is.readUnsignedShort();
		if (this.blockCount > 0) {
			this.blocks = new Record[this.blockCount];

			for (int c = 0; c < this.blockCount; ++c) {
				this.blocks[c] = new Record();
				this.blocks[c].readFrom(is);
			}
		}
		// Stored before readCompressedBody runs, because that call may replace it with the merged
		// stream.
		this.input = is;
		readCompressedBody(is);
	}

	public boolean matchesKey(int type, int type2) {
		if (type > 9 || type < 1 || type2 > 9 || type2 < -1
				|| this.keyBytes == null)
			return false;

		// Built once from the key bytes with the platform default charset, then reused on later
		// calls.
		if (this.keyName == null) {
			this.keyName = new String(this.keyBytes).toLowerCase();
		}
		if (this.keyName.startsWith("tb")) {
			this.keyType = 1;
			String key;
			// A type2 of 0 or more needs the full prefix, such as "tb3.5". A type2 of -1 matches
			// any subtype by comparing only the first four characters, "tb3.".
			if (type2 >= 0) {
				key = buildTbKey(type, type2);
				return this.keyName.startsWith(key);
			}
			key = buildTbKey(type, type2);
			return this.keyName.regionMatches(0, key, 0, 4);
		}
		if (this.keyName.startsWith("cv")) {
			this.keyType = 2;
			String key;
			if (type2 >= 0) {
				key = buildCvKey(type, type2);
				return this.keyName.startsWith(key);
			}
			key = buildCvKey(type, type2);
			return this.keyName.regionMatches(0, key, 0, 4);
		}
		return false;
	}
}
