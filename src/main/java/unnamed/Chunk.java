/*
 * Plain carrier of a chunk's kind, payload, label, size and timestamp, with no behavior.
 */
package unnamed;

public class Chunk {
    public int kind;
    public byte[] payload;
    public String label;
    public int size;
    public long timestamp;
}
