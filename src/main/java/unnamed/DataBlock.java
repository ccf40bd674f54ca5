/*
 * Holds bytes with an offset and length; getData returns the stored array itself, not a copy.
 */
package unnamed;

public class DataBlock {
    int offset, length;
    byte[] data;

    // Methods
    public byte[] getData() { return data; };
}
