package unnamed;

/**
 * Base of the data a server packet carries: index is the frame id and left the page id the
 * data is for; right is set for incremental data (packets with session id -1).
 */
public class DataBlock2 {
    int index;
    int left;
    boolean right;
    String title;
    private long timestamp;

    public int getFrameId() {
        return index;
    }

    public int getPageId() {
        return left;
    }

    public boolean isIncremental() {
        return right;
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
