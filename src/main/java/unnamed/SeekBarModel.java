/*
 * Holds one int for a seek bar, parsed from the second line of the ValueTable string stored under
 * getDefaultValue().
 */
package unnamed;

public class SeekBarModel extends ComponentModel {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void update(DataBlock2 dataBlock2) {
        if (dataBlock2 instanceof ValueTable) {
            // The flag is cleared first so a failed parse reports no change; for example, "x\n42"
            // sets 42, while "x" or "x\nabc" leaves the value as it was. Other block types leave
            // the flag alone.
            setChanged(false);
            String string = ((ValueTable) dataBlock2).getString(getDefaultValue());
            if (string != null && string.length() != 0) {
                String[] parts = StringUtil.split(string, "\n");
                if (parts != null && parts.length >= 2) {
                    String str = parts[1];
                    try {
                        setValue(Integer.parseInt(str));
                        setChanged(true);
                    } catch (NumberFormatException unused) {
                        Log2.d("EQSeekBarModel", "NumberFormatException:string=" + str);
                    }
                }
            }
        }
    }

    public int getValue() {
        return this.value;
    }
}
