/*
 * Turns a single-record MultiValueStore frame into one table row. For each column id, the store's
 * int at that id points to a string array and an int array, and their first items fill the row's
 * text and number. The row goes to setData and the model reports a change. Any other frame, or a
 * model with no ids, reports no change.
 */
package unnamed;

import java.lang.reflect.Array;

public class SelectionDataModel extends BaseTableModel {
    @Override
    public void update(DataBlock2 dataFrame) {
        setChanged(false);

        // ids comes from the base table model and sets the number of columns.
        if(dataFrame instanceof MultiValueStore && this.ids != null) {
            MultiValueStore  array = (MultiValueStore) dataFrame;

            if(array.getCount() == 1 && array.getCapacity() > 0) {
                String[] strings;
                int[] integers;
                Object value;
                int integer;
                int[] ints;

                String[][] strings2 = (String[][]) Array.newInstance(String.class, new int[] {1, this.ids.length});
                int[][] ints2 = (int[][]) Array.newInstance(Integer.TYPE, new int[] {1, this.ids.length});

                for(int i = 0; i < this.ids.length; ++i) {
                    integer = array.getInt(this.ids[i]);
                    value = array.getObject(integer);
                    ints = array.getIntArray(integer);

                    if(value instanceof String[] && ints != null) {
                        strings = (String[]) value;
                        integers = ints;

                        // A column whose arrays are missing or empty keeps null text and the
                        // number 0.
                        if(strings.length >= 1 && integers.length >= 1) {
                            strings2[0][i] = strings[0];
                            ints2[0][i] = integers[0];
                        }
                    }
                }

                this.setData(strings2, ints2);

                this.setChanged(true);
            }
        }
    }
}
