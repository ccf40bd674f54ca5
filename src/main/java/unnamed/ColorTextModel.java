/*
 * Keeps two lists that grow side by side: text entries added through addEntry and cell styles
 * added through addColor. entryCount counts the entries, and both indexed getters check against
 * it, so getColor gives null for any color past the last entry. dispatchData empties the colors
 * and sets the count to zero. clearEntries empties the entries and sets the count to zero.
 */
package unnamed;

public class ColorTextModel extends ComponentModel {
    private Key entries;
    private Key colors;
    private int entryCount;

    public ColorTextModel() {
        name = "EQColorTextModel";
        entries = new Key();
        colors = new Key();
    }

    @Override
    public void update(DataBlock2 dataFrame) {
    }

    public EQCellStyle getColor(int i) {
        return i >= 0 && i < this.entryCount && this.colors.get(i) != null ? (EQCellStyle) this.colors.get(i) : null;
    }

    public void addColor(EQCellStyle cellStyle) {
        if(cellStyle != null) {
            this.colors.add(cellStyle);
        }
    }

    /**
     * The two-argument form stores a null text and a zero value, so only the label and extra are
     * kept.
     */
    public void addEntry(String label, int extra) {
        this.addEntry(null, 0, label, extra);
    }

    public void addEntry(String text, int value, String label, int extra) {
        TextEntry textEntry = new TextEntry(text, value, label, extra);

        this.entries.add(textEntry);

        ++this.entryCount;
    }

    public TextEntry getTextEntry(int i) {
        return i >= 0 && i < this.entryCount ? (TextEntry) this.entries.get(i) : null;
    }

    public void dispatchData() {
        this.colors.clear();

        this.entryCount = 0;
    }

    public int getValueTable() {
        return this.entryCount;
    }

    public void clearEntries() {
        this.entries.clear();

        this.entryCount = 0;
    }

    @Override
    public int getClassType() {
        return 1030;
    }
}
