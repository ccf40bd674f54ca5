/*
 * Message packet with only a type, reporting class type 7509.
 */
package unnamed;

public class SimplePacket extends BaseItem {

	public SimplePacket(int type) {
		super(type);
	}

	@Override
	public int getClassType() {
		return 7509;
	}

}
