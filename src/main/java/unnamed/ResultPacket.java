/*
 * Packet with class type 7502, built through its protected constructor, which passes type 0 to the
 * superclass.
 */
package unnamed;

/** 
 * 消息定义
 *
 * 
 */
public class ResultPacket extends BaseItem {
	private int value;

	public int getValue() {
		return this.value;
	}

	@Override
	public int getClassType() {
		return 7502;
	}

	protected ResultPacket() {
		super(0);
	}
}
