/*
 * For page type 10 definitions, copies flags, extra and alpha into width, height and flags, then
 * sorts each child. A fixed-width layout's width becomes maxValue and a fixed-height layout's
 * width becomes extraValue. Other layouts' widths and non-layout children's offsets become values.
 * getFlags returns width, getPrimaryIndex height and applyMetadata extraValue.
 */
package unnamed;

/**
 * Model element built from a control definition (page type 10): collects its
 * values and the special maximum and extra values of its layout children.
 */
public class ValueNode extends ModelElement {
	protected int width;

	protected int height;

	private int maxValue;

	private int extraValue;
	protected int flags = 0;

	public void setDefinition(ElementDefinition ed) {
		super.setDefinition(ed);
		if (ed instanceof PageNode) {
			PageNode element = (PageNode) ed;
			if (element.getPageType() == 10) {
				{
					width = element.getFlags();
					height = element.getExtra();
					flags = element.getAlpha();
				}
				
				int cc = element.getChildCount();
				for (int i = 0; i < cc; ++i) {
					ElementAttribute vo = element.getChild(i);
					if (vo instanceof PageNodeLayout) {
						PageNodeLayout dc = (PageNodeLayout) vo;
						int mv = dc.getWidth();
						// Fixed width is checked first, so a layout that is both fixed width and
						// fixed height sets only maxValue; a later match overwrites an earlier
						// one.
						if (dc.isFixedWidth()) {
							maxValue = mv;

						} else if (dc.isFixedHeight()) {
							extraValue = mv;

						} else {
							addValue(mv);
						}

					} else {
						if (vo != null)
							addValue( vo.getOffset());
					}

				}

			}

		}

	}

	public int getFlags() {

		return width;
	}

	public int getSubtype() {
		// A maxValue of zero or below falls back to the inherited subtype.
		if (maxValue > 0) {

			return maxValue;

		}
		return super.getSubtype();
	}

	public int getClassType() {

		return 3009;
	}

	public int getPrimaryIndex() {

		return height;
	}

	public int applyMetadata() {

		return extraValue;
	}
}
