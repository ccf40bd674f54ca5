/*
 * Parses a delimited string into a list of cell style records and serves them by index. setText
 * stores the text through the base class and reads three separator strings from the navigator
 * store. It then splits the text into one string per cell and hands each one to parseCell, which
 * fills an EQCellStyle field by field and appends it to the shared cells list. The count field is
 * set only after all cells are parsed, and getCell checks its index against it.
 */
package unnamed;

public class EQCellNode extends EQTextNode {
	private int columns;
	private int count;
	/**
	 * Holds EQCellStyle objects in parse order; it is created on the first non-empty setText and
	 * cleared on later ones.
	 */
	private Key cells;

	public EQCellNode(int flags) {
		super(flags);
	}

	/**
	 * The rowSep parameter receives setText's cell separator, so each field of one cell is a
	 * segment of input. Fields are positional: colors, alt colors, width, name, x, y, flags,
	 * height, icons, alt icons, count, max, levels. Trailing fields may be absent and keep their
	 * defaults, and empty input adds nothing.
	 */
	private void parseCell(String input, String rowSep, String colSep) {
		if (input == null || input.length() == 0) {
			return;
		}

		String[] rows = StringUtil.split(input, rowSep);
		if (rows == null || rows.length <= 0) {
			return;
		}

		EQCellStyle cell = new EQCellStyle();
		String row0 = rows[0];
		// With colSep between "336699" and "ff0000[00ff00", colors becomes {0xff336699,
		// 0xffff0000} and min becomes 0xff00ff00, since the top 8 bits are forced on. If several
		// entries carry a bracket, the last one's min wins.
		if (row0.indexOf(colSep) >= 0) {
			String[] colors = StringUtil.split(row0, colSep);
			int colorCount = colors != null ? colors.length : 0;
			cell.colors = new int[colorCount];

			for (int index = 0; index < colorCount; ++index) {
				if (colors[index].indexOf("[") > 0) {
					String[] parts = StringUtil.split(colors[index], "[");
					cell.colors[index] = 0xff000000 | Integer.parseInt(parts[0], 16);
					cell.min = 0xff000000 | Integer.parseInt(StringUtil.replace(parts[1], "]", ""), 16);
				} else {
					cell.colors[index] = 0xff000000 | Integer.parseInt(colors[index], 16);
				}
			}
		} else {
			cell.colors = new int[1];
			cell.colors[0] = 0xff000000 | Integer.parseInt(row0, 16);
		}

		if (rows.length > 1) {
			String row1 = rows[1];
			if (row1.indexOf(colSep) >= 0) {
				String[] altColors = StringUtil.split(row1, colSep);
				int altCount = altColors != null ? altColors.length : 0;
				cell.altColors = new int[altCount];
				for (int i = 0; i < altCount; ++i) {
					// Alt colors, icons and levels are parsed as decimal, unlike the hex colors,
					// flags and max.
					cell.altColors[i] = Integer.parseInt(altColors[i]);
				}
			} else {
				cell.altColors = new int[1];
				cell.altColors[0] = Integer.parseInt(row1);
			}
		}

		if (rows.length > 2) {
			cell.width = Integer.parseInt(rows[2]);
		}

		if (rows.length > 3) {
			String name = rows[3];
			// A blank name field leaves name null instead of storing whitespace; a blank max field
			// below likewise leaves max at 0.
			if (name != null && !"".equals(name.trim())) {
				cell.name = name;
			}
		}

		if (rows.length > 4) {
			cell.x = Integer.parseInt(rows[4]);
		}

		if (rows.length > 5) {
			cell.y = Integer.parseInt(rows[5]);
		}

		if (rows.length > 6) {
			cell.flags = Integer.parseInt(rows[6], 16);
		}

		if (rows.length > 7) {
			cell.height = Integer.parseInt(rows[7]);
		}

		if (rows.length > 8) {
			String iconRow = rows[8];
			if (iconRow.indexOf(colSep) >= 0) {
				String[] icons = StringUtil.split(iconRow, colSep);
				int iconCount = icons != null ? icons.length : 0;
				cell.icons = new int[iconCount];
				for (int i = 0; i < iconCount; ++i) {
					cell.icons[i] = Integer.parseInt(icons[i]);
				}
			} else {
				cell.icons = new int[1];
				cell.icons[0] = Integer.parseInt(iconRow);
			}
		}

		if (rows.length > 9) {
			String altIconRow = rows[9];
			if (altIconRow.indexOf(colSep) >= 0) {
				String[] icons = StringUtil.split(altIconRow, colSep);
				int iconCount = icons != null ? icons.length : 0;
				cell.altIcons = new int[iconCount];
				for (int i = 0; i < iconCount; ++i) {
					cell.altIcons[i] = Integer.parseInt(icons[i]);
				}
			} else {
				cell.altIcons = new int[1];
				cell.altIcons[0] = Integer.parseInt(altIconRow);
			}
		}

		if (rows.length > 10) {
			cell.count = Integer.parseInt(rows[10]);
		}

		if (rows.length > 11) {
			String maxRow = rows[11];
			if (maxRow != null && !"".equals(maxRow.trim())) {
				cell.max = 0xff000000 | Integer.parseInt(maxRow, 16);
			}
		}

		if (rows.length > 12) {
			String levelRow = rows[12];
			if (levelRow != null && !"".equals(levelRow.trim())) {
				if (levelRow.indexOf(colSep) >= 0) {
					String[] levels = StringUtil.split(levelRow, colSep);
					int levelCount = levels != null ? levels.length : 0;
					cell.levels = new int[levelCount];
					for (int i = 0; i < levelCount; ++i) {
						cell.levels[i] = Integer.parseInt(levels[i]);
					}
				} else {
					cell.levels = new int[1];
					cell.levels[0] = Integer.parseInt(levelRow);
				}
			}
		}

		// A malformed number throws NumberFormatException before this add, so that cell is not
		// added and the exception leaves setText before count is updated.
		this.cells.add(cell);
	}

	@Override
	public void setText(String text) {
		super.setText(text);

		if (text == null || text.length() == 0) {
			return;
		}

		LocalStore store = ServiceLocator.getNetworkService().getNavigator();
		String rowSep = store.getString2("100");
		String cellSep = store.getString2("101");
		String colSep = store.getString2("102");

		// If any separator is missing from the store, the previous cells and count stay untouched.
		if (rowSep == null || cellSep == null || colSep == null) {
			return;
		}

		String[] cellStrings = StringUtil.split(text, rowSep);
		if (cellStrings == null || cellStrings.length == 0) {
			return;
		}

		// Reusing and clearing the list means a new text replaces the earlier cells rather than
		// extending them.
		if (this.cells == null) {
			this.cells = new Key();
		} else {
			this.cells.clear();
		}

		for (int i = 0; i < cellStrings.length; ++i) {
			parseCell(cellStrings[i], cellSep, colSep);
		}

		// count can be smaller than cellStrings.length, because parseCell skips empty cell
		// strings.
		this.count = this.cells != null ? this.cells.size() : 0;
	}

	public EQCellStyle getCell(int idx) {
		if (idx < 0 || idx >= this.count) {
			return null;
		}

		return (EQCellStyle) this.cells.get(idx);
	}

	@Override
	public int getCount() {
		return this.count;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}
}
