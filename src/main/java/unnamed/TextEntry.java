/*
 * Holder for one label entry: a text and a label string plus two ints, value and extra, which can
 * be set one at a time or in pairs. ColorTextModel stores these entries, and CurveScaleModel reads
 * the label and uses extra as a color index.
 */
package unnamed;

public class TextEntry {
    private String text;
    private String label;
    private int value;
    private int extra;

    public TextEntry() {
    }

    public TextEntry(String text, int value, String label, int extra) {
        this.setTextAndLabel(text, label);
        this.setValues(value, extra);
    }

    public String getText() {
        return this.text;
    }

    public void setValue(int i) {
        this.value = i;
    }

    /**
     * The first argument becomes value and the second becomes extra.
     */
    public void setValues(int i, int i1) {
        this.value = i;
        this.extra = i1;
    }

    public void setText(String string) {
        this.text = string;
    }

    public void setTextAndLabel(String text, String label) {
        this.text = text;
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setExtra(int i) {
        this.extra = i;
    }

    public void setLabel(String string) {
        this.label = string;
    }

    public int getValue() {
        return this.value;
    }

    public int getExtra() {
        return this.extra;
    }
}
