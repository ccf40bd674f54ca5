/*
 * Describes one control entry read by the node factory. It keeps a label or a range spec, a slot
 * and a position, and derives a type code and a color index from flag bits.
 */
package unnamed;

public class EQCtrlNode extends ElementAttribute {
	private String label2;
	private String rangeSpec;
	private int slot;
	private int position;
	private int colorIndex;
	private int typeCache;

	public EQCtrlNode(int flags) {
		super(flags);
		if ((flags & 0xF0000000) == 0xF0000000) {
			// Runs only when the top four flag bits are all ones, and then takes bits 16 to 23;
			// for example, flags 0xF0AB0000 give 0xAB.
			this.colorIndex = (flags & 0xFF0000) >> 16;
		}
		// -1 marks the type as not yet computed; getType fills it on the first call.
		this.typeCache = -1;
	}

	// The spec lists single values and min/max ranges; true if the value matches any of them.
	private boolean matchesSpec(int value, String spec) {
		if (spec == null || spec.length() == 0) {
			return false;
		}

		LocalStore store = ServiceLocator.getNetworkService().getNavigator();
		String colSep = store.getString2("102");
		String rangeSep = store.getString2("103");

		if (colSep == null || rangeSep == null || colSep.length() == 0 || rangeSep.length() == 0) {
			return false;
		}

		String[] parts = StringUtil.split(spec, colSep);
		int length = parts != null ? parts.length : 0;

		for (int index = 0; index < length; ++index) {
			String part = parts[index];
			if (part.indexOf(rangeSep) >= 0) {
				String[] range = StringUtil.split(part, rangeSep);
				if (range != null) {
					// Range ends are inclusive, a range with only a lower bound gets max 0, and
					// non-numeric text throws NumberFormatException.
					int min = (range.length > 0) ? Integer.parseInt(range[0]) : 0;
					int max = (range.length > 1) ? Integer.parseInt(range[1]) : 0;
					if (value >= min && value <= max) {
						return true;
					}
				}
			} else if (value == Integer.parseInt(part)) {
				return true;
			}
		}

		return false;
	}

	public void setLabel2(String label) {
		this.label2 = label;
	}

	public void setRangeSpec(String rangeSpec) {
		this.rangeSpec = rangeSpec;
	}

	@Override
	public int getClassType() {
		return 4006;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	/**
	 * The factory stores a range spec only for type 8 children, so for other types the spec is
	 * null and this returns false.
	 */
	public boolean matches(int value) {
		return matchesSpec(value, this.rangeSpec);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		// Keyed on the top four bits of rawValue: 0x1 maps to 5, 0x2 to 3, 0x3 to 2, 0x4 to 4, 0x5
		// to 6, 0x6 to 7, 0x7 to 8, 0x8 to 10, 0x9 to 11, 0xF to 9, and anything else to 1. The
		// result is kept, and nothing in this class resets it.
		if (this.typeCache < 0) {
			switch (this.rawValue & 0xF0000000) {
			case 536870912:
				this.typeCache = 3;
				break;
			case 805306368:
				this.typeCache = 2;
				break;
			case -268435456:
				this.typeCache = 9;
				break;
			case 1073741824:
				this.typeCache = 4;
				break;
			case 1342177280:
				this.typeCache = 6;
				break;
			case 1610612736:
				this.typeCache = 7;
				break;
			case 1879048192:
				this.typeCache = 8;
				break;
			case 268435456:
				this.typeCache = 5;
				break;
			case -2147483648:
				this.typeCache = 10;
				break;
			case -1879048192:
				this.typeCache = 11;
				break;
			default:
				this.typeCache = 1;
			}
		}

		return this.typeCache;
	}

	public int getIndexValue() {
		// Keeps the low 16 bits; for example, 0x30012345 gives 0x2345.
		return this.rawValue & 0xFFFF;
	}

	public String getLabelText() {
		return this.label2;
	}

	public int getPositionValue() {
		return this.position;
	}

	public int getColorIndex() {
		return this.colorIndex;
	}
}
