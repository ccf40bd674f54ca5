/*
 * A base node holding a flags word and a text string. For textual nodes, getText returns the
 * content of the stored resource named by the text instead of the text itself. Subclasses override
 * setText to parse the text and getCount to report what they parsed.
 */
package unnamed;

import java.io.IOException;

public class EQTextNode implements TypedObject {
	private int flags;
	private String text;
	private String loadedText;
	private int extra;

	public EQTextNode(int flags) {
		this.flags = flags;
	}

	// For textual nodes the text names a stored resource whose content is read once and cached.
	private String loadText() {
		if (this.loadedText != null) {
			return this.loadedText;
		}

		LocalStore store = ServiceLocator.getNetworkService().getNavigator();
		LittleEndianInputStream stream = store.openFile(this.text);

		try {
			// A missing or empty resource leaves loadedText null, so the next call tries again; a
			// later setText does not clear a cached result.
			byte[] buffer = new byte[stream != null ? stream.available() : 0];
			if (buffer.length > 0) {
				stream.readFully(buffer);
				this.loadedText = StringUtil.replace(new String(buffer, "UTF-8"), "\r\n", "\n");
			}
		} catch (IOException e) {
			this.loadedText = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}

		return this.loadedText;
	}

	public String getText() {
		return isTextual() ? loadText() : text;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getGroup() {
		// Keeps only the top 8 bits; for example, 0x12345678 gives 0x12000000.
		return this.flags & ~0xffffff;
	}

	public int getCount() {
		return 0;
	}

	public boolean isTextual() {
		// Bits 12 to 14 must be exactly 001, so 0x1000 and 0x9FFF are textual while 0x3000 is not.
		return (this.flags & 0x7000) == 0x1000;
	}

	@Override
	public int getClassType() {
		return 4007;
	}
}
