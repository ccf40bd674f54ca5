/*
 * Message packet carrying a page index set at construction. The page size stays at 1 because
 * nothing here changes it.
 */
package unnamed;

/**
 * 消息定义
 * 
 * 
 */
public class PagePacket extends BaseItem {
	private int pageSize = 1;

	private int pageIndex = 0;

	public PagePacket(int type, int pageIndex) {
		super(type);
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	@Override
	public int getClassType() {
		return 7526;
	}
}
