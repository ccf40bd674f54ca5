/*
 * Row holder for FrameDetailTableModel with a name, a value and the row position set by setIndex;
 * update ignores its block, so only the setters change them.
 */
package unnamed;

public class FrameInfo extends ComponentModel {
    private String name;
    private String value;
    private int rowIndex;

    public void setIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public void update(DataBlock2 dataBlock2) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public int getIndex() {
        return this.rowIndex;
    }
}
