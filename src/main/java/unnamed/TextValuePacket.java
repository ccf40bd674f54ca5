/*
 * Packet that stores each notified value into one of three text fields chosen by slot.
 */
package unnamed;

/**
 * 消息定义
 * 
 * 
 */
public class TextValuePacket extends BaseItem {

	private int kind = 0;

	public int slot;

	private String firstText;

	private String secondText;

	private String thirdText;

	public TextValuePacket(int type, int type1, int slot) {
		super(type);
		this.kind = type1;
		this.slot = slot;
	}

	@Override
	public void notifyListener(Object value) {
		if (listener != null && value != null) {
			listener.setValue(value);
		}
		// Slot 2 fills the first text, slot 3 the second and slot 4 the third, and other slots
		// store nothing. A null value still reaches these fields and clears them, and a non-String
		// value throws ClassCastException.
		switch (this.slot) {
		case 2:
			this.firstText = (String) value;
			break;

		case 3:
			this.secondText = (String) value;
			break;
		case 4:
			this.thirdText = (String) value;
			break;
		default:
			break;
		}
	}

	public String getFirstText() {
		return firstText;
	}

	public String getSecondText() {
		return secondText;
	}

	public String getThirdText() {
		return thirdText;
	}

	public int getKind() {
		return this.kind;
	}

	@Override
	public int getClassType() {
		return 7516;
	}
}
