/*
 * Extends the base table model with a type for every cell, rebuilt after each update. The matrix
 * has one row per value row and one column per id, and getCellType reads from it.
 */
package unnamed;

import java.lang.reflect.Array;

public class GridModel extends BaseTableModel {
    private int[][] matrix;

    @Override
    public int getCellType(int row, int col) {
        return matrix[col][row];
    }

    @Override
    public void update(DataBlock2 dataFrame) {
        super.update(dataFrame);

        String[][] text = getValues();
        int[] outlines = getIds();

        // Example: 3 value rows and 4 ids give a 3x4 matrix whose column 3 holds 2 in every row.
        matrix = (int[][]) Array.newInstance(Integer.TYPE, text.length, outlines.length);

        // The last column of each row gets type 2, all others type 0.
        for(int row = 0; row < matrix.length; row++) {
            for(int col = 0; col < matrix[row].length; col++) {
                if(col == matrix[row].length - 1) {
                    matrix[row][col] = 2;
                } else {
                    matrix[row][col] = 0;
                }
            }
        }
    }
}
