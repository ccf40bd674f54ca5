/*
 * Toggleable control packet that also carries a byte level fixed at construction. setValue
 * overwrites the inherited control code, not the level.
 */
package unnamed;

/**
 * 支持动态显示和隐藏，并存储字节类控件的属性
 * 
 * 
 */
public class ByteTogglePacket extends ToggleablePacket {

	private byte level = -1;
	
	public ByteTogglePacket(int type, int code, byte value) {
		super(type, code);
		this.level = value;
	}

	public void setValue(int data) {
		this.code = data;
	}

	public byte getLevel() {
		return level;
	}

	@Override
	public int getClassType() {
		return 7510;
	}
}
