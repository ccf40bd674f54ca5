/*
 * Message packet carrying one integer count set at construction.
 */
package unnamed;

public class CountPacket extends BaseItem {

	private int count;

	public CountPacket(int type, int count) {
		super(type);
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}

	@Override
	public int getClassType() {
		return 7529;
	}
}
