/*
 * Holds a single name for a NameTableModel row; update ignores its block.
 */
package unnamed;

public class NameItem extends ComponentModel {

    private String name;

    @Override
    public void update(DataBlock2 dataBlock2) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
