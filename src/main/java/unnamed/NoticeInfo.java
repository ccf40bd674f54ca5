package unnamed;

/**
 * A notice to show: its title and its text.
 */
public class NoticeInfo {
	private String title;
	private String text;

	public NoticeInfo(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public String getCode() {
		return title;
	}

	public String getText() {
		return text;
	}
}
