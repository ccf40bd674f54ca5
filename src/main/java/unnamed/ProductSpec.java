package unnamed;

/**
 * A sort action carried by a state packet: the frame and page it belongs to and the sort item
 * (page) id it targets.
 */
public class ProductSpec {
	public static final int DEFAULT = 0;

	private int kind;
	private int frameId;
	private int pageId;
	private int targetPageId;
	private int mode;

	public ProductSpec(int kind, int frameId, int pageId, int targetPageId, int mode) {
		this.kind = kind;
		this.frameId = frameId;
		this.pageId = pageId;
		this.targetPageId = targetPageId;
		this.mode = mode;
	}

	/**
	 * True when the spec names a sort item.
	 */
	public boolean isReady() {
		return targetPageId != 0;
	}

	public int getTargetPageId() {
		return targetPageId;
	}
}
