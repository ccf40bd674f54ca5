/*
 * Keeps a title, a subtitle and nine parallel label and value slots; dispatchData and
 * getValueTable hand out the arrays themselves, so callers see later setLabel and setValue writes.
 */
package unnamed;

public class ColumnArrayModel extends ComponentModel {
    private String title;
    private String subtitle;
    private String[] labels = new String[9];
    private int[] values = new int[9];

    public ColumnArrayModel() {

    }

    /**
     * index must be 0 to 8; anything else throws ArrayIndexOutOfBoundsException.
     */
    public void setValue(int index, int i) {
        values[index] = i;
    }

    public void setLabel(int index, String s) {
        labels[index] = s;
    }

    @Override
    public void update(DataBlock2 items) {

    }

    public void setSubtitle(String s) {
        subtitle = s;
    }

    public String[] dispatchData() {
        return labels;
    }

    public int[] getValueTable() {
        return values;
    }

    public String getTitle3() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
