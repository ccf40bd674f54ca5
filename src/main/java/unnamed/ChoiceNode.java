/*
 * Builds the choice list from a PageNode definition of page type 9 and second kind 103. Each child
 * adds one value (a layout child's width, otherwise the child's type) and its label at the same
 * index, so selected and choices indices line up. For any other definition, choices stays null and
 * applyMetadata returns null.
 */
package unnamed;

public class ChoiceNode extends ModelElement {
	private String[] choices;
	private int selected = 0;

	public void setDefinition(ElementDefinition ed) {
		super.setDefinition(ed);
		if (ed instanceof PageNode) {
			PageNode element = (PageNode) ed;
			if (element.getPageType() == 9
					&& element.getKind2() == 103) {
			
				int cc = element.getChildCount();
				choices=new String[cc];
				for (int i = 0; i < cc; ++i) {
					ElementAttribute vo = element.getChild(i);
					if (vo instanceof PageNodeLayout) {
						PageNodeLayout dc = (PageNodeLayout) vo;

						addValue( dc.getWidth());
						

					} else {
						addValue( element.getChildType(i));
					}
					choices[i]=vo.getLabel();

				}

			}

		}

	}

	public void selectByValue(int value) {
		int size = values.size();
		for (int i = 0; i < size; ++i) {
			// The scan keeps going after a match, so with duplicate values the last matching index
			// wins; no match leaves selected unchanged.
			if (values.getInt(i) == value)
				selected = i;
		}
	}

	public int getClassType() {
		return 3003;

	}

	public int getSelected() {
		return selected;
	}

	public String[] applyMetadata() {
		return choices;
	}

}
