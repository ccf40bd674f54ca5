package unnamed;

/**
 * A page request to send: the frame id, the page id and the request text (page list).
 */
public class Report {
	private int frameId;
	private int pageId;
	private String pageList;

	public Report(int frameId, int pageId, String pageList) {
		this.frameId = frameId;
		this.pageId = pageId;
		this.pageList = pageList;
	}

	public int getFrameId() {
		return frameId;
	}

	public int getPageId() {
		return pageId;
	}

	public String getPageList() {
		return pageList;
	}
}
