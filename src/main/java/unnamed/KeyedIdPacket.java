/*
 * Packet holding a type, an id array with its count, and an optional key. Two integers are derived
 * from the key through KeyUtils on first request and then cached.
 */
package unnamed;

public class KeyedIdPacket extends BaseItem {

	public int type;
	public int flag ;

	private String key;

	private int[] ids;

	public int firstValue = 0;

	public int secondValue = 0;
	public String name;

	int count;

	public KeyedIdPacket(int type, int t, int count, int[] ids) {
		
		super(type);
		// Takes the constructor's second argument; the first goes to the superclass.
		this.type = t;
		this.ids = ids;
		this.count = count;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getCount() {
		return this.count;
	}

	public int getType() {
		return this.type;
	}

	public int[] getIds() {
		return this.ids;
	}

	/**
	 * 首次调用时由 key 计算并缓存
	 */
	public int getFirstValue() {
		// Zero means not yet computed, so a key that maps to 0 is recomputed on every call. With
		// no key, the field stays 0.
		if (this.firstValue == 0) {
			if (this.key != null)
				this.firstValue = KeyUtils.toFirstValue(this.key);
		}
		return this.firstValue;
	}

	/**
	 * 首次调用时由 key 计算并缓存
	 */
	public int getSecondValue() {
		if (this.secondValue == 0) {
			if (this.key != null)
				this.secondValue = KeyUtils.toSecondValue(this.key);
		}
		return this.secondValue;
	}

	@Override
	public int getClassType() {
		return 7507;
	}

	public int getFlag() {
		return flag;
	}

}
