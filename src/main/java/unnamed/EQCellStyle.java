/*
 * Holds one parsed cell's values, which EQCellNode.parseCell fills directly through
 * package-private fields, and decodes its flags word into boolean and kind queries.
 */
package unnamed;

public class EQCellStyle {
	int width;
	String name;
	int x;
	int y;
	int flags;
	int height;
	int count;
	int max;
	int min;
	int[] colors;
	int[] altColors;
	int[] icons;
	int[] altIcons;
	int[] levels;

	/**
	 * True only when every bit of mask is set; every caller here passes a single bit.
	 */
	private boolean hasFlag(int mask) {
		return (this.flags & mask) == mask;
	}

	public boolean isFixedSize() {
		return hasFlag(0x4000);
	}

	public boolean isScrollable() {
		return hasFlag(0x8000);
	}

	public boolean isCentered() {
		return hasFlag(0x10000);
	}

	public boolean isHorizontal() {
		return hasFlag(0x40000);
	}

	public int getColor(int index) {
		// Integer.MIN_VALUE (0x80000000) marks an absent index; colors set by parseCell have top
		// byte 0xff, so the marker cannot match one of them.
		return (colors != null && index >= 0 && index < colors.length) ? colors[index] : Integer.MIN_VALUE;
	}

	public int[] getColors() {
		// Returns the stored array itself, so a caller's changes alter this style; the result is
		// null when the field was never parsed.
		return colors;
	}

	public int[] getAltColors() {
		return altColors;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int[] getIcons() {
		return icons;
	}

	public int[] getAltIcons() {
		return altIcons;
	}

	public int getCountValue() {
		return count;
	}

	public int[] getLevels() {
		return levels;
	}

	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	/**
	 * Inverted: a cell is selectable unless bit 0x40 is set, and isResizable is likewise true
	 * unless 0x400 is set.
	 */
	public boolean isSelectable() {
		return !hasFlag(0x40);
	}

	public boolean isLocked() {
		return hasFlag(0x20);
	}

	public boolean isHighlighted() {
		return hasFlag(0x10);
	}

	public boolean isResizable() {
		return !hasFlag(0x400);
	}

	public boolean isPinned() {
		return hasFlag(0x80);
	}

	public boolean isFloating() {
		return hasFlag(0x100);
	}

	public boolean isCollapsed() {
		return hasFlag(0x200);
	}

	public boolean isDisabled() {
		return hasFlag(0x800);
	}

	public boolean isHidden() {
		return hasFlag(0x1000);
	}

	public boolean isExpanded() {
		return hasFlag(0x2000);
	}

	/**
	 * The low four bits hold a single kind code, so at most one of the three kind checks is true;
	 * flags 0x4013 gives kind three.
	 */
	public boolean isKindThree() {
		return (flags & 0xf) == 3;
	}

	public boolean isKindFive() {
		return (flags & 0xf) == 5;
	}

	public boolean isKindTwo() {
		return (flags & 0xf) == 2;
	}
}
