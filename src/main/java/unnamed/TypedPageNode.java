package unnamed;

/**
 * The registry item under 65006, sent after the passport is written. Class type 7520 is the one
 * ActionHandler case that no other item has.
 */
public class TypedPageNode extends BaseItem {
	public TypedPageNode(int type) {
		super(type);
	}

	public int getClassType() {
		return 7520;
	}
}
