package unnamed;

/**
 * One content_res.idx record: control id, then offset and length of its record in content_res.dat.
 */
public class ContentResIndex {
    public int id;
    public int offset;
    public int length;

    public ContentResIndex(short id, int offset, int length) {
        this.id = id;
        this.offset = offset;
        this.length = length;
    }

    public static int getRecordSize() {
        return 10;
    }
}
