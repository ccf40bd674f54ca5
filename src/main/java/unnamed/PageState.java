package unnamed;

/**
 * Session state the frame stack reads: the exit parameters of frames 2617 and 2618, whether the
 * special page over 2602 is open, the last special page id, and the current code and order
 * fields used for sort arguments.
 */
public class PageState {
	private String priceExitParam;
	private String optionExitParam;
	private boolean specialPageOpen;
	private int lastPageId;
	private String currentCode;
	private String orderField;
	private String extraOrderField;

	public String getPriceExitParam() {
		return priceExitParam;
	}

	public String getOptionExitParam() {
		return optionExitParam;
	}

	public boolean isSpecialPageOpen() {
		return specialPageOpen;
	}

	public void setSpecialPageOpen(boolean open) {
		this.specialPageOpen = open;
	}

	public void setLastPageId(int pageId) {
		this.lastPageId = pageId;
	}

	public String getCurrentCode() {
		return currentCode;
	}

	public String getOrderField() {
		return orderField;
	}

	public String getExtraOrderField() {
		return extraOrderField;
	}
}
