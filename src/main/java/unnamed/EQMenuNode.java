/*
 * A menu node whose type code comes from bits 16 to 19 of its attributes and whose children are
 * EQCtrlNode entries added by the node factory. The factory fills name, count, iconId and children
 * directly through these fields.
 */
package unnamed;

public class EQMenuNode extends ElementDefinition {
	protected String name;
	protected int count;
	protected Key children;
	private int cachedType = -1;
	protected int iconId;

	public EQMenuNode(int size) {
		super(size);
	}

	/**
	 * Looks the child up with find, unlike getChild, which uses get, and returns its offset; it
	 * returns 0 when the child is absent or not an EQCtrlNode.
	 */
	public int getChildValue(int idx) {
		if (this.children != null) {
			Object item = this.children.find(idx);
			if (item instanceof EQCtrlNode) {
				return ((EQCtrlNode) item).getOffset();
			}
		}
		return 0;
	}

	/**
	 * The factory calls this hook for each control entry, and the offset is stored on the child
	 * before it is returned.
	 */
	protected EQCtrlNode createChild(int flags, int offset) {
		EQCtrlNode child = new EQCtrlNode(flags);
		child.setOffset(offset);
		return child;
	}

	public EQCtrlNode getChild(int idx) {
		EQCtrlNode result = null;
		if (this.children != null) {
			Object item = this.children.get(idx);
			if (item != null) {
				result = (EQCtrlNode) item;
			}
		}
		return result;
	}

	@Override
	protected int getDefaultSize() {
		// The factory requires at least this many bytes available before reading a menu node.
		return 8;
	}

	public String getName() {
		return this.name;
	}

	public boolean isTypeOne() {
		return getType() == 1;
	}

	public boolean isTypeThree() {
		return getType() == 3;
	}

	public boolean isTypeEight() {
		return getType() == 8;
	}

	@Override
	public int getClassType() {
		return 4002;
	}

	public boolean isTypeTwelve() {
		return getType() == 12;
	}

	public int getType() {
		// A value n in bits 16 to 19 maps to type n for the listed cases; for example, attributes
		// 0x000C1234 give 12. The values 0, 9 and 14 fall through and leave 0, and the result is
		// computed once and cached.
		if (this.cachedType < 0) {
			this.cachedType = 0;
			switch (this.attributes & 0xF0000) {
			case 65536:
				this.cachedType = 1;
				break;
			case 131072:
				this.cachedType = 2;
				break;
			case 196608:
				this.cachedType = 3;
				break;
			case 524288:
				this.cachedType = 8;
				break;
			case 655360:
				this.cachedType = 10;
				break;
			case 786432:
				this.cachedType = 12;
				break;
			case 851968:
				this.cachedType = 13;
				break;
			case 262144:
				this.cachedType = 4;
				break;
			case 327680:
				this.cachedType = 5;
				break;
			case 720896:
				this.cachedType = 11;
				break;
			case 458752:
				this.cachedType = 7;
				break;
			case 983040:
				this.cachedType = 15;
				break;
			case 393216:
				this.cachedType = 6;
				break;
			default:
				break;
			}
		}

		return this.cachedType;
	}

	public int getChildCount() {
		return this.children != null ? this.children.size() : 0;
	}

	public int getIconId() {
		return this.iconId;
	}

	@Override
	public String toString() {
		return "EQMenuNode";
	}
}
