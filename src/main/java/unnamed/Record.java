/*
 * Four-byte record made of an unsigned short followed by two unsigned bytes.
 */
package unnamed;

import java.io.IOException;

public class Record {
	int first;
	int second;
	private int flags;

	static final int getSize() {
		return 4;
	}

	public void readFrom(LittleEndianInputStream input) throws IOException {
		// With fewer than 4 bytes available nothing is read, and the fields keep their current
		// values.
		if (input != null && input.available() >= getSize()) {
			this.first = input.readUnsignedShort();
			this.second = input.readUnsignedByte();
			this.flags = input.readUnsignedByte();
		}
	}
}
