package unnamed;

/**
 * Model element built from a grid item definition (page type 6): collects its
 * values and the option codes of its layout children.
 */
public class GridItem extends ModelElement {

	protected int column, row;
	protected Key options;

	protected int cols = 0;
	protected int rows = 0;
	protected int span = 0;

	/**
	 * Sets the position of this GridItem within the grid.
	 *
	 * @param col The column index of this GridItem.
	 * @param row The row index of this GridItem.
	 */
	public void setPosition(int col, int row) {

		this.column = col;
		this.row = row;
	}

	public void setDefinition(ElementDefinition ed) {
		super.setDefinition(ed);
		if (ed instanceof PageNode) {
			PageNode element = (PageNode) ed;
			// Options exist only for page type 6, so addOption does nothing for other definitions.
			if (element.getPageType() == 6) {

				options = new Key();
				cols = element.getLayer();
				rows = element.getStyle();
				span = element.getFlags();

				int cc = element.getChildCount();
				for (int i = 0; i < cc; ++i) {
					ElementAttribute vo = element.getChild(i);
					if (vo instanceof PageNodeLayout) {
						PageNodeLayout def = (PageNodeLayout) vo;
						addValue( def.getWidth());
						// Only positive heights are options.
						if (def.getHeight() > 0)
							addOption( def.getHeight());
					} else {
						addValue( element.getChildType(i));

					}

				}

			}

		}

	}
	/**
	 * Duplicates are ignored, so each option code appears once in first-seen order.
	 */
	public void addOption(int fc) {
		if (options != null) {
			for (int i = 0; i < options.size(); i++) {
				int code = options.getInt(i);
				if (code == fc) {
					return;
				}

			}
			options.add(Integer.valueOf(fc));
		}
	}

	public int getFlags() {

		return span;
	}

	/**
	 * -1 when the definition is not a PageNode, ctype is out of range, or the child is not class
	 * type 4005.
	 */
	public int getOptionValue(int ctype) {
		if (definition instanceof PageNode) {

			PageNode def = (PageNode) definition;

			if (ctype >= 0 && ctype < def.getChildCount()) {
				ElementAttribute vo = def.getChild(ctype);
				if (vo != null
						&& vo.getClassType() == 4005) {
					return ((PageNodeLayout) vo).getHeight();
				}
			}

		}
		return -1;

	}
	public int getClassType() {

		return 3004;
	}

	public int applyMetadata() {

		return cols;
	}

	public boolean hasOptions() {
		if (definition instanceof PageNode) {

			return ((PageNode) definition).isFlagSet();
			
		}
		return false;
	}

}
