/*
 * Holds a text with its line and column counts, exposed through read-only getters.
 */
package unnamed;

public class TextInfo extends DataBlock2 {

    // Fields
    String text;
    int columnCount;
    int lineCount;

    // Methods
    public String getText() {
        return text;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getColumnCount() {
        return columnCount;
    }
}
