/*
 * Parses a grid text, whose size is given in hex, into matching text and value arrays, and serves
 * cells by column and row. update takes the grid string from a ValueTable, using the id from
 * getDefaultValue, and passes it to parseGrid. parseGrid replaces cells, values and both counts
 * only when the header gives 1 to 50 rows and 1 to 50 columns. getCellDisplay and getCellValue
 * check bounds against rowCount and columnCount and return null or -1 outside them. dispatchData
 * reports the column count and getValueTable the row count.
 */
package unnamed;

import java.lang.reflect.Array;

public class ChannelGrid
        extends AbstractTable {
    /**
     * Set only by a successful parse and 0 before one, so every lookup returns its out-of-range
     * value until a grid has loaded.
     */
    private int rowCount;
    private int columnCount;
    private String[][] cells;    // 存储二维的字符串
    private int[][] values;      // 存储二维的值

    /*
     * 解析表格文本: 前两行为十六进制的行数与列数,
     * 其后每个单元格为一行文本加一个以制表符结尾的十六进制值
     */
    private void parseGrid(String s) {
        int rows = 0;
        String[][] emptyCells = {{"", "", "", ""}};
        int[][] emptyValues = {{-1, -1, -1, -1}};
        // Input of two characters or fewer is ignored and the previous grid stays in place.
        if (s != null && s.length() > 2) {
            // \n 的位置
            int pos = s.indexOf("\n", 0);
            int i;
            // pos is 0 when the text begins with a newline; the row count then stays 0 and no grid
            // is built.
            if (pos > 0) {
                // 子串
                String sub = s.substring(0, pos).trim();
                try {
                    // A header that is not hex leaves rows at 0, which later rejects the whole
                    // grid; e.g. "1A" gives 26 rows.
                    rows = Integer.parseInt(sub, 16);
                } catch (Exception e) {
                }
                i = pos + 1;
            } else {
                rows = 0;
                i = 0;
            }
            pos = s.indexOf("\n", i);
            int cols = 0;
            // The column header is read the same way; with no second newline, cols stays 0 and the
            // grid is rejected.
            if (pos > 0) {
                String sub = s.substring(i, pos).trim();
                try {
                    cols = Integer.parseInt(sub, 16);
                } catch (Exception e) {
                }
                i = pos + 1;
            }
            // For example, headers 2 and 3 give 6 cells, while 51 rows or 51 columns skip the
            // parse and keep the old arrays.
            if (rows > 0 && cols > 0 && rows <= 50 && cols <= 50) {
                int count = rows * cols;
                int[] dim = {rows, cols};
                String[][] newCodes = (String[][]) Array.
                        newInstance(String.class, dim);
                int[] dim2 = {rows, cols};
                int[][] newFlags = (int[][]) Array.
                        newInstance(int.class, dim2);
                NodeManager pageManager = ServiceLocator.getNetworkService().
                        getPageManager();
                int index = 0;
                int x = 0;
                int y = 0;
                // Cells are read row by row; each cell takes one text line and then one
                // tab-terminated hex value, and i moves past each delimiter it finds.
                while (index < count) {
                    int pos2 = s.indexOf("\n", i);
                    if (pos2 > 0) {
                        String sub = s.substring(i, pos2).trim();
                        if (sub != null) {
                            // The literal text null is stored as a single space.
                            if ("null".equals(sub)) {
                                sub = " ";
                            }
                            newCodes[y][x] = sub;
                            i = pos2 + 1;
                        }
                    }

                    // If the text line was not found, this search starts from the same place the
                    // line search did.
                    pos2 = s.indexOf("\t", i);
                    if (pos2 > 0) {
                        String sub = s.substring(i, pos2).trim();
                        try {
                            int hex = Integer.parseInt(sub, 16);
                            // Each slot holds pageManager.getColor2 of the parsed number; a value
                            // that is not hex leaves the slot at 0, and a text slot with no line
                            // stays null.
                            newFlags[y][x] = pageManager.getColor2(hex);
                        } catch (Exception e) {
                        }
                        i = pos2 + 1;
                    }

                    // x is the column and y the row; with 3 columns, index 4 gives x = 4 % 3 = 1
                    // and y = 4 / 3 = 1.
                    index++;
                    x = index % cols;
                    y = index / cols;
                }

                // The new arrays replace the old ones only after every cell has been read.
                cells = newCodes;
                values = newFlags;

                // With rows and cols both positive these checks always pass, so the counts become
                // the parsed dimensions.
                if (cells != null &&
                        cells.length > 0 && cells[0] != null) {
                    rowCount = cells.length;
                    columnCount = cells[0].length;
                }
            }
        }
    }

    @Override
    public int getCellType(int i, int i2) {
        return 0;
    }

    @Override
    public void update(DataBlock2 dataBlock2) {
        // Any ValueTable marks the model changed, even when the grid text later turns out to be
        // empty or invalid.
        if (dataBlock2 != null && dataBlock2 instanceof ValueTable) {
            setChanged(true);
            ValueTable valueTable = (ValueTable) dataBlock2;
            int tableId = getDefaultValue();
            // A table id of 0 or less skips loading.
            if (tableId > 0) {
                String tableStr = valueTable.getString(tableId);
                if (tableStr != null && !"".equals(tableStr)) {
                    parseGrid(tableStr);
                }

                valueTable.getSecondInt(tableId);
            }
        }
    }

    @Override
    public void addListener(TableListener tableListener) {

    }

    @Override
    public int getCellValue(int colIndex, int rowIndex) {
        // Arguments come as column then row, while values is indexed by row first.
        return rowIndex >= 0 &&
                rowIndex < rowCount &&
                colIndex >= 0 &&
                colIndex < columnCount
                ? values[rowIndex][colIndex] : -1;
    }

    @Override
    public String getCellText(int i) {
        return null;
    }

    @Override
    public void removeListener(TableListener tableListener) {

    }

    @Override
    public int dispatchData() {
        return columnCount;
    }

    @Override
    public String getCellDisplay(int colIndex, int rowIndex) {
        return rowIndex >= 0 &&
                rowIndex < rowCount &&
                colIndex >= 0 &&
                colIndex < columnCount
                ? cells[rowIndex][colIndex] : null;
    }

    @Override
    public int getValueTable() {
        return rowCount;
    }

    @Override
    public int getColumnFlag(int colIndex) {
        return 0;
    }

    @Override
    public boolean hasHeaders() {
        return false;
    }
}
