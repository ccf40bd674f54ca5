/*
 * Holds a name and a value for one TextTableModel row; update ignores its block, so only the
 * setters change them.
 */
package unnamed;

public class TextItem2 extends ComponentModel {
    private String name;
    private String value;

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

}
